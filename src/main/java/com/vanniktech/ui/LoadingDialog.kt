package com.vanniktech.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.vanniktech.feature.R

/**
 * A progress dialog the user cannot dismiss; the work that showed it dismisses it.
 */
class LoadingDialog private constructor(private val dialog: AlertDialog) {
  fun dismiss() = dialog.dismiss()

  companion object {
    // Shown as soon as it is created. Back and outside taps cannot close it, so the caller must
    // always call dismiss.
    fun show(activity: Activity) = LoadingDialog(
      AlertDialog.Builder(activity)
        .setView(R.layout.ui_loading)
        .setCancelable(false)
        .show(),
    )
  }
}
