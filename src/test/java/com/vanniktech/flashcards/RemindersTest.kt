/*
 * Tests the daily study reminder. The notification worker posts a summary plus one notification
 * per uncategorised deck or per category with due cards, each opening a study link, and then
 * enqueues the scheduler work. The scheduler worker enqueues the next notification work in turn.
 * Both workers run directly through `doWork` with hand-built WorkerParameters, while unique work
 * states are read back from WorkManager. A second test shows that answering a deck's study session
 * removes that deck's notification.
 */
package com.vanniktech.flashcards

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.vanniktech.feature.flashcards.R as FlashcardsR
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.notifications.FlashcardsStudyingNotificationSchedulerWorker
import com.vanniktech.feature.flashcards.notifications.FlashcardsStudyingNotificationWorker
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySide
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
  @get:Rule val appRule = AppRule()

  private val application = RuntimeEnvironment.getApplication()
  private val dependencies = application.flashcardsDependencies
  private val database = dependencies.database
  /**
   * The shadow notification manager records every posted notification.
   */
  private val notificationManager = shadowOf(application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

  /** What WorkManager hands a worker; the workers here only read their input. */
  private fun parameters(): WorkerParameters {
    // The cast exposes the task executor and configuration that the WorkerParameters constructor
    // needs.
    val workManager = WorkManager.getInstance(application) as WorkManagerImpl
    // Runnable::run makes the background executor run on the calling thread. The two lambdas stand
    // for progress and foreground updaters and throw if a worker calls them.
    return WorkerParameters(
      UUID.randomUUID(), Data.Builder().putString("because", "test").build(), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run,
      workManager.workTaskExecutor, workManager.configuration.workerFactory, { _, _, _ -> error("unused") }, { _, _, _ -> error("unused") },
    )
  }

  /**
   * `single()` throws unless the unique name holds exactly one work item.
   */
  private fun state(uniqueWork: String) = WorkManager.getInstance(application).getWorkInfosForUniqueWork(uniqueWork).get().single().state

  /**
   * Maps each notification title to its content intent's data string. That is null for a
   * notification without content intent or data, and equal titles collapse into one entry.
   */
  private fun notifications() = notificationManager.allNotifications.associate { it.extras.getString("android.title") to it.contentIntent?.let { intent -> shadowOf(intent).savedIntent.dataString } }

  @Test fun theWorkersRemindOfTheDecksWithDueCardsAndScheduleTheNextReminder() {
    val languages = database.upsertCategory("Languages")
    val german = database.createDeck("German", color = 0, category = languages.id)
    val french = database.createDeck("French", color = 0, category = languages.id)
    val spanish = database.createDeck("Spanish", color = 0, category = null)
    database.createDeck("Math", color = 0, category = null)
    // "Math" gets no card, so it gets no reminder either.
    listOf(german, french, spanish).forEach { database.createCard(it.id, "One", "1", null) }
    // French has its daily reminder off, so the Languages reminder covers German alone.
    dependencies.queryWrapper.flashDeckQueries.updateDailyReminderByIds(false, listOf(french.id))

    FlashcardsStudyingNotificationWorker(application, parameters()).doWork()

    // Map equality ignores order. The summary has no link, and each other entry links to the decks
    // it covers.
    assertEquals(
      mapOf(
        "Time to study" to null,
        "Spanish – Start learning" to "flashcards://study?deckIds=${spanish.id}",
        "Languages – Start learning" to "flashcards://study?deckIds=${german.id}",
      ),
      notifications(),
    )
    assertEquals(WorkInfo.State.ENQUEUED, state("StudyingNotificationScheduler"))

    // Cancelling first means an ENQUEUED state afterwards can only come from the scheduler worker
    // enqueuing again.
    WorkManager.getInstance(application).cancelUniqueWork("StudyingNotification").result.get()
    FlashcardsStudyingNotificationSchedulerWorker(application, parameters()).doWork()
    assertEquals(WorkInfo.State.ENQUEUED, state("StudyingNotification"))
  }

  @Test fun finishingAStudyTakesItsReminderAway() {
    val spanish = database.createDeck("Spanish", color = 0, category = null)
    val german = database.createDeck("German", color = 0, category = null)
    database.createCard(spanish.id, "One", "Uno", null)
    database.createCard(german.id, "One", "Eins", null)
    FlashcardsStudyingNotificationWorker(application, parameters()).doWork()
    // The summary plus one notification for each of the two uncategorised decks.
    assertEquals(3, notificationManager.allNotifications.size)

    val session = dependencies.newSession(StudyConfiguration(listOf(spanish.id), null, true, StudyMode.BASIC_REVIEW, StudySide.BACK))
    val study = Robolectric.buildActivity(FlashcardsStudyActivity::class.java, Intent(application, FlashcardsStudyActivity::class.java).putExtra("arg-study-session", session)).setup().get()
    idleMainLooper()
    val pager = study.findViewById<ViewPager2>(FlashcardsR.id.viewPager)
    (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(FlashcardsR.id.incorrect).performClick()
    idleMainLooper()

    // Spanish's notification is gone, while German's and the summary stay.
    assertEquals(setOf("Time to study", "German – Start learning"), notifications().keys)
  }
}
