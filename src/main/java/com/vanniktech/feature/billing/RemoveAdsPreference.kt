/*
 * Settings row that offers to remove ads. When attached, it gets an ads purchase interactor from
 * the hosting activity. Each click checks ownership, buys if needed and shows a message for the
 * outcome on the main thread. Detaching clears the composite and cancels pending work.
 */
package com.vanniktech.feature.billing

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vanniktech.rx.plusAssign
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.showError
import com.vanniktech.ui.showMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class RemoveAdsPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
  private val compositeDisposable = CompositeDisposable()

  init {
    key = KEY
    // The row stores no value, so ownership is always asked from the interactor.
    isPersistent = false
    title = context.getString(R.string.ads_remove)
  }

  override fun onAttached() {
    super.onAttached()
    val context = getContext()
    // Hands over the same composite that onDetached clears.
    val interactor = context.asActivity().purchaseInteractorAds(compositeDisposable)

    setOnPreferenceClickListener {
      compositeDisposable += interactor.hasPurchased().flatMap { hasRemoveAds ->
        if (hasRemoveAds) {
          Single.just(R.string.ads_already_removed)
        } else {
          interactor.purchase().map { when (it) {
            PurchaseInteractor.State.BILLING_NOT_SUPPORTED -> R.string.billing_not_supported
            PurchaseInteractor.State.PURCHASED -> R.string.ads_removal_success
            // 0 means no message, because the subscriber only shows values above 0, so a cancelled
            // purchase stays silent.
            PurchaseInteractor.State.USER_CANCELED -> 0
          } }
        }
      }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ if (it > 0) context.showMessage(it) }, {
          context.showError(R.string.error_retry)
          interactor.log(it)
        })

      // Returning true marks the click as handled.
      true
    }
  }

  override fun onDetached() {
    super.onDetached()
    // Uses clear rather than dispose, so the composite can still take subscriptions if the row is
    // attached again.
    compositeDisposable.clear()
  }

  companion object {
    private const val KEY = "preferenceRemoveAds"
  }
}
