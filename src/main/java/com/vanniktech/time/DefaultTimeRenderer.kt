package com.vanniktech.time

import com.vanniktech.prependZero
import java.util.concurrent.TimeUnit

class DefaultTimeRenderer {
  /**
   * Whole minutes and seconds, e.g. 90500 ms as "1:30" and an hour as "60:00".
   */
  fun renderMinutesSeconds(millis: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
    // Rounds down and pads only the seconds, so 59999 ms renders as "0:59" and minutes have no
    // upper bound.
    return "${seconds / 60}:${(seconds % 60).toInt().prependZero()}"
  }
}
