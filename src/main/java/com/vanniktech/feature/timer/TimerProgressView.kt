/*
 * Draws the timer's remaining share as a ring. update stores a progress from 0 to 1 and asks for a
 * redraw. onDraw sweeps an arc of that share around the view's centre.
 */
package com.vanniktech.feature.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.google.android.material.R as MaterialR
import com.vanniktech.ui.styledAttributeColor
import kotlin.math.min

/**
 * A ring showing how much of the timer is left.
 */
class TimerProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    // Converts the dp width to pixels; at density 2 the stroke is 16 px.
    strokeWidth = resources.displayMetrics.density * STROKE_WIDTH_DP
    strokeCap = Paint.Cap.ROUND
    color = context.styledAttributeColor(MaterialR.attr.colorSecondary)
  }
  private val bounds = RectF()
  private var progress = 1F

  fun update(progress: Float) {
    this.progress = progress
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Taking off the stroke width keeps the stroke, which is centred on the radius, inside the
    // view. A 200 px square at density 2 gives radius 84.
    val radius = min(width, height) / 2F - paint.strokeWidth
    bounds.set(width / 2F - radius, height / 2F - radius, width / 2F + radius, height / 2F + radius)
    // -90 starts at twelve o'clock, and the sweep runs clockwise, so progress 0.25 draws a quarter
    // ring.
    canvas.drawArc(bounds, -90F, 360F * progress, false, paint)
  }

  private companion object {
    const val STROKE_WIDTH_DP = 8
  }
}
