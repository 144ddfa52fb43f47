/*
 * Callbacks for deck actions: opening, editing, studying with a preset, and creating decks.
 */
package com.vanniktech.feature.flashcards.deck

import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet

interface DecksDelegate {
  fun onDeckClicked(deckId: String)
  fun onEditClicked(deckId: String)
  fun onStudyClicked(studyConfigurationPreSet: StudyConfigurationPreSet)
  fun onCreateDeckClicked()
}
