/*
 * Binds the study layout's study view and toolbar to typed fields. inflate loads the layout
 * unattached, optionally adds it to the parent, then calls bind. bind looks up each required child
 * in turn and stops at the first missing id. It throws a NullPointerException naming that id.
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
import com.vanniktech.feature.flashcards.study.StudyView;
import com.vanniktech.flashcards.R;

/**
 * Holds the views of the study screen; the root must be a LinearLayout.
 */
public final class ActivityFlashcardsStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StudyView studyView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsStudyBinding(@NonNull LinearLayout rootView, @NonNull StudyView studyView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.studyView = studyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand keeps the return value the layout
    // root, whatever the flag. A null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.activity_flashcards_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsStudyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either lookup jump to the shared error path, with id set to the view
    // that was missing.
    missingId: {
      id = R.id.studyView;
      StudyView studyView = ViewBindings.findChildViewById(rootView, id);
      if (studyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityFlashcardsStudyBinding((LinearLayout) rootView, studyView, toolbar);
    }
    // The full resource name, for example package:id/studyView, makes the message point at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
