package com.vanniktech.feature

import androidx.core.graphics.ColorUtils

/**
 * This colour with the given opacity, from 0 (transparent) to 1 (opaque).
 */
fun Int.withAlpha(alpha: Float) = ColorUtils.setAlphaComponent(this, (alpha.coerceIn(0F, 1F) * 255).toInt())

/**
 * The colour as shown on an enabled control, or faded as on a disabled one.
 */
fun enabledColor(color: Int, enabled: Boolean) = if (enabled) color else color.withAlpha(DISABLED_ALPHA)

/**
 * Alpha for disabled controls: 0.38 × 255 = 96.9, truncated to 96. Values outside 0 to 1 are
 * clamped first.
 */
private const val DISABLED_ALPHA = 0.38F
