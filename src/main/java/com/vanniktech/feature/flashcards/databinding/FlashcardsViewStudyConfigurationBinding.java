/*
 * Binds the study configuration screen, a root holding fourteen named children: texts, a recycler
 * view, containers, icons and a spaced-repetition checkbox. inflate attaches the layout into a
 * required parent and binds that parent, so the parent becomes getRoot's result. bind looks up the
 * children one after another and builds the binding only when all fourteen are found. Otherwise it
 * stops at the first absent ID and throws naming it.
 */
package com.vanniktech.feature.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.flashcards.R;
import com.vanniktech.ui.VanniktechRecyclerView;

import java.util.Objects;

public final class FlashcardsViewStudyConfigurationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final VanniktechRecyclerView recyclerView;

  /**
   * A LinearLayout, separate from showSideTextView; each is found by its own ID.
   */
  @NonNull
  public final LinearLayout showSide;

  @NonNull
  public final TextView showSideTextView;

  /**
   * A CheckBox, separate from its LinearLayout container field below.
   */
  @NonNull
  public final CheckBox spacedRepetition;

  @NonNull
  public final LinearLayout spacedRepetitionContainer;

  @NonNull
  public final ImageView spacedRepetitionInfo;

  /**
   * The only ConstraintLayout child; a view with this ID of another layout class fails the cast in
   * bind.
   */
  @NonNull
  public final ConstraintLayout studySideContainer;

  @NonNull
  public final TextView studySideTextView;

  /**
   * Bound as a LinearLayout, not a text view, despite sitting among text fields in the field list.
   */
  @NonNull
  public final LinearLayout studySize;

  @NonNull
  public final ImageView swap;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final LinearLayout timerContainer;

  /**
   * Fifteen parameters in field order; several share a type (four TextViews, four LinearLayouts,
   * two ImageViews), so a misordered call still compiles but wires the wrong views to fields.
   */
  private FlashcardsViewStudyConfigurationBinding(@NonNull View rootView,
      @NonNull TextView description, @NonNull TextView name, @NonNull VanniktechRecyclerView recyclerView,
      @NonNull LinearLayout showSide, @NonNull TextView showSideTextView,
      @NonNull CheckBox spacedRepetition, @NonNull LinearLayout spacedRepetitionContainer,
      @NonNull ImageView spacedRepetitionInfo, @NonNull ConstraintLayout studySideContainer,
      @NonNull TextView studySideTextView, @NonNull LinearLayout studySize, @NonNull ImageView swap,
      @NonNull TextView timeTextView, @NonNull LinearLayout timerContainer) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
    this.recyclerView = recyclerView;
    this.showSide = showSide;
    this.showSideTextView = showSideTextView;
    this.spacedRepetition = spacedRepetition;
    this.spacedRepetitionContainer = spacedRepetitionContainer;
    this.spacedRepetitionInfo = spacedRepetitionInfo;
    this.studySideContainer = studySideContainer;
    this.studySideTextView = studySideTextView;
    this.studySize = studySize;
    this.swap = swap;
    this.timeTextView = timeTextView;
    this.timerContainer = timerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewStudyConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused here with the message "parent", since it is both the attach target
    // and the root passed to bind.
    Objects.requireNonNull(parent, "parent");
    // This overload attaches immediately; calling inflate again on the same parent adds a second
    // configuration layout.
    inflater.inflate(R.layout.flashcards_view_study_configuration, parent);
    // Lookups then span the whole parent, including children it held before this call.
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewStudyConfigurationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.description;
      // The fourteen lookups run in alphabetical order of ID; with description and timerContainer
      // both missing, description is reported.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VanniktechRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showSide;
      LinearLayout showSide = ViewBindings.findChildViewById(rootView, id);
      if (showSide == null) {
        break missingId;
      }

      id = R.id.showSideTextView;
      TextView showSideTextView = ViewBindings.findChildViewById(rootView, id);
      if (showSideTextView == null) {
        break missingId;
      }

      id = R.id.spacedRepetition;
      // A view with this ID that is not a CheckBox throws ClassCastException here instead of
      // taking the missing-ID path.
      CheckBox spacedRepetition = ViewBindings.findChildViewById(rootView, id);
      if (spacedRepetition == null) {
        break missingId;
      }

      id = R.id.spacedRepetitionContainer;
      LinearLayout spacedRepetitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (spacedRepetitionContainer == null) {
        break missingId;
      }

      id = R.id.spacedRepetitionInfo;
      ImageView spacedRepetitionInfo = ViewBindings.findChildViewById(rootView, id);
      if (spacedRepetitionInfo == null) {
        break missingId;
      }

      id = R.id.studySideContainer;
      // ConstraintLayout comes from androidx, so the view with this ID must be that class or a
      // subclass of it.
      ConstraintLayout studySideContainer = ViewBindings.findChildViewById(rootView, id);
      if (studySideContainer == null) {
        break missingId;
      }

      id = R.id.studySideTextView;
      TextView studySideTextView = ViewBindings.findChildViewById(rootView, id);
      if (studySideTextView == null) {
        break missingId;
      }

      id = R.id.studySize;
      LinearLayout studySize = ViewBindings.findChildViewById(rootView, id);
      if (studySize == null) {
        break missingId;
      }

      id = R.id.swap;
      // swap and spacedRepetitionInfo are both ImageView, so their IDs, not their types, keep them
      // apart.
      ImageView swap = ViewBindings.findChildViewById(rootView, id);
      if (swap == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timerContainer;
      LinearLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      // All fourteen locals exist only once every check has passed, so the constructor never
      // receives null children.
      return new FlashcardsViewStudyConfigurationBinding(rootView, description, name, recyclerView,
          showSide, showSideTextView, spacedRepetition, spacedRepetitionContainer,
          spacedRepetitionInfo, studySideContainer, studySideTextView, studySize, swap,
          timeTextView, timerContainer);
    }
    // id holds the last ID assigned before the break, and only that one is named even when later
    // lookups would also fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
