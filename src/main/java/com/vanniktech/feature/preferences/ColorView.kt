/*
 * Draws a filled, anti-aliased circle centered in the view, sized to fit its shorter side, in a
 * color set at runtime.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class ColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
  private val paint = Paint()

  init {
    paint.isAntiAlias = true
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    val centerX = width / 2F
    val centerY = height / 2F
    // The radius is the smaller half-dimension: a 100×60 view gives a radius of 30.
    canvas.drawCircle(
          centerX,
          centerY,
          min(centerY, centerX),
          paint
    )
  }

  fun setColor(color: Int) {
    paint.color = color

    // invalidate schedules a redraw so the new paint color shows.
    invalidate()
  }
}
