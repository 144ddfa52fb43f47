package com.vanniktech.logging

import timber.log.Timber

/**
 * Writes through Timber, so every planted tree (the file logging tree among them) receives the lines.
 */
class Logger {
  fun i(tag: String, message: String) {
    // The tag applies to this one line only.
    Timber.tag(tag).i(message)
  }
}
