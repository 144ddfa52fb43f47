package com.vanniktech.flashcards

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.FileProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

/**
 * Runs the app's background work (Schedulers.io) right away, so a test only has to let the main
 * looper run to see its results. It also forgets what earlier tests' apps left in static state:
 * their log trees and the file provider's roots.
 */
class AppRule : ExternalResource() {
  override fun before() {
    // Trampoline runs io work synchronously on the thread that schedules it.
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    // Keeps only the last planted tree. Without this, every test's app would add another tree.
    // last() throws if no tree has been planted.
    val tree = Timber.forest().last()
    Timber.uprootAll()
    Timber.plant(tree)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
  }

  /**
   * Restores the real io scheduler for whatever runs next.
   */
  override fun after() = RxJavaPlugins.reset()
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** The view of this hierarchy that shows [text]. */
fun View.withText(text: String): View = requireNotNull(descendants().firstOrNull { (it as? TextView)?.text?.toString() == text }) { "No view shows \"$text\"" }

/** The texts this hierarchy shows, in order. */
fun View.texts(): List<String> = descendants().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotEmpty) }

/**
 * Pre-order: a view comes before its children, and children come in index order. This gives the
 * order that texts() reports.
 */
fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The dialog shown last. */
fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** This view, or its nearest ancestor that handles a long click. */
fun View.longClickable(): View = generateSequence(this) { it.parent as? View }.first { it.isLongClickable }

/** Picks this row of a list, such as a choice in a dialog; null when this view is in no list. */
fun View.clickRow() = generateSequence(this) { it.parent as? View }.firstOrNull { it.parent is AdapterView<*> }?.let { row ->
  (row.parent as AdapterView<*>).let { list -> list.performItemClick(row, list.getPositionForView(row), 0) }
}

/** This view, or its nearest ancestor that handles a click. */
fun View.clickable(): View = generateSequence(this) { it.parent as? View }.first { it.isClickable }

/** Runs [assertion] until it holds, letting the main looper and the app's background work (list diffing) run in between. */
fun eventually(assertion: () -> Unit) {
  // The deadline is 3 s. After it, the last assertion failure is rethrown.
  val end = System.currentTimeMillis() + 3_000
  while (true) {
    idleMainLooper()
    try {
      // Returns on the first run that holds.
      return assertion()
    } catch (error: Throwable) {
      if (System.currentTimeMillis() > end) throw error
      // Real time lets the background threads make progress before the next try.
      Thread.sleep(20)
    }
  }
}
