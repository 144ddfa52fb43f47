package com.vanniktech.logging

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Appends every log line to a file in the app's cache, so the logs can be attached to a contact
 * email. A file that grows past [MAX_FILE_SIZE] is rotated into a single previous file.
 */
class FileLoggingTree(private val directory: File) : Timber.Tree() {
  private val file = directory.resolve("log.txt")
  private val previousFile = directory.resolve("log-previous.txt")
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    // One lock covers rotation, date formatting and appending. This keeps lines whole and the
    // shared SimpleDateFormat out of concurrent use.
    synchronized(this) {
      // The cache directory can be wiped at any time, so it is created again before every line.
      directory.mkdirs()
      // The size is checked before appending, so a file at 524288 bytes or less still takes the
      // line and can pass the limit by one line.
      if (file.length() > MAX_FILE_SIZE) {
        file.renameTo(previousFile)
      }
      val level = when (priority) {
        Log.ERROR, Log.ASSERT -> "E"
        Log.WARN -> "W"
        Log.INFO -> "I"
        else -> "D"
      }
      file.appendText("${dateFormat.format(Date())} $level/${tag ?: "-"}: $message\n")
    }
  }

  /**
   * Content URIs of the existing log files, readable by the app that receives them.
   */
  fun uris(context: Context): List<Uri> = listOf(previousFile, file)
    .filter { it.exists() }
    .map { FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it) }

  private companion object {
    const val MAX_FILE_SIZE = 512 * 1024L
  }
}
