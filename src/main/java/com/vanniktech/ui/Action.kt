/*
 * Defines list entries that a dialog shows as rows, each with its text and an optional tinted
 * start icon, and a callback that receives the picked entry. showActions adds one TextView row per
 * action to a vertical LinearLayout, which serves as the dialog's view. Each row is wired to close
 * the dialog and then pass its action on. ActionEdit and ActionDelete carry a payload that the
 * delegate can read back to tell which item the action was for.
 */
package com.vanniktech.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.R as MaterialR
import com.vanniktech.feature.R

/**
 * An entry of an action list; an icon of 0 shows none.
 */
interface Action {
  @DrawableRes fun icon(): Int = 0

  fun displayString(context: Context): String
}

fun interface ActionDelegate {
  fun onActionClicked(action: Action)
}

data class ActionEdit(val data: Any) : Action {
  override fun icon() = R.drawable.ic_edit

  override fun displayString(context: Context) = context.getString(R.string.edit)
}

data class ActionDelete(val data: Any) : Action {
  override fun icon() = R.drawable.ic_delete

  override fun displayString(context: Context) = context.getString(R.string.delete)
}

/**
 * Lists the actions in a dialog; picking one closes it and hands the action to [actionDelegate].
 */
fun Activity.showActions(
  title: String? = null,
  backgroundColor: Int,
  actions: List<Action>,
  actionDelegate: ActionDelegate,
) {
  // Rows are stacked top to bottom in the order of actions; an empty list leaves a dialog with
  // only its title.
  val container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
  // The dialog is created before the rows so that each row's click listener can capture it and
  // dismiss it.
  val dialog = AlertDialog.Builder(this)
    .setTitle(title)
    .setView(container)
    .create()
  val iconColor = styledAttributeColor(MaterialR.attr.colorOnSurface)

  actions.forEach { action ->
    val row = LayoutInflater.from(this).inflate(R.layout.ui_action, container, false) as TextView
    row.text = action.displayString(this)
    // mutate() gives this row its own drawable state, so the tint does not spread to other uses of
    // the same icon; a missing drawable leaves the row without one.
    action.icon().takeIf { it != 0 }?.let { icon ->
      row.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, icon)?.mutate()?.apply { setTint(iconColor) }, null, null, null)
    }
    row.setOnClickListener {
      dialog.dismiss()
      actionDelegate.onActionClicked(action)
    }
    container.addView(row)
  }

  dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
  dialog.show()
}
