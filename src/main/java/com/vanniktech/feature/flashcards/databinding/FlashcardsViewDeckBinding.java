/*
 * Binds the deck screen's extended floating action button and recycler view, both looked up
 * beneath the view hosting the layout. inflate attaches the layout into a required parent and
 * binds that parent, so the parent is the binding's root. bind alone works on any view already
 * holding both IDs and throws when either is absent.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.vanniktech.feature.flashcards.R;
import com.vanniktech.ui.VanniktechRecyclerView;

import java.util.Objects;

public final class FlashcardsViewDeckBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final VanniktechRecyclerView recyclerView;

  private FlashcardsViewDeckBinding(@NonNull View rootView,
      @NonNull ExtendedFloatingActionButton fab, @NonNull VanniktechRecyclerView recyclerView) {
    this.rootView = rootView;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewDeckBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the attach target and the later binding root, so a null one is rejected
    // here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches the layout's views to parent.
    inflater.inflate(R.layout.flashcards_view_deck, parent);
    // Binding the parent, not the inflate result, means getRoot returns the caller's own
    // container.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewDeckBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fab;
      // A view with this ID that is not an ExtendedFloatingActionButton throws ClassCastException
      // here rather than reaching the missing-ID path.
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VanniktechRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FlashcardsViewDeckBinding(rootView, fab, recyclerView);
    }
    // id is fab or recyclerView, whichever lookup broke out first; a view lacking both is reported
    // for fab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
