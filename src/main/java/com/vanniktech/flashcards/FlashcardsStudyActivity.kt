/*
 * Takes a study session parcel from the intent, hands it to the study view, and acts on the view's
 * callbacks. Subtitle updates go to the action bar, and editing a card opens the edit screen. On
 * finishing, the results screen opens if requested, and then this screen closes. Pause, resume and
 * the back key are passed on to the view, and the text-size menu item advances a stored
 * preference.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyDelegate
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.flashcards.databinding.ActivityFlashcardsStudyBinding

/**
 * Studies the session given as "arg-study-session" and hands the finished one to the results.
 */
class FlashcardsStudyActivity : FlashcardsActivity(), StudyDelegate {
  private lateinit var binding: ActivityFlashcardsStudyBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityFlashcardsStudyBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)

    @Suppress("DEPRECATION")
    val session = requireNotNull(intent.getParcelableExtra<StudySession>(ARG_STUDY_SESSION))
    binding.studyView.setUp(session, this)
  }

  override fun setSubtitle(subtitle: String) {
    // supportActionBar may be null, in which case the subtitle is silently dropped.
    supportActionBar?.subtitle = subtitle
  }

  override fun onFinished(session: StudySession, showStudyResults: Boolean) {
    // The results screen is started before finish(), so it replaces this one. With false, the user
    // goes straight back to the previous screen.
    if (showStudyResults) {
      startSlidingUp(Intent(this, FlashcardsStudyResultActivity::class.java).putExtra(ARG_STUDY_SESSION, session))
    }
    finish()
  }

  override fun onEditCardClicked(cardId: String) = startSlidingUp(Intent(this, FlashcardsEditCardActivity::class.java).putExtra(ARG_CARD_ID, cardId))

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_study, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.menuStudyTextSize) {
      // Only the stored preference moves to the next size; nothing on the view is changed here.
      flashcardsDependencies.preferences.nextFlashcardsTextSize()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()
    // Forwarded after the activity's own resume, so the view can restart its work each time the
    // screen comes back.
    binding.studyView.onResume()
  }

  override fun onPause() {
    super.onPause()
    // Forwarded on every pause, including when the edit-card screen opens on top.
    binding.studyView.onPause()
  }

  override fun onBackPressed() {
    if (!binding.studyView.onBackPressed(this)) {
      super.onBackPressed()
    }
  }
}
