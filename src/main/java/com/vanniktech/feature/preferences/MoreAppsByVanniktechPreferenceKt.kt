@file:JvmName("MoreAppsByVanniktechPreferenceKt")

package com.vanniktech.feature.preferences

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vanniktech.feature.R
import com.vanniktech.ui.showError

/**
 * Tries the store app first, then the web listing. If neither can be opened, it shows an error
 * instead of throwing.
 */
internal fun Context.goToMyStoreListing() {
  try {
    // NEW_TASK lets this run from a non-activity Context.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=Example%20Developer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  } catch (e: ActivityNotFoundException) {
    try {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e2: ActivityNotFoundException) {
      showError(R.string.error_failure)
    }
  }
}
