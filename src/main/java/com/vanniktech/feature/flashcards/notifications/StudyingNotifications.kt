/*
 * A single-method interface that supplies the current list of studying notifications.
 */
package com.vanniktech.feature.flashcards.notifications

internal fun interface StudyingNotifications {
  fun studyingNotifications(): List<StudyingNotification>
}
