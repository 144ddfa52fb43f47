/*
 * Runs the purchase and ownership checks for a single SKU as RxJava Singles over RxBilling, with
 * the caller supplying the support check, inventory query and purchase list. purchase checks
 * support, finds the matching inventory, buys it, then consumes or acknowledges it, and maps known
 * billing errors to states. hasPurchased keeps the last successful answer in memory and falls back
 * to it when a later check fails. A Throwable extension decides whether a billing error is worth
 * logging.
 */
package com.vanniktech.feature.billing

import com.android.billingclient.api.BillingClient
import com.vanniktech.rxbilling.Inventory
import com.vanniktech.rxbilling.InventoryInApp
import com.vanniktech.rxbilling.Purchased
import com.vanniktech.rxbilling.RxBilling
import com.vanniktech.rxbilling.RxBillingException
import com.vanniktech.rxbilling.RxBillingPurchaseException

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.exceptions.UndeliverableException

import timber.log.Timber

internal class SkuPurchaseInteractor(
  private val billing: RxBilling,
  private val sku: String,
) {
  /**
   * Written by hasPurchased on success and read by its error fallback; it lives only as long as
   * this instance, and only this instance's sku is ever used as a key.
   */
  private val localPurchaseHistory = mutableMapOf<String, Boolean>()

  @CheckReturnValue
  fun <T : Inventory> purchase(
    billingSupported: () -> Completable,
    consume: Boolean,
    query: (skus: String) -> Observable<T>,
  ): Single<PurchaseInteractor.State> {
    // When billing is unsupported, the result is BILLING_NOT_SUPPORTED and no query or purchase
    // runs.
    return isBillingSupported(billingSupported)
      .flatMap { billingSupported ->
        if (billingSupported) {
          // Deferred so the query only starts on subscription. Only the first inventory whose sku
          // matches is bought; if none matches, RxJava 2's Maybe.flatMapSingle signals
          // NoSuchElementException, which the final error handler logs and passes on.
          return@flatMap Observable.defer { query(sku) }
            .doOnNext { Timber.tag(TAG).i("Available in ${it.type()} purchase ${it.sku()} of type ${it.type()}") }
            .filter { it.sku() == sku }
            .firstElement()
            .flatMapSingle { inventory ->
              Timber.tag(TAG).i("Initiating purchase of ${inventory.sku()}")
              // The inventory is paired with the response so the next step can tell whether it is
              // InventoryInApp.
              billing.purchase(
                inventory,
                "",
              ).map { inventory to it }
            }
            .flatMap { (inventory, purchaseResponse) ->
              Timber.tag(TAG).i("Purchased $sku")

              // Consuming only applies to InventoryInApp; with consume false or any other
              // inventory type, the purchase is acknowledged instead.
              if (consume && inventory is InventoryInApp) {
                Timber.tag(TAG).i("Consuming ${purchaseResponse.productId()}")

                billing.consumePurchase(purchaseResponse)
                  .map {
                    Timber.tag(TAG).i("Consuming ${purchaseResponse.productId()} response $it")

                    PurchaseInteractor.State.PURCHASED
                  }
                  .onErrorReturn {
                    Timber.tag(TAG).w(it, "Consuming ${purchaseResponse.productId()} failed") // Still counts as purchased.
                    return@onErrorReturn PurchaseInteractor.State.PURCHASED
                  }
              } else {
                Timber.tag(TAG).i("Acknowledging ${purchaseResponse.productId()}")

                billing.acknowledgePurchase(purchaseResponse)
                  .map {
                    Timber.tag(TAG).i("Acknowledging ${purchaseResponse.productId()} response $it")

                    PurchaseInteractor.State.PURCHASED
                  }
                  .onErrorReturn {
                    Timber.tag(TAG).w(it, "Acknowledging ${purchaseResponse.productId()} failed") // Still counts as purchased.
                    return@onErrorReturn PurchaseInteractor.State.PURCHASED
                  }
              }
            }
            .onErrorResumeNext {
              // Consume and acknowledge failures never reach here because they were already turned
              // into PURCHASED. USER_CANCELED becomes USER_CANCELED, ITEM_ALREADY_OWNED becomes
              // PURCHASED, and any other error is logged and emitted again.
              if (it is RxBillingPurchaseException && it.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Timber.tag(TAG).i("User cancelled $sku")

                return@onErrorResumeNext Single.just(PurchaseInteractor.State.USER_CANCELED)
              } else if (it is RxBillingPurchaseException && it.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Timber.tag(TAG).i("User already owned $sku")

                return@onErrorResumeNext Single.just(PurchaseInteractor.State.PURCHASED)
              } else {
                Timber.tag(TAG)
                  .w(it, "Error buying \"$sku\" -> ${it.message}")
              }

              return@onErrorResumeNext Single.error(it)
            }
        } else {
          return@flatMap Single.just(PurchaseInteractor.State.BILLING_NOT_SUPPORTED)
        }
      }
  }

  @CheckReturnValue
  fun <T : Purchased> hasPurchased(
    billingSupported: () -> Completable,
    purchased: () -> Observable<T>,
  ): Single<Boolean> {
    return isBillingSupported(billingSupported)
      .flatMap {
        if (it) {
          // any is false when no purchase matches sku or the source completes empty.
          return@flatMap Observable.defer { purchased() }
            .doOnNext {
              Timber.tag(TAG).i("${it.productId()} with state ${it.purchaseState()} on ${it.purchaseTime()}")
            }
            .filter { it.productId() == sku }
            .any { it.purchaseState() == 0 || it.purchaseState() == 7 } // Purchase states that count as owned.
        } else {
          return@flatMap Single.just(false)
        }
      }
      .doOnSuccess {
        Timber.tag(TAG).i("Has \"$sku\" purchased -> $it")
        // Because doOnSuccess comes before onErrorReturn, only real answers are cached. For
        // example, a true result followed by a failing call returns true, while a failure before
        // any success returns false.
        localPurchaseHistory[sku] = it
      }
      .onErrorReturn {
        val appPurchased = localPurchaseHistory[sku] ?: false

        log("Error while trying to see whether in app \"$sku\" was purchased. Defaulting to $appPurchased.", it)

        appPurchased
      }
  }

  @CheckReturnValue
  private fun isBillingSupported(
    billingSupported: () -> Completable,
  ): Single<Boolean> {
    // Completion becomes true and any error becomes false, so a failed support check never fails
    // purchase or hasPurchased; it takes the unsupported branch instead.
    return billingSupported()
      .toSingleDefault(true)
      .doOnError { Timber.tag(TAG).i("Is billing supported $it") }
      .onErrorReturnItem(false)
  }

  private companion object {
    private const val TAG = "InAppPurchase"
  }
}

// Known transient billing errors are not worth logging.
fun Throwable.shouldLog(): Boolean {
  val throwable = this
  // An UndeliverableException is judged by its cause, or false if it has none. An
  // RxBillingException returns false when its response code and debugMessage prefix match one of
  // the listed cases. For example, SERVICE_UNAVAILABLE with a blank debugMessage gives false, and
  // anything unmatched gives true.
  return when {
    throwable is UndeliverableException -> throwable.cause?.shouldLog() ?: false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.ERROR &&
      throwable.debugMessage.startsWith("Server error, please try again") -> false
    throwable is RxBillingException &&
      (throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || throwable.responseCode == BillingClient.BillingResponseCode.ERROR) &&
      throwable.debugMessage.startsWith("An internal error occurred") -> false
    throwable is RxBillingException &&
      (throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || throwable.responseCode == BillingClient.BillingResponseCode.ERROR) &&
      throwable.debugMessage.isBlank() -> false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED &&
      throwable.debugMessage.startsWith("Service connection is disconnected") -> false
    throwable is RxBillingException &&
      throwable.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT &&
      throwable.debugMessage.startsWith("Timeout communicating with service") -> false
    else -> true
  }
}
