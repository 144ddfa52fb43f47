package com.vanniktech.feature.languages

import java.util.Locale

/**
 * A language the app is translated into, by its identifier such as "de".
 */
internal data class Language(val identifier: String) {
  /** The language's name in itself, e.g. "Deutsch". */
  fun displayName(): String = Locale(identifier).let { locale -> locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) } }
}

/**
 * Reads a comma separated list such as BuildConfig.LANGUAGES; every app of [packageName] lists its
 * own.
 */
internal fun String.toLanguages(@Suppress("UNUSED_PARAMETER") packageName: String) = split(",")
  .map { it.trim() }
  .filter { it.isNotEmpty() }
  .map { Language(it) }
