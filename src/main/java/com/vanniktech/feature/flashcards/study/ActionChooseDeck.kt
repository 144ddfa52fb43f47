/*
 * An action that offers one deck as a choice, shown with the deck icon and labelled with the
 * deck's name.
 */
package com.vanniktech.feature.flashcards.study

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.ui.Action

/**
 * Picks the deck that new cards go to.
 */
internal data class ActionChooseDeck(val deck: FlashDeck) : Action {
  override fun icon() = R.drawable.flashcards_ic_deck

  override fun displayString(context: Context) = deck.name
}
