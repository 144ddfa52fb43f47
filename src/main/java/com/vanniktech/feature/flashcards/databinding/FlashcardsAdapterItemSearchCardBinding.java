/*
 * Binds the search result row layout to its four text views, so callers reach them as fields
 * instead of looking them up. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up each child by id and throws as soon as one is missing. The constructor is private
 * and only bind calls it, so every instance holds all four views.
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
 * Holds the views of a search result row; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemSearchCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView deck;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final TextView front;

  private FlashcardsAdapterItemSearchCardBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull TextView deck, @NonNull TextView explanation, @NonNull TextView front) {
    this.rootView = rootView;
    this.back = back;
    this.deck = deck;
    this.explanation = explanation;
    this.front = front;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemSearchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemSearchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself rather than the parent, while
    // parent still supplies the layout parameters; attaching is then done by hand.
    View root = inflater.inflate(R.layout.flashcards_adapter_item_search_card, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemSearchCardBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in the order back, deck, explanation, front. id keeps the last id
    // tried, so breaking out of this block leaves it naming the first missing view for the message
    // below.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.deck;
      TextView deck = ViewBindings.findChildViewById(rootView, id);
      if (deck == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.front;
      TextView front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FlashcardsAdapterItemSearchCardBinding((LinearLayout) rootView, back, deck, explanation, front);
    }
    // getResourceName gives the full resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
