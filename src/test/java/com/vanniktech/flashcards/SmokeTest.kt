package com.vanniktech.flashcards

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
  @Test fun starts() {
    val controller = Robolectric.buildActivity(FlashcardsMainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    ShadowLooper.idleMainLooper()
    println(controller.get().supportActionBar?.title)
  }
}
