/*
 * Binds the search screen, exposing a recycler view and a search input field. inflate attaches the
 * layout into a required parent and binds that parent, so getRoot returns the caller's container.
 * bind finds both children beneath the given root and either builds the binding or throws for the
 * first ID it cannot find.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.vanniktech.feature.flashcards.R;
import com.vanniktech.ui.VanniktechRecyclerView;

import java.util.Objects;

public final class FlashcardsViewSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VanniktechRecyclerView recyclerView;

  @NonNull
  public final TextInputEditText searchEditText;

  private FlashcardsViewSearchBinding(@NonNull View rootView,
      @NonNull VanniktechRecyclerView recyclerView, @NonNull TextInputEditText searchEditText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, with the message "parent", since it receives the views and
    // is then bound.
    Objects.requireNonNull(parent, "parent");
    // Attaches directly; a repeated call on the same parent adds a second recycler view and search
    // field.
    inflater.inflate(R.layout.flashcards_view_search, parent);
    // The search covers everything under parent, including children that existed before this
    // inflate.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.recyclerView;
      VanniktechRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      // A view with this ID but another class fails here with ClassCastException; only a truly
      // absent view reaches the error below.
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      return new FlashcardsViewSearchBinding(rootView, recyclerView, searchEditText);
    }
    // recyclerView is looked up first, so a root lacking both children is reported for
    // recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
