/*
 * Dropdown preference for the Do Not Disturb mode. The mode is stored through
 * PreferencesDoNotDisturb obtained from AppContainer, not by the Preference framework. The options
 * offer every mode except UNKNOWN and mark the current mode as selected. Choosing an option opens
 * the notification policy access settings when access is missing. It then saves the mode and
 * refreshes the summary.
 */
package com.vanniktech.feature.preferences

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS
import android.util.AttributeSet
import com.vanniktech.feature.R
import i5.Orientation
import i5.PreferenceAction
import i5.activity
import L.summary
import m4.AppContainer
import m4.PreferencesDoNotDisturb
import R4.DoNotDisturbOption

class DoNotDisturbPreference
	constructor(
		context: Context,
		attrs: AttributeSet?,
	) : VanniktechDropDownPreference(context, attrs) {
		override fun initLayout() {
			Orientation.VERTICAL
		}

		init {
			key = "preferenceDoNotDisturb"
			// Not persisted here, because the mode lives in PreferencesDoNotDisturb.
			isPersistent = false
			title = context.getString(R.string.do_not_disturb)

			// The cast throws ClassCastException if the app's preferences do not implement
			// PreferencesDoNotDisturb.
			val preferences = AppContainer.of(context).preferences() as PreferencesDoNotDisturb
			val doNotDisturbMode = preferences.mode()

			summary = doNotDisturbMode.summary(context)
		}

		override fun getOptions(): ArrayList<PreferenceAction> {
			val preferences = AppContainer.of(context).preferences() as PreferencesDoNotDisturb
			val doNotDisturbMode = preferences.mode()

			// When the stored mode is UNKNOWN, no option is marked selected because UNKNOWN is
			// filtered out.
			return DoNotDisturbMode.entries
				.filter { it != DoNotDisturbMode.UNKNOWN }
				.mapTo(ArrayList()) {
					DoNotDisturbOption(
						mode = it,
						selected = it == doNotDisturbMode,
					)
				}
		}

		override fun onAction(action: PreferenceAction) {
			// Any other action type throws IllegalStateException.
			check(action is DoNotDisturbOption) { "Should never happen." }

			val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			// With no hosting activity, no settings screen opens. Either way, the mode below is
			// saved without waiting for access to be granted.
			if (!notificationManager.isNotificationPolicyAccessGranted) {
				context.activity?.startActivity(Intent(ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
			}
			val preferences = AppContainer.of(context).preferences() as PreferencesDoNotDisturb
			preferences.setMode(action.mode)

			summary = action.mode.summary(context)
		}
	}
