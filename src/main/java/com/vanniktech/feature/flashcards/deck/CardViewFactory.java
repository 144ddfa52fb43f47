/*
 * Inflates a given layout resource for a ViewGroup parent, and is shared through a single
 * INSTANCE.
 */
package com.vanniktech.feature.flashcards.deck;

import a6.p_2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import b6.l_2;

public final class CardViewFactory extends l_2 implements p_2 {
  public static final CardViewFactory INSTANCE = new CardViewFactory(2);

  @Override public final Object f(final Object parent, final Object layoutRes) {
    final ViewGroup group = (ViewGroup) parent;
    final int layout = ((Number) layoutRes).intValue();
    // With attachToRoot false, the view gets the parent's layout params, but the caller must add
    // it to the parent.
    return LayoutInflater.from(group.getContext()).inflate(layout, group, false);
  }

  public CardViewFactory(final int arity) {
    super(arity);
  }
}
