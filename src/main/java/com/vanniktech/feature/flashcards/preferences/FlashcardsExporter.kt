/*
 * Builds export files in the app cache and hands them to the share sheet. Both methods follow the
 * same path. They show a loading dialog and, on an IO thread, wipe and recreate cache/exports and
 * write one file. Back on the main thread they dismiss the dialog and share the file, or log the
 * error and show a retry error. exportCards writes one deck's CSV rows, while export zips the JSON
 * parts of the full export. Each method returns a Disposable that the caller holds so it can
 * cancel the work.
 */
package com.vanniktech.feature.flashcards.preferences

import android.app.Activity
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.ui.LoadingDialog
import com.vanniktech.ui.MimeType
import com.vanniktech.ui.share
import com.vanniktech.ui.showError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import timber.log.Timber

internal class FlashcardsExporter {
  @CheckReturnValue
  fun exportCards(
    activity: Activity,
    deckId: String,
  ): Disposable {
    val dialog = LoadingDialog.show(activity)

    return Single.fromCallable {
      val file = activity.cacheDir.resolve("exports/")
      // Wiping the folder first keeps only the latest export file in the cache, whichever method
      // wrote it.
      file.deleteRecursively()
      file.mkdirs()

      val deck = activity.flashcardsDependencies.database.deck(deckId)
      val content = activity.flashcardsDependencies.importExport.exportCsv(deckId)

      // Path separators in the deck name become dashes so the name cannot create subfolders; for
      // example, deck "A/B" at epoch millis 1000 yields a name built from "deck-A-B-1000".
      file.resolve(MimeType.CSV.fileName("deck-" + deck.name.replace(File.separatorChar, '-') + "-" + activity.flashcardsDependencies.clock.now().toEpochMilliseconds())).also {
        csvWriter().writeAll(content, it, false)
      }
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        dialog.dismiss()
        activity.share(file = it, title = activity.getString(R.string.flashcards_export_csv))
      }) {
        dialog.dismiss()
        Timber.tag("FlashcardsExport").e(it)
        activity.showError(R.string.error_retry)
      }
  }

  @CheckReturnValue
  fun export(activity: Activity): Disposable {
    val dialog = LoadingDialog.show(activity)

    return Single.fromCallable {
      val file = activity.cacheDir.resolve("exports/")
      file.deleteRecursively()
      file.mkdirs()

      // export passes null here, where exportCards passes a deck id to exportCsv.
      val content = activity.flashcardsDependencies.importExport.export(null)

      file.resolve(content.fileName).also {
        // Zip holds three entries, deck, card and category JSON, each closed before the next begins.
        ZipOutputStream(FileOutputStream(it)).use { zos ->
          zos.putNextEntry(ZipEntry(JSON_FLASH_DECK))
          zos.write(content.flashDeckJson.toByteArray())
          zos.closeEntry()

          zos.putNextEntry(ZipEntry(JSON_FLASH_CARD))
          zos.write(content.flashCardJson.toByteArray())
          zos.closeEntry()

          // The category JSON may be null, and then no category entry is added to the zip.
          content.flashCategoryJson?.let { json ->
            zos.putNextEntry(ZipEntry(JSON_FLASH_CATEGORY))
            zos.write(json.toByteArray())
            zos.closeEntry()
          }
        }
      }
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        dialog.dismiss()
        activity.share(file = it, title = activity.getString(R.string.flashcards_export))
      }) {
        // Errors land here on the main thread, so the dialog is dismissed before the error is
        // shown.
        dialog.dismiss()
        Timber.tag("FlashcardsExport").e(it)
        activity.showError(R.string.error_retry)
      }
  }
}
