/*
 * Binds the main screen, a LinearLayout root holding a DecksView and a toolbar. inflate produces a
 * new root, attaches it to a parent only when attachToParent is true, and passes it to bind. bind
 * checks decksView and then toolbar, returning a binding when both are present and otherwise
 * throwing with the missing id's name.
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
import com.vanniktech.feature.flashcards.deck.DecksView;
import com.vanniktech.flashcards.R;

public final class ActivityFlashcardsMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecksView decksView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsMainBinding(@NonNull LinearLayout rootView,
      @NonNull DecksView decksView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.decksView = decksView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller receives a root that belongs to no view group yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater hands back the layout's own root even when a parent is
    // given. That root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_flashcards_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.decksView;
      DecksView decksView = ViewBindings.findChildViewById(rootView, id);
      if (decksView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout, and every other argument was null-checked
      // above.
      return new ActivityFlashcardsMainBinding((LinearLayout) rootView, decksView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
