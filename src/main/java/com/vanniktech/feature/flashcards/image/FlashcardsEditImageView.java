/*
 * Subclass of EditImageBaseView that only passes its context and attributes to the superclass
 * constructor.
 */
package com.vanniktech.feature.flashcards.image;

import android.content.Context;
import android.util.AttributeSet;

import imageedit.EditImageBaseView;

public final class FlashcardsEditImageView extends EditImageBaseView {
  public FlashcardsEditImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
}
