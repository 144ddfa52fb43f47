/*
 * Binds the study configuration layout's configuration view and toolbar to typed fields. inflate
 * loads the layout without attaching, adds it to the parent only when asked, and then calls bind.
 * bind checks each required child by id. The first missing one ends the labeled block and is
 * reported by name in a NullPointerException.
 */
package com.vanniktech.flashcards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.vanniktech.feature.flashcards.study.StudyConfigurationView;
import com.vanniktech.flashcards.R;

/**
 * Holds the views of the study configuration screen; the root must be a LinearLayout.
 */
public final class ActivityFlashcardsStudyConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StudyConfigurationView studyConfigurationView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsStudyConfigurationBinding(@NonNull LinearLayout rootView, @NonNull StudyConfigurationView studyConfigurationView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.studyConfigurationView = studyConfigurationView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsStudyConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsStudyConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the returned view is always its root. The
    // optional addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_flashcards_study_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsStudyConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor. The id variable then tells the error path
    // which of the two lookups failed.
    missingId: {
      id = R.id.studyConfigurationView;
      StudyConfigurationView studyConfigurationView = ViewBindings.findChildViewById(rootView, id);
      if (studyConfigurationView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast unchecked; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityFlashcardsStudyConfigurationBinding((LinearLayout) rootView, studyConfigurationView, toolbar);
    }
    // Resolves the numeric id to its full resource name, for example package:id/toolbar, so a
    // missing view is easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
