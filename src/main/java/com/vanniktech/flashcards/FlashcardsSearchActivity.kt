/*
 * Hosts the card search screen, which the toolbar's close icon dismisses, and acts as its
 * SearchDelegate. Editing a card from the search opens the edit-card screen with the slide_to_top
 * transition. Every call to finish also runs finishTransition. Resources are localized through the
 * same override-configuration path as on the main screen.
 */
package com.vanniktech.flashcards

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.feature.R as FeatureR
import com.vanniktech.feature.flashcards.card.SearchDelegate
import com.vanniktech.feature.flashcards.selectedOverlayStyle
import com.vanniktech.feature.languages.localized
import com.vanniktech.flashcards.databinding.ActivityFlashcardsSearchBinding
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.setText
import com.vanniktech.ui.supportActionBarIcClose
import io.reactivex.disposables.CompositeDisposable

class FlashcardsSearchActivity : 
    AppCompatActivity(),
    SearchDelegate {
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and inflation, so the overlay's attributes reach the
        // inflated views.
        theme.applyStyle(selectedOverlayStyle(), true)

        super.onCreate(savedInstanceState)

        val binding = ActivityFlashcardsSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setText(R.string.action_search)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(supportActionBarIcClose())
        supportActionBar?.setHomeActionContentDescription(R.string.close)

        // Card edits requested in the search view call back into onEditCardClicked through this
        // delegate.
        binding.searchView.setUp(this)
    }

    override fun onEditCardClicked(cardId: String) {
        val intent = Intent(this, FlashcardsEditCardActivity::class.java)
            .putExtra("arg-ui-animation-type", 1)
            .putExtra("arg-overlay-style", -1)
            .putExtra("arg-card-id", cardId)
        startActivity(intent)
        overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button shows the close icon set in onCreate, so it finishes the screen rather
        // than navigating up.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Any call to finish, from the close button or elsewhere, also plays finishTransition for the
     * exit.
     */
    override fun finish() {
        super.finish()
        finishTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    /**
     * Done here because the override configuration must be in place before resources are first
     * used, and the override below passes it through localized.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        applyOverrideConfiguration(Configuration())
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration.localized(this))
    }
}
