/*
 * Runs when the delay set by enqueuePlayAgainWorker has passed: it logs the reason passed as input
 * data, posts the reminder and always reports success.
 */
package com.vanniktech.feature.playagain

import android.app.Application
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import timber.log.Timber

class PlayAgainNotificationWorker(
  context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams) {
  companion object {
    const val TAG = "PlayAgainNotification"
    const val ARG_BECAUSE = "because"
  }

  override fun doWork(): Result {
    // Falls back to "-" when the request carried no reason.
    val because = inputData.getString(ARG_BECAUSE) ?: "-"
    Timber.tag(TAG).i("doWork because $because")

    // Needs an Application receiver for the extension, so the cast throws otherwise.
    val application = applicationContext as Application
    application.showPlayAgainNotifications()
    return Result.success()
  }
}
