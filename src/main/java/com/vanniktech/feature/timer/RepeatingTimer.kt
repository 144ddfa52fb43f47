/*
 * A countdown that subtracts the real time that passed between ticks rather than counting ticks,
 * so late ticks still take off the true time. start subscribes to a 100 ms interval on the
 * computation scheduler. Each tick updates remaining and publishes a TimeEvent on a
 * BehaviorSubject, so a new subscriber gets the latest event at once. The methods that change the
 * state hold the object's lock, because ticks arrive on a background thread.
 */
package com.vanniktech.feature.timer

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Counts [duration] milliseconds down while started, and starts over at zero when [repeat] is set.
 */
class RepeatingTimer(
  private var repeat: Boolean,
  private var duration: Long,
) : Timer {
  private val events = BehaviorSubject.createDefault<TimeEvent>(TimeEventRunning(duration, 1F))
  private var remaining = duration
  private var ticks: Disposable? = null
  private var lastTick = 0L
  private var disposed = false

  @Synchronized override fun start() {
    // A second start while running, or any start after dispose, does nothing.
    if (ticks != null || disposed) return
    // A timer that ended without repeating starts again from the full duration.
    if (remaining <= 0) remaining = duration
    lastTick = SystemClock.elapsedRealtime()
    // Each tick is one call to tick.
    ticks = Observable.interval(TICK_MILLIS, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribe { tick() }
  }

  @Synchronized override fun pause() {
    if (stopTicking()) events.onNext(TimeEventPause)
  }

  @Synchronized override fun reset() {
    remaining = duration
    lastTick = SystemClock.elapsedRealtime()
    emitRunning()
  }

  override fun duration() = duration

  @Synchronized override fun duration(duration: Long) {
    this.duration = duration
    reset()
  }

  @Synchronized override fun repeat(repeat: Boolean) {
    this.repeat = repeat
  }

  override fun timeEvents(): Observable<TimeEvent> = events.hide()

  @Synchronized private fun tick() {
    val now = SystemClock.elapsedRealtime()
    // If a tick comes 130 ms after the last one, 130 ms is taken off, not 100.
    remaining -= now - lastTick
    lastTick = now

    if (remaining > 0) {
      emitRunning()
      return
    }

    // Any overshoot is cut to 0, so the last Running event shows 0 and progress 0 before Zero.
    remaining = 0
    emitRunning()
    events.onNext(TimeEventZero)
    if (repeat) {
      remaining = duration
      emitRunning()
    } else {
      stopTicking()
      events.onNext(TimeEventOver)
    }
  }

  /**
   * The check avoids dividing by a zero duration; 2500 of 10000 ms left gives progress 0.25.
   */
  private fun emitRunning() = events.onNext(TimeEventRunning(remaining, if (duration > 0) remaining.toFloat() / duration else 0F))

  private fun stopTicking(): Boolean {
    val running = ticks != null
    ticks?.dispose()
    ticks = null
    return running
  }

  @Synchronized override fun dispose() {
    disposed = true
    stopTicking()
  }

  override fun isDisposed() = disposed

  private companion object {
    const val TICK_MILLIS = 100L
  }
}
