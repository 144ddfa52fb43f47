/*
 * Binds the box and front text views of a card row to its LinearLayout root. Both inflate variants
 * inflate without attaching, add the row to the parent only when asked, and then hand the root to
 * bind.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;

/**
 * Holds the views of a card row of a deck; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView box;

  @NonNull
  public final TextView front;

  private FlashcardsAdapterItemCardBinding(@NonNull LinearLayout rootView, @NonNull TextView box, @NonNull TextView front) {
    this.rootView = rootView;
    this.box = box;
    this.front = front;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes get no layout params and the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so it happens just when
    // attachToParent is true, which also needs a non-null parent.
    View root = inflater.inflate(R.layout.flashcards_adapter_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.box;
      TextView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.front;
      TextView front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a LinearLayout.
      return new FlashcardsAdapterItemCardBinding((LinearLayout) rootView, box, front);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
