/*
 * A callback that receives the newly chosen reminder time after each pick.
 */
package com.vanniktech.feature.preferences

import com.vanniktech.time.LocalTime

public interface ReminderTimePreferenceListener {
  public fun onReminderTimeChanged(time: LocalTime)
}
