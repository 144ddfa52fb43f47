/*
 * Adapts an RxJava Disposable to DatabaseDisposable by forwarding dispose to it.
 */
package com.vanniktech.feature.database

import io.reactivex.disposables.Disposable

public class DisposableDatabaseDisposable(
  private val disposable: Disposable
) : DatabaseDisposable {
  override fun dispose() {
    disposable.dispose()
  }
}
