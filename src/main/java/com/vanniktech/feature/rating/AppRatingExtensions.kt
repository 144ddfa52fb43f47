package com.vanniktech.feature.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.vanniktech.feature.R
import com.vanniktech.ui.appName

/**
 * Asks the user to rate the app when [AppRating.shouldAsk] says so; [onFinished] runs once the
 * dialog is answered, or right away when nobody is asked.
 */
fun AppRating.startNew(activity: Activity, onFinished: () -> Unit = {}) {
  if (!shouldAsk()) {
    onFinished()
    return
  }

  // onFinished runs from the dismiss listener, which fires after any button and also on back or an
  // outside tap.
  AlertDialog.Builder(activity)
    .setTitle(activity.getString(R.string.app_rating_title, activity.appName()))
    .setMessage(R.string.app_rating_message)
    .setPositiveButton(R.string.app_rating_rate) { _, _ ->
      onRated()
      // onRated is already stored; without an app for the market scheme, the store's web page
      // opens instead.
      try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
      } catch (e: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
      }
    }
    .setNeutralButton(R.string.app_rating_later) { _, _ -> onLater() }
    .setNegativeButton(R.string.app_rating_never) { _, _ -> onNever() }
    .setOnDismissListener { onFinished() }
    .show()
}
