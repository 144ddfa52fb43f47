/*
 * Wraps AlertDialog.Builder for message dialogs: showDialog has one confirming button and an
 * optional neutral one, and showYesNoDialog adds a No button that only closes the dialog.
 */
package com.vanniktech.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.vanniktech.feature.R

fun Activity.showDialog(
  title: String,
  message: String,
  positiveButton: String = getString(R.string.okay),
  positiveClick: () -> Unit = {},
  neutralButton: String? = null,
  neutralCallback: () -> Unit = {},
  cancelable: Boolean = true,
) {
  AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveButton) { _, _ -> positiveClick() }
    .apply { neutralButton?.let { setNeutralButton(it) { _, _ -> neutralCallback() } } }
    .setCancelable(cancelable)
    .show()
}

/**
 * [yesClick] runs only when the user confirms.
 */
fun Activity.showYesNoDialog(
  title: String,
  message: String,
  yes: String = getString(R.string.yes),
  no: String = getString(R.string.no),
  yesClick: () -> Unit,
) {
  AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(yes) { _, _ -> yesClick() }
    .setNegativeButton(no, null)
    .show()
}
