/*
 * Collects Context and Activity helpers for theme colours, toasts, launching other apps and
 * reading screen arguments from the starting intent. Launches that open other apps go through
 * startActivityOrShowError, which turns a missing handler into a long error toast instead of a
 * crash. Sharing and email both add FLAG_GRANT_READ_URI_PERMISSION so the receiving app can read
 * the content URIs. applyOverlayStyle and finishTransition read extras that the starting screen
 * must have put into the intent under the two keys declared below.
 */
package com.vanniktech.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.ConfigurationCompat
import com.google.android.material.R as MaterialR
import com.vanniktech.feature.R
import java.io.File
import java.util.Locale

/**
 * Walks down the chain of wrappers until it finds an Activity; a context that wraps none, such as
 * the application, ends the walk with an IllegalStateException.
 */
fun Context.asActivity(): Activity = when (this) {
  is Activity -> this
  is ContextWrapper -> baseContext.asActivity()
  else -> error("$this is not attached to an activity")
}

fun Context.color(@ColorRes color: Int) = ContextCompat.getColor(this, color)

/**
 * Resolves a theme attribute to a colour; if the theme does not define it, getColor falls back to
 * 0, which is fully transparent black.
 */
fun Context.styledAttributeColor(@AttrRes attribute: Int): Int {
  val typedArray = obtainStyledAttributes(intArrayOf(attribute))
  return try {
    typedArray.getColor(0, 0)
  } finally {
    // The typed array must be recycled after use, and finally does so even when getColor throws.
    typedArray.recycle()
  }
}

fun Context.appName() = applicationInfo.loadLabel(packageManager).toString()

/**
 * Lists every locale of the current configuration in preference order; the !! asserts that each
 * index below size() yields a locale.
 */
fun Context.locales(): List<Locale> = ConfigurationCompat.getLocales(resources.configuration).let { locales -> (0 until locales.size()).map { locales[it]!! } }

fun Context.showMessage(@StringRes message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.showError(@StringRes message: Int) = showError(getString(message))

fun Context.showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

/**
 * Used by openUrl, sendEmail and share; importFile needs startActivityForResult and catches the
 * same exception itself.
 */
private fun Context.startActivityOrShowError(intent: Intent) = try {
  startActivity(intent)
} catch (e: ActivityNotFoundException) {
  showError(R.string.error_failure)
}

fun Context.openUrl(url: String) = startActivityOrShowError(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/**
 * Opens an email draft in the user's chosen app, with the attachments readable by it.
 */
fun Context.sendEmail(email: String, subject: String, text: String? = null, attachments: List<Uri> = emptyList()) {
  // ACTION_SEND_MULTIPLE is chosen only when there are attachments, since EXTRA_STREAM then holds
  // a list; with none, a plain ACTION_SEND carries just the address, subject and optional text.
  val intent = Intent(if (attachments.isEmpty()) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE)
    .setType("message/rfc822")
    .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    .putExtra(Intent.EXTRA_SUBJECT, subject)
    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
  if (attachments.isNotEmpty()) {
    // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only that
    // type.
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
  }
  // The chooser makes the system ask for the app on every send, with the subject as its title.
  startActivityOrShowError(Intent.createChooser(intent, subject))
}

/**
 * Shares a file of the app's cache through its file provider.
 */
fun Activity.share(file: File, title: String) {
  // The authority must match a provider registered as the package name plus ".fileprovider";
  // getUriForFile throws IllegalArgumentException for a file outside that provider's configured
  // paths.
  val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
  val intent = Intent(Intent.ACTION_SEND)
    .setType(MimeType.values().firstOrNull { file.name.endsWith(".${it.extension}") }?.value ?: "*/*")
    .putExtra(Intent.EXTRA_STREAM, uri)
    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  startActivityOrShowError(Intent.createChooser(intent, title))
}

/**
 * Lets the user pick a file; the result arrives in the activity's onActivityResult under [requestCode].
 */
fun importFile(activity: Activity, requestCode: Int, mimeType: MimeType, @StringRes title: Int) {
  val intent = Intent(Intent.ACTION_GET_CONTENT)
    .setType(mimeType.value)
    .addCategory(Intent.CATEGORY_OPENABLE)
  try {
    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(title)), requestCode)
  } catch (e: ActivityNotFoundException) {
    activity.showError(R.string.error_failure)
  }
}

/**
 * The display name of the document, or null when the provider gives none.
 */
fun ContentResolver.fileName(uri: Uri): String? = query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
  if (cursor.moveToFirst()) cursor.getString(0) else null
}

/**
 * FLAG_IMMUTABLE exists only from API 23 (M), so older versions get the flags unchanged; e.g.
 * 0.immutableFlag() is FLAG_IMMUTABLE on API 23 and above and 0 below.
 */
fun Int.immutableFlag() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this or PendingIntent.FLAG_IMMUTABLE else this

fun ActionBar.setText(@StringRes text: Int) = setTitle(text)

/**
 * Applies the theme overlay that the starting screen passed as "arg-overlay-style"; -1 keeps the theme.
 */
fun Activity.applyOverlayStyle() {
  // Passing true for force lets the overlay's attributes replace ones the theme already sets.
  intent.getIntExtra(ARG_OVERLAY_STYLE, -1).takeIf { it != -1 }?.let { theme.applyStyle(it, true) }
}

/**
 * Plays the closing counterpart of the opening animation named by "arg-ui-animation-type": 1 slid
 * the screen up from the bottom, 0 in from the right.
 */
fun Activity.finishTransition() = when (intent.getIntExtra(ARG_UI_ANIMATION_TYPE, -1)) {
  1 -> overridePendingTransition(R.anim.stay, R.anim.slide_to_bottom)
  0 -> overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
  else -> Unit
}

private const val ARG_OVERLAY_STYLE = "arg-overlay-style"
private const val ARG_UI_ANIMATION_TYPE = "arg-ui-animation-type"

fun Activity.supportActionBarIcBack() = toolbarIcon(R.drawable.ic_arrow_back)

fun Activity.supportActionBarIcClose() = toolbarIcon(R.drawable.ic_close)

/**
 * requireNotNull turns a missing drawable into an IllegalArgumentException; mutate keeps the tint
 * off other users of the same icon.
 */
private fun Activity.toolbarIcon(@DrawableRes icon: Int): Drawable = requireNotNull(ContextCompat.getDrawable(this, icon)).mutate().apply {
  setTint(styledAttributeColor(MaterialR.attr.colorOnPrimary))
}
