/*
 * Builds a reporter from a name, an exclude set and a match mode.
 */
package com.vanniktech

interface UnsupportedReporterFactory {
  fun create(
    name: String,
    excludes: Set<String>,
    excludesMode: ExcludesMode,
  ): UnsupportedReporter
}
