package com.vanniktech.feature.flashcards

import com.vanniktech.feature.database.LocalDateAdapter
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.study.StudyCardFrontBack
import com.vanniktech.feature.flashcards.study.StudySide

/**
 * The deck is passed in, not looked up. nextLearning is stored as LocalDateAdapter's encoding and
 * stays null when the card has none.
 */
fun FlashCard.asStudyCardFrontBack(deck: FlashDeck, studySide: StudySide) = StudyCardFrontBack(
  cardId = id,
  deckId = deck.id,
  deckName = deck.name,
  deckColor = deck.color,
  studySide = studySide,
  front = front,
  back = back,
  explanation = explanation,
  box = box,
  nextLearning = nextLearning?.let { LocalDateAdapter.encode(it) },
)
