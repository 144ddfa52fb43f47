/*
 * Checkbox preference for the OLED theme. Its initial state is read from PreferencesOled, and
 * changes are handled by OledListener instead of being persisted.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.feature.PreferencesOled
import com.vanniktech.feature.R
import G4.OledListener
import m4.AppContainer

class OledPreference
	@JvmOverloads
	constructor(
		context: Context,
		attrs: AttributeSet? = null,
	) : VanniktechCheckboxPreference(context, attrs) {
		init {
			key = "preferenceIsOled"
			isPersistent = false
			title = context.getString(R.string.oled_theme)

			val preferences = AppContainer.of(context).preferences() as PreferencesOled
			// The cast throws ClassCastException if the preferences do not implement
			// PreferencesOled.
			setChecked(preferences.oled())

			onPreferenceChangeListener = OledListener(context, this@OledPreference)
		}
	}
