/*
 * Dropdown preference for the sound channel. It offers every SoundChannel entry and marks the
 * stored channel as selected. A choice is written to PreferencesSoundChannel and the summary is
 * updated right away. The Preference framework does not persist anything.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.feature.PreferencesSoundChannel
import com.vanniktech.feature.R
import a5.SoundChannel
import E3.summary
import i5.Orientation
import i5.PreferenceAction
import m4.AppContainer
import R4.SoundChannelOption

class SoundChannelPreference
	@JvmOverloads
	constructor(
		context: Context,
		attrs: AttributeSet? = null,
	) : VanniktechDropDownPreference(context, attrs) {
		init {
			key = "preferenceSoundChannel"
			isPersistent = false
			title = context.getString(R.string.sound_channel)

			// The cast throws ClassCastException if the app's preferences do not implement
			// PreferencesSoundChannel.
			val preferences = AppContainer.of(context).preferences() as PreferencesSoundChannel
			summary = preferences.soundChannel().summary(context)
		}

		override fun initLayout() {
			Orientation.VERTICAL
		}

		override fun getOptions(): ArrayList<PreferenceAction> {
			val preferences = AppContainer.of(context).preferences() as PreferencesSoundChannel
			val currentSoundChannel = preferences.soundChannel()

			// Unlike the Do Not Disturb options, no entry is filtered out, so exactly one option
			// matches the stored channel.
			return SoundChannel.entries.mapTo(ArrayList()) {
				SoundChannelOption(
					channel = it,
					selected = it == currentSoundChannel,
				)
			}
		}

		override fun onAction(action: PreferenceAction) {
			// Any action that is not a SoundChannelOption throws IllegalStateException.
			check(action is SoundChannelOption) { "Should never happen." }

			val preferences = AppContainer.of(context).preferences() as PreferencesSoundChannel
			preferences.setSoundChannel(action.channel)

			summary = action.channel.summary(context)
		}
	}
