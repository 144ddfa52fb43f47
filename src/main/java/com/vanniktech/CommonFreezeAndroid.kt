/*
 * Gives any value a no-op freeze that returns the receiver unchanged.
 */
package com.vanniktech

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER") inline fun <T> T.freeze(): T = this
