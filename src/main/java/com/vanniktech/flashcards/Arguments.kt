package com.vanniktech.flashcards

// The extras the screens hand on to each other.
internal const val ARG_DECK_ID = "arg-deck-id"
/**
 * Sender and receiver use the same constant; the strings only need to match.
 */
internal const val ARG_CARD_ID = "arg-card-id"
internal const val ARG_CURRENT_ITEM = "arg-current-item"
internal const val ARG_STUDY_SESSION = "arg-study-session"
internal const val ARG_STUDY_CONFIGURATION_PRE_SET = "arg-study-configuration-pre-set"
