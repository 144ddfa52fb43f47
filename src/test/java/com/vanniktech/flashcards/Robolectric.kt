package com.vanniktech.flashcards

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app's background work (Schedulers.io) right away, so a test only has to let the main
 * looper run to see its results.
 */
class ImmediateIoRule : ExternalResource() {
  override fun before() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

  override fun after() = RxJavaPlugins.reset()
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** The view of this hierarchy that shows [text]. */
fun View.withText(text: String): View = requireNotNull(descendants().firstOrNull { (it as? TextView)?.text?.toString() == text }) { "No view shows \"$text\"" }

/** The texts this hierarchy shows, in order. */
fun View.texts(): List<String> = descendants().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotEmpty) }

private fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The dialog shown last. */
fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** This view, or its nearest ancestor that handles a long click. */
fun View.longClickable(): View = generateSequence(this) { it.parent as? View }.first { it.isLongClickable }

/** This view, or its nearest ancestor that handles a click. */
fun View.clickable(): View = generateSequence(this) { it.parent as? View }.first { it.isClickable }

/** Runs [assertion] until it holds, letting the main looper and the app's background work (list diffing) run in between. */
fun eventually(assertion: () -> Unit) {
  val end = System.currentTimeMillis() + 3_000
  while (true) {
    idleMainLooper()
    try {
      return assertion()
    } catch (error: Throwable) {
      if (System.currentTimeMillis() > end) throw error
      Thread.sleep(20)
    }
  }
}
