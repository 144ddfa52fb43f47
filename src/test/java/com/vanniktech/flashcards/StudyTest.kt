/*
 * Robolectric tests that drive the study flow through its configuration, study and result screens.
 * Each test builds one screen with its intent extra and idles the main looper so posted work runs.
 * It then checks the action bar, views and dialog texts, the card boxes in the database, the
 * stored preferences, and the intent the screen started next. Every test starts from the one
 * "Spanish" deck created below and adds its own cards.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.vanniktech.feature.flashcards.R as FlashcardsR
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.feature.flashcards.study.StudySide
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudyTest {
  @get:Rule val appRule = AppRule()

  private val application = RuntimeEnvironment.getApplication()
  private val dependencies = application.flashcardsDependencies
  private val database = dependencies.database
  /**
   * JUnit makes a new instance for each test, so each test gets its own fresh deck. It has no
   * category, so the title lists it on its own.
   */
  private val deck = database.createDeck("Spanish", color = 0, category = null)

  /**
   * Robolectric hands out each started intent once, so every call takes the next recorded intent,
   * or null when none is left.
   */
  private fun nextStartedActivity(): Intent? = shadowOf(application).nextStartedActivity

  /**
   * Builds the configuration screen with a pre-set holding the given decks, the spaced repetition
   * flag and the side to study. The looper is idled after setup, which has already created,
   * started and resumed it.
   */
  private fun configure(vararg deckIds: String, spacedRepetition: Boolean = false, studySide: StudySide = StudySide.BACK) = Robolectric.buildActivity(
    FlashcardsStudyConfigurationActivity::class.java,
    Intent(application, FlashcardsStudyConfigurationActivity::class.java).putExtra("arg-study-configuration-pre-set", StudyConfigurationPreSet(deckIds.toList(), null, spacedRepetition, studySide)),
  ).setup().get().also { idleMainLooper() }

  /**
   * The session travels as a parcelable extra, the same way the configuration screen hands it
   * over.
   */
  private fun study(session: StudySession) = Robolectric.buildActivity(
    FlashcardsStudyActivity::class.java,
    Intent(application, FlashcardsStudyActivity::class.java).putExtra("arg-study-session", session),
  ).setup().get().also { idleMainLooper() }

  /**
   * A basic review of the back side over the shared deck, with no timer unless one is given in
   * milliseconds.
   */
  private fun session(timer: Long? = null) = dependencies.newSession(StudyConfiguration(listOf(deck.id), timer, false, StudyMode.BASIC_REVIEW, StudySide.BACK))

  @Test fun theConfigurationIsTitledByTheDecksAndStartsTheStudy() {
    val languages = database.upsertCategory("Languages")
    val german = database.createDeck("German", color = 0, category = languages.id)
    val french = database.createDeck("French", color = 0, category = languages.id)
    database.createCard(german.id, "One", "Eins", null)
    val screen = configure(deck.id, german.id, french.id)
    // Decks of one category share a line, and French comes before German even though German was
    // created first. Comparing as a set ignores the order of the lines.
    assertEquals(setOf("Languages – French & German", "Spanish"), screen.supportActionBar?.title?.split("\n")?.toSet())

    val modes = screen.findViewById<View>(FlashcardsR.id.recyclerView)
    // Each mode shows as a title followed by its description.
    eventually { assertEquals(listOf("Basic review", "All cards in their order.", "Shuffled review", "All cards in a random order."), modes.texts()) }
    modes.withText("Basic review").clickable().performClick()
    idleMainLooper()

    val intent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsStudyActivity::class.java.name, intent.component?.className)
    @Suppress("DEPRECATION") val session = intent.getParcelableExtra<StudySession>("arg-study-session")!!
    // Of the three decks only German has a card, so the session holds just that card.
    assertEquals(listOf("One"), session.cards.map { it.front })
    assertTrue(screen.isFinishing)
  }

  @Test fun tooFewCardsOfferCreatingCardsAndNothingDueSaysSo() {
    val screen = configure(deck.id)
    val modes = screen.findViewById<View>(FlashcardsR.id.recyclerView)
    eventually { modes.withText("Shuffled review").clickable().performClick() }
    // The deck has no cards, so the shuffled review's minimum of 1 card is not met and the dialog
    // offers to create some.
    assertEquals(listOf("Shuffled review", "This mode needs at least 1 card.", "Cancel", "Create cards"), latestDialog().texts())
    latestDialog().withText("Create cards").performClick()
    idleMainLooper()
    val intent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsCreateCardsActivity::class.java.name, intent.component?.className)
    assertEquals(deck.id, intent.getStringExtra("arg-deck-id"))

    database.createCard(deck.id, "One", "Uno", null)
    // Grading every card of a spaced repetition session leaves nothing due, which is what leads to
    // the dialog below.
    database.grade(dependencies.newSession(StudyConfiguration(listOf(deck.id), null, true, StudyMode.BASIC_REVIEW, StudySide.BACK)).cards)
    // Tapping the container switches spaced repetition, and the next line checks that it is now
    // on.
    screen.findViewById<View>(FlashcardsR.id.spacedRepetitionContainer).performClick()
    assertTrue(dependencies.preferences.spacedRepetition)
    modes.withText("Basic review").clickable().performClick()
    assertEquals(listOf("Spaced repetition", "There is nothing to learn today. Come back when your cards are due again.", "OK"), latestDialog().texts())
  }

  @Test fun studyingTheFrontSideIsFreeTenTimes() {
    database.createCard(deck.id, "One", "Uno", null)
    // Rounds 0 to 9 each start the study; round 10, the eleventh, starts nothing, so studying the
    // front side stops after ten times.
    repeat(11) { time ->
      val modes = configure(deck.id, studySide = StudySide.FRONT).findViewById<View>(FlashcardsR.id.recyclerView)
      eventually { modes.withText("Basic review").clickable().performClick() }
      idleMainLooper()
      assertEquals(time < 10, nextStartedActivity() != null)
    }
  }

  @Test fun studyingFlipsAndAnswersCardsThenGradesThemAndShowsTheResults() {
    database.createCard(deck.id, "One", "Uno", null)
    database.createCard(deck.id, "Two", "Dos", null)
    val session = session()
    val screen = study(session)
    assertEquals("Basic review", screen.supportActionBar?.title)
    assertEquals("0 of 2 answered", screen.supportActionBar?.subtitle)

    val pager = screen.findViewById<ViewPager2>(FlashcardsR.id.viewPager)
    // The first child of a ViewPager2 is its inner RecyclerView, and the holder at currentItem is
    // the page on screen.
    fun page() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    assertEquals("One", page().findViewById<TextView>(FlashcardsR.id.textView).text)
    // The answer buttons stay hidden until the card is flipped.
    assertEquals(View.INVISIBLE, page().findViewById<View>(FlashcardsR.id.correct).visibility)
    page().findViewById<View>(FlashcardsR.id.flip).performClick()
    idleMainLooper()
    assertEquals(View.VISIBLE, page().findViewById<View>(FlashcardsR.id.correct).visibility)
    page().findViewById<View>(FlashcardsR.id.correct).performClick()
    idleMainLooper()
    assertEquals("1 of 2 answered", screen.supportActionBar?.subtitle)
    assertEquals(1, dependencies.preferences.currentStudySession?.answeredCards())

    page().findViewById<View>(FlashcardsR.id.flip).performClick()
    page().findViewById<View>(FlashcardsR.id.incorrect).performClick()
    idleMainLooper()

    // The card answered correctly moves to box 2 and the one answered incorrectly stays in box 1.
    // The stored session is cleared once the last card is answered.
    assertEquals(listOf(2, 1), database.cards(deck.id).map { it.box })
    assertNull(dependencies.preferences.currentStudySession)
    val intent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsStudyResultActivity::class.java.name, intent.component?.className)
    assertTrue(screen.isFinishing)
  }

  @Test fun leavingAStartedStudyAsksFirst() {
    database.createCard(deck.id, "One", "Uno", null)
    database.createCard(deck.id, "Two", "Dos", null)
    val screen = study(session(timer = 60_000L))
    val pager = screen.findViewById<ViewPager2>(FlashcardsR.id.viewPager)
    ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView).findViewById<View>(FlashcardsR.id.incorrect).performClick()
    idleMainLooper()

    screen.onBackPressed()
    assertFalse(screen.isFinishing)
    // Pressing back during a started study shows the confirmation dialog instead of finishing the
    // screen.
    assertEquals(listOf("Cancel studying?", "Your answers of this session will be lost.", "No", "Yes"), latestDialog().texts())
    latestDialog().withText("Yes").performClick()
    Thread.sleep(300) // the timer ticks on
    idleMainLooper()
    assertTrue(screen.isFinishing)
    assertNull(dependencies.preferences.currentStudySession)
    // Cancelling drops the session's answers, so the incorrect answer is never graded and both
    // cards keep box 1.
    assertEquals(listOf(1, 1), database.cards(deck.id).map { it.box })
  }

  @Test fun theTimerCountsDownInTheTitleAndEndsTheStudy() {
    database.createCard(deck.id, "One", "Uno", null)
    val screen = study(session(timer = 2_000L))
    // The 2,000 ms timer is shown in the title as "(0:02)".
    eventually { assertEquals("Basic review (0:02)", screen.supportActionBar?.title) }

    // Advancing the clock by 3 s runs past the 2 s timer, which ends the study and shows the
    // dialog.
    shadowOf(screen.mainLooper).idleFor(Duration.ofSeconds(3))
    eventually { assertEquals(listOf("Basic review", "The time is over.", "OK"), latestDialog().texts()) }
    latestDialog().withText("OK").performClick()
    idleMainLooper()
    assertTrue(screen.isFinishing)
    assertEquals(FlashcardsStudyResultActivity::class.java.name, nextStartedActivity()?.component?.className)
  }

  @Test fun theResultsCountTheAnswersAndAskForARatingAtEightyPercent() {
    repeat(5) { database.createCard(deck.id, "Front $it", "Back $it", "Note $it") }
    val session = session()
    // The first four answers match the studied side and the fifth is empty. That gives 4 of 5, or
    // 80 %, correct, the rate named in the test.
    session.cards.forEachIndexed { index, card -> card.answer = if (index < 4) card.study else "" }

    val screen = Robolectric.buildActivity(FlashcardsStudyResultActivity::class.java, Intent(application, FlashcardsStudyResultActivity::class.java).putExtra("arg-study-session", session))
      .setup().get().also { idleMainLooper() }
    assertEquals("Study results", screen.supportActionBar?.title)
    assertEquals("4/5\nCorrect", screen.findViewById<TextView>(FlashcardsR.id.statisticsCorrectText).text)
    assertEquals("1/5\nIncorrect", screen.findViewById<TextView>(FlashcardsR.id.statisticsIncorrectText).text)
    // The empty answer counts as incorrect rather than unanswered, so the unanswered row is
    // hidden.
    assertEquals(View.GONE, screen.findViewById<View>(FlashcardsR.id.statisticsUnansweredContainer).visibility)
    assertEquals(listOf("Do you enjoy Flashcards?", "A rating in the store helps a lot.", "Later", "Never", "Rate"), latestDialog().texts())
    latestDialog().withText("Later").performClick()
    idleMainLooper()

    screen.window.decorView.withText("Front 0").clickable().performClick()
    // The dialog for a tapped row shows the back and the note on two lines.
    assertEquals(listOf("Front 0", "Back 0\nNote 0", "OK"), latestDialog().texts())

    screen.findViewById<View>(FlashcardsR.id.studyAgain).performClick()
    idleMainLooper()
    assertEquals(FlashcardsStudyActivity::class.java.name, nextStartedActivity()?.component?.className)
  }
}
