/*
 * Shows a legal page in a web view under a toolbar whose back arrow closes the screen. open is the
 * entry point: it puts the title and URL into the intent, starts the screen and slides it in from
 * the right. onCreate reads both extras back, setting the toolbar title and loading the page.
 */
package com.vanniktech.feature.legal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.vanniktech.feature.R
import com.vanniktech.feature.languages.LocalizedActivity
import com.vanniktech.ui.applyOverlayStyle
import com.vanniktech.ui.supportActionBarIcBack

/**
 * Shows one legal web page, such as the privacy policy.
 */
class LegalActivity : LocalizedActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    applyOverlayStyle()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_legal)
    setSupportActionBar(findViewById(R.id.legalActivityToolbar))

    supportActionBar?.title = intent.getStringExtra(ARG_TITLE)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(supportActionBarIcBack())
    supportActionBar?.setHomeActionContentDescription(R.string.back)

    // requireNotNull throws IllegalArgumentException when the screen is started without a URL
    // extra; open always supplies one.
    findViewById<LegalWebView>(R.id.legalActivityWebView).loadUrl(requireNotNull(intent.getStringExtra(ARG_URL)))
  }

  companion object {
    private const val ARG_TITLE = "arg-title"
    private const val ARG_URL = "arg-url"

    internal fun open(activity: Activity, overlayStyle: Int, title: String, url: String) {
      val intent = Intent(activity, LegalActivity::class.java)
        .putExtra("arg-ui-animation-type", 0)
        .putExtra("arg-overlay-style", overlayStyle)
        .putExtra(ARG_TITLE, title)
        .putExtra(ARG_URL, url)
      activity.startActivity(intent)
      // Called right after startActivity so this slide replaces the default transition.
      activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }
  }
}
