package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.vanniktech.feature.R as FeatureR
import com.vanniktech.feature.flashcards.selectedOverlayStyle
import com.vanniktech.feature.languages.LocalizedActivity
import com.vanniktech.ui.supportActionBarIcBack
import com.vanniktech.ui.supportActionBarIcClose

/**
 * What the app's secondary screens share besides the language: the colour overlay, the toolbar and
 * the opening animation.
 */
abstract class FlashcardsActivity : LocalizedActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Forced onto the theme before super.onCreate, so views inflated afterwards already use its
    // colours.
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
    // The spoken label follows the icon, so it says back for the arrow and close for the cross.
    supportActionBar?.setHomeActionContentDescription(if (back) R.string.back else R.string.close)
  }

  fun setTitle(title: String) {
    supportActionBar?.title = title
  }

  /**
   * Opens another screen the way the home screen does: sliding up from the bottom.
   */
  protected fun startSlidingUp(intent: Intent) {
    // These keys match the ones LegalActivity.open sets; that screen passes type 0 and a real
    // overlay style instead.
    startActivity(intent.putExtra("arg-ui-animation-type", 1).putExtra("arg-overlay-style", -1), null)
    // Must follow startActivity for the transition to apply.
    overridePendingTransition(FeatureR.anim.slide_to_top, FeatureR.anim.stay)
  }
}
