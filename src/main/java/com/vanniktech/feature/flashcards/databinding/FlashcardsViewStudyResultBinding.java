/*
 * Holds typed references to the views of the study result layout, so callers read fields instead
 * of repeating lookups. inflate adds the layout's views to a parent the caller supplies, then
 * binds that parent, so the parent itself becomes the root. bind looks up eleven child views by id
 * in a fixed order and builds an instance only when every one is found. Otherwise it throws with
 * the resource name of the first missing id. The constructor is private, so inflate and bind are
 * the only ways to get an instance.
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

import com.vanniktech.feature.flashcards.R;
import com.vanniktech.ui.TextCircleProgressView;
import com.vanniktech.ui.VanniktechRecyclerView;

import java.util.Objects;

public final class FlashcardsViewStudyResultBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever bind was given, which after inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Every public field is final and set once from a lookup that bind has already checked for null,
   * so callers can use these fields without null checks.
   */
  @NonNull
  public final VanniktechRecyclerView recyclerView;

  @NonNull
  public final TextCircleProgressView statisticsCorrect;

  @NonNull
  public final LinearLayout statisticsCorrectContainer;

  @NonNull
  public final TextView statisticsCorrectText;

  @NonNull
  public final TextCircleProgressView statisticsIncorrect;

  @NonNull
  public final LinearLayout statisticsIncorrectContainer;

  @NonNull
  public final TextView statisticsIncorrectText;

  @NonNull
  public final TextCircleProgressView statisticsUnanswered;

  @NonNull
  public final LinearLayout statisticsUnansweredContainer;

  @NonNull
  public final TextView statisticsUnansweredText;

  @NonNull
  public final Button studyAgain;

  private FlashcardsViewStudyResultBinding(@NonNull View rootView,
      @NonNull VanniktechRecyclerView recyclerView,
      @NonNull TextCircleProgressView statisticsCorrect,
      @NonNull LinearLayout statisticsCorrectContainer, @NonNull TextView statisticsCorrectText,
      @NonNull TextCircleProgressView statisticsIncorrect,
      @NonNull LinearLayout statisticsIncorrectContainer, @NonNull TextView statisticsIncorrectText,
      @NonNull TextCircleProgressView statisticsUnanswered,
      @NonNull LinearLayout statisticsUnansweredContainer,
      @NonNull TextView statisticsUnansweredText, @NonNull Button studyAgain) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statisticsCorrect = statisticsCorrect;
    this.statisticsCorrectContainer = statisticsCorrectContainer;
    this.statisticsCorrectText = statisticsCorrectText;
    this.statisticsIncorrect = statisticsIncorrect;
    this.statisticsIncorrectContainer = statisticsIncorrectContainer;
    this.statisticsIncorrectText = statisticsIncorrectText;
    this.statisticsUnanswered = statisticsUnanswered;
    this.statisticsUnansweredContainer = statisticsUnansweredContainer;
    this.statisticsUnansweredText = statisticsUnansweredText;
    this.studyAgain = studyAgain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardsViewStudyResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached to it and bind searches it. A
    // null parent throws here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this LayoutInflater overload attaches the inflated views to parent.
    // Its return value is ignored because bind works on parent.
    inflater.inflate(R.layout.flashcards_view_study_result, parent);
    return bind(parent);
  }

  @NonNull
  public static FlashcardsViewStudyResultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // Control leaves this labeled block only through a break, because its last statement returns.
    // So the code after it runs only after a failed lookup.
    missingId: {
      // id is reassigned before each lookup, so at a break it holds the id that failed. For
      // example, if recyclerView and statisticsCorrect are found but statisticsCorrectContainer is
      // not, id is R.id.statisticsCorrectContainer and the later views are never searched.
      id = R.id.recyclerView;
      VanniktechRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statisticsCorrect;
      TextCircleProgressView statisticsCorrect = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCorrect == null) {
        break missingId;
      }

      id = R.id.statisticsCorrectContainer;
      LinearLayout statisticsCorrectContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCorrectContainer == null) {
        break missingId;
      }

      id = R.id.statisticsCorrectText;
      TextView statisticsCorrectText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCorrectText == null) {
        break missingId;
      }

      id = R.id.statisticsIncorrect;
      TextCircleProgressView statisticsIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (statisticsIncorrect == null) {
        break missingId;
      }

      id = R.id.statisticsIncorrectContainer;
      LinearLayout statisticsIncorrectContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsIncorrectContainer == null) {
        break missingId;
      }

      id = R.id.statisticsIncorrectText;
      TextView statisticsIncorrectText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsIncorrectText == null) {
        break missingId;
      }

      id = R.id.statisticsUnanswered;
      TextCircleProgressView statisticsUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (statisticsUnanswered == null) {
        break missingId;
      }

      id = R.id.statisticsUnansweredContainer;
      LinearLayout statisticsUnansweredContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsUnansweredContainer == null) {
        break missingId;
      }

      id = R.id.statisticsUnansweredText;
      TextView statisticsUnansweredText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsUnansweredText == null) {
        break missingId;
      }

      id = R.id.studyAgain;
      Button studyAgain = ViewBindings.findChildViewById(rootView, id);
      if (studyAgain == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so no argument is null.
      return new FlashcardsViewStudyResultBinding(rootView, recyclerView, statisticsCorrect,
          statisticsCorrectContainer, statisticsCorrectText, statisticsIncorrect,
          statisticsIncorrectContainer, statisticsIncorrectText, statisticsUnanswered,
          statisticsUnansweredContainer, statisticsUnansweredText, studyAgain);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked NullPointerException propagates out of bind, and also out of inflate when
    // inflate is the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
