package com.vanniktech.feature.preferences

import android.net.Uri

/**
 * Lets the app add lines and files of its own to a contact email.
 */
interface ContactPreferenceDelegate {
  /**
   * Extra text lines for the contact email; attachments supplies files as URIs.
   */
  fun additions(): List<String>

  fun attachments(): List<Uri>
}
