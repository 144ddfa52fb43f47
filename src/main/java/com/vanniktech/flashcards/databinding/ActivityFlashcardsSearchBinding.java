/*
 * Binds the search screen: a LinearLayout root with the feature's own SearchView type (imported
 * from the flashcards card package) and a toolbar. inflate builds the root detached, adds it to a
 * parent on request, and binds it. bind finds searchView, then toolbar, and throws with the first
 * missing id's resource name if either is absent.
 */
package com.vanniktech.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.vanniktech.feature.flashcards.card.SearchView;
import com.vanniktech.flashcards.R;

public final class ActivityFlashcardsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsSearchBinding(@NonNull LinearLayout rootView,
      @NonNull SearchView searchView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a standalone root: the parent is null and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes inflation here, since attachToRoot is false and the new root, not the
    // parent, is returned.
    View root = inflater.inflate(R.layout.activity_flashcards_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // A break from this block means a lookup failed, and id still holds that lookup's id.
    missingId: {
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFlashcardsSearchBinding((LinearLayout) rootView, searchView, toolbar);
    }
    // getResourceName resolves the failing numeric id through rootView's resources so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
