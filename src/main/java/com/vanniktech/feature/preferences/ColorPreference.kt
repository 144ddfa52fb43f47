/*
 * Lets the user pick a color from a palette and maps the stored color back to a matching overlay
 * style. Clicking the preference opens a color dialog over the hosting activity. The picked value
 * goes into a single-shot subject that callers observe through colorChange, and nothing is written
 * until they call saveColor. The companion reads the same shared-preferences key to return the
 * stored color, a notification color, or the style paired with that color in one of two parallel
 * palettes, and can push a style into a fragment's language and legal preferences.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.vanniktech.feature.R
import com.vanniktech.feature.languages.LanguagesPreference
import com.vanniktech.feature.legal.privacypolicy.PrivacyPolicyPreference
import com.vanniktech.feature.legal.termsandconditions.TermsAndConditionsPreference
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.color
import com.vanniktech.ui.styledAttributeColor
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject

class ColorPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
  private val compositeDisposable = CompositeDisposable()
  /**
   * Being a SingleSubject, it delivers at most one color: RxJava ignores any later onSuccess, so
   * observers of this preference instance see only the first pick.
   */
  internal val subject = SingleSubject.create<Int>()

  /**
   * Defaults to the resolved 500 palette; a click shows whatever list is assigned here at that
   * moment.
   */
  var colors: List<Int> = colors500(context)

  init {
    isPersistent = true
    title = context.getString(R.string.color)
    key = context.getString(R.string.preference_color)
    setOnPreferenceClickListener {
      // The subscription is kept in compositeDisposable so detaching can cut it off; the picked
      // color only reaches subject, not storage.
      compositeDisposable += context.asActivity().showColorDialog(colors).subscribeThrowing { subject.onSuccess(it) }

      true
    }
  }

  override fun onDetached() {
    super.onDetached()

    // clear rather than dispose, so a click after the preference is attached again can still add a
    // new subscription.
    compositeDisposable.clear()
  }

  /**
   * Writes under the key set in init; callers use this after receiving a value from colorChange.
   */
  fun saveColor(color: Int) {
    persistInt(color)
  }

  /**
   * hide keeps callers from casting back to the subject and emitting colors themselves.
   */
  @CheckReturnValue fun colorChange(): Single<Int> = subject.hide()

  companion object {
    // Pairs of color resource and overlay style, 19 entries in the same hue order as colorMap500.
    private val colorMap400 = listOf(
          R.color.material_400_red to R.style.OverlayRed400,
          R.color.material_400_pink to R.style.OverlayPink400,
          R.color.material_400_purple to R.style.OverlayPurple400,
          R.color.material_400_purple_deep to R.style.OverlayPurpleDeep400,
          R.color.material_400_indigo to R.style.OverlayIndigo400,
          R.color.material_400_blue to R.style.OverlayBlue400,
          R.color.material_400_blue_light to R.style.OverlayBlueLight400,
          R.color.material_400_cyan to R.style.OverlayCyan400,
          R.color.material_400_teal to R.style.OverlayTeal400,
          R.color.material_400_green to R.style.OverlayGreen400,
          R.color.material_400_green_light to R.style.OverlayGreenLight400,
          R.color.material_400_lime to R.style.OverlayLime400,
          R.color.material_400_yellow to R.style.OverlayYellow400,
          R.color.material_400_amber to R.style.OverlayAmber400,
          R.color.material_400_orange to R.style.OverlayOrange400,
          R.color.material_400_orange_deep to R.style.OverlayOrangeDeep400,
          R.color.material_400_brown to R.style.OverlayBrown400,
          R.color.material_400_gray to R.style.OverlayGray400,
          R.color.material_400_blue_gray to R.style.OverlayBlueGray400
    )
    private val colorMap500 = listOf(
          R.color.material_500_red to R.style.OverlayRed500,
          R.color.material_500_pink to R.style.OverlayPink500,
          R.color.material_500_purple to R.style.OverlayPurple500,
          R.color.material_500_purple_deep to R.style.OverlayPurpleDeep500,
          R.color.material_500_indigo to R.style.OverlayIndigo500,
          R.color.material_500_blue to R.style.OverlayBlue500,
          R.color.material_500_blue_light to R.style.OverlayBlueLight500,
          R.color.material_500_cyan to R.style.OverlayCyan500,
          R.color.material_500_teal to R.style.OverlayTeal500,
          R.color.material_500_green to R.style.OverlayGreen500,
          R.color.material_500_green_light to R.style.OverlayGreenLight500,
          R.color.material_500_lime to R.style.OverlayLime500,
          R.color.material_500_yellow to R.style.OverlayYellow500,
          R.color.material_500_amber to R.style.OverlayAmber500,
          R.color.material_500_orange to R.style.OverlayOrange500,
          R.color.material_500_orange_deep to R.style.OverlayOrangeDeep500,
          R.color.material_500_brown to R.style.OverlayBrown500,
          R.color.material_500_gray to R.style.OverlayGray500,
          R.color.material_500_blue_gray to R.style.OverlayBlueGray500
    )

    // Returns the stored color int, or -1 when the key is absent.
    fun selectedColor(context: Context): Int {
      return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(context.getString(R.string.preference_color), -1)
    }

    fun notificationColor(context: Context): Int {
      // contains is checked first because the -1 default of selectedColor cannot be told apart
      // from a stored color; with no stored key the theme's colorSecondary is used.
      return if (PreferenceManager.getDefaultSharedPreferences(context).contains(context.getString(R.string.preference_color)))
        selectedColor(context)
      else
        context.styledAttributeColor(com.google.android.material.R.attr.colorSecondary)
    }

    // Resolves each color resource in palette order, giving the default list for the dialog.
    fun colors500(context: Context) = colorMap500.map { (resId) -> context.color(resId) }

    fun selectedOverlayStyle400(context: Context, @StyleRes fallback: Int) = selectedOverlayStyle(colorMap400, context, fallback)

    fun selectedOverlayStyle500(context: Context, @StyleRes fallback: Int) = selectedOverlayStyle(colorMap500, context, fallback)

    // Returns the overlay style paired with the stored color, or the fallback when none matches.
    private fun selectedOverlayStyle(colorMap: List<Pair<Int, Int>>, context: Context, @StyleRes fallback: Int): Int {
      val selectedColor = selectedColor(context)
      // Each resource is resolved and compared with the stored int; mapNotNull walks the whole
      // list and firstOrNull keeps the earliest match. A color picked from the 500 palette matches
      // an entry of colorMap400 only if some 400 color resolves to the same int; otherwise the
      // fallback is returned.
      return colorMap.mapNotNull { (colorResId, styleRes) ->
        if (selectedColor == ContextCompat.getColor(context, colorResId)) {
          styleRes
        } else {
          null
        }
      }.firstOrNull() ?: fallback
    }

    // The languages preference is skipped when it is absent or of another type, while the two
    // legal preferences go through preference<T>, so each must exist under its key or the cast
    // throws.
    fun apply(fragment: PreferenceFragmentCompat, @StyleRes selectedOverlayStyle: Int) {
      (fragment.findPreference<Preference>("preferenceLanguages") as? LanguagesPreference)?.overlayStyle = selectedOverlayStyle
      fragment.preference<TermsAndConditionsPreference>("preferenceTermsAndConditions").setOverlayStyle(selectedOverlayStyle)
      fragment.preference<PrivacyPolicyPreference>("preferencePrivacyPolicy").setOverlayStyle(selectedOverlayStyle)
    }
  }
}
