/*
 * Binds the create-cards screen: a banner view, an extended floating action button and a
 * ViewPager2, all found beneath one root. inflate adds the layout's views into the caller's parent
 * and then binds that parent itself, so getRoot returns the parent rather than a newly created
 * view. bind also works alone on any view that already contains the three IDs; it returns a full
 * binding or throws for the first absent one.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.vanniktech.feature.ads.BannerView;
import com.vanniktech.feature.flashcards.R;

import java.util.Objects;

public final class FlashcardsViewCreateCardsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final ViewPager2 viewPager;

  private FlashcardsViewCreateCardsBinding(@NonNull View rootView, @NonNull BannerView bannerView,
      @NonNull ExtendedFloatingActionButton fab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.fab = fab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewCreateCardsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout goes straight into parent, and parent then becomes the
    // binding root; a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so calling inflate twice on one
    // parent adds a second copy.
    inflater.inflate(R.layout.flashcards_view_create_cards, parent);
    // Lookups run over everything under parent, not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewCreateCardsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FlashcardsViewCreateCardsBinding(rootView, bannerView, fab, viewPager);
    }
    // IDs are tried in the order bannerView, fab, viewPager; if fab and viewPager are both absent,
    // only fab is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
