/*
 * Host callback; EditCardView passes the card's front text as title.
 */
package com.vanniktech.feature.flashcards.card

interface EditCardDelegate {
  fun setTitle(title: String)
}
