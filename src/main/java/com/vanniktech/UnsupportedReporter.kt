/*
 * Filters strings down to reportable ones; a null single value is never reportable.
 */
package com.vanniktech

interface UnsupportedReporter {
  fun reportable(whats: Collection<String>): List<String>

  fun isReportable(what: String?): Boolean {
    return reportable(listOfNotNull(what)).firstOrNull() != null
  }
}
