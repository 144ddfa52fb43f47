/*
 * A preference that stores nothing; clicking it opens LegalActivity with its title, its URL string
 * and the overlay style last passed to setOverlayStyle.
 */
package com.vanniktech.feature.legal

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.preference.Preference
import com.vanniktech.ui.asActivity

/**
 * Opens a legal page of the app on its own screen.
 */
abstract class LegalPreference(
  context: Context,
  attrs: AttributeSet?,
  preferenceKey: String,
  @StringRes titleRes: Int,
  @StringRes urlRes: Int,
) : Preference(context, attrs) {
  /**
   * Stays -1 until setOverlayStyle is called. The click handler reads the value that is current
   * when the click happens.
   */
  private var overlayStyle = -1

  init {
    key = preferenceKey
    isPersistent = false
    title = context.getString(titleRes)
    setOnPreferenceClickListener {
      LegalActivity.open(context.asActivity(), overlayStyle, title.toString(), context.getString(urlRes))
      true
    }
  }

  fun setOverlayStyle(overlayStyle: Int) {
    this.overlayStyle = overlayStyle
  }
}
