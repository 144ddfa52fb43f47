/*
 * Drives the deck list, card creator, card editor and search screens against the app's real
 * database. Each test seeds decks and cards directly, builds a screen, and then checks three
 * things: the texts it shows, the intents it starts and the rows that end up stored. `start` idles
 * the main looper after setup, so the first render is done when a test begins. Text input goes
 * through `type`, because edits reach the database only after a delay.
 */
package com.vanniktech.flashcards

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.vanniktech.feature.flashcards.R as FlashcardsR
import com.vanniktech.feature.flashcards.flashcardsDependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CardsTest {
  @get:Rule val appRule = AppRule()

  private val application = RuntimeEnvironment.getApplication()
  private val database = application.flashcardsDependencies.database
  /**
   * JUnit creates a fresh instance for every test method, so every test gets its own deck named
   * "Spanish", which tests then use by id.
   */
  private val deck = database.createDeck("Spanish", color = 0, category = null)

  private fun <T : Activity> start(activity: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
    val intent = Intent(application, activity)
    // Only Int and String extras are handled; any other value type fails the String cast with a
    // ClassCastException.
    extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
    // `setup()` takes the activity through its create-to-resume lifecycle. The idle afterwards
    // runs whatever the screen posted while starting.
    return Robolectric.buildActivity(activity, intent).setup().also { idleMainLooper() }
  }

  /**
   * Throws when nothing was started. Each call consumes the intent it returns, so consecutive
   * calls see consecutive starts.
   */
  private fun nextStartedActivity(): Intent = requireNotNull(shadowOf(application).nextStartedActivity)

  /** Text edits are saved a moment after the last change. */
  private fun type(editText: EditText, text: String) {
    editText.setText(text)
    // The save delay passes in real time, and only then does idling the main looper run the save.
    Thread.sleep(300)
    idleMainLooper()
  }

  @Test fun theDeckScreenListsTheCardsWithTheirBoxAndOpensTheCardCreator() {
    database.createCard(deck.id, "One", "Uno", null)
    database.createCard(deck.id, "Two", "Dos", null)
    val screen = start(FlashcardsDeckActivity::class.java, "arg-deck-id" to deck.id).get()
    val list = screen.findViewById<View>(FlashcardsR.id.recyclerView)
    // The list fills after background diffing, so the check is retried. Each card adds its front
    // and its box label, and new cards begin in box 1 of 5.
    eventually { assertEquals(listOf("One", "Box 1 of 5", "Two", "Box 1 of 5"), list.texts()) }
    assertEquals("Spanish", screen.supportActionBar?.title)

    // The click goes to the nearest clickable ancestor of the text, the row. The second row opens
    // the creator at index 1.
    list.withText("Two").clickable().performClick()
    val cardIntent = nextStartedActivity()
    assertEquals(FlashcardsCreateCardsActivity::class.java.name, cardIntent.component?.className)
    assertEquals(1, cardIntent.getIntExtra("arg-current-item", -1))

    // `withText` takes the first match, so this is the box label of card "One". Its dialog shows
    // "Last studied: -" because the card was never studied.
    list.withText("Box 1 of 5").performClick()
    assertTrue(latestDialog().texts().any { it.startsWith("Box 1 of 5\nNext study: ") && it.endsWith("Last studied: -") })
    latestDialog().withText("More information").performClick()
    idleMainLooper()
    // The help dialog lists the interval for each box, up to box 5.
    assertTrue(latestDialog().texts().any { it.startsWith("Spaced repetition shows a card again") && it.contains("Box 5: 30 days") })

    screen.findViewById<View>(FlashcardsR.id.fab).performClick()
    // Unlike a row click, the button opens the creator with no current item.
    assertFalse(nextStartedActivity().hasExtra("arg-current-item"))
  }

  @Test fun theCardCreatorSavesWhileTypingAddsAndDeletesCardsAndDropsBlankOnes() {
    database.createCard(deck.id, "One", "Uno", null)
    val controller = start(FlashcardsCreateCardsActivity::class.java, "arg-deck-id" to deck.id)
    val screen = controller.get()
    val pager = screen.findViewById<ViewPager2>(FlashcardsR.id.viewPager)
    // Advancing the looper clock lets the pager settle. The creator adds a blank card after the
    // one existing card, so it opens at index 1, titled "2 of 2".
    shadowOf(screen.mainLooper).idleFor(java.time.Duration.ofMillis(400))
    assertEquals(1, pager.currentItem)
    assertEquals("2 of 2", screen.supportActionBar?.title)

    // The page is found through ViewPager2's inner RecyclerView. It is looked up again on every
    // call because holders change with the page.
    fun page() = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    // " Two " is stored as "Two", because the front is trimmed before saving.
    type(page().findViewById(FlashcardsR.id.front), " Two ")
    type(page().findViewById(FlashcardsR.id.back), "Dos")
    assertEquals(listOf("One" to "Uno", "Two" to "Dos"), database.cards(deck.id).map { it.front to it.back })

    screen.findViewById<View>(FlashcardsR.id.fab).performClick()
    // The new page shows up asynchronously, and the clock advance then moves the pager onto it.
    eventually { assertEquals(3, pager.adapter?.itemCount) }
    shadowOf(screen.mainLooper).idleFor(java.time.Duration.ofMillis(400))
    assertEquals("3 of 3", screen.supportActionBar?.title)
    // A card added with the button is stored right away, even while still blank.
    assertEquals(3, database.cards(deck.id).size)

    pager.setCurrentItem(0, false)
    idleMainLooper()
    // This deletes page 0, card "One", after confirmation; "Two" and the blank card remain.
    shadowOf(screen).clickMenuItem(R.id.menuEditCardDelete)
    latestDialog().withText("Yes").performClick()
    idleMainLooper()
    assertEquals(listOf("Two", ""), database.cards(deck.id).map { it.front })

    screen.finish()
    // The blank card disappears only when the screen goes through finish and destroy.
    controller.pause().stop().destroy()
    assertEquals(listOf("Two"), database.cards(deck.id).map { it.front })
  }

  @Test fun theCardEditorSavesAndDeletesWithConfirmation() {
    val card = database.createCard(deck.id, "One", "Uno", null)
    val screen = start(FlashcardsEditCardActivity::class.java, "arg-card-id" to card.id).get()
    // The editor's title is the card's front.
    assertEquals("One", screen.supportActionBar?.title)

    type(screen.findViewById(FlashcardsR.id.explanation), "number")
    assertEquals("number", database.card(card.id).explanation)

    shadowOf(screen).clickMenuItem(R.id.menuEditCardDelete)
    // "No" keeps both the screen and the card; only "Yes" deletes and finishes.
    latestDialog().withText("No").performClick()
    idleMainLooper()
    assertFalse(screen.isFinishing)

    shadowOf(screen).clickMenuItem(R.id.menuEditCardDelete)
    latestDialog().withText("Yes").performClick()
    idleMainLooper()
    assertTrue(screen.isFinishing)
    assertEquals(emptyList<Any>(), database.cards(deck.id))
  }

  @Test fun searchFindsCardsOfAllDecksAndOpensTheEditor() {
    val other = database.createDeck("German", color = 0, category = null)
    database.createCard(deck.id, "One", "Uno", null)
    val two = database.createCard(other.id, "Two", "Zwei", "a number")
    database.createCard(other.id, "Three", "Drei", null)
    val screen = start(FlashcardsSearchActivity::class.java).get()

    // "NUM" matches only "a number", so search ignores case and covers explanations. The sleep
    // outlasts the search delay.
    screen.findViewById<EditText>(FlashcardsR.id.searchEditText).setText("NUM")
    Thread.sleep(400)
    val list = screen.findViewById<View>(FlashcardsR.id.recyclerView)
    // A hit shows its deck name, then front, back and explanation. Cards "One" and "Three" do not
    // match.
    eventually { assertEquals(listOf("Deck: German", "Front: Two", "Back: Zwei", "Explanation: a number"), list.texts()) }

    list.withText("Front: Two").clickable().performClick()
    val intent = nextStartedActivity()
    assertEquals(FlashcardsEditCardActivity::class.java.name, intent.component?.className)
    // A search hit opens the editor, not the creator, and passes the card id as a String extra.
    assertEquals(two.id, intent.getStringExtra("arg-card-id"))
  }
}
