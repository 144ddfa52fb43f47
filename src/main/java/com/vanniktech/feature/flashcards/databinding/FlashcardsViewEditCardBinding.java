/*
 * Binds the card editor, which holds front, back and explanation text fields separated by two
 * divider views. inflate attaches the layout into a required parent and binds that parent, so
 * getRoot gives back the caller's container. bind resolves all five children and returns a binding
 * only when every one exists; otherwise it throws naming the first ID it could not find.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;

import java.util.Objects;

public final class FlashcardsViewEditCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText back;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText explanation;

  @NonNull
  public final EditText front;

  private FlashcardsViewEditCardBinding(@NonNull View rootView, @NonNull EditText back,
      @NonNull View divider1, @NonNull View divider2, @NonNull EditText explanation,
      @NonNull EditText front) {
    this.rootView = rootView;
    this.back = back;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.explanation = explanation;
    this.front = front;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewEditCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nothing to attach into or bind against, so it is rejected here
    // with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaching form of inflate: the views join parent immediately, and a second call adds another
    // set.
    inflater.inflate(R.layout.flashcards_view_edit_card, parent);
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewEditCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.back;
      // IDs are checked in alphabetical order (back, divider1, divider2, explanation, front), so
      // with both front and back missing the error names back.
      EditText back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Unlike the text fields, the dividers need no cast beyond View, so only their absence can
      // fail here.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.explanation;
      EditText explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.front;
      EditText front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }

      // back and front and explanation are all EditText, so swapping their argument order would
      // still compile but bind the wrong fields.
      return new FlashcardsViewEditCardBinding(rootView, back, divider1, divider2, explanation,
          front);
    }
    // The resource name is resolved only on failure, from whichever ID the last assignment to id
    // left before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
