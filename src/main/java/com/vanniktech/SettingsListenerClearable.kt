package com.vanniktech

import com.russhwolf.settings.SettingsListener

/**
 * Clearing deactivates the settings listener, so its callback no longer fires.
 */
class SettingsListenerClearable(private val settingsListener: SettingsListener) : Clearable {
  override fun clear() = settingsListener.deactivate()
}
