package com.vanniktech.feature.languages

import android.content.Context
import android.content.res.Configuration
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.ui.finishTransition

/**
 * A screen in the picked language whose up button goes back and that closes with the counterpart
 * of its opening animation.
 */
abstract class LocalizedActivity : AppCompatActivity() {
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      // Up acts like back instead of moving to a parent screen.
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
    // Runs the override below, which adds the picked locale; it has to happen here, before the
    // resources are first used.
    applyOverrideConfiguration(Configuration())
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }
}
