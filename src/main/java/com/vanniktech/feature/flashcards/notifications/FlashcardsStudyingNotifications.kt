/*
 * Posts, cancels and schedules the studying reminder notifications. showReminderNotification posts
 * one group summary under channelId.hashCode() and one child for each StudyingNotification under
 * the hash of its deckIds list. cancelLearningNotification cancels those same child ids and
 * removes the summary once the query returns nothing. enqueueReminderWorker schedules the
 * notification worker for the next occurrence of the reminder time under the unique name
 * channelId. enqueueReminderWorkerScheduler schedules the scheduler worker under its own unique
 * name, and that worker calls enqueueReminderWorker again.
 */
package com.vanniktech.feature.flashcards.notifications

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.vanniktech.feature.flashcards.FlashcardsDependencies
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.mainIntent
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.preferences.ColorPreference
import com.vanniktech.feature.preferences.ReminderTimePreference
import com.vanniktech.time.LocalTime
import com.vanniktech.time.toJavaLocalTime
import com.vanniktech.ui.immutableFlag
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import timber.log.Timber

/**
 * Serves as the notification channel id, the group key and the unique work name of the
 * notification worker. Its hashCode is the summary notification id.
 */
private const val channelId = "StudyingNotification"

internal fun Context.cancelLearningNotification(deckIds: List<String>) {
  val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  // List hashCode depends on content, so this cancels a grouped notification for exactly these
  // decks. The loop then cancels single-deck ones: for [a, b] the ids hash([a, b]), hash([a]) and
  // hash([b]) are cancelled.
  manager.cancel(deckIds.hashCode())

  deckIds.forEach {
    manager.cancel(listOf(it).hashCode())
  }

  // The summary stays while any other deck still yields a notification.
  if (flashcardsDependencies.studyingNotifications.studyingNotifications().isEmpty()) {
    // The summary is posted under channelId.hashCode().
    val studyingGroupId = channelId.hashCode()

    manager.cancel(studyingGroupId)
  }
}

internal fun FlashcardsDependencies.showReminderNotification(ctx: Context) {
  // An Activity is used as it is. Any other context is swapped for the application context passed
  // through localized().
  val context = if (ctx is Activity) ctx else {
    (ctx.applicationContext as Application).localized()
  }

  val notifications = studyingNotifications.studyingNotifications()

  if (notifications.isNotEmpty()) {
    val studyingTitle = context.getString(R.string.flashcards_studying_notifications)
    val content = notifications.joinToString { it.name }

    Timber.tag(FlashcardsStudyingNotificationWorker.TAG).i("Showing studying notification for $content")

    // Channels exist only from API 26. Creating one with an id that already exists does not add a
    // second channel, so this runs on every call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel(channelId, studyingTitle, NotificationManager.IMPORTANCE_DEFAULT).apply {
        enableVibration(false)
      }.also {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        manager.createNotificationChannel(it)
      }
    }

    // The summary text joins all names with ", ", for example "Spanish, French", and a tap opens
    // the main intent.
    val summary = NotificationCompat.Builder(context, channelId)
      .setContentTitle(studyingTitle)
      .setContentText(content)
      .setSmallIcon(R.drawable.flashcards_notification_icon)
      .setColor(ColorPreference.notificationColor(context))
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setStyle(
        NotificationCompat.BigTextStyle()
          .setBigContentTitle(studyingTitle)
          .setSummaryText(content),
      )
      .setGroup(channelId)
      .setGroupSummary(true)
      .setWhen(context.flashcardsDependencies.clock.now().toEpochMilliseconds())
      .setContentIntent(
        PendingIntent.getActivity(
          context,
          0,
          context.mainIntent,
          0.immutableFlag(),
        ),
      )
      .build()

    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.notify(channelId.hashCode(), summary)

    notifications.forEach { notification ->
      val notificationId = notification.deckIds.hashCode()
      // Seeded by day and decks so the chosen text stays the same within a day.
      val random = Random(LocalDate.now().hashCode() * notificationId)

      // When no card of the entry was ever learned, a fixed start text is shown. Otherwise a
      // random entry of the string array is formatted with the name and cardsToLearn.
      val title = if (notification.cardsNeverLearned == notification.cardsTotal) {
        context.getString(R.string.one_two_dash, notification.name, context.getString(R.string.flashcards_cards_to_learn_start))
      } else {
        context.resources.getStringArray(R.array.flashcards_studying_notification_text).random(random).format(
          notification.name,
          notification.cardsToLearn,
        )
      }

      val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.flashcards_notification_icon)
        .setColor(ColorPreference.notificationColor(context))
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentTitle(title)
        .setStyle(
          NotificationCompat.BigTextStyle()
            .setBigContentTitle(title),
        )
        .setAutoCancel(false)
        .setGroupSummary(false)
        .setGroup(channelId)
        .setWhen(context.flashcardsDependencies.clock.now().toEpochMilliseconds())
        .setContentIntent(
          PendingIntent.getActivity(
            context,
            0,
            Intent().apply {
              data = Uri.parse("flashcards://study?deckIds=${notification.deckIds.joinToString(separator = ",")}")
            },
            0.immutableFlag(),
          ),
        )
        .build()

      // Posting again for the same deck list reuses this id, so it replaces the earlier
      // notification.
      manager.notify(notificationId, builder)
    }
  } else {
    Timber.tag(FlashcardsStudyingNotificationWorker.TAG).i("No studying needed")
  }
}

/**
 * With cancelAll true, both unique works are cancelled first. The scheduler worker passes false,
 * which leaves its own unique work alone.
 */
internal fun Context.enqueueReminderWorker(
  because: String,
  localTime: LocalTime = ReminderTimePreference.reminderTime(applicationContext),
  cancelAll: Boolean = true,
) {
  val wm = WorkManager.getInstance(this)

  if (cancelAll) {
    wm.cancelUniqueWork(channelId)
    wm.cancelUniqueWork("StudyingNotificationScheduler")
  }

  val now = LocalDateTime.now()
  // Example: at 20:00 with a 19:00 reminder, today's 19:00 is not after now, so nextRun is 19:00
  // tomorrow, 82800 seconds away.
  val nextRun = now.with(localTime.toJavaLocalTime()).let {
    if (it > now) {
      it
    } else {
      it.plusDays(1)
    }
  }

  // Both local date-times get the same UTC offset, so the difference is plain wall-clock seconds.
  // maxOf keeps the delay at no less than one second.
  val initialDelay = maxOf(
    1,
    nextRun.atOffset(ZoneOffset.UTC).toEpochSecond() - now.atOffset(ZoneOffset.UTC).toEpochSecond(),
  )

  Timber.tag(FlashcardsStudyingNotificationWorker.TAG).i("Enqueue reminder at $localTime yielded $nextRun -> ${initialDelay}s because $because")

  // REPLACE keeps at most one pending reminder under channelId, and each call supersedes the
  // previous one.
  wm.enqueueUniqueWork(
    channelId,
    ExistingWorkPolicy.REPLACE,
    OneTimeWorkRequestBuilder<FlashcardsStudyingNotificationWorker>()
      .setInitialDelay(initialDelay, TimeUnit.SECONDS)
      .setInputData(
        Data.Builder()
          .putString("because", because)
          .build(),
      )
      .build(),
  )
}

/**
 * Replaces any pending scheduler run with a new one ten seconds from now, carrying the reason
 * along.
 */
internal fun Context.enqueueReminderWorkerScheduler(because: String) {
  Timber.tag(FlashcardsStudyingNotificationSchedulerWorker.TAG).i("Enqueue reminder scheduler in 10 seconds because $because")

  WorkManager.getInstance(this).enqueueUniqueWork(
    "StudyingNotificationScheduler",
    ExistingWorkPolicy.REPLACE,
    OneTimeWorkRequestBuilder<FlashcardsStudyingNotificationSchedulerWorker>()
      .setInitialDelay(10, TimeUnit.SECONDS)
      .setInputData(
        Data.Builder()
          .putString("because", because)
          .build(),
      )
      .build(),
  )
}
