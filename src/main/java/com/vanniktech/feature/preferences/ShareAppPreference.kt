/*
 * A preference row that stores nothing. A click hands off to the hosting activity's shareApp and
 * always reports the click as handled.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.R
import com.vanniktech.ui.asActivity

public class ShareAppPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : Preference(context, attrs) {

  public companion object {
    private const val KEY = "preferenceShareTheApp"
  }

  init {
    key = KEY

    // Nothing is persisted, because the row only triggers an action and has no value of its own.
    isPersistent = false

    title = context.getString(R.string.preferences_about_share_app)

    onPreferenceClickListener = OnPreferenceClickListener {
      context.asActivity().shareApp()

      true
    }
  }
}
