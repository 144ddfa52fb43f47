/*
 * A handle that stops a database observation when disposed.
 */
package com.vanniktech.feature.database

public interface DatabaseDisposable {
  public fun dispose()
}
