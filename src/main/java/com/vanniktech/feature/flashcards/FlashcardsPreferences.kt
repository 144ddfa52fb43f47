/*
 * Declares the settings for flashcard study: ad-display checks, timer, study side, spaced
 * repetition, result display and the paused session. It also holds notification-worker flags,
 * paywall checks and a text size that can be cycled and watched.
 */
package com.vanniktech.feature.flashcards

import com.vanniktech.Clearable
import com.vanniktech.feature.flashcards.currentgame.FlashcardsTextSize
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.feature.flashcards.study.StudySide

public interface FlashcardsPreferences {
  public val shouldShowPreStudyInterstitialAd: Boolean
  public val shouldShowPostStudyInterstitialAd: Boolean
  public val shouldShowRetakeStudyInterstitialAd: Boolean
  /**
   * Nullable, so a null timer is a permitted stored value.
   */
  public var timer: Long?
  public var studySide: StudySide
  public var spacedRepetition: Boolean
  public var showStudyResults: Boolean
  /**
   * Nullable; null means no session is stored.
   */
  public var currentStudySession: StudySession?
  public var needsToScheduleStudyingWorker: Boolean
  public var studyingNotificationsGroup: Boolean

  public val shouldPayForStudyFrontSide: Boolean
  public val shouldPayForTimer: Boolean

  public val flashcardsTextSize: FlashcardsTextSize
  public fun nextFlashcardsTextSize(): FlashcardsTextSize
  /**
   * Returns a Clearable that the caller holds for as long as the listener is needed.
   */
  public fun setFlashcardsTextSizeListener(callback: (FlashcardsTextSize) -> Unit): Clearable
}
