/*
 * Draws a progress ring. update stores value over total as a fraction and its whole percentage as
 * contentDescription. onDraw paints a faint full track, then an arc that starts at twelve o'clock
 * and sweeps clockwise by the fraction, with the percentage text centred inside. setColor drives
 * all three paints from one colour, the track at reduced alpha.
 */
package com.vanniktech.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import kotlin.math.min

/**
 * A ring filled by value out of total, with the share in percent written in its middle.
 */
class TextCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
  private val strokeWidth = resources.displayMetrics.density * STROKE_WIDTH_DP
  private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = this@TextCircleProgressView.strokeWidth }
  private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = this@TextCircleProgressView.strokeWidth; strokeCap = Paint.Cap.ROUND }
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
  private val bounds = RectF()
  private var fraction = 0F

  init {
    setColor(Color.GRAY)
  }

  fun setColor(color: Int) {
    progressPaint.color = color
    textPaint.color = color
    trackPaint.color = ColorUtils.setAlphaComponent(color, TRACK_ALPHA)
    invalidate()
  }

  fun update(value: Int, total: Int) {
    // A total of 0 or less gives an empty ring instead of a division by zero; e.g. 3 of 4 gives
    // 0.75 and "75%".
    fraction = if (total > 0) value.toFloat() / total else 0F
    contentDescription = "${(fraction * 100).toInt()}%"
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // The stroke is centred on the path, so taking off a whole stroke width keeps it inside the
    // view; e.g. a 100 by 80 px view at density 2 gives a radius of 40 - 12 = 28.
    val radius = min(width, height) / 2F - strokeWidth
    bounds.set(width / 2F - radius, height / 2F - radius, width / 2F + radius, height / 2F + radius)
    canvas.drawOval(bounds, trackPaint)
    canvas.drawArc(bounds, -90F, 360F * fraction, false, progressPaint)
    textPaint.textSize = radius / 2
    // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs vertically
    // on the middle.
    canvas.drawText(contentDescription.toString(), width / 2F, height / 2F - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
  }

  private companion object {
    const val STROKE_WIDTH_DP = 6
    const val TRACK_ALPHA = 60
  }
}
