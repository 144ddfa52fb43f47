/*
 * Posts a "play again" reminder notification and schedules a WorkManager job that later posts it.
 * enqueuePlayAgainWorker picks 7, 14 or 21 days after a start time, with a floor of one day from
 * now, and enqueues unique work under channelId; PlayAgainNotificationWorker then calls
 * showPlayAgainNotifications. The small icon comes from a PlayAgainDelegate looked up as a custom
 * system service on the application context, so that name must resolve to one or the lookup
 * throws.
 */
package com.vanniktech.feature.playagain

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.vanniktech.feature.R
import com.vanniktech.feature.mainIntent
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.preferences.ColorPreference
import com.vanniktech.ui.appName
import com.vanniktech.ui.immutableFlag
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Also serves as the log tag and the unique work name, so each new enqueue replaces the previous
 * pending one.
 */
private const val channelId = "PlayAgainNotification"
/**
 * A fixed id means a new reminder replaces one still showing instead of stacking.
 */
private const val notificationId = 7821

const val SYSTEM_SERVICE_PLAY_AGAIN_DELEGATE = "system-service-play-again-delegate"

/**
 * The non-null cast throws if the application context does not return a PlayAgainDelegate for this
 * name.
 */
val Context.playAgainDelegate get() = applicationContext.getSystemService(SYSTEM_SERVICE_PLAY_AGAIN_DELEGATE) as PlayAgainDelegate

fun Application.showPlayAgainNotifications() {
  val localizedContext = localized()

  Timber.tag(channelId).i("Showing play again notification")

  // Channels exist only from API 26 on, and the channel must exist before notify posts to
  // channelId there.
  if (SDK_INT >= Build.VERSION_CODES.O) {
    val channel = NotificationChannel(
      channelId,
      localizedContext.getString(R.string.play_again_notification_channel_title),
      NotificationManager.IMPORTANCE_DEFAULT
    )
    channel.enableVibration(false)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)
  }

  // Joins two strings through the one_two_dash format: the app name, then the reminder title.
  val title = localizedContext.getString(R.string.one_two_dash, localizedContext.appName(), localizedContext.getString(R.string.play_again_notification_title))
  val text = localizedContext.getString(R.string.play_again_notification_text)

  val notification = NotificationCompat
    .Builder(this, channelId)
    .setSmallIcon(playAgainDelegate.playAgainNotificationIcon())
    .setColor(ColorPreference.notificationColor(localizedContext))
    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    .setContentTitle(title)
    .setContentText(text)
    .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text))
    .setAutoCancel(true)
    .setContentIntent(PendingIntent.getActivity(this, 0, applicationContext.mainIntent, 0.immutableFlag()))
    .build()

  val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  notificationManager.notify(notificationId, notification)
}

fun Context.enqueuePlayAgainWorker(because: String, gamingStartTime: Long? = null) {
  val days = listOf(7L, 14L, 21L).random()
  // Without a given start, uses the current time clamped to 08:00–20:00 today: at 23:30 it becomes
  // 20:00, at 06:00 it becomes 08:00.
  val gamingStartTimestamp = gamingStartTime
    ?: LocalTime
      .now()
      .coerceIn(LocalTime.of(8, 0), LocalTime.of(20, 0))
      .atDate(LocalDate.now())
      .atZone(ZoneId.systemDefault())
      .toInstant()
      .toEpochMilli()

  // Remind a random number of days after the start, but never sooner than one day from now.
  val delayInMillis = maxOf(
    gamingStartTimestamp + TimeUnit.DAYS.toMillis(days) - Instant.now().toEpochMilli(),
    TimeUnit.DAYS.toMillis(1)
  )

  // Logs null when no start time was passed, since it prints gamingStartTime rather than the
  // computed timestamp.
  Timber.tag(PlayAgainNotificationWorker.TAG).i("Enqueue play again from $gamingStartTime worker in $days days because $because -> ${delayInMillis}ms")

  val request = OneTimeWorkRequest.Builder(PlayAgainNotificationWorker::class.java)
    .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
    .setInputData(Data.Builder().putString(PlayAgainNotificationWorker.ARG_BECAUSE, because).build())
    .build()

  // REPLACE cancels any earlier pending request under this name, so at most one reminder is
  // scheduled.
  WorkManager.getInstance(this).enqueueUniqueWork(channelId, ExistingWorkPolicy.REPLACE, request)
}
