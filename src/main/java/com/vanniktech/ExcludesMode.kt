/*
 * Chooses how reporters match a string against excludes: exact equality or prefix.
 */
package com.vanniktech

enum class ExcludesMode {
  FULL_MATCH,
  STARTS_WITH,
}
