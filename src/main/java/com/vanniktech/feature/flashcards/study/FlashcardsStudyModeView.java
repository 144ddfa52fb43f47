/*
 * Shows one study mode as a horizontal row made of an icon, a title and a description. The
 * constructor inflates the row's layout, binds its three required children and throws if one is
 * missing. bind then fills them for a given StudyMode and sends clicks on the row to a callback
 * with that mode.
 */
package com.vanniktech.feature.flashcards.study;

import databinding.FlashcardsStudyModeBinding;

import study.StudyMode;
import study.StudyModeClickListener;

import base.NoValue;
import base.UnmatchedBranchException;

import functions.UnaryFunction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vanniktech.ui.LinearLayout;
import com.vanniktech.ui.PrimaryTextView;
import com.vanniktech.ui.TextIconView;

import views.ViewFinder;

import app.AppComponentHolder;

public final class FlashcardsStudyModeView extends LinearLayout {
  public static final int DEFAULT_VALUE = 0;

  public final FlashcardsStudyModeBinding binding;

  public FlashcardsStudyModeView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // Children are attached to this layout first, so the lookups below can find them.
    LayoutInflater.from(context).inflate(2131427437, this);

    final View rootView = this;
    int i = 2131230936;
    final PrimaryTextView flashcardsStudyModeCaption = (PrimaryTextView) ViewFinder.findChildViewById(rootView, 2131230936);
    if (flashcardsStudyModeCaption != null) {
      final View rootView1 = this;
      i = 2131231082;
      final TextIconView flashcardsStudyModeIcon = (TextIconView) ViewFinder.findChildViewById(rootView1, 2131231082);
      if (flashcardsStudyModeIcon != null) {
        final View rootView2 = this;
        i = 2131231211;
        final PrimaryTextView flashcardsStudyModeTitle = (PrimaryTextView) ViewFinder.findChildViewById(rootView2, 2131231211);
        if (flashcardsStudyModeTitle != null) {
          binding = new FlashcardsStudyModeBinding(this, flashcardsStudyModeCaption, flashcardsStudyModeIcon, flashcardsStudyModeTitle);
          // Gravity and orientation are set in code after the binding succeeds, placing the icon
          // and texts side by side and centred vertically.
          setGravity(Gravity.CENTER_VERTICAL);
          setOrientation(LinearLayout.HORIZONTAL);
          return;
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat((getResources().getResourceName(i))));
  }

  /**
   * Can be called again to rebind the row, since each call replaces the click listener and resets
   * the icon, title and description.
   */
  public final void bind(
    final StudyMode mode,
    final UnaryFunction<? super StudyMode, NoValue> callback
  ) {
    final FlashcardsStudyModeBinding binding = this.binding;
    ((FlashcardsStudyModeView) binding.root).setOnClickListener(new StudyModeClickListener(mode, callback));

    final TextIconView icon = (TextIconView) binding.icon;
    final int iconRes;
    // Only ordinals 0 to 2 have an icon; any other mode throws UnmatchedBranchException before any
    // text changes, although the click listener has already been set.
    switch (mode.ordinal()) {
      case 0:
        iconRes = 2131165354;
        break;
      case 1:
        iconRes = 2131165507;
        break;
      case 2:
        iconRes = 2131165375;
        break;
      default:
        throw new UnmatchedBranchException();
    }
    icon.setImageResource(iconRes);

    ((PrimaryTextView) binding.title).setText(AppComponentHolder.modeTitle(mode));

    final TextView description = (PrimaryTextView) binding.description;
    final int descriptionRes;
    // Descriptions follow the same ordinal mapping as the icons, so each mode gets its matching
    // text.
    switch (mode.ordinal()) {
      case 0:
        descriptionRes = 2131820756;
        break;
      case 1:
        descriptionRes = 2131820853;
        break;
      case 2:
        descriptionRes = 2131820765;
        break;
      default:
        throw new UnmatchedBranchException();
    }
    description.setText(descriptionRes);
  }
}
