/*
 * Robolectric tests drive feature views and helpers on a real AppCompatActivity and assert what
 * the user would see or what gets stored. Views are set as content and the main looper is idled so
 * that posted work runs before the assertions. Covered are the countdown timer, the feature slots,
 * the reminder worker and its notification, NowAvailableOniOSView, reporting of unsupported
 * values, the list preference summary and the list and string helpers.
 */
package com.vanniktech.feature

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.vanniktech.ExcludesMode
import com.vanniktech.UnsupportedReporterFactoryAndroid
import com.vanniktech.UnsupportedReporterFactoryIdentity
import com.vanniktech.collection.swap
import com.vanniktech.feature.gameutilities.GameUtilitiesFeature
import com.vanniktech.feature.gameutilities.HorizontalFeaturesReceiver
import com.vanniktech.feature.gameutilities.HorizontalFeaturesView
import com.vanniktech.feature.languages.VanniktechListPreference
import com.vanniktech.feature.playagain.enqueuePlayAgainWorker
import com.vanniktech.feature.playagain.showPlayAgainNotifications
import com.vanniktech.feature.preferences.NowAvailableOniOSView
import com.vanniktech.feature.timer.TimerView
import com.vanniktech.filterNotNullValues
import com.vanniktech.flashcards.idleMainLooper
import com.vanniktech.flashcards.latestDialog
import com.vanniktech.flashcards.texts
import com.vanniktech.flashcards.withText
import com.vanniktech.prependZero
import com.vanniktech.renderAsDouble
import com.vanniktech.replaceLast
import com.vanniktech.surrounded
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeatureControlsTest {
  private val application = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

  /**
   * Setting the view as content attaches it to a window, and idling runs the work it posted while
   * attaching.
   */
  private fun <T : View> show(view: T): T = view.also {
    activity.setContentView(it)
    idleMainLooper()
  }

  /** Lets the timer's ticks, which run on their own thread, see the clock moved on. */
  private fun passTime(millis: Long) {
    shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(millis))
    // This waits in real time, not looper time, for the tick thread to post its update, which the
    // following idle then runs.
    Thread.sleep(250)
    idleMainLooper()
  }

  @Test fun theTimerCountsDownResetsAndRemembersItsSettings() {
    val timer = show(TimerView(activity))
    val text = timer.findViewById<TextView>(com.vanniktech.feature.timer.R.id.textView)
    val playPause = timer.findViewById<View>(com.vanniktech.feature.timer.R.id.playPause)
    // A fresh timer starts at 30 seconds, with playPause selected while it is stopped.
    assertEquals("0:30", text.text)
    assertTrue(playPause.isSelected)

    // Turns the sound off; the last assertion checks that this was stored as false.
    timer.findViewById<View>(com.vanniktech.feature.timer.R.id.sound).performClick()
    playPause.performClick()
    // After 1.5 s one whole second is gone, so the display reads 0:29.
    passTime(1_500)
    assertEquals("0:29", text.text)
    assertFalse(playPause.isSelected)

    // Triggering resets the display to the full duration; 31 s later it still reads 0:30, so the
    // reset also stops the countdown.
    timer.onTrigger()
    idleMainLooper()
    assertEquals("0:30", text.text)

    passTime(31_000)
    assertEquals("0:30", text.text)

    // Tapping the time opens the picker dialog; 1 minute and 5 seconds are saved and shown as
    // 1:05.
    text.performClick()
    latestDialog().findViewById<NumberPicker>(com.vanniktech.feature.R.id.seconds).value = 5
    latestDialog().findViewById<NumberPicker>(com.vanniktech.feature.R.id.minutes).value = 1
    latestDialog().withText("Save").performClick()
    idleMainLooper()
    assertEquals("1:05", text.text)

    // A new TimerView reads the same settings: a 65,000 ms duration and the sound off.
    val again = show(TimerView(activity))
    assertEquals(65_000L, again.settings.getLong(TimerView.PREF_DURATION, 0))
    assertFalse(again.settings.getBoolean(TimerView.PREF_SOUND, true))
  }

  @Test fun theHorizontalFeaturesFillTheirSlotsWithThePickedFeatures() {
    val triggered = mutableListOf<String>()
    // Two features: the timer one is labelled with the Reset string and the other with Share, and
    // each records its name when triggered.
    val features = listOf("timer", "dice").map { name ->
      object : GameUtilitiesFeature {
        override val name = name
        override val stringRes = if (name == "timer") com.vanniktech.feature.R.string.timer_reset else com.vanniktech.feature.R.string.share
        override val createView: (Context) -> View = { context -> object : LinearLayout(context), HorizontalFeaturesReceiver { override fun onTrigger() { triggered += name } } }
      }
    }
    val view = show(HorizontalFeaturesView(activity))
    view.setUp(features)
    // With nothing picked yet, both slots show an Edit button.
    assertEquals(listOf("Edit", "Edit"), view.texts())

    // Picking Share for the first slot fills it and leaves the second at Edit.
    view.withText("Edit").performClick()
    assertEquals(listOf("Reset", "Share"), latestDialog().texts())
    latestDialog().withText("Share").performClick()
    idleMainLooper()
    assertEquals(listOf("Share", "Edit"), view.texts())

    // Only the filled slot is triggered, so only the dice feature records its name.
    view.trigger()
    assertEquals(listOf("dice"), triggered)

    // A fresh view set up with the same features shows the stored pick.
    val restored = show(HorizontalFeaturesView(activity))
    restored.setUp(features)
    assertEquals(listOf("Share", "Edit"), restored.texts())
  }

  @Test fun thePlayAgainWorkerIsScheduledAndReminds() {
    // Scheduling leaves exactly one work item, in ENQUEUED state, under the unique name
    // PlayAgainNotification.
    application.enqueuePlayAgainWorker(because = "test")
    assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(application).getWorkInfosForUniqueWork("PlayAgainNotification").get().single().state)

    application.showPlayAgainNotifications()
    val notification = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    // The title is read from the "android.title" extra, the key that Notification.EXTRA_TITLE
    // names.
    assertEquals("Flashcards – We miss you", notification.extras.getString("android.title"))
  }

  @Test fun theIosCardStaysHiddenForAnAppWithoutAnIosVersion() {
    assertEquals(View.GONE, show(NowAvailableOniOSView(activity)).visibility)
  }

  @Test fun unsupportedThingsAreReportedOnceUnlessExcluded() {
    // With STARTS_WITH, a value beginning with an excluded prefix is dropped: en_US goes and de
    // stays. Duplicates within one call both come back, but a value reported by an earlier call is
    // not returned again, so the second call gives only fr.
    val reporter = UnsupportedReporterFactoryAndroid(application).create("reported-locales", setOf("en"), ExcludesMode.STARTS_WITH)
    assertEquals(listOf("de", "de"), reporter.reportable(listOf("de", "en_US", "de")))
    assertEquals(listOf("fr"), reporter.reportable(listOf("de", "fr")))
    assertFalse(reporter.isReportable(null))

    // FULL_MATCH excludes only the exact value en, so en_US is reported; the identity factory
    // reports everything, even the excluded x twice.
    val exact = UnsupportedReporterFactoryAndroid(application).create("reported-exact", setOf("en"), ExcludesMode.FULL_MATCH)
    assertEquals(listOf("en_US"), exact.reportable(listOf("en", "en_US")))
    assertEquals(listOf("x", "x"), UnsupportedReporterFactoryIdentity.create("any", setOf("x"), ExcludesMode.FULL_MATCH).reportable(listOf("x", "x")))
  }

  @Test fun theListPreferenceSummarizesItsValueAndClearsForAnUnknownOne() {
    val preference = VanniktechListPreference(activity).apply {
      entries = arrayOf("Light", "Dark")
      entryValues = arrayOf("light", "dark")
    }
    // The summary is the entry that matches the value; a value outside entryValues leaves it null.
    preference.value = "dark"
    assertEquals("Dark", preference.summary)
    preference.value = "sepia"
    assertNull(preference.summary)
  }

  @Test fun listAndStringHelpers() {
    // swap exchanges two positions in either argument order, and replaceLast changes only the
    // final match. renderAsDouble shows at most two decimals, with 2.125 giving 2.12 and 2.999
    // giving 3, drops a whole number's decimals, and renders null as a slash.
    assertEquals(listOf("b", "c", "a"), listOf("a", "b", "c").swap(0, 2))
    assertEquals(listOf("c", "a", "b"), listOf("a", "b", "c").swap(2, 0))
    assertEquals("A, B & C", "A, B, C".replaceLast(",", " &"))
    assertEquals("'x'", "x".surrounded("'"))
    assertEquals("07", 7.prependZero())
    assertEquals(listOf("3", "2.12", "3", "/"), listOf(3.0, 2.125, 2.999, null).map { it.renderAsDouble() })
    assertEquals(mapOf("a" to 1), mapOf("a" to 1, "b" to null).filterNotNullValues())
  }
}
