/*
 * Ignores every argument and returns the shared identity reporter, which filters nothing.
 */
package com.vanniktech

object UnsupportedReporterFactoryIdentity : UnsupportedReporterFactory {
  override fun create(
    name: String,
    excludes: Set<String>,
    excludesMode: ExcludesMode,
  ): UnsupportedReporterIdentity {
    return UnsupportedReporterIdentity
  }
}
