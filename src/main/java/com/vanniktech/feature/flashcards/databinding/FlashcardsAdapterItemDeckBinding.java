/*
 * Binds the five views of a deck row, including a plain View named categorySpace, to its
 * LinearLayout root. The inflate variants inflate detached and attach only when asked; bind checks
 * categorySpace, icon, name, study and subtitle in that order and throws for the first one
 * missing.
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
 * Holds the views of a deck row; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemDeckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View categorySpace;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView study;

  @NonNull
  public final TextView subtitle;

  private FlashcardsAdapterItemDeckBinding(@NonNull LinearLayout rootView, @NonNull View categorySpace, @NonNull ImageView icon, @NonNull TextView name, @NonNull ImageView study, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.categorySpace = categorySpace;
    this.icon = icon;
    this.name = name;
    this.study = study;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemDeckBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached row with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemDeckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, inflating against it without attaching lets the root's layout_
    // attributes produce params for that parent type.
    View root = inflater.inflate(R.layout.flashcards_adapter_item_deck, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemDeckBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it names the view that was not found, e.g. R.id.study
    // when categorySpace, icon and name were present.
    int id;
    missingId: {
      id = R.id.categorySpace;
      View categorySpace = ViewBindings.findChildViewById(rootView, id);
      if (categorySpace == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the root is a LinearLayout.
      return new FlashcardsAdapterItemDeckBinding((LinearLayout) rootView, categorySpace, icon, name, study, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
