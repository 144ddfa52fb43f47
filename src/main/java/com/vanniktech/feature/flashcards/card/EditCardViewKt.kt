@file:JvmName("EditCardViewKt")

package com.vanniktech.feature.flashcards.card

/**
 * The window in milliseconds during which text edits are collapsed into one save.
 */
const val EDIT_DEBOUNCE_TIME = 100L
