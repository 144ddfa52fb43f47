package com.vanniktech.feature.timer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * A countdown; disposing it stops it for good.
 */
interface Timer : Disposable {
  fun start()

  fun pause()

  fun reset()

  fun duration(): Long

  /**
   * Sets a new duration and starts the countdown over.
   */
  fun duration(duration: Long)

  fun repeat(repeat: Boolean)

  fun timeEvents(): Observable<TimeEvent>
}

/**
 * RepeatingTimer sends Running after every tick, then Zero, then Running again or Over.
 */
sealed class TimeEvent

/**
 * [progress] is the share of the duration that is left, from 1 down to 0.
 */
data class TimeEventRunning(val remainingMillis: Long, val progress: Float) : TimeEvent() {
  /**
   * The remaining time rounded up to whole seconds, so the display reaches 0:00 only at the end.
   */
  fun uiMillis() = (remainingMillis + 999) / 1000 * 1000
}

/** The countdown reached zero; a repeating timer starts over right after. */
object TimeEventZero : TimeEvent()

/** The countdown reached zero and stopped. */
object TimeEventOver : TimeEvent()

/**
 * Sent only when pause stops a timer that was ticking, never twice in a row.
 */
object TimeEventPause : TimeEvent()
