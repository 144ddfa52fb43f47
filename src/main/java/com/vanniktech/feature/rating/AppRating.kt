package com.vanniktech.feature.rating

/**
 * Decides whether the user is asked to rate the app and remembers the answer.
 */
interface AppRating {
  fun shouldAsk(): Boolean

  /**
   * onRated, onLater and onNever match the rating dialog's three buttons.
   */
  fun onRated()

  fun onLater()

  fun onNever()
}
