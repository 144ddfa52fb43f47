package com.vanniktech.feature.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The slot a screen keeps for its banner; it takes no space until a banner has loaded into it.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
  /**
   * Gone from construction on, so an unfilled slot takes no space until a banner loads.
   */
  init {
    visibility = GONE
  }
}
