/*
 * Exercises the settings screen: exporting all data as a zip, deleting everything and importing
 * the zip back, choosing decks and a time for the daily reminder, the purchase entry, the contact
 * and share intents, the privacy page, and switching the app language. The activity is built
 * lazily on first use and then reused within the test. `tap` finds a preference by title through
 * the adapter and forces a layout so its row exists before clicking. Shared files are copied out
 * through the content resolver into temporary files so their contents can be checked.
 */
package com.vanniktech.flashcards

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.vanniktech.feature.flashcards.R as FlashcardsR
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.languages.LanguagesActivity
import com.vanniktech.feature.legal.LegalActivity
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
  @get:Rule val appRule = AppRule()

  private val application = RuntimeEnvironment.getApplication()
  private val database = application.flashcardsDependencies.database
  /**
   * Being lazy, the screen is built at the first tap, after the test has seeded its data.
   */
  private val settings by lazy { Robolectric.buildActivity(FlashcardsSettingsActivity::class.java).setup().get().also { idleMainLooper() } }
  private val list by lazy { settings.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view) }

  /** Taps the preference titled [title], scrolling to it first. */
  private fun tap(title: String) {
    val adapter = list.adapter as androidx.preference.PreferenceGroupAdapter
    // Throws NoSuchElementException when no preference has this title.
    val position = (0 until adapter.itemCount).first { adapter.getItem(it)?.title == title }
    list.scrollToPosition(position)
    list.measure(0, 0)
    // The explicit measure and layout make the list bind rows around the scrolled position, so
    // `withText` can find the row.
    list.layout(0, 0, 1000, 4000)
    list.withText(title).clickable().performClick()
    idleMainLooper()
  }

  private fun nextStartedActivity(): Intent = requireNotNull(shadowOf(application).nextStartedActivity)

  /** The content of the file shared by [intent] (a chooser around a send intent). */
  private fun sharedFile(intent: Intent): File {
    @Suppress("DEPRECATION") val uri = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // The last path segment becomes the temp file's suffix, which keeps the extension.
    return File.createTempFile("shared", uri.lastPathSegment).also { file -> application.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } } }
  }

  @Test fun exportAllSharesAZipThatImportAllRestoresAndDeleteAllEmpties() {
    val category = database.upsertCategory("Languages")
    val deck = database.createDeck("Spanish", color = 3, category = category.id)
    database.createCard(deck.id, "One", "Uno", "number")
    // A snapshot of every stored row, to compare against after the import.
    val stored = listOf(database.categories(), database.decks(listOf(deck.id)), database.cards(deck.id))

    tap("Export all")
    val zip = sharedFile(nextStartedActivity())
    // The zip holds one JSON entry per table; sorting makes the check independent of entry order.
    assertEquals(listOf("flashCard.json", "flashCategory.json", "flashDeck.json"), ZipFile(zip).entries().toList().map { it.name }.sorted())

    tap("Delete all")
    latestDialog().withText("Yes").performClick()
    idleMainLooper()
    assertEquals(emptyList<Any>(), database.categories())
    assertEquals(emptyList<Any>(), database.decks(listOf(deck.id)))

    tap("Import all")
    val request = shadowOf(settings).nextStartedActivityForResult
    shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
    idleMainLooper()
    // Importing the exported zip yields rows equal to the snapshot.
    assertEquals(stored, listOf(database.categories(), database.decks(listOf(deck.id)), database.cards(deck.id)))
    assertEquals("Imported.", ShadowToast.getTextOfLatestToast())
  }

  @Test fun theDailyReminderCoversTheChosenDecksAtTheChosenTime() {
    val spanish = database.createDeck("Spanish", color = 0, category = null)
    val german = database.createDeck("German", color = 0, category = null)
    tap("Daily reminder for")
    // `clickRow` toggles German in the multi-choice list. Both decks start with the reminder on,
    // so only German ends up off.
    latestDialog().withText("German").clickRow()
    latestDialog().withText("Save").performClick()
    idleMainLooper()
    // Sorting on `name != "Spanish"` puts Spanish first, since false sorts before true.
    assertEquals(listOf(true, false), database.decks(listOf(spanish.id, german.id)).sortedBy { it.name != "Spanish" }.map { it.dailyReminder })

    tap("Reminder time")
    // OK accepts the time the picker already shows, and it is stored as an hours:minutes string.
    latestDialog().withText("OK").performClick()
    idleMainLooper()
    assertEquals("16:00", PreferenceManager.getDefaultSharedPreferences(application).getString("preferenceReminderTime", null))
    // Saving the time leaves exactly one unique notification work.
    assertEquals(1, WorkManager.getInstance(application).getWorkInfosForUniqueWork("StudyingNotification").get().size)
  }

  @Test fun purchasesAreNotSupportedHere() {
    tap("Remove ads")
    // With no purchase support on the test device, the entry only shows a toast.
    assertEquals("Purchases are not supported on this device.", ShadowToast.getTextOfLatestToast())
  }

  @Test fun aboutOpensContactSharingAndTheLegalPages() {
    tap("Contact")
    // The chooser wraps a mail intent with one recipient and a body naming the package and its
    // version.
    @Suppress("DEPRECATION") val email = nextStartedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(listOf("contact@app.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.vanniktech.flashcards (1.4.6)"))

    tap("Share the app")
    @Suppress("DEPRECATION") val share = nextStartedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals("I learn with Flashcards: https://play.google.com/store/apps/details?id=com.vanniktech.flashcards", share.getStringExtra(Intent.EXTRA_TEXT))

    tap("Privacy policy")
    val legal = nextStartedActivity()
    assertEquals(LegalActivity::class.java.name, legal.component?.className)
    val page = Robolectric.buildActivity(LegalActivity::class.java, legal).setup().get()
    assertEquals("Privacy policy", page.supportActionBar?.title)
    // The privacy page loads its policy into a WebView, whose shadow records the loaded URL.
    assertEquals("https://app.example/privacy-policy", shadowOf(page.findViewById<android.webkit.WebView>(com.vanniktech.feature.R.id.legalActivityWebView)).lastLoadedUrl)
  }

  @Test fun theLanguagesScreenSwitchesTheAppsLanguage() {
    tap("Languages")
    val languages = Robolectric.buildActivity(LanguagesActivity::class.java, nextStartedActivity()).setup().get().also { idleMainLooper() }
    val rows = languages.findViewById<View>(com.vanniktech.feature.R.id.languagesActivityLanguagesRecyclerView)
    // English is listed first, then Deutsch.
    assertEquals(listOf("English", "Deutsch"), rows.texts().take(2))

    rows.withText("Deutsch").clickable().performClick()
    val home = Robolectric.buildActivity(FlashcardsMainActivity::class.java, nextStartedActivity()).setup().get()
    // After choosing Deutsch, the home screen started next shows its title in German.
    assertEquals("Karteikarten", home.supportActionBar?.title)
  }
}
