/*
 * Builds a minutes-and-seconds picker dialog. setTime and setAllowZero must be called before show,
 * which reads them to fill the pickers and to decide whether saving is allowed. Saving pushes the
 * total into a subject that time() exposes, and showTimeDialog chains these steps. Cancelling
 * emits nothing, and the stream never completes.
 */
package com.vanniktech.time.ui

import android.app.Activity
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.vanniktech.feature.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Asks for a duration in minutes and seconds; [time] emits it in milliseconds when the user saves.
 */
class TimeDialog {
  private val subject = PublishSubject.create<Long>()
  private var millis = 0L
  private var allowZero = false

  fun setTime(millis: Long) = apply { this.millis = millis }

  fun setAllowZero(allowZero: Boolean) = apply { this.allowZero = allowZero }

  fun show(activity: Activity): TimeDialog {
    val view = activity.layoutInflater.inflate(R.layout.ui_time_dialog, null)
    val minutes = view.findViewById<NumberPicker>(R.id.minutes).apply {
      maxValue = MAX_MINUTES
      // Longer durations are capped. For example, 6000000 ms is 100 minutes and shows as 99
      // minutes with 0 seconds, so saving unchanged would return less than was passed in.
      value = TimeUnit.MILLISECONDS.toMinutes(millis).toInt().coerceAtMost(MAX_MINUTES)
    }
    val seconds = view.findViewById<NumberPicker>(R.id.seconds).apply {
      maxValue = 59
      // Keeps only the part under a minute and drops milliseconds. For example, 90500 ms gives 1
      // minute and 30 seconds.
      value = (TimeUnit.MILLISECONDS.toSeconds(millis) % 60).toInt()
    }
    val dialog = AlertDialog.Builder(activity)
      .setView(view)
      .setPositiveButton(R.string.save) { _, _ -> subject.onNext(TimeUnit.MINUTES.toMillis(minutes.value.toLong()) + TimeUnit.SECONDS.toMillis(seconds.value.toLong())) }
      .setNegativeButton(R.string.cancel, null)
      .show()
    // The button exists only after show(), so this lookup must come after it.
    val save = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    // Save is enabled unless both pickers are at 0 and allowZero is off.
    val update = NumberPicker.OnValueChangeListener { _, _, _ -> save.isEnabled = allowZero || minutes.value + seconds.value > 0 }
    minutes.setOnValueChangedListener(update)
    seconds.setOnValueChangedListener(update)
    // Run once by hand so the initial values set the button's state. For example, 0 ms with
    // allowZero false opens with save disabled.
    update.onValueChange(minutes, 0, 0)
    return this
  }

  /**
   * hide() stops callers from casting back to the subject and pushing values themselves.
   */
  fun time(): Observable<Long> = subject.hide()

  private companion object {
    const val MAX_MINUTES = 99
  }
}

/**
 * Asks for a duration starting at [millis]; 0 is a valid answer only when [allowZero] is set.
 */
fun Activity.showTimeDialog(millis: Long?, allowZero: Boolean): Observable<Long> = TimeDialog()
  .setTime(millis ?: 0L)
  .setAllowZero(allowZero)
  .show(this)
  .time()
