package com.vanniktech.time.ui

import android.content.Context
import com.vanniktech.feature.R
import kotlin.time.Duration

/**
 * Renders a duration in its largest whole unit through the app's plurals, e.g. "3 days" or "1 hour".
 */
class AndroidSingleUnitRenderer(private val context: Context) {
  fun render(duration: Duration): String {
    // The largest whole unit wins and the rest is dropped. For example, 1 day 23 hours renders as
    // 1 day, and under one second renders as 0 seconds.
    val (plural, amount) = when {
      duration.inWholeDays > 0 -> R.plurals.time_days to duration.inWholeDays
      duration.inWholeHours > 0 -> R.plurals.time_hours to duration.inWholeHours
      duration.inWholeMinutes > 0 -> R.plurals.time_minutes to duration.inWholeMinutes
      else -> R.plurals.time_seconds to duration.inWholeSeconds
    }
    // The amount both picks the plural form and fills the placeholder.
    return context.resources.getQuantityString(plural, amount.toInt(), amount)
  }
}
