/*
 * Opens an email composer when clicked, with a body built from the app configuration and
 * attachments from the file logging tree. An optional delegate adds extra body lines and
 * attachments. The preference stores no value.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.feature.R
import com.vanniktech.feature.asAppConfiguration
import com.vanniktech.feature.fileLoggingTree
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.sendEmail

class ContactPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
  var delegate: ContactPreferenceDelegate? = null

  init {
    key = KEY
    isPersistent = false
    title = context.getString(R.string.preferences_about_contact)
    setOnPreferenceClickListener {
      val activity = context.asActivity()
      val appConfiguration = activity.asAppConfiguration()
      activity.sendEmail(
            email = "contact@app.example",
            subject = "Contact",
            text = appConfiguration.emailBody(additions = delegate?.additions() ?: emptyList()),
            attachments = activity.fileLoggingTree.uris(activity) + (delegate?.attachments() ?: emptyList())
      )

      true
    }
  }

  companion object {
    const val KEY = "preferenceContact"
  }
}
