/*
 * Covers the home screen and the deck editor it opens: creating, listing and deleting decks, study
 * deep links, resuming a saved study session, the deck limit without a purchase, and CSV export
 * and import of one deck. Screens are built with Robolectric. Started activities are read one by
 * one from the shadow application, so a test checks which screen would open and with what extras
 * instead of running it. Rows are seeded straight into the real database, and assertions read both
 * the shown texts and the stored rows.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.vanniktech.feature.flashcards.R as FlashcardsR
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.StudyConfiguration
import com.vanniktech.feature.flashcards.study.StudyConfigurationPreSet
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySession
import com.vanniktech.feature.flashcards.study.StudySide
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
class HomeTest {
  @get:Rule val appRule = AppRule()

  private val application = RuntimeEnvironment.getApplication()
  private val database = application.flashcardsDependencies.database

  /**
   * Defaults to a plain launcher intent. Deep-link tests pass an ACTION_VIEW intent with a study
   * URI instead.
   */
  private fun startHome(intent: Intent = Intent(Intent.ACTION_MAIN)) = Robolectric.buildActivity(FlashcardsMainActivity::class.java, intent).setup().get().also { idleMainLooper() }

  /**
   * Nullable, so a test can assert that nothing was started.
   */
  private fun nextStartedActivity(): Intent? = shadowOf(application).nextStartedActivity

  @Test fun theEditorCreatesDecksThatTheHomeScreenListsUnderTheirCategory() {
    database.upsertCategory("Languages")
    val home = startHome()

    home.findViewById<View>(FlashcardsR.id.fab).performClick()
    val editorIntent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsEditDeckActivity::class.java.name, editorIntent.component?.className)
    // The editor is built from the captured intent, so it runs with exactly what the home screen
    // asked for.
    val editor = Robolectric.buildActivity(FlashcardsEditDeckActivity::class.java, editorIntent).setup().get()
    // The surrounding spaces disappear before saving, since the home list later shows "German".
    editor.findViewById<EditText>(FlashcardsR.id.nameEditText).setText(" German ")
    editor.findViewById<View>(FlashcardsR.id.categoryContainer).performClick()
    // The category dialog lists the existing categories by name.
    latestDialog().withText("Languages").performClick()
    editor.findViewById<View>(FlashcardsR.id.save).performClick()
    // A successful save finishes the editor.
    assertTrue(editor.isFinishing)

    // This deck is added outside any screen, so the home list has to follow database changes.
    database.createDeck("Math", color = 0, category = null)
    // Decks without a category come first, then each category header with its decks. Every deck
    // without cards shows "Create your first cards".
    eventually { assertEquals(listOf("Math", "Create your first cards", "Languages", "German", "Create your first cards"), home.findViewById<View>(FlashcardsR.id.recyclerView).texts()) }
  }

  @Test fun aBlankNameKeepsSaveDisabled() {
    // Save is enabled only while the name has non-blank text; three spaces count as blank.
    val editor = Robolectric.buildActivity(FlashcardsEditDeckActivity::class.java).setup().get()
    val name = editor.findViewById<EditText>(FlashcardsR.id.nameEditText)
    val save = editor.findViewById<Button>(FlashcardsR.id.save)

    name.setText("   ")
    assertFalse(save.isEnabled)
    name.setText("Spanish")
    assertTrue(save.isEnabled)
  }

  @Test fun deletingFromTheLongPressMenuRemovesTheDeckAndItsCards() {
    val deck = database.createDeck("Spanish", color = 0, category = null)
    database.createCard(deck.id, "One", "Uno", null)
    val home = startHome()

    // The long press goes to the row, the nearest long-clickable ancestor. It opens a menu dialog,
    // and Delete then asks for confirmation.
    home.findViewById<View>(FlashcardsR.id.recyclerView).withText("Spanish").longClickable().performLongClick()
    latestDialog().withText("Delete").performClick()
    latestDialog().withText("Yes").performClick()
    idleMainLooper()

    assertEquals(emptyList<Any>(), database.decks(listOf(deck.id)))
    // Deleting a deck also removes its cards.
    assertEquals(emptyList<Any>(), database.cards(deck.id))
    eventually { assertEquals(emptyList<String>(), home.findViewById<View>(FlashcardsR.id.recyclerView).texts()) }
  }

  @Test fun theStudyLinkOpensTheStudyConfigurationWithSpacedRepetition() {
    application.flashcardsDependencies.preferences.spacedRepetition = false
    // `deckIds` is split at commas into "a" and "b". These ids need not exist for the link to be
    // handled.
    startHome(Intent(Intent.ACTION_VIEW, Uri.parse("flashcards://study?deckIds=a,b")))

    val intent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsStudyConfigurationActivity::class.java.name, intent.component?.className)
    @Suppress("DEPRECATION") val preSet = intent.getParcelableExtra<StudyConfigurationPreSet>("arg-study-configuration-pre-set")!!
    assertEquals(listOf("a", "b"), preSet.deckIds)
    assertTrue(preSet.spacedRepetition)

    startHome(Intent(Intent.ACTION_VIEW, Uri.parse("flashcards://study")))
    // A study link without `deckIds` starts nothing.
    assertNull(nextStartedActivity())
  }

  @Test fun anUnfinishedStudySessionIsResumed() {
    val deck = database.createDeck("Spanish", color = 0, category = null)
    database.createCard(deck.id, "One", "Uno", null)
    val session = application.flashcardsDependencies.newSession(StudyConfiguration(listOf(deck.id), null, false, StudyMode.BASIC_REVIEW, StudySide.BACK))
    application.flashcardsDependencies.preferences.currentStudySession = session

    startHome(Intent(Intent.ACTION_VIEW, Uri.parse("flashcards://study?deckIds=${deck.id}")))

    val intent = requireNotNull(nextStartedActivity())
    assertEquals(FlashcardsStudyActivity::class.java.name, intent.component?.className)
    @Suppress("DEPRECATION") assertEquals(session, intent.getParcelableExtra<StudySession>("arg-study-session"))
    assertNull(nextStartedActivity())
  }

  @Test fun theUnpaidPurchaseCheckBlocksAFifthDeck() {
    // With three decks, the button still opens the editor.
    repeat(3) { database.createDeck("Deck $it", color = 0, category = null) }
    val home = startHome()
    home.findViewById<View>(FlashcardsR.id.fab).performClick()
    assertEquals(FlashcardsEditDeckActivity::class.java.name, nextStartedActivity()?.component?.className)

    database.createDeck("Deck 4", color = 0, category = null)
    // The sleep gives the home screen time to see a fourth deck. After that, the click starts no
    // editor, so a fifth deck is blocked.
    Thread.sleep(400)
    home.findViewById<View>(FlashcardsR.id.fab).performClick()
    idleMainLooper()
    assertNull(nextStartedActivity())
  }

  @Test fun aDeckIsExportedAndImportedAsCsv() {
    val deck = database.createDeck("Spanish", color = 0, category = null)
    database.createCard(deck.id, "One", "Uno", null)
    database.createCard(deck.id, "Two", "Dos", "number")
    val home = startHome()
    // The row is found once and reused for both long presses.
    val row = home.findViewById<View>(FlashcardsR.id.recyclerView).withText("Spanish").longClickable()

    row.performLongClick()
    latestDialog().withText("Export CSV").performClick()
    idleMainLooper()
    @Suppress("DEPRECATION") val csv = requireNotNull(nextStartedActivity()).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // Export shares a chooser whose inner send intent carries a content Uri. Rows are front,back,
    // with the explanation only when present, and each ends in CRLF.
    assertEquals("One,Uno\r\nTwo,Dos,number\r\n", application.contentResolver.openInputStream(csv)!!.reader().readText())

    // Card "One" is deleted so the import can add it back.
    database.deleteCard(database.cards(deck.id).first())
    // The import reads LF line ends. ",," and "Three," (no back) are skipped, and "Four,Vier,a
    // number" keeps its explanation.
    val file = java.io.File.createTempFile("cards", ".csv").apply { writeText("One,Uno\n,,\nThree,\nFour,Vier,a number\n") }
    row.performLongClick()
    latestDialog().withText("Import CSV").performClick()
    idleMainLooper()
    val request = shadowOf(home).nextStartedActivityForResult
    // The file is picked through an activity result, which the test answers with the file's Uri.
    shadowOf(home).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    idleMainLooper()
    // Imported cards come after "Two" in file order. "One" has no explanation, because its line
    // has only two fields.
    assertEquals(listOf(Triple("Two", "Dos", "number"), Triple("One", "Uno", null), Triple("Four", "Vier", "a number")), database.cards(deck.id).map { Triple(it.front, it.back, it.explanation) })
  }
}
