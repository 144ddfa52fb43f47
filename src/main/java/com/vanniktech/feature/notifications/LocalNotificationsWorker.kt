/*
 * Shows a batch of local notifications described by a JSON payload, then passes that payload to
 * LocalNotifications.schedule. The payload comes from a file under filesDir/local-notifications or
 * from an inline JSON string in the input data. After decoding, the worker logs the payload,
 * creates or renames the needed channels on Android O and later, posts each regular item and
 * finally posts the summary. If nothing decodes, nothing is shown.
 */
package com.vanniktech.feature.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import L1.ChannelFactory
import P4.NotificationBuilder
import m4.AppContainer

class LocalNotificationsWorker(
	context: Context,
	workerParams: WorkerParameters,
) : Worker(context, workerParams) {
	override fun doWork(): Result {
		// The file key wins. If that file fails to decode, the let returns null and the elvis
		// falls through to the inline summary string.
		val notificationPayload = inputData.getString("local_notification_file_name")?.let { fileName ->
			val file = applicationContext.filesDir
				.resolve("local-notifications")
				.resolve(fileName)
			runCatching {
				LocalNotifications.json.decodeFromString<LocalNotificationPayload>(file.readText())
			}.getOrNull().also {
				// The delete runs even when reading or decoding failed, so a payload file is
				// consumed on the first attempt.
				file.delete()
			}
		} ?: inputData.getString("local_notifications_summary")?.let {
			runCatching {
				LocalNotifications.json.decodeFromString<LocalNotificationPayload>(it)
			}.getOrNull()
		}

		if (notificationPayload != null) {
			AppContainer.of(applicationContext).logger().log("LocalNotification", "Showing $notificationPayload")
			val context = applicationContext

			LocalNotifications.get(applicationContext).schedule(notificationPayload)

			val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			val regularItems = notificationPayload.items
			val summaryItem = notificationPayload.summary

			// Channels from every item and the summary are deduplicated by id. For example, three
			// items on channel "a" plus a summary on "b" give two channel calls.
			buildList {
				addAll(regularItems.map { it.channel })
				summaryItem?.channel?.let(::add)
			}.distinctBy { it.id }
				.forEach { channelInfo ->
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						val existingChannel = notificationManager.getNotificationChannel(channelInfo.id)
						val channelName = channelInfo.name
						// Vibration is set only when a channel is first created; an existing
						// channel only has its name refreshed.
						if (existingChannel == null) {
							val channel = ChannelFactory.create(channelInfo.id, channelName).apply {
								enableVibration(channelInfo.vibrate)
							}

							notificationManager.createNotificationChannel(channel)
						} else {
							existingChannel.name = channelName
							notificationManager.createNotificationChannel(existingChannel)
						}
					}
				}

			// Items are silent only when a summary exists and there is exactly one item. One item
			// plus a summary gives two silent notifications, while two items plus a summary give
			// audible items.
			regularItems.forEach { item ->
				notificationManager.notify(
					item.id,
					NotificationBuilder.build(
						item = item,
						context = context,
						iconResId = R.drawable.ic_notification,
						silent = summaryItem != null && regularItems.size == 1,
					),
				)
			}

			if (summaryItem != null) {
				notificationManager.notify(
					summaryItem.id,
					NotificationBuilder.build(
						item = summaryItem,
						context = context,
						iconResId = R.drawable.ic_notification,
						silent = true,
					),
				)
			}
		}

		// Success is returned even when no payload decoded.
		return Result.success()
	}
}
