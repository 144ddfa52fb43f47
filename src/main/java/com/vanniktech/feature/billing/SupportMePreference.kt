/*
 * Lets a settings screen offer in-app support purchases. When attached, it builds a billing client
 * for the hosting activity and sets a click listener. A click queries two in-app products and
 * shows them as actions. Picking an action starts the purchase through a matching interactor.
 * Every query and purchase subscription goes into one CompositeDisposable, which is cleared on
 * detach.
 */
package com.vanniktech.feature.billing

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.rx.plusAssign
import com.vanniktech.rxbilling.Inventory
import com.vanniktech.rxbilling.InventoryInApp
import com.vanniktech.rxbilling.InventorySubscription
import com.vanniktech.rxbilling.RxBilling
import com.vanniktech.rxbilling.google.play.library.RxBillingGooglePlayLibraryV3
import com.vanniktech.ui.Action
import com.vanniktech.ui.ActionDelegate
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.color
import com.vanniktech.ui.showActions
import com.vanniktech.ui.showError
import com.vanniktech.ui.showMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class SupportMePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  Preference(context, attrs),
  ActionDelegate {

  /**
   * Set only in onAttached, so a click or action callback that arrives before attachment would
   * throw UninitializedPropertyAccessException.
   */
  private lateinit var rxBilling: RxBilling
  private val compositeDisposable = CompositeDisposable()

  init {
    key = KEY
    // Nothing is written to SharedPreferences; the key only identifies this entry on the screen.
    isPersistent = false
    title = context.getString(R.string.support_me)
  }

  override fun onAttached() {
    super.onAttached()

    rxBilling = RxBillingGooglePlayLibraryV3(
      context.asActivity(),
      logger = BillingLogging
    )

    setOnPreferenceClickListener {
      // A failed query becomes an empty list, so the user sees the retry error below instead of a
      // silent failure; the error callback then only logs.
      compositeDisposable += rxBilling
        .queryInAppPurchases("support_me_in_app_breakfast", "support_me_in_app_dinner")
        .map { it as Inventory }
        .toList()
        .onErrorReturn { emptyList() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (it.isNotEmpty()) {
            context.asActivity().showActions(
              backgroundColor = context.color(R.color.background),
              actions = it.map { InventoryAction(it) },
              actionDelegate = this
            )
          } else {
            context.showError(R.string.error_retry)
          }
        }, {
          Timber.w(it)
        })
      true
    }
  }

  override fun onActionClicked(action: Action) {
    val inventory = (action as InventoryAction).inventory
    // Each inventory subtype needs its own interactor; any other Inventory implementation throws
    // IllegalStateException here.
    val purchaseInteractor: PurchaseInteractor = when (inventory) {
      is InventorySubscription -> SkuSubscriptionPurchaseInteractor(rxBilling, inventory.sku())
      is InventoryInApp -> SkuInAppPurchaseInteractor(rxBilling, inventory.sku())
      else -> error("Invalid Inventory type")
    }

    compositeDisposable += purchaseInteractor.purchase(true)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Other states need no feedback and are ignored.
        when (it) {
          PurchaseInteractor.State.BILLING_NOT_SUPPORTED -> context.showError(R.string.billing_not_supported)
          PurchaseInteractor.State.PURCHASED -> context.showMessage(R.string.thank_you)
          else -> Unit
        }
      }, {
        context.showError(R.string.error_retry)
        purchaseInteractor.log(it)
      })
  }

  override fun onDetached() {
    super.onDetached()
    // clear disposes pending queries and purchases but, unlike dispose, leaves the composite
    // usable if the preference is attached again.
    compositeDisposable.clear()
  }

  data class InventoryAction(val inventory: Inventory) : Action {
    override fun displayString(context: Context) = inventory.description()
  }

  companion object {
    private const val KEY = "preferenceSupportMe"
  }
}
