/*
 * Single callback, setTitle, which receives a title string.
 */
package com.vanniktech.feature.flashcards.deck

interface EditDeckDelegate {

  fun setTitle(title: String)

}
