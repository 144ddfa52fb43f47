package com.vanniktech.media

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/**
 * Plays the sound once and releases the player when it is done.
 */
fun Context.playSoundOnce(@RawRes sound: Int) {
  // create returns null when the sound cannot be prepared, and then nothing plays.
  MediaPlayer.create(this, sound)?.apply {
    setOnCompletionListener { release() }
    start()
  }
}
