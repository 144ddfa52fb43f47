/*
 * Shows a card promoting the app's iOS version and decides its visibility each time it is attached
 * to a window. The first attachment stores a first-appearance timestamp in the default shared
 * preferences. The card stays hidden while activity.isDebug is true, for packages without an entry
 * in AppConfiguration.IOS_MAP, after the user dismisses it, and for seven days after that
 * timestamp. When the card is shown, its share, download and dismiss buttons are wired to
 * throttled click streams held in compositeDisposable.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.preference.PreferenceManager
import com.vanniktech.feature.AppConfiguration
import com.vanniktech.feature.R
import com.vanniktech.feature.databinding.ViewNowAvailableOnIosBinding
import com.vanniktech.feature.isDebug
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.VanniktechCardView
import com.vanniktech.ui.appName
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.openUrl
import com.vanniktech.ui.visibleGone
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class NowAvailableOniOSView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechCardView(context, attrs) {

  public companion object {
    public const val PREF_DISMISSED: String = "pref-now-available-on-ios-dismissed"
    public const val PREF_FIRST_APPEARANCE: String = "pref-now-available-on-ios-first-appearance"
    /**
     * Seven days in milliseconds, which is 604,800,000.
     */
    public val FIRST_APPEARANCE_DURATION: Long = 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds

  }

  private val binding = ViewNowAvailableOnIosBinding.inflate(LayoutInflater.from(context), this)

  init {
    // Starting as GONE keeps the card hidden until onAttachedToWindow has checked every condition.
    visibility = GONE
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    val activity = context.asActivity()
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val iosMapId = AppConfiguration.IOS_MAP[context.packageName]
    val nowTime = System.currentTimeMillis()
    // Keeps the stored first appearance, or stores now if there is none yet.
    val firstAppearanceTime = sharedPreferences.getLong(PREF_FIRST_APPEARANCE, nowTime)
    // On the first attachment this stores now, so the elapsed time is 0 and the card stays hidden.
    // Later attachments write back the same stored value.
    sharedPreferences.edit().putLong(PREF_FIRST_APPEARANCE, firstAppearanceTime).apply()
    val visible = !activity.isDebug &&
      iosMapId != null &&
      !sharedPreferences.getBoolean(PREF_DISMISSED, false) &&
      nowTime - firstAppearanceTime >= FIRST_APPEARANCE_DURATION

    visibleGone(visible)

    if (visible) {
      binding.header.text = context.appName()
      binding.subline.text = context.getString(R.string.out_now_on, "iOS")
      compositeDisposable += binding.share.clicksThrottled().subscribeThrowing {
        activity.shareApp()
      }
      compositeDisposable += binding.download.clicksThrottled().subscribeThrowing {
        // The store link is built from the id mapped to this package name.
        activity.openUrl("https://apps.apple.com/app/appname/id$iosMapId")
      }
      compositeDisposable += binding.dismiss.clicksThrottled().subscribeThrowing {
        sharedPreferences.edit().putBoolean(PREF_DISMISSED, true).apply()
        // The card hides at once, and the stored flag keeps it hidden on later attachments.
        visibility = GONE
      }
    }
  }
}
