package com.vanniktech.feature

import android.os.Build

/**
 * The part of a contact email below the user's text: the app, the device and any additions, one per
 * line.
 */
internal fun emailContent(app: String, additions: List<String>?) = (
  listOf("", "", "---", app, "Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})", "${Build.MANUFACTURER} ${Build.MODEL}") + additions.orEmpty()
  ).joinToString(separator = "\n")
