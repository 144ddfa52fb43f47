/*
 * Robolectric tests of purchaseIfNecessary, which runs its first callback when paying is not
 * needed or the product is already owned, and its second one otherwise. The billing library's test
 * hooks grant a product within a test, and the @After hook revokes all of them after each test so
 * that no grant carries into the next.
 */
package com.vanniktech.feature.billing

import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.flashcards.idleMainLooper
import com.vanniktech.rxbilling.google.play.library.RxBillingGooglePlayLibraryV3
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  private val outcomes = mutableListOf<String>()

  @After fun revokePurchases() = RxBillingGooglePlayLibraryV3.revokeAllForTest()

  private fun purchaseIfNecessary(shouldPay: Boolean) {
    activity.purchaseIfNecessary(shouldPay, "unlimited_decks", { outcomes += "purchased"; Disposables.empty() }, { outcomes += "not purchased" })
    idleMainLooper()
  }

  @Test fun noPaymentNeededRunsTheAction() {
    purchaseIfNecessary(shouldPay = false)
    assertEquals(listOf("purchased"), outcomes)
  }

  @Test fun theStoreStandInAnswersUnpaid() {
    purchaseIfNecessary(shouldPay = true)
    assertEquals(listOf("not purchased"), outcomes)

    val removeAds = activity.purchaseInteractorAds(CompositeDisposable())
    // With nothing granted, the ads removal is not owned and buying it reports
    // BILLING_NOT_SUPPORTED.
    assertEquals(false, removeAds.hasPurchased().blockingGet())
    assertEquals(PurchaseInteractor.State.BILLING_NOT_SUPPORTED, removeAds.purchase().blockingGet())
  }

  @Test fun aPurchaseGrantedByTheTestPassesTheCheck() {
    RxBillingGooglePlayLibraryV3.grantInAppForTest("unlimited_decks")

    purchaseIfNecessary(shouldPay = true)

    assertEquals(listOf("purchased"), outcomes)
    // Granting unlimited_decks leaves the ads removal unowned, so each product is checked on its
    // own.
    assertEquals(false, activity.purchaseInteractorAds(CompositeDisposable()).hasPurchased().blockingGet())
  }
}
