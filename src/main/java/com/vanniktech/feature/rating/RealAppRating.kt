/*
 * Stores the rating outcome in Settings. One flag ends asking for good, and a timestamp postpones
 * it. shouldAsk checks the flag, then the timestamp against the clock.
 */
package com.vanniktech.feature.rating

import com.russhwolf.settings.Settings
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Asks until the user rates the app or declines for good; "later" waits [LATER_DURATION] before
 * asking again.
 */
internal class RealAppRating(
  private val settings: Settings,
  private val clock: Clock,
) : AppRating {
  override fun shouldAsk(): Boolean {
    if (settings.getBoolean(KEY_DONE, false)) {
      return false
    }

    // With no stored time the user has never postponed, so the dialog is shown.
    val askAgainAt = settings.getLongOrNull(KEY_ASK_AGAIN_AT) ?: return true
    // >= resumes asking at the stored instant itself; "later" at day 0 allows asking again from
    // day 7.
    return clock.now() >= Instant.fromEpochMilliseconds(askAgainAt)
  }

  override fun onRated() = settings.putBoolean(KEY_DONE, true)

  override fun onLater() = settings.putLong(KEY_ASK_AGAIN_AT, (clock.now() + LATER_DURATION).toEpochMilliseconds())

  /**
   * Declining sets the same flag as rating, so both stop asking.
   */
  override fun onNever() = settings.putBoolean(KEY_DONE, true)

  private companion object {
    const val KEY_DONE = "app-rating-done"
    const val KEY_ASK_AGAIN_AT = "app-rating-ask-again-at"
    val LATER_DURATION = 7.days
  }
}
