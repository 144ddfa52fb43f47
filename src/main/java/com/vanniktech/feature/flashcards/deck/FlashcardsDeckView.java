/*
 * Deck list view that inflates its layout, requires a fab and a RecyclerView, and keeps them in
 * binding. Each time it is attached to a window, it subscribes a DeckClickAction to the source
 * that b_2.e builds from the fab and adds that subscription to the view's composite disposable.
 */
package com.vanniktech.feature.flashcards.deck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.android.gms.internal.ads.Vi;
import com.vanniktech.flashcards.FlashcardsDeckActivity;
import com.vanniktech.ui.ExtendedFab;
import com.vanniktech.ui.RecyclerView;

import common.BaseView;

import handlers.DeckClickAction;

import k3.b_2;

import m6.A_2;
import m6.B_2;
import m6.E_2;

import r6.d_2;

import rx.RxUtils;

public final class FlashcardsDeckView extends BaseView {
  public FlashcardsDeckActivity activity;
  public final Vi binding;

  public FlashcardsDeckView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(2131427428, this);

    // Looks up every child view and reports the id of the first one that is missing.
    int id = 2131231016;
    final ExtendedFab fab = (ExtendedFab) E_2.c(this, 2131231016);
    if (fab != null) {
      id = 2131231295;
      final RecyclerView recyclerView = (RecyclerView) E_2.c(this, 2131231295);
      if (recyclerView != null) {
        binding = new Vi(this, fab, recyclerView);
        return;
      }
    }
    final String resourceName = getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Takes a d_2 but forwards it to a method that takes A_2, so d_2 must be assignable to A_2. The
   * work itself is done by B_2.c.
   */
  public static void runSetUpCallback(final d_2 source) {
    setUp$lambda$0(source);
  }

  private static final void setUp$lambda$0(final A_2 source) {
    B_2.c(source);
  }

  @Override public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Runs on every attach, and each run adds a new subscription to getCompositeDisposable().
    RxUtils.addTo(getCompositeDisposable(), RxUtils.subscribe(b_2.e((ExtendedFab) binding.y), new DeckClickAction(0, this)));
  }
}
