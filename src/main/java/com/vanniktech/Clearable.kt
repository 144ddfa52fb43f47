package com.vanniktech

/**
 * Something that can be stopped once it is no longer needed, such as a listener.
 */
interface Clearable {
  /**
   * What a second call does is left to each implementation.
   */
  fun clear()
}
