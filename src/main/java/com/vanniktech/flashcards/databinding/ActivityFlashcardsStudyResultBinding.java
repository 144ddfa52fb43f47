/*
 * Binds the study result layout's result view and toolbar to typed fields. inflate loads the
 * layout unattached, optionally adds it to the parent, then calls bind. bind looks up each
 * required child by id. At the first missing one it throws a NullPointerException with that id's
 * resource name.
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
import com.vanniktech.feature.flashcards.study.StudyResultView;
import com.vanniktech.flashcards.R;

/**
 * Holds the views of the study result screen; the root must be a LinearLayout.
 */
public final class ActivityFlashcardsStudyResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StudyResultView studyResultView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityFlashcardsStudyResultBinding(@NonNull LinearLayout rootView, @NonNull StudyResultView studyResultView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.studyResultView = studyResultView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardsStudyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardsStudyResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached in all cases, so the method returns the layout root. Attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_flashcards_study_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardsStudyResultBinding bind(@NonNull View rootView) {
    int id;
    // Either failed lookup breaks here, leaving id set to the view that could not be found.
    missingId: {
      id = R.id.studyResultView;
      StudyResultView studyResultView = ViewBindings.findChildViewById(rootView, id);
      if (studyResultView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is not a LinearLayout.
      return new ActivityFlashcardsStudyResultBinding((LinearLayout) rootView, studyResultView, toolbar);
    }
    // Turns the id into its full resource name, for example package:id/studyResultView, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
