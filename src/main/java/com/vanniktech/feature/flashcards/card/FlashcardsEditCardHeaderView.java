/*
 * Horizontal, vertically centred header row that inflates its layout and gathers four icon views
 * and one text view into a CardHeaderBinding. The constructor either fills binding or throws,
 * naming the first child that the layout lacks.
 */
package com.vanniktech.feature.flashcards.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vanniktech.ui.PrimaryTextView;
import com.vanniktech.ui.TextIconView;

import databinding.CardHeaderBinding;

import m6.E_2;

public final class FlashcardsEditCardHeaderView extends LinearLayout {
  public final CardHeaderBinding binding;

  public FlashcardsEditCardHeaderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(2131427431, this);

    // Looks up every child view and reports the id of the first one that is missing.
    int id = 2131230864;
    final TextIconView firstIcon = (TextIconView) E_2.c(this, 2131230864);
    // The id is advanced before each lookup, so on a null result it already names the failing
    // view.
    if (firstIcon != null) {
      id = 2131230908;
      final TextIconView secondIcon = (TextIconView) E_2.c(this, 2131230908);
      if (secondIcon != null) {
        id = 2131231066;
        final PrimaryTextView text = (PrimaryTextView) E_2.c(this, 2131231066);
        if (text != null) {
          id = 2131231265;
          final TextIconView thirdIcon = (TextIconView) E_2.c(this, 2131231265);
          if (thirdIcon != null) {
            id = 2131231284;
            final TextIconView fourthIcon = (TextIconView) E_2.c(this, 2131231284);
            if (fourthIcon != null) {
              // binding is final and set only here, so any instance that finishes construction
              // holds all five children.
              binding = new CardHeaderBinding(this, firstIcon, secondIcon, text, thirdIcon, fourthIcon);

              setGravity(Gravity.CENTER_VERTICAL);
              setOrientation(HORIZONTAL);
              return;
            }
          }
        }
      }
    }
    // Reached only after a null lookup. getResourceName turns the recorded id into its resource
    // name for the message.
    final String resourceName = getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static final int ZERO = 0;
}
