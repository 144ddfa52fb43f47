@file:JvmName("ColorDialogKt")

package com.vanniktech.feature.preferences

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

/**
 * Result must be subscribed; nothing is emitted unless a color is tapped.
 */
@CheckReturnValue
fun Activity.showColorDialog(colors: List<Int>): Single<Int> {
  val dialog = ColorDialog()
  val arguments = Bundle(1)
  arguments.putIntegerArrayList(ColorDialog.ARG_COLORS, ArrayList(colors))
  dialog.arguments = arguments

  // The cast fails for activities that are not FragmentActivity.
  dialog.show((this as FragmentActivity).supportFragmentManager, ColorDialog.TAG)
  // hide keeps callers from emitting into the subject.
  return dialog.subject.hide()
}
