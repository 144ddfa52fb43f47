/*
 * Shows a grid of colors in a dialog and delivers the tapped color to the caller as a Single.
 * showColorDialog passes the colors through the fragment arguments. onCreateDialog feeds them to a
 * ColorAdapter and subscribes to its selections; a pick dismisses the dialog and completes the
 * subject that the caller's Single wraps.
 */
package com.vanniktech.feature.preferences

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.feature.R
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.SingleSubject
import io.reactivex.disposables.CompositeDisposable

class ColorDialog : DialogFragment() {
  companion object {
    const val TAG = "ColorDialog"
    const val ARG_COLORS = "arg-colors"
    const val SPAN_COUNT = 4
  }

  /**
   * A SingleSubject delivers at most one value; later onSuccess or onError calls are ignored.
   */
  internal val subject: SingleSubject<Int> = SingleSubject.create()

  private val compositeDisposable = CompositeDisposable()

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_color, null)
    // Missing arguments give an empty grid rather than a crash.
    val colors = arguments?.getIntegerArrayList(ARG_COLORS) ?: listOf()
    val adapter = ColorAdapter(colors)
    compositeDisposable.add(adapter.colorSelection().subscribe({
      dismiss()
      subject.onSuccess(it)
    }, { subject.onError(it) }))

    (view as RecyclerView).apply {
      layoutManager = GridLayoutManager(this@ColorDialog.context, SPAN_COUNT)
      this.adapter = adapter
    }

    // requireNotNull throws if the fragment is not attached to an activity.
    return AlertDialog.Builder(requireNotNull(activity)).setView(view).create()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposes the selection subscription; if the dialog goes away without a pick, the subject
    // never emits.
    compositeDisposable.clear()
  }
}

/**
 * The returned Single must be subscribed to receive the picked color.
 */
@CheckReturnValue
fun Activity.showColorDialog(colors: List<Int>): Single<Int> {
  val dialog = ColorDialog()
  val arguments = Bundle(1)
  arguments.putIntegerArrayList(ColorDialog.ARG_COLORS, ArrayList(colors))
  dialog.arguments = arguments

  // Throws ClassCastException if this Activity is not a FragmentActivity.
  dialog.show((this as FragmentActivity).supportFragmentManager, ColorDialog.TAG)
  // hide() exposes only a Single, so callers cannot push values into the subject.
  return dialog.subject.hide()
}
