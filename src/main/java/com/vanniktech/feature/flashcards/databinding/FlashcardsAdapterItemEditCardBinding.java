/*
 * Binds the EditCardView of a card editor page to its FrameLayout root, inflating the page
 * detached and attaching it to the parent only when asked.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;
import com.vanniktech.feature.flashcards.card.EditCardView;

/**
 * Holds the card editor of a page; the root must be a FrameLayout.
 */
public final class FlashcardsAdapterItemEditCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditCardView editCardView;

  private FlashcardsAdapterItemEditCardBinding(@NonNull FrameLayout rootView, @NonNull EditCardView editCardView) {
    this.rootView = rootView;
    this.editCardView = editCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemEditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout params are not created and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemEditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcards_adapter_item_edit_card, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemEditCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always reports editCardView.
      id = R.id.editCardView;
      // A view with this id of another class makes the assignment throw ClassCastException.
      EditCardView editCardView = ViewBindings.findChildViewById(rootView, id);
      if (editCardView == null) {
        break missingId;
      }

      // The cast fails unless rootView is a FrameLayout.
      return new FlashcardsAdapterItemEditCardBinding((FrameLayout) rootView, editCardView);
    }
    // Resource name of editCardView's id, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
