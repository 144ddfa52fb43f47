/*
 * A non-persistent preference that opens the developer's store listing when clicked.
 * goToMyStoreListing first tries a market scheme link. If no activity handles it, it falls back to
 * a web URL. If that also fails, it shows an error.
 */
package com.vanniktech.feature.preferences

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.R
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.showError

class MoreAppsByVanniktechPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
  init {
    key = KEY
    isPersistent = false
    title = context.getString(R.string.preferences_more_apps_by_me)

    setOnPreferenceClickListener {
      context.asActivity().goToMyStoreListing()

      true
    }
  }

  companion object {
    private const val KEY = "preferenceMoreAppsByVanniktech"
  }
}

internal fun Context.goToMyStoreListing() {
  try {
    // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context, since this extension is not
    // limited to activities.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=Example%20Developer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  } catch (e: ActivityNotFoundException) {
    try {
      // Reached only when no app handles the market scheme, for example on a device without a
      // store app.
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e2: ActivityNotFoundException) {
      showError(R.string.error_failure)
    }
  }
}
