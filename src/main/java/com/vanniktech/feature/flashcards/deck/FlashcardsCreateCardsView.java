/*
 * Screen view for creating cards. Its binding holds a fab and a ViewPager2, and it keeps an
 * adapter source and an adapter delegate that renders FlashCardWrapper items from a fixed layout.
 * updateTitle writes the deck title, and a subtitle formatted from the pager position and card
 * count, to the action bar of delegate, so delegate and deck must be assigned before it is called.
 * FlashCardWrapper pairs a card with a keyboard flag and defines equality over both.
 */
package com.vanniktech.feature.flashcards.deck;

import K1.u_2;

import N5.i_2;

import actionbar.ActionBarUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.viewpager2.widget.ViewPager2;

import b6.k_2;

import c4.d_2;

import callbacks.ItemAction;

import com.vanniktech.flashcards.FlashcardsCreateCardsActivity;
import com.vanniktech.ui.ExtendedFab;

import common.BaseView;

import d4.b_2;

import databinding.CreateCardsBinding;

import handlers.AdapterInitializer;

import m6.E_2;

import model.Deck;
import model.FlashCard;

public final class FlashcardsCreateCardsView extends BaseView {
  public final CreateCardsBinding binding;
  public final Object adapter$delegate;
  public FlashcardsCreateCardsActivity delegate;
  public Deck deck;

  public final b_2 adapterDelegate;

  public FlashcardsCreateCardsView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(2131427427, this);

    // Looks up every child view and reports the id of the first one that is missing.
    int id = 2131231016;
    final ExtendedFab fab = (ExtendedFab) E_2.c(this, 2131231016);
    if (fab != null) {
      id = 2131231499;
      final ViewPager2 pager = (ViewPager2) E_2.c(this, 2131231499);
      if (pager != null) {
        binding = new CreateCardsBinding(this, fab, pager);

        adapter$delegate = u_2.l(i_2.NONE, new AdapterInitializer(0, this));

        final ItemAction itemAction = new ItemAction(1, this);
        // The numbers given to FlashCardPredicate and CardViewFactory match how many arguments
        // their e and f methods take: three and two.
        final FlashCardPredicate predicate = new FlashCardPredicate(3);
        final CardViewFactory viewFactory = CardViewFactory.INSTANCE;
        // The delegate combines the item layout with a predicate that accepts only
        // FlashCardWrapper items, the click action, and the shared view factory.
        adapterDelegate = new b_2<>(2131427423, predicate, itemAction, viewFactory);
        return;
      }
    }
    final String resourceName = getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void updateTitle(final int numberCards) {
    // Both fields are dereferenced without checks, so calling this before delegate and deck are
    // set throws a NullPointerException.
    final FlashcardsCreateCardsActivity delegate = this.delegate;
    final Deck deck = this.deck;

    // numberCards picks the plural form and is also the second format argument. The first argument
    // is the one-based pager position, so page index 2 with 5 cards gives 3 and 5.
    final String subtitle = getContext().getResources().getQuantityString(2131689472, numberCards,
        Integer.valueOf(((ViewPager2) binding.pager).getCurrentItem() + 1), Integer.valueOf(numberCards));
    final String title = deck.title;

    final g.a_2 titleBar = delegate.B();
    if (titleBar != null) {
      ActionBarUtils.setTitle(titleBar, title);
    }
    final g.a_2 subtitleBar = delegate.B();
    if (subtitleBar != null) {
      subtitleBar.u(subtitle);
    }
  }

  public final d_2<FlashCardWrapper> getAdapter$feature_flashcards_release() {
    return (d_2) ((N5.h) adapter$delegate).getValue();
  }

  public static final class FlashCardWrapper {
    public final FlashCard flashCard;
    /**
     * This field is mutable and part of equals and hashCode, so changing it changes the wrapper's
     * hash.
     */
    public boolean openKeyboard;
    public final String key;

    /**
     * flashCard must be non-null, because its id is read here and hashCode calls its hashCode.
     */
    public FlashCardWrapper(final FlashCard flashCard, final boolean openKeyboard) {
      this.flashCard = flashCard;
      this.openKeyboard = openKeyboard;
      this.key = flashCard.id;
    }

    @Override public boolean equals(final Object other) {
      if (this == other) return true;
      if (!(other instanceof FlashCardWrapper)) return false;
      final FlashCardWrapper that = (FlashCardWrapper) other;
      // Equality uses the card and the keyboard flag. key is left out, since it is taken from the
      // card.
      return k_2.a(flashCard, that.flashCard)
          && openKeyboard == that.openKeyboard;
    }

    @Override public int hashCode() {
      int result = flashCard.hashCode();
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, a
      // card hash of 10 with openKeyboard true gives 31*10+1231 = 1541.
      result = 31 * result + (openKeyboard ? 1231 : 1237);
      return result;
    }

    @Override public String toString() {
      return "FlashCardWrapper(flashCard=" + flashCard + ", openKeyboard=" + openKeyboard + ")";
    }
  }

  public static final int ZERO = 0;
}
