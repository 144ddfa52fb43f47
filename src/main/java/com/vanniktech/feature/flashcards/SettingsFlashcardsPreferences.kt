/*
 * Stores the flashcard preferences in a key-value Settings store, with each option a delegated
 * property under a fixed key. Some getters also write: the interstitial and pay checks raise a
 * stored counter on every read, so each read changes the next answer. The study side and the
 * current session are kept as strings and parsed back on read, falling back to a default or to
 * null when the stored text doesn't parse. The text-size listener needs the store to be an
 * ObservableSettings.
 */
package com.vanniktech.feature.flashcards

import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.boolean
import com.russhwolf.settings.int
import com.russhwolf.settings.nullableLong
import com.russhwolf.settings.nullableString
import com.russhwolf.settings.string
import com.vanniktech.Clearable
import com.vanniktech.SettingsListenerClearable
import com.vanniktech.feature.flashcards.currentgame.FlashcardsTextSize
import com.vanniktech.feature.flashcards.preferences.json
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.feature.flashcards.study.StudySide
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

internal class SettingsFlashcardsPreferences(private val settings: Settings) : FlashcardsPreferences {
  override var studySide: StudySide
    get() = StudySide.values().firstOrNull { it.name.equals(other = studySideInternal, ignoreCase = true) } ?: StudySide.DEFAULT
    set(value) {
      studySideInternal = value.name
    }

  override var timer by settings.nullableLong(key = "timer")

  override var spacedRepetition by settings.boolean(key = "spacedRepetition", defaultValue = true)

  override var studyingNotificationsGroup by settings.boolean(key = "studyingNotificationsGroup", defaultValue = true)

  override var needsToScheduleStudyingWorker by settings.boolean(key = "needsToScheduleStudyingWorker", defaultValue = true)

  override var showStudyResults by settings.boolean(key = "showStudyResults", defaultValue = true)

  private var studySideInternal by settings.string(key = "studySide", defaultValue = StudySide.DEFAULT.name)

  private var flashcardsTextSizeInternal by settings.int(key = "flashcards-text-size-index", defaultValue = -1)
  override val flashcardsTextSize get() = FlashcardsTextSize.fromInt(flashcardsTextSizeInternal)
  override fun nextFlashcardsTextSize(): FlashcardsTextSize {
    // Passes the current ordinal plus one to fromInt, which decides what comes after the last
    // size, then stores the ordinal of the size it returns.
    val fromInt = FlashcardsTextSize.fromInt(flashcardsTextSize.ordinal + 1)
    flashcardsTextSizeInternal = fromInt.ordinal
    return fromInt
  }

  override fun setFlashcardsTextSizeListener(callback: (FlashcardsTextSize) -> Unit): Clearable =
    SettingsListenerClearable((settings as ObservableSettings).addIntOrNullListener("flashcards-text-size-index") { callback.invoke(FlashcardsTextSize.fromInt(settings.getInt("flashcards-text-size-index", -1))) })

  private var preStudyInterstitialAdCount by settings.int(key = "pre-study-interstitial-ad-count", defaultValue = 1)
  /**
   * The counter is raised and saved before the check: from the default 1, the first read stores 2
   * and returns true, and the next stores 3 and returns false.
   */
  override val shouldShowPreStudyInterstitialAd get() = ++preStudyInterstitialAdCount % 2 == 0

  private var postStudyInterstitialAdCount by settings.int(key = "post-study-interstitial-ad-count", defaultValue = 0)
  /**
   * From 0, the first read stores 1 and returns false and the second stores 2 and returns true, so
   * every second read is true.
   */
  override val shouldShowPostStudyInterstitialAd get() = ++postStudyInterstitialAdCount % 2 == 0

  private var retakeStudyInterstitialAdCount by settings.int(key = "retake-study-interstitial-ad-count", defaultValue = 0)
  /**
   * Alternates the same way as the post-study counter, under its own key.
   */
  override val shouldShowRetakeStudyInterstitialAd get() = ++retakeStudyInterstitialAdCount % 2 == 0

  private var shouldPayForTimerInvocations by settings.int(key = "should-pay-for-timer-invocations", defaultValue = 0)
  /**
   * Counts every read: reads one to ten return false, and from the eleventh read on it stays true.
   */
  override val shouldPayForTimer get() = ++shouldPayForTimerInvocations > 10

  private var shouldPayForStudyFrontSideInvocations by settings.int(key = "should-pay-for-study-front-side-invocations", defaultValue = 0)
  override val shouldPayForStudyFrontSide get() = ++shouldPayForStudyFrontSideInvocations > 10

  private var currentStudySessionString by settings.nullableString(key = "current-study-session")

  override var currentStudySession: StudySession?
    get() = currentStudySessionString?.takeIf { it.isNotBlank() }?.run {
      runCatching { json.decodeFromString<StudySession>(string = this) }.getOrNull()
    }
    set(value) {
      // Null is stored as null, and any other session is encoded with the shared json instance.
      currentStudySessionString = value?.let { json.encodeToString(value = it) }
    }
}
