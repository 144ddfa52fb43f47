/*
 * Binds the study result row layout to its front text and its icon. inflate builds the layout and
 * passes the root to bind, which fails fast on the first missing child. The constructor is private
 * and only bind calls it, so each binding comes with both views present.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;

/**
 * Holds the views of a card row of the study results; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemStudyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView front;

  @NonNull
  public final ImageView icon;

  private FlashcardsAdapterItemStudyCardBinding(@NonNull LinearLayout rootView, @NonNull TextView front, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.front = front;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemStudyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemStudyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the row and not the parent; the row is added below
    // when asked.
    View root = inflater.inflate(R.layout.flashcards_adapter_item_study_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemStudyCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block keeps id at the view that was not found: front is checked first,
    // then icon.
    missingId: {
      id = R.id.front;
      TextView front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new FlashcardsAdapterItemStudyCardBinding((LinearLayout) rootView, front, icon);
    }
    // Turns the numeric id into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
