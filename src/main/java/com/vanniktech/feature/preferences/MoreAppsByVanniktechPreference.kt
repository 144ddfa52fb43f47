package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.R
import com.vanniktech.ui.asActivity

/**
 * Non-persisted preference that opens the developer's store listing.
 */
class MoreAppsByVanniktechPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
  init {
    key = KEY
    isPersistent = false
    title = context.getString(R.string.preferences_more_apps_by_me)

    setOnPreferenceClickListener {
      context.asActivity().goToMyStoreListing()

      // Returning true marks the click as handled.
      true
    }
  }

  companion object {
    private const val KEY = "preferenceMoreAppsByVanniktech"
  }
}
