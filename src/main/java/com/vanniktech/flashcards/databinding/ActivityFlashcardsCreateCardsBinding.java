/*
 * Binds the create-cards screen, whose root is a LinearLayout holding a CreateCardsView and a
 * toolbar. inflate always creates a new root and adds it to a parent only when asked. bind then
 * finds both children by id and casts the root. When a child is absent, it throws with that id's
 * name.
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
import com.vanniktech.feature.flashcards.deck.CreateCardsView;
import com.vanniktech.flashcards.R;

public final class ActivityFlashcardsCreateCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreateCardsView createCardsView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsCreateCardsBinding(@NonNull LinearLayout rootView,
      @NonNull CreateCardsView createCardsView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.createCardsView = createCardsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsCreateCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsCreateCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent for the root's
    // layout parameters. The call still returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_flashcards_create_cards, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsCreateCardsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.createCardsView;
      CreateCardsView createCardsView = ViewBindings.findChildViewById(rootView, id);
      if (createCardsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, which lets getRoot return that
      // narrower type.
      return new ActivityFlashcardsCreateCardsBinding((LinearLayout) rootView, createCardsView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
