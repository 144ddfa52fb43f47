package com.vanniktech.feature.playagain

import androidx.annotation.DrawableRes

/**
 * What the app gives the play again notification.
 */
fun interface PlayAgainDelegate {
  /**
   * Has a single method, so the application can pass a lambda.
   */
  @DrawableRes fun playAgainNotificationIcon(): Int
}
