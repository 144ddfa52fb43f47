package com.vanniktech.feature.flashcards.deck

/**
 * Single callback through which card creation hands a title to its implementer.
 */
interface CreateCardsDelegate {
    fun setTitle(title: String): Unit
}
