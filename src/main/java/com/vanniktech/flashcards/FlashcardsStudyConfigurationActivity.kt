/*
 * Sets up the configuration view from a pre-set in the intent. The view calls back either to open
 * card creation for a deck or to start studying. Starting builds a new session from the chosen
 * configuration, opens the study screen and closes this one, so backing out of studying does not
 * return here.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyConfigurationDelegate
import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet
import com.vanniktech.flashcards.databinding.ActivityFlashcardsStudyConfigurationBinding

/**
 * Sets up how the decks of "arg-study-configuration-pre-set" are studied, then starts the study.
 */
class FlashcardsStudyConfigurationActivity : FlashcardsActivity(), StudyConfigurationDelegate {
  private lateinit var binding: ActivityFlashcardsStudyConfigurationBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityFlashcardsStudyConfigurationBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    @Suppress("DEPRECATION")
    val studyConfigurationPreSet = requireNotNull(intent.getParcelableExtra<StudyConfigurationPreSet>(ARG_STUDY_CONFIGURATION_PRE_SET))
    binding.studyConfigurationView.setUp(studyConfigurationPreSet, this)
  }

  /**
   * This screen stays open underneath, so the user comes back to the configuration after adding
   * cards.
   */
  override fun addCards(deckId: String) = startSlidingUp(Intent(this, FlashcardsCreateCardsActivity::class.java).putExtra(ARG_DECK_ID, deckId))

  override fun onStudy(studyConfiguration: StudyConfiguration) {
    // The session is built here from the shared dependencies; the study screen only receives the
    // finished parcel.
    startSlidingUp(Intent(this, FlashcardsStudyActivity::class.java).putExtra(ARG_STUDY_SESSION, flashcardsDependencies.newSession(studyConfiguration)))
    finish()
  }

  override fun onBackPressed() {
    if (!binding.studyConfigurationView.onBackPressed(this)) {
      super.onBackPressed()
    }
  }
}
