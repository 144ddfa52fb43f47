package com.vanniktech.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Picks a colour from black, the hues of the colour wheel and white, in that order along the bar.
 */
class ColorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
  /**
   * 362 entries: index 0 is black, index 1 to 360 are hues 0 to 359 at full saturation and value,
   * and index 361 is white.
   */
  private val palette = listOf(Color.BLACK) + (0 until HUES).map { Color.HSVToColor(floatArrayOf(it.toFloat(), 1F, 1F)) } + Color.WHITE

  val color: Int get() = palette[progress]

  init {
    // With max at the last index, progress is always a valid palette index.
    max = palette.lastIndex
    // The bar shows every 30th entry (0, 30, …, 360) plus white, so 14 gradient stops.
    progressDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, palette.filterIndexed { index, _ -> index % 30 == 0 }.plus(Color.WHITE).toIntArray())
    setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = updateThumb()
      override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
      override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    })
    updateThumb()
  }

  /**
   * Moves to the colour itself, or to the closest one: black or white for greys, else its hue.
   */
  fun setProgressFromColor(color: Int) {
    val hsv = FloatArray(3).also { Color.colorToHSV(color, it) }
    progress = when {
      // Palette colours map back to their exact index.
      palette.contains(color) -> palette.indexOf(color)
      // Greys below half saturation go to black when dark, or else to white.
      hsv[1] < 0.5F -> if (hsv[2] < 0.5F) 0 else palette.lastIndex
      else -> 1 + hsv[0].toInt() % HUES
    }
    updateThumb()
  }

  private fun updateThumb() {
    thumb?.mutate()?.setTint(color)
  }

  private companion object {
    const val HUES = 360
  }
}
