/*
 * Robolectric tests of the ads delegate on a plain activity and of how ad errors map to AdsError.
 * The first test idles one second after onCreate so the interstitial load can end without an ad.
 * It then checks that showing the interstitial calls the close callback at once, that the banner
 * is hidden and that back presses are left unhandled.
 */
package com.vanniktech.feature.ads

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.flashcards.idleMainLooper
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
  @Test fun anInterstitialThatNeverFilledClosesAtOnce() {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val bannerView = BannerView(activity)
    val adsDelegate = activity.adsDelegateFactory.create()
    adsDelegate.onCreate(activity, bannerView, activity.purchaseInteractorAds(CompositeDisposable()), "banner", "interstitial")
    idleMainLooper()
    // onCreate places exactly one child into the banner container.
    assertEquals(1, bannerView.childCount)
    shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))

    var closed = 0
    adsDelegate.showInterstitial { closed++ }

    assertEquals(1, closed)
    assertEquals(View.GONE, bannerView.visibility)
    assertEquals(false, adsDelegate.onBackPressed(activity))
  }

  @Test fun adErrorsAreClassified() {
    // The category depends on code and message together: code 0 gives NO_INTERNET, EXPECTED or
    // INTERNAL_ERROR depending on the text, code 2 gives NO_INTERNET or NETWORK_ERROR, and codes 3
    // and 9 both give NO_FILL.
    fun error(code: Int, message: String) = AdError(code, message, "com.google.android.gms.ads").asAdsError()

    assertEquals(AdsError.NO_INTERNET, error(0, "Error while connecting to ad server: Network is unreachable"))
    assertEquals(AdsError.EXPECTED, error(0, "Error while connecting to ad server: SSL handshake aborted: x"))
    assertEquals(AdsError.EXPECTED, error(0, "Internal error."))
    assertEquals(AdsError.EXPECTED, error(1, "The ad has already been shown."))
    assertEquals(AdsError.NO_INTERNET, error(2, "Unable to resolve host \"ads\""))
    assertEquals(AdsError.NO_FILL, error(3, "No fill."))
    assertEquals(AdsError.NO_FILL, error(9, "No ad config."))
    assertEquals(AdsError.INTERNAL_ERROR, error(0, "Something else"))
    assertEquals(AdsError.NETWORK_ERROR, error(2, "Network error"))
    assertEquals(AdsError.OTHER, error(8, "Invalid app id"))
  }
}
