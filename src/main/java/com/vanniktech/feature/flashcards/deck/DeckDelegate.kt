/*
 * Callbacks for setting a title, starting card creation and reporting a tapped card by index.
 */
package com.vanniktech.feature.flashcards.deck

interface DeckDelegate {

    fun setTitle(title: String): Unit
    fun onCreateCardsClicked(): Unit
    fun onCardClicked(index: Int): Unit
}
