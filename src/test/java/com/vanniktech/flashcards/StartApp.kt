package com.vanniktech.flashcards

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import java.io.File
import java.security.Permission
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The app's host, run by the README's start command (it is not a test). Like a device it starts the
 * launcher activity, optionally with the link of -Duri, starts the screens the app opens, feeds
 * the user's input of -Dinput (steps separated by ";") and writes the last screen to
 * target/start/screen.png and its texts to target/start/screen.txt.
 *
 * Steps: tap:<text, description or id>, longtap:<same>, type:<id or hint>=<text>, pick:<file> (answers a file
 * picker), back, scroll (down by half a screen), wait:<milliseconds>, work (runs the work the app has scheduled, as
 * the system does when its time has come), restart (the system ends the app in the background, the launcher starts
 * it again). A message shown at the end (a toast), the app's notifications and what was handed to other apps are
 * written too; shared files are copied to target/start/shared.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h780dp-xhdpi")
class StartApp {
  private val application = RuntimeEnvironment.getApplication()
  /**
   * The started screens, bottom first; everything below treats the last one as the top screen.
   */
  private val activities = mutableListOf<ActivityController<out Activity>>()
  /**
   * Wiped and recreated on every run, so files of an earlier run never mix into this one's output.
   */
  private val directory = File("target/start").apply { deleteRecursively(); mkdirs() }
  private val outside = mutableListOf<String>()

  @Test fun start() {
    // Turns the app's System.exit into a ProcessExit, so ending the process does not stop the JVM
    // running the host.
    System.setSecurityManager(object : SecurityManager() {
      // Every other permission passes, so only exiting behaves differently.
      override fun checkPermission(permission: Permission) = Unit

      override fun checkExit(status: Int) = throw ProcessExit()
    })
    try {
      run()
    } finally {
      // Removed again so whatever runs later in this JVM can exit normally.
      System.setSecurityManager(null)
    }
  }

  private fun run() {
    val intent = launcherIntent()
    // A blank or missing -Duri is an ordinary launcher start; otherwise the launcher activity
    // opens the link as ACTION_VIEW.
    System.getProperty("uri").orEmpty().takeIf { it.isNotBlank() }?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
    launch(intent)

    // Steps are trimmed and empty ones dropped: "tap:Add; ;back;" gives two steps. Only the first
    // ":" splits, so "type:name=a:b" keeps "name=a:b", and "back" gets "".
    System.getProperty("input").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
      val (action, argument) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
      survivingExit { perform(action, argument) }
      // Lets the step's effects run and follows any screen it opened or closed before the next
      // step looks.
      settle()
    }

    writeScreenshot(directory.resolve("screen.png"))
    // Only the latest toast is written, even if several were shown.
    val toast = ShadowToast.getTextOfLatestToast()?.let { "\n\n[message] $it" }.orEmpty()
    // Each notification gives title | text | its content intent's data, leaving out what it lacks.
    val notifications = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.joinToString("") { notification ->
      "\n\n[notification] " + listOfNotNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE), notification.extras.getCharSequence(Notification.EXTRA_TEXT), notification.contentIntent?.let { shadowOf(it).savedIntent.dataString }).joinToString(" | ")
    }
    directory.resolve("screen.txt").writeText(windows().joinToString("\n\n") { texts(it) } + toast + notifications + outside.joinToString("") { "\n\n[handed to another app] $it" })
  }

  private fun perform(action: String, argument: String) {
    // back goes to the topmost window as a down and an up event; scroll moves each shown,
    // vertically scrollable view by half its own height; wait needs a whole number.
    when (action) {
      "tap" -> find(argument).let { view ->
        // A row of a list (a drop-down, for one) is picked through its list.
        view.clickRow() ?: view.clickable { it.isClickable }.performClick()
      }
      "longtap" -> find(argument).clickable { it.isLongClickable }.performLongClick()
      "type" -> argument.split("=", limit = 2).let { (id, text) ->
        // Into the view's text field (a number picker holds one): focus it, write, leave it.
        val field = find(id).let { it as? EditText ?: it.descendants().filterIsInstance<EditText>().first() }
        // Leaving the field afterwards lets listeners that act on losing focus run, as when a user
        // moves on.
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
      }
      "back" -> windows().last().let { window -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
      "pick" -> activities.last().get().let { activity ->
        val request = requireNotNull(shadowOf(activity).nextStartedActivityForResult) { "The screen asked for no file" }
        // The request is taken from the top screen, so it is answered once; the path is made
        // absolute against the working directory.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(argument).absoluteFile)))
      }
      "scroll" -> windows().flatMap { it.descendants() }.filter { it.isShown && it.canScrollVertically(1) }.forEach { it.scrollBy(0, it.height / 2) }
      "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(argument.toLong()))
      "work" -> (WorkManager.getInstance(application) as WorkManagerImpl).let { workManager ->
        val due = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        due.forEach { workManager.startWork(StartStopToken(WorkGenerationalId(it.id.toString(), it.generation))) }
        // Returns only once every started work has finished, whether it succeeded, failed or was
        // cancelled.
        while (due.any { !workManager.getWorkInfoById(it.id).get().state.isFinished }) settle()
      }
      "restart" -> {
        end()
        launch(launcherIntent())
      }
      else -> error("Unknown step $action")
    }
  }

  /** The app ends its process to restart; like a device, the host then starts the app anew. */
  private fun survivingExit(block: () -> Unit) = try {
    block()
  } catch (exit: ProcessExit) {
    // Any other exception still fails the run.
    end()
  }

  /** The app's process ends: its screens go away without finishing, and the app is created again. */
  private fun end() {
    activities.asReversed().forEach { it.pause().stop().destroy() }
    activities.clear()
    // Runs onCreate again on the same application object, in place of a new process.
    application.onCreate()
  }

  private fun launcherIntent() = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))

  private fun launch(intent: Intent) {
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(requireNotNull(intent.component).className) as Class<out Activity>
    activities += Robolectric.buildActivity(activityClass, intent).setup()
    settle()
  }

  /** Lets the app's work run, starts the screens it opened and closes the ones it finished. */
  private fun settle() {
    // 10 rounds of 30 ms give background threads about 300 ms to post results, each round running
    // what reached the main looper.
    repeat(SETTLE_ROUNDS) {
      survivingExit { shadowOf(Looper.getMainLooper()).idle() }
      Thread.sleep(SETTLE_MILLIS)
    }
    // The intent is consumed, so each is followed once; launch settles again, so a screen opening
    // another at once is followed too.
    shadowOf(application).nextStartedActivity?.let { started ->
      if (started.component?.packageName == application.packageName) {
        // The screen below is only stopped, so it can come back when the new one finishes.
        activities.lastOrNull()?.pause()?.stop()
        launch(started)
      } else {
        handOver(started)
      }
    }
    // Only the topmost finishing screen is handled; the nested settle catches any further ones.
    activities.lastOrNull { it.get().isFinishing }?.let { finished ->
      finished.pause().stop().destroy()
      activities -= finished
      activities.lastOrNull()?.restart()?.resume()?.visible()
      settle()
    }
  }

  /** Notes an intent for another app; a shared file is copied to target/start/shared. */
  private fun handOver(started: Intent) {
    // A chooser carries the actual intent in EXTRA_INTENT.
    @Suppress("DEPRECATION") val intent = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
    @Suppress("DEPRECATION") val streams = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    // Files are named by the Uri's last path segment, so equal names overwrite each other and a
    // Uri without a path fails.
    streams.forEach { uri ->
      val file = directory.resolve("shared").apply { mkdirs() }.resolve(requireNotNull(uri.lastPathSegment))
      application.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
    outside += listOfNotNull(intent.action, intent.type, intent.dataString, intent.getStringExtra(Intent.EXTRA_SUBJECT), intent.getStringExtra(Intent.EXTRA_TEXT), streams.takeIf { it.isNotEmpty() }?.joinToString { "target/start/shared/${it.lastPathSegment}" })
      .joinToString(" ")
  }

  /** The top screen's window and its dialogs; the screens below it are covered. */
  private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }
    .filter { root -> activities.last().get().let { top -> root == top.window.decorView || root.isShown && root.context.activity() == top } }

  /**
   * Wrappers are unwrapped until an activity is found; a context that is neither gives null.
   */
  private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

  /**
   * The topmost window is searched first, and in it the last matching shown view, so a dialog's
   * label wins over the same text beneath.
   */
  private fun find(label: String): View = windows().asReversed().firstNotNullOfOrNull { root -> root.descendants().lastOrNull { it.isShown && it.matches(label) } }
    ?: error("Nothing on screen shows \"$label\"; the screen shows:\n${windows().joinToString("\n\n") { texts(it) }}")

  /**
   * Climbs to the first ancestor that handles the click, such as the row around a label; with
   * none, the view itself.
   */
  private fun View.clickable(handles: (View) -> Boolean) = generateSequence(this) { it.parent as? View }.firstOrNull(handles) ?: this

  /**
   * Ids without a resource name make getResourceEntryName throw, which counts as no match.
   */
  private fun View.matches(label: String) = (this as? TextView)?.text?.toString() == label || (this as? EditText)?.hint?.toString() == label ||
    contentDescription?.toString() == label ||
    (id != View.NO_ID && runCatching { resources.getResourceEntryName(id) }.getOrNull() == label)

  private fun texts(view: View): String {
    // A hidden view hides its whole subtree.
    if (!view.isShown) return ""
    // CompoundButton and EditText come before TextView, since both are TextViews. A checked
    // "Sound" gives "[x] Sound", an empty field with hint "Name" gives "<Name>".
    val line = when (view) {
      is CompoundButton -> "[${if (view.isChecked) "x" else " "}] ${view.text}"
      is EditText -> "<${view.text.ifEmpty { view.hint ?: "" }}>${if (view.isEnabled) "" else " (disabled)"}"
      is TextView -> view.text.toString().takeIf { it.isNotBlank() }?.let { if (view.isEnabled) it else "$it (disabled)" }
      is ImageView -> view.contentDescription?.let { "($it)" }
      else -> null
    }
    val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { texts(group.getChildAt(it)) }.filter { it.isNotEmpty() } }.orEmpty()
    return (listOfNotNull(line) + children).joinToString("\n")
  }

  private fun writeScreenshot(file: File) {
    // Windows come in the order they were added, so the first is the screen's own and sets the
    // image size.
    val screen = windows().first()
    val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    windows().forEachIndexed { index, window ->
      if (index > 0) {
        // Each dialog is drawn over a dimmed layer, centred on the screen.
        canvas.drawColor(DIM)
        canvas.save()
        canvas.translate((screen.width - window.width) / 2F, (screen.height - window.height) / 2F)
      }
      window.draw(canvas)
      if (index > 0) canvas.restore()
    }
    // PNG is lossless, so the quality of 100 has no effect.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
  }

  /**
   * Thrown out of checkExit, it stops System.exit before the JVM ends and unwinds to
   * survivingExit.
   */
  private class ProcessExit : SecurityException()

  private companion object {
    const val SETTLE_ROUNDS = 10
    const val SETTLE_MILLIS = 30L
    val DIM = Color.argb(120, 0, 0, 0)
  }
}
