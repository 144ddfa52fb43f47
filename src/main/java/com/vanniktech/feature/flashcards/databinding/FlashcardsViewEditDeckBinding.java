/*
 * Binds the deck editor: a category container with its text view, a color seek bar, a name input
 * field and a save button. inflate adds the layout into a required parent and binds that parent,
 * so the parent is what getRoot returns. bind locates all five children under the given root and
 * succeeds only if each is present. Otherwise it throws for the first ID missing in its fixed
 * lookup order.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.vanniktech.feature.flashcards.R;
import com.vanniktech.ui.ColorSeekBar;

import java.util.Objects;

public final class FlashcardsViewEditDeckBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound as a LinearLayout, distinct from the categoryTextView field below; the two are separate
   * lookups by separate IDs.
   */
  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final Button save;

  private FlashcardsViewEditDeckBinding(@NonNull View rootView,
      @NonNull LinearLayout categoryContainer, @NonNull TextView categoryTextView,
      @NonNull ColorSeekBar colorSeekBar, @NonNull TextInputEditText nameEditText,
      @NonNull Button save) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.categoryTextView = categoryTextView;
    this.colorSeekBar = colorSeekBar;
    this.nameEditText = nameEditText;
    this.save = save;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewEditDeckBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent doubles as the binding root, so a null one is refused here, with the message
    // "parent", before inflation.
    Objects.requireNonNull(parent, "parent");
    // This overload attaches to parent; inflating again into the same parent stacks a second copy
    // of the editor.
    inflater.inflate(R.layout.flashcards_view_edit_deck, parent);
    // Because the parent is bound, lookups can match views the parent held before this call.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewEditDeckBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.categoryContainer;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryTextView;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.colorSeekBar;
      // A view with this ID that is not a ColorSeekBar fails here with ClassCastException, not
      // with the missing-view message.
      ColorSeekBar colorSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      // The type is TextInputEditText specifically, not a plain EditText, so a plain EditText
      // carrying this ID fails the cast here.
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Arguments must follow the field order of the constructor: container, text view, seek bar,
      // name field, save button.
      return new FlashcardsViewEditDeckBinding(rootView, categoryContainer, categoryTextView,
          colorSeekBar, nameEditText, save);
    }
    // Lookups run categoryContainer, categoryTextView, colorSeekBar, nameEditText, save; with save
    // and nameEditText both absent, nameEditText is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
