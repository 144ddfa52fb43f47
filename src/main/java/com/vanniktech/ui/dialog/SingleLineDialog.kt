/*
 * show must be called first: it inflates the EditText that setHint and setMaxLength configure, and
 * calling those before it throws UninitializedPropertyAccessException. Each save emits on a
 * PublishSubject, so only subscribers already attached to text() receive the line; cancelling
 * emits nothing.
 */
package com.vanniktech.ui.dialog

import android.app.Activity
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import com.vanniktech.feature.R
import com.vanniktech.ui.showKeyboardAndFocus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for one line of text; [text] emits it, trimmed, when the user saves. Saving is possible only
 * once the line is not blank.
 */
class SingleLineDialog {
  private val subject = PublishSubject.create<String>()
  private lateinit var editText: EditText

  fun show(activity: Activity): SingleLineDialog {
    editText = activity.layoutInflater.inflate(R.layout.ui_single_line, null) as EditText
    val dialog = AlertDialog.Builder(activity)
      .setView(editText)
      .setPositiveButton(R.string.save) { _, _ -> subject.onNext(editText.text.toString().trim()) }
      .setNegativeButton(R.string.cancel, null)
      .show()
    val save = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    // Starts disabled because the field starts empty; the listener below enables it once the text
    // is not blank.
    save.isEnabled = false
    editText.doAfterTextChanged { save.isEnabled = !it.isNullOrBlank() }
    editText.showKeyboardAndFocus()
    return this
  }

  fun setHint(hint: String) = apply { editText.hint = hint }

  fun setMaxLength(maxLength: Int) = apply { editText.filters = arrayOf(InputFilter.LengthFilter(maxLength)) }

  /**
   * hide() exposes the subject only as an Observable, so callers cannot push values into it.
   */
  fun text(): Observable<String> = subject.hide()
}
