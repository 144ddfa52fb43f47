/*
 * Wraps the study-mode list item, a LinearLayout root holding a description text, an icon and a
 * name text, so callers reach those children through fields instead of repeated lookups. Both
 * inflate overloads end in bind, which resolves every child once and either returns a complete
 * binding or throws. The single-argument inflate yields a detached view. The three-argument form
 * lets a parent supply layout parameters and can also attach the view.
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

public final class FlashcardsAdapterItemStudyModeBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private FlashcardsAdapterItemStudyModeBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView description,
      @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsAdapterItemStudyModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a view that has no parent; the parent-less inflate does not
    // supply parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardsAdapterItemStudyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here never attaches, even when attachToParent is true; parent only provides layout
    // parameters, and the attach happens by hand below. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.flashcards_adapter_item_study_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardsAdapterItemStudyModeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.description;
      // A view with this ID but a different type fails with ClassCastException at this assignment,
      // not with the missing-view message below.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException even after all three children were found.
      return new FlashcardsAdapterItemStudyModeBinding((LinearLayout) rootView, description, icon,
          name);
    }
    // Reached only through a break, so id still holds the lookup that failed; a missing icon
    // leaves id at R.id.icon, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
