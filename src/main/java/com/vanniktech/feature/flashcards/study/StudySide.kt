/*
 * Defines two card sides; next flips to the other side, and BACK is the default.
 */
package com.vanniktech.feature.flashcards.study

enum class StudySide {
  FRONT,
  BACK,
  ;

  fun next(): StudySide = when (this) {
    StudySide.FRONT -> StudySide.BACK
    StudySide.BACK -> StudySide.FRONT
  }

  companion object {
    val DEFAULT: StudySide = StudySide.BACK
  }
}
