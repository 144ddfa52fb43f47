package com.vanniktech.rx

import com.vanniktech.Clearable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.OnErrorNotImplementedException

/**
 * Lets a subscription be added as "container += disposable".
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
  add(disposable)
}

/**
 * Clearing or disposing the container also clears the clearable.
 */
operator fun CompositeDisposable.plusAssign(clearable: Clearable) {
  // The action runs once, on the first dispose or clear.
  add(Disposables.fromAction(clearable::clear))
}

/**
 * Subscribes with no error handling of its own: an error is thrown instead of being swallowed.
 */
fun <T : Any> Observable<T>.subscribeThrowing(onNext: (T) -> Unit): Disposable = subscribe(onNext) { throw OnErrorNotImplementedException(it) }

/**
 * Same as the Observable version: an error is thrown rather than ignored.
 */
fun <T : Any> Single<T>.subscribeThrowing(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess) { throw OnErrorNotImplementedException(it) }
