/*
 * Callbacks for study setup: changing the title, adding cards to a deck, and starting study.
 */
package com.vanniktech.feature.flashcards.study

public interface StudyConfigurationDelegate {
  public fun setTitle(title: String)

  public fun addCards(deckId: String)

  public fun onStudy(studyConfiguration: StudyConfiguration)
}
