/*
 * Binds the name text and study icon of a category row to its LinearLayout root; inflate creates
 * the row detached, optionally adds it to the parent, then calls bind, which fails on the first
 * missing id.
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
 * Holds the views of a category row; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView study;

  private FlashcardsAdapterItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull ImageView study) {
    this.rootView = rootView;
    this.name = name;
    this.study = study;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row without a parent, so its root layout params are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcards_adapter_item_category, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order, name before study, and id always holds the one being
      // checked.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.study;
      ImageView study = ViewBindings.findChildViewById(rootView, id);
      if (study == null) {
        break missingId;
      }

      // Both found; the root cast fails for anything but a LinearLayout.
      return new FlashcardsAdapterItemCategoryBinding((LinearLayout) rootView, name, study);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
