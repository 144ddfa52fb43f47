/*
 * Shows the results of a finished session passed as a parcel. Studying again builds a new session
 * of the same configuration, starts the study screen and finishes this one, so old results do not
 * pile up on the back stack. The back key goes to the result view first.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyResultDelegate
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.flashcards.databinding.ActivityFlashcardsStudyResultBinding

/**
 * The results of the session given as "arg-study-session"; studying again starts a new session of
 * the same configuration.
 */
class FlashcardsStudyResultActivity : FlashcardsActivity(), StudyResultDelegate {
  private lateinit var binding: ActivityFlashcardsStudyResultBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityFlashcardsStudyResultBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    @Suppress("DEPRECATION")
    val session = requireNotNull(intent.getParcelableExtra<StudySession>(ARG_STUDY_SESSION))
    binding.studyResultView.setUp(session, this)
  }

  override fun onStudyAgainClicked(studyConfiguration: StudyConfiguration) {
    // Same hand-off as the configuration screen: the new session is created here, and the study
    // screen only reads it from the intent.
    startSlidingUp(Intent(this, FlashcardsStudyActivity::class.java).putExtra(ARG_STUDY_SESSION, flashcardsDependencies.newSession(studyConfiguration)))
    finish()
  }

  override fun onBackPressed() {
    if (!binding.studyResultView.onBackPressed(this)) {
      super.onBackPressed()
    }
  }
}
