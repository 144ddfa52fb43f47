package com.vanniktech.feature.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vanniktech.feature.R
import com.vanniktech.ui.appName
import com.vanniktech.ui.asActivity

/**
 * The screen showing the reminder time preference has to listen to it.
 */
internal fun Context.getReminderTimePreferenceListener() = asActivity() as ReminderTimePreferenceListener

/**
 * Shares a recommendation of the app with its store link.
 */
internal fun Activity.shareApp() {
  // The link is built from the running package, so every app that uses this links to its own page.
  val text = getString(R.string.share_app_text, appName(), "https://play.google.com/store/apps/details?id=$packageName")
  val intent = Intent(Intent.ACTION_SEND)
    .setType("text/plain")
    .putExtra(Intent.EXTRA_TEXT, text)
  // createChooser always shows the picker, even when only one app can share text.
  startActivity(Intent.createChooser(intent, getString(R.string.preferences_about_share_app)))
}
