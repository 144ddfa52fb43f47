package com.vanniktech.flashcards

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vanniktech.feature.R as FeatureR
import com.vanniktech.feature.flashcards.selectedOverlayStyle
import com.vanniktech.feature.languages.localized
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.supportActionBarIcBack
import com.vanniktech.ui.supportActionBarIcClose

/**
 * What the app's secondary screens share: the colour overlay, the picked language, home closing the
 * screen and the closing animation.
 */
abstract class FlashcardsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    theme.applyStyle(selectedOverlayStyle(), true)
    super.onCreate(savedInstanceState)
  }

  /**
   * The toolbar's up button closes the screen; [back] shows it as a back arrow instead of a cross.
   */
  protected fun setUpToolbar(toolbar: Toolbar, back: Boolean = false) {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(if (back) supportActionBarIcBack() else supportActionBarIcClose())
    supportActionBar?.setHomeActionContentDescription(if (back) R.string.back else R.string.close)
  }

  fun setTitle(title: String) {
    supportActionBar?.title = title
  }

  /**
   * Opens another screen the way the home screen does: sliding up from the bottom.
   */
  protected fun startSlidingUp(intent: Intent) {
    startActivity(intent.putExtra("arg-ui-animation-type", 1).putExtra("arg-overlay-style", -1), null)
    overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun finish() {
    super.finish()
    finishTransition()
  }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase)
    applyOverrideConfiguration(Configuration())
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }
}
