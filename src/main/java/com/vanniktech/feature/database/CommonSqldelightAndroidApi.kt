/*
 * Turns SQLDelight queries into RxJava streams that emit again on each table change and deliver on
 * the main scheduler. Each call returns a DatabaseDisposable that stops the stream. plusAssign
 * lets those handles join a CompositeDisposable.
 */
package com.vanniktech.feature.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOneNonNull
import com.squareup.sqldelight.runtime.rx.asObservable
import com.vanniktech.rx.subscribeThrowing
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

public fun <T : Any> observeList(query: Query<T>, callback: (List<T>) -> Unit): DatabaseDisposable {
  val disposable = query.asObservable()
    .mapToList()
    .observeOn(mainScheduler())
    .subscribeThrowing { callback(it) }

  return DisposableDatabaseDisposable(disposable)
}

/**
 * mapToOneNonNull emits only when the query yields a row, so the callback never sees a missing
 * result.
 */
public fun <T : Any> observeSingle(query: Query<T>, callback: (T) -> Unit): DatabaseDisposable {
  val disposable = query.asObservable()
    .mapToOneNonNull()
    .observeOn(mainScheduler())
    .subscribeThrowing { callback(it) }

  return DisposableDatabaseDisposable(disposable)
}

@CheckReturnValue
public fun mainScheduler(): Scheduler {
  return try {
    AndroidSchedulers.mainThread()
  } catch (error: ExceptionInInitializerError) {
    // Falls back when the Android main thread scheduler can't be initialized.
    Schedulers.trampoline()
  } catch (error: NoClassDefFoundError) {
    // NoClassDefFoundError covers runtimes without Android classes, for example plain JVM tests,
    // where trampoline runs work on the calling thread.
    Schedulers.trampoline()
  }
}

public operator fun CompositeDisposable.plusAssign(databaseDisposable: DatabaseDisposable) {
  // Wrapping the handle means that disposing or clearing the composite also stops the database
  // stream.
  add(Disposables.fromRunnable { databaseDisposable.dispose() })
}
