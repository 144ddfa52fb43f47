/*
 * Passes every string through, with no memory and no excludes.
 */
package com.vanniktech

object UnsupportedReporterIdentity : UnsupportedReporter {
  override fun reportable(whats: Collection<String>): List<String> = whats.toList()
}
