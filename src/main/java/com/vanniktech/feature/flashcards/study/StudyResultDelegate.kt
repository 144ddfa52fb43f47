/*
 * Receives requests to study again with a given configuration, and title updates.
 */
package com.vanniktech.feature.flashcards.study

interface StudyResultDelegate {
  fun onStudyAgainClicked(studyConfiguration: StudyConfiguration)

  fun setTitle(title: String)
}
