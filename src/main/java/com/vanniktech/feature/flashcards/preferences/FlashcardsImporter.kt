/*
 * Imports flashcards from a file the user picks, either as a ZIP export or as a CSV of cards for
 * one deck. The two pick methods launch the system file picker, and importActivityResult matches
 * the returned request code to decide which import runs. Each import reads the file on the IO
 * scheduler while a loading dialog shows, then closes the dialog on the main thread and shows
 * either a success message or an error chosen by exception type.
 */
package com.vanniktech.feature.flashcards.preferences

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.github.doyaaaaaken.kotlincsv.dsl.context.ExcessFieldsRowBehaviour
import com.github.doyaaaaaken.kotlincsv.dsl.context.InsufficientFieldsRowBehaviour
import com.github.doyaaaaaken.kotlincsv.dsl.csvReader
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashcardsExport
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.takeIfNotBlank
import com.vanniktech.ui.LoadingDialog
import com.vanniktech.ui.MimeType
import com.vanniktech.ui.fileName
import com.vanniktech.ui.importFile
import com.vanniktech.ui.showError
import com.vanniktech.ui.showMessage
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import timber.log.Timber

internal class FlashcardsImporter {
  /**
   * Both pickers return through importActivityResult, and the request code passed here is how it
   * tells a ZIP import from a CSV import.
   */
  fun import(activity: Activity) = importFile(activity, REQUEST_CODE, MimeType.ZIP, R.string.flashcards_import)
  fun importCards(activity: Activity) = importFile(activity, REQUEST_CODE_CARDS, MimeType.CSV, R.string.flashcards_import_csv)

  @CheckReturnValue
  fun importActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, deckId: String? = null): Disposable {
    val uri = data?.data
    return when {
      requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || uri == null -> when {
        requestCode != REQUEST_CODE_CARDS || resultCode != Activity.RESULT_OK || uri == null -> Disposables.empty()
        else -> importCsv(activity, requireNotNull(deckId), uri)
      }
      else -> import(activity, uri)
    }
  }

  @CheckReturnValue
  fun import(activity: Activity, uri: Uri) = LoadingDialog.show(activity).let { dialog ->
    Completable
      .fromCallable {
        // A null stream from the resolver becomes an IllegalArgumentException, which the error
        // handler sends to its generic branch.
        val inputStream = requireNotNull(activity.contentResolver.openInputStream(uri))
        // If no name can be resolved, the export is still built, with an empty file name.
        val fileName = activity.contentResolver.fileName(uri) ?: ""
        val flashcardsExport = inputStream
          .use { stream ->
            ZipInputStream(stream).use { zipInputStream ->
              var flashDeck = ""
              // Deck and card JSON start empty so the blank check below can reject archives
              // missing them, while category stays null when absent.
              var flashCard = ""
              var flashCategory: String? = null

              var zipEntry = zipInputStream.nextEntry
              while (zipEntry != null) {
                // Entries with other names are skipped, and a repeated name overwrites the earlier
                // content.
                when (zipEntry.name) {
                  JSON_FLASH_DECK -> flashDeck = String(zipInputStream.readBytes())
                  JSON_FLASH_CARD -> flashCard = String(zipInputStream.readBytes())
                  JSON_FLASH_CATEGORY -> flashCategory = String(zipInputStream.readBytes())
                }

                // The current entry is closed before the next one is requested, so readBytes above
                // consumes only that entry.
                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
              }

              FlashcardsExport(fileName, flashDeck, flashCard, flashCategory)
            }
          }

        // For example, an archive holding only the deck JSON leaves the card JSON empty and fails
        // here before anything is written.
        if (flashcardsExport.flashDeckJson.isBlank() || flashcardsExport.flashCardJson.isBlank()) {
          throw InvalidImportSchema()
        }

        // This runs on the IO scheduler set by subscribeOn below, so the import work stays off the
        // main thread.
        activity.flashcardsDependencies.importExport.import(flashcardsExport)
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        dialog.dismiss()
        activity.showMessage(R.string.flashcards_import_success)
      }, { throwable ->
        dialog.dismiss()
        // Only ZipException shows the exception's own message, falling back to a generic failure
        // string; unmatched types are logged first.
        when (throwable) {
          is FileNotFoundException -> activity.showError(R.string.error_http_status_code_404)
          is InvalidImportSchema -> activity.showError(R.string.error_http_status_code_406)
          is SecurityException -> activity.showError(R.string.error_http_status_code_401)
          is ZipException -> activity.showError(throwable.localizedMessage ?: throwable.message ?: activity.getString(R.string.error_failure))
          else -> {
            Timber.tag("FlashcardsImport").e(throwable)
            activity.showError(R.string.error_retry)
          }
        }
      })
  }

  /**
   * Cards go into the given deck one row at a time as the CSV sequence is read, so there is no
   * all-or-nothing transaction.
   */
  @CheckReturnValue
  fun importCsv(activity: Activity, deckId: String, uri: Uri) = LoadingDialog.show(activity).let { dialog ->
    Completable
      .fromCallable {
        csvReader { insufficientFieldsRowBehaviour = InsufficientFieldsRowBehaviour.EMPTY_STRING; excessFieldsRowBehaviour = ExcessFieldsRowBehaviour.TRIM }.open(requireNotNull(activity.contentResolver.openInputStream(uri))) {
          // Rows with a blank or missing front or back are silently skipped, and every earlier row
          // stays inserted if a later row fails.
          // Columns: front, back, optional notes; rows of other lengths are cut or filled up to three.
          readAllAsSequence(fieldsNum = 3).forEach {
            it.getOrNull(0).takeIfNotBlank()?.let { front ->
              it.getOrNull(1).takeIfNotBlank()?.let { back ->
                activity.flashcardsDependencies.database.createCard(deckId, front, back, it.getOrNull(2).takeIfNotBlank())
              }
            }
          }
        }
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        dialog.dismiss()
        activity.showMessage(R.string.flashcards_import_success)
      }, { throwable ->
        dialog.dismiss()
        // This has no InvalidImportSchema branch, because only the ZIP path throws it.
        when (throwable) {
          is FileNotFoundException -> activity.showError(R.string.error_http_status_code_404)
          is SecurityException -> activity.showError(R.string.error_http_status_code_401)
          else -> {
            Timber.tag("FlashcardsImport").e(throwable)
            activity.showError(R.string.error_retry)
          }
        }
      })
  }

  /**
   * Private, so only the blank-JSON check in the ZIP path can throw it, and the error handler can
   * tell it from other IllegalArgumentExceptions.
   */
  private class InvalidImportSchema : IllegalArgumentException()

  companion object {
    /**
     * These two codes must differ, since importActivityResult uses them alone to pick the import
     * path.
     */
    private const val REQUEST_CODE = 631
    private const val REQUEST_CODE_CARDS = 632
  }
}
