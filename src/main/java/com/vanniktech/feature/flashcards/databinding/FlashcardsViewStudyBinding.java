/*
 * Binds the study screen's banner view and ViewPager2. inflate attaches the layout to a required
 * parent and binds that parent, which then serves as the root. bind alone works on any view
 * containing both IDs; it returns the binding only when both exist and otherwise throws for the
 * first absent one.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.vanniktech.feature.ads.BannerView;
import com.vanniktech.feature.flashcards.R;

import java.util.Objects;

public final class FlashcardsViewStudyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ViewPager2 viewPager;

  private FlashcardsViewStudyBinding(@NonNull View rootView, @NonNull BannerView bannerView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewStudyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is needed both to attach into and to bind, so null fails here with the message
    // "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaching overload: the study views join parent now, and another call would add a duplicate
    // set.
    inflater.inflate(R.layout.flashcards_view_study, parent);
    // Binding the parent means getRoot hands back the caller's container, not a new view.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewStudyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bannerView;
      // The type comes from this assignment; a view with this ID that is not a BannerView throws
      // ClassCastException.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FlashcardsViewStudyBinding(rootView, bannerView, viewPager);
    }
    // Reports bannerView when both are missing, because it is checked before viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
