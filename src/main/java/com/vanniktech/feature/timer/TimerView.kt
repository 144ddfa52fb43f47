/*
 * Shows a countdown timer whose duration, repeat and sound options persist in settings. When the
 * view is attached, it wires the time text, reset, play/pause and the two checkboxes to a lazily
 * created repeating timer. It also renders the timer's events back onto the views on the main
 * thread. A selected play/pause button means the timer is paused, so clicking it in code flips it
 * to running. All subscriptions, and the timer itself, are collected in compositeDisposable.
 */
package com.vanniktech.feature.timer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.vanniktech.feature.gameutilities.GameUtilityView
import com.vanniktech.feature.gameutilities.HorizontalFeaturesReceiver
import com.vanniktech.feature.timer.databinding.TimerViewBinding
import com.vanniktech.media.playSoundOnce
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.DefaultTimeRenderer
import com.vanniktech.time.ui.TimeDialog
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.VanniktechNestedScrollView
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.click
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.LazyThreadSafetyMode.NONE

class TimerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechNestedScrollView(context, attrs), GameUtilityView, HorizontalFeaturesReceiver {
  private val binding = TimerViewBinding.inflate(LayoutInflater.from(context), this)

  internal val settings: Settings by lazy(NONE) { SharedPreferencesSettings.Factory(context).create() }
  /**
   * The duration falls back to 30 seconds (30000 ms) until the dialog stores one.
   */
  internal val timer: Timer by lazy(NONE) { RepeatingTimer(true, settings.getLong(PREF_DURATION, SECONDS.toMillis(30))) }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Starts in the paused state, so the first click starts the timer.
    binding.playPause.isSelected = true

    binding.textView.setOnClickListener {
      val dialog = TimeDialog()
        .setTime(timer.duration())

      compositeDisposable += dialog.show(context.asActivity())
        .time().subscribeThrowing {
          settings.putLong(PREF_DURATION, it)
          timer.duration(it)
          // After a new duration, a paused timer is started; a running one keeps running.
          restartWhenNecessary()
        }
    }

    compositeDisposable += binding.reset.clicksThrottled().subscribeThrowing {
      timer.reset()
      restartWhenNecessary()
    }

    // Each click maps to the opposite of the current state before it changes. For example, a click
    // while selected emits false, which starts the timer.
    binding.playPause.clicks().map { !binding.playPause.isSelected }.apply {
      compositeDisposable += subscribeThrowing {
        binding.playPause.isSelected = it

        if (it) timer.pause() else timer.start()
      }
    }

    binding.repeat.isChecked = settings.getBoolean(PREF_REPEAT, true)
    binding.sound.isChecked = settings.getBoolean(PREF_SOUND, true)

    compositeDisposable += binding.sound.checkedChanges().subscribeThrowing {
      settings.putBoolean(PREF_SOUND, it)
    }

    // checkedChanges emits the current checked state on subscribe, so the stored repeat value
    // reaches the timer right away.
    compositeDisposable += binding.repeat.checkedChanges().subscribeThrowing {
      settings.putBoolean(PREF_REPEAT, it)

      timer.repeat(it)
    }

    // The timer is disposed along with the other subscriptions.
    compositeDisposable += timer

    compositeDisposable += timer.timeEvents()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing {
        when (it) {
          is TimeEventPause -> {
          }
          is TimeEventOver -> {
            // When the timer finishes, the button returns to paused, so the next click starts it
            // again.
            binding.playPause.isSelected = true
          }
          is TimeEventZero -> {
            if (binding.sound.isChecked) {
              context.playSoundOnce(R.raw.timer_over)
            }
          }
          is TimeEventRunning -> {
            binding.timerProgress.update(it.progress)
            binding.textView.text = DefaultTimeRenderer().renderMinutesSeconds(it.uiMillis())
          }
        }
      }
  }

  internal fun restartWhenNecessary() {
    // This clicks only when paused, which turns the button to running.
    if (binding.playPause.isSelected) {
      binding.playPause.click()
    }
  }

  override fun update() {
  }

  override fun onTrigger() {
    // An external trigger presses reset, which goes through the throttled reset stream.
    binding.reset.click()
  }

  companion object {
    const val PREF_DURATION = "timer-duration"
    const val PREF_REPEAT = "timer-repeat"
    const val PREF_SOUND = "timer-sound"
  }
}
