/*
 * Six open base layouts, one per ViewGroup type, each carry a public CompositeDisposable to which
 * subclasses add their RxJava subscriptions. clear() disposes what is held but leaves the
 * container usable, so a view that is detached and attached again can add new subscriptions.
 * Subscriptions made only at construction are not made again after such a reattach. The container
 * is cleared before super.onDetachedFromWindow() runs.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable

// The layouts below hold the subscriptions of the views built on them and clear those once the
// view leaves the window.

open class VanniktechConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
  /**
   * Public, so that code outside the subclass can also tie its subscriptions to this view's
   * attachment.
   */
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    // clear rather than dispose: a disposed container would at once dispose anything added later,
    // while a cleared one accepts new subscriptions after reattaching.
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}

open class VanniktechFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}

open class VanniktechLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}

open class VanniktechNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}

open class VanniktechRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}

open class VanniktechCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
  val compositeDisposable = CompositeDisposable()

  override fun onDetachedFromWindow() {
    compositeDisposable.clear()
    super.onDetachedFromWindow()
  }
}
