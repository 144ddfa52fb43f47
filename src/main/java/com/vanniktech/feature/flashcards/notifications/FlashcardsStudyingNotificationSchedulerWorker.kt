/*
 * A WorkManager worker that reads the optional "because" input (default "-"), logs it and enqueues
 * the daily reminder worker again with cancelAll set to false, then reports success.
 */
package com.vanniktech.feature.flashcards.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import timber.log.Timber

class FlashcardsStudyingNotificationSchedulerWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  override fun doWork(): Result {
    val because = inputData.getString("because") ?: "-"

    Timber.tag(TAG).i("doWork because $because")

    applicationContext.enqueueReminderWorker(because = because, cancelAll = false)

    return Result.success()
  }

  companion object {
    const val TAG = "StudyingNotificationScheduler"
  }
}
