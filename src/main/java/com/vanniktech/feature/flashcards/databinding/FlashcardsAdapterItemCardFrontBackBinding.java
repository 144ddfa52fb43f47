/*
 * Binds the nine views of a study card page, that is its text views, buttons, the edit icon and
 * the inner cardView, to the page's LinearLayout root. inflate works as in the other row bindings:
 * inflate detached, attach on request, then bind. bind looks the nine ids up in field order and
 * stops at the first missing one.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;

/**
 * Holds the views of a card page while studying; the root must be a LinearLayout.
 */
public final class FlashcardsAdapterItemCardFrontBackBinding implements ViewBinding {
  /**
   * The inflated layout root, or the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView box;

  /**
   * Found by a child lookup under the root, so it is a separate view from the root itself.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final Button correct;

  @NonNull
  public final TextView deck;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final Button flip;

  @NonNull
  public final Button incorrect;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView textView;

  private FlashcardsAdapterItemCardFrontBackBinding(@NonNull LinearLayout rootView, @NonNull TextView box, @NonNull LinearLayout cardView, @NonNull Button correct, @NonNull TextView deck, @NonNull ImageView edit, @NonNull Button flip, @NonNull Button incorrect, @NonNull TextView side, @NonNull TextView textView) {
    this.rootView = rootView;
    this.box = box;
    this.cardView = cardView;
    this.correct = correct;
    this.deck = deck;
    this.edit = edit;
    this.flip = flip;
    this.incorrect = incorrect;
    this.side = side;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemCardFrontBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemCardFrontBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcards_adapter_item_card_front_back, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemCardFrontBackBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so on a break it is the missing one.
    int id;
    missingId: {
      id = R.id.box;
      TextView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.cardView;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.correct;
      Button correct = ViewBindings.findChildViewById(rootView, id);
      if (correct == null) {
        break missingId;
      }

      id = R.id.deck;
      TextView deck = ViewBindings.findChildViewById(rootView, id);
      if (deck == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // If flip were absent, the block would break here with id equal to R.id.flip, and the
      // message would name flip though box to edit were found; the later lookups never run.
      id = R.id.flip;
      Button flip = ViewBindings.findChildViewById(rootView, id);
      if (flip == null) {
        break missingId;
      }

      id = R.id.incorrect;
      Button incorrect = ViewBindings.findChildViewById(rootView, id);
      if (incorrect == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the root cast throws ClassCastException
      // for a non-LinearLayout.
      return new FlashcardsAdapterItemCardFrontBackBinding((LinearLayout) rootView, box, cardView, correct, deck, edit, flip, incorrect, side, textView);
    }
    // Full resource name such as package:id/flip for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
