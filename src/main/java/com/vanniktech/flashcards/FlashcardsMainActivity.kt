package com.vanniktech.flashcards

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.R as MaterialR
import com.vanniktech.feature.R as FeatureR
import com.vanniktech.feature.flashcards.deck.DecksDelegate
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.selectedOverlayStyle
import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet
import com.vanniktech.feature.languages.localized
import com.vanniktech.flashcards.databinding.ActivityFlashcardsMainBinding
import com.vanniktech.ui.setText
import com.vanniktech.ui.styledAttributeColor
import com.vanniktech.ui.tintIcons
import io.reactivex.disposables.CompositeDisposable

class FlashcardsMainActivity : 
    AppCompatActivity(),
    DecksDelegate {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Assigned in onCreate and read again in onActivityResult, so that callback relies on onCreate
     * having run first.
     */
    private lateinit var binding: ActivityFlashcardsMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Forces the selected overlay onto the theme before super.onCreate and the inflation
        // below, so the views and the toolbar resolve its attributes.
        theme.applyStyle(selectedOverlayStyle(), true)

        super.onCreate(savedInstanceState)

        binding = ActivityFlashcardsMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setText(R.string.flashcards_app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)


        // Passes this activity as the delegate, so deck taps, edits, creation and study requests
        // come back to the overrides below.
        binding.decksView.setUp(this)

        // A non-null session means one was left unfinished; it is resumed, and any deeplink in the
        // launching intent is then ignored.
        val studySession = flashcardsDependencies.preferences.currentStudySession

        if (studySession != null) {
            // Resume the unfinished study session.
            val intent = Intent(this, FlashcardsStudyActivity::class.java)
                .putExtra("arg-ui-animation-type", 1)
                .putExtra("arg-overlay-style", -1)
                .putExtra("arg-study-session", studySession)
            startActivity(intent)
            overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
        } else {
            handleDeeplink()
        }
    }

    private fun handleDeeplink() {
        val uri = intent?.data
        if (uri?.scheme == "flashcards" && uri.host == "study") {
            val deckIds = uri.getQueryParameter("deckIds")
            val deckIdList = deckIds?.split(",")
            if (deckIdList?.isNotEmpty() == true) {
                onStudyClicked(flashcardsDependencies.studyConfigurationPreSetFromNotification(deckIdList))
            }
        }
    }

    override fun onCreateDeckClicked() {
        val intent = Intent(this, FlashcardsEditDeckActivity::class.java)
            .putExtra("arg-ui-animation-type", 1)
            .putExtra("arg-overlay-style", -1)
        startActivity(intent)
        overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
    }

    /**
     * Opening a deck uses animation type 0 with a horizontal slide, while the other launches here
     * use type 1 with slide_to_top.
     */
    override fun onDeckClicked(deckId: String) {
        val intent = Intent(this, FlashcardsDeckActivity::class.java)
            .putExtra("arg-ui-animation-type", 0)
            .putExtra("arg-overlay-style", -1)
            .putExtra("arg-deck-id", deckId)
        startActivity(intent)
        overridePendingTransition(FeatureR.anim.slide_from_right, FeatureR.anim.slide_to_left)
    }

    override fun onEditClicked(deckId: String) {
        val intent = Intent(this, FlashcardsEditDeckActivity::class.java)
            .putExtra("arg-ui-animation-type", 1)
            .putExtra("arg-overlay-style", -1)
            .putExtra("arg-deck-id", deckId)
        startActivity(intent)
        overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
    }

    override fun onStudyClicked(studyConfigurationPreSet: StudyConfigurationPreSet) {
        val intent = Intent(this, FlashcardsStudyConfigurationActivity::class.java)
            .putExtra("arg-ui-animation-type", 1)
            .putExtra("arg-overlay-style", -1)
            .putExtra("arg-study-configuration-pre-set", studyConfigurationPreSet)
        startActivity(intent)
        overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    /**
     * ContextThemeWrapper accepts an override configuration only before its resources are first
     * used, so it is set here; the empty Configuration is localized by the override below.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        applyOverrideConfiguration(Configuration())
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration.localized(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_activity, menu)
        // Icons are tinted with colorOnPrimary resolved from the current theme, which already
        // holds the overlay applied in onCreate.
        menu.tintIcons(styledAttributeColor(MaterialR.attr.colorOnPrimary))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the decks view after the default handling.
        binding.decksView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two handled items, and other ids fall back to the default handling.
        return when (item.itemId) {
            R.id.menuMainActivitySearch -> {
                val intent = Intent(this, FlashcardsSearchActivity::class.java)
                    .putExtra("arg-ui-animation-type", 1)
                    .putExtra("arg-overlay-style", -1)
                startActivity(intent)
                overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
                true
            }
            R.id.menuMainActivitySettings -> {
                val intent = Intent(this, FlashcardsSettingsActivity::class.java)
                    .putExtra("arg-ui-animation-type", 1)
                    .putExtra("arg-overlay-style", -1)
                startActivity(intent)
                overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
