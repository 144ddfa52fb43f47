/*
 * A WorkManager worker that posts the studying notifications and then enqueues the scheduler
 * worker. Ten seconds later, that worker enqueues the next daily reminder. A missing "because"
 * input becomes "-".
 */
package com.vanniktech.feature.flashcards.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.vanniktech.feature.flashcards.flashcardsDependencies
import timber.log.Timber

class FlashcardsStudyingNotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  override fun doWork(): Result {
    val because = inputData.getString("because") ?: "-"

    Timber.tag(TAG).i("doWork because $because")

    with(applicationContext) {
      flashcardsDependencies.showReminderNotification(applicationContext)

      // The next reminder is not enqueued directly from here. enqueueReminderWorker uses REPLACE
      // on the unique work this worker runs under, so it goes through the scheduler worker
      // instead.
      enqueueReminderWorkerScheduler(because = because)
    }

    return Result.success()
  }

  companion object {
    const val TAG = "StudyingNotification"
  }
}
