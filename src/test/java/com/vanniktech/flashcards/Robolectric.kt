package com.vanniktech.flashcards

import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app's background work (Schedulers.io) right away, so a test only has to let the main
 * looper run to see its results.
 */
class ImmediateIoRule : ExternalResource() {
  override fun before() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

  override fun after() = RxJavaPlugins.reset()
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()
