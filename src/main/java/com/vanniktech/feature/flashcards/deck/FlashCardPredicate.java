package com.vanniktech.feature.flashcards.deck;

import a6.q_2;

import b6.l_2;

/**
 * Adapter-delegate check selecting flash card wrappers.
 */
public final class FlashCardPredicate extends l_2 implements q_2 {
  // Tells whether an item is shown by the flash card adapter delegate.
  @Override
  public final Object e(final Object item, final Object items, final Object position) {
    // Only the item's type matters; the list and position are ignored.
    return item instanceof FlashcardsCreateCardsView.FlashCardWrapper;
  }

  public FlashCardPredicate(final int arity) {
    super(arity);
  }
}
