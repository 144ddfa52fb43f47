/*
 * Small View, TextView and RecyclerView helpers: visibility toggles, tinting, inflation without
 * attaching, short fade animations and a DiffUtil callback keyed by a string. The two animations
 * share one 150 ms duration, and clicksThrottled builds on RxBinding's click stream.
 */
package com.vanniktech.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun View.click() = performClick()

/**
 * Clicks, with a second click within [CLICK_THROTTLE_MILLIS] dropped.
 */
fun View.clicksThrottled(): Observable<Unit> = clicks().throttleFirst(CLICK_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)

private const val CLICK_THROTTLE_MILLIS = 300L

fun View.visibleGone(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Unlike [visibleGone], a hidden view keeps its space.
 */
fun View.show(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * A snapshot of the current children in index order; later additions or removals do not show in
 * the returned list.
 */
fun ViewGroup.children(): List<View> = (0 until childCount).map(::getChildAt)

/**
 * attachToRoot false gives the inflated view this group's layout params but leaves adding it to
 * the caller.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun ImageView.tintIcon(color: Int) = setColorFilter(color, PorterDuff.Mode.SRC_IN)

/**
 * Items without an icon are skipped; mutate keeps the tint on this menu's drawables only.
 */
fun Menu.tintIcons(color: Int) = (0 until size()).forEach { getItem(it).icon?.mutate()?.setTint(color) }

fun TextView.setTextSizeSp(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

/**
 * Fades the old text out and the new one in.
 */
fun TextView.animateText(text: CharSequence) {
  // Cancelling first drops a fade still running from an earlier call, and its end action with it,
  // so rapid calls end on the latest text.
  animate().cancel()
  animate().alpha(0F).setDuration(ANIMATION_MILLIS).withEndAction {
    this.text = text
    animate().alpha(1F).setDuration(ANIMATION_MILLIS)
  }
}

fun View.animateBackgroundColor(color: Int) {
  // Without a plain colour background the animation starts at the target colour, so the colour
  // changes without a visible fade.
  val current = (background as? ColorDrawable)?.color ?: color
  ValueAnimator.ofArgb(current, color).apply {
    duration = ANIMATION_MILLIS
    addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
  }.start()
}

private const val ANIMATION_MILLIS = 150L

/**
 * Replaces the text and puts the cursor at its end.
 */
fun EditText.clearAppend(text: String?) {
  this.text.clear()
  // A null text leaves the field empty.
  append(text.orEmpty())
}

fun View.showKeyboardAndFocus() {
  requestFocus()
  (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Items are the same when their keys are; their contents when they are equal.
 */
fun <T : Any> diffUtilString(key: (T) -> String) = object : DiffUtil.ItemCallback<T>() {
  override fun areItemsTheSame(oldItem: T, newItem: T) = key(oldItem) == key(newItem)

  @Suppress("DiffUtilEquals")
  override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
