/*
 * Small helpers for padding, rounding and rendering numbers, for null-or-blank filtering and for
 * masking values in text.
 */
package com.vanniktech

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round as rint

fun String.surrounded(
  surround: String,
) =
  "$surround$this$surround"

/**
 * Pads only up to two characters, so 7 gives "07" while 123 stays "123".
 */
fun Int.prependZero() =
  toString().padStart(2, '0')

fun String?.takeIfNotBlank(): String? {
  return if (this?.isBlank() == false) this else null
}

fun <T> Set<T>?.takeIfNotEmpty(): Set<T>? {
  return if (this?.isNotEmpty() == true) this else null
}

fun String.replaceLast(
  old: String,
  new: String,
): String {
  val idx = this.lastIndexOf(old)
  // Only the last occurrence is replaced; with no match the receiver comes back as is.
  return if (idx >= 0) this.replaceRange(idx, idx + old.length, new) else this
}

/**
 * Null renders as "/", and whole values drop their fraction, so 3.0 gives "3"; 1.456 rounds to
 * 1.46, and 2.999 rounds to 3.0 and so renders as "3".
 */
@Suppress("FunctionName")
fun Double?.renderAsDouble(
  decimals: Int = 2,
) = if (this == null) {
  "/"
} else if (ceil(this) == floor(this)) {
  this.toInt().toString()
} else {
  val rounded = this.round(decimals)
  if (ceil(rounded) == floor(rounded)) {
    rounded.toInt().toString()
  } else {
    rounded.toString()
  }
}

@Suppress("LocalVariableName") fun Double.round(
  decimals: Int,
): Double {
  var multiplier = 1.0
  repeat(decimals) { multiplier *= 10 }
  // kotlin.math.round sends halves to the even neighbour, so 0.125 with two decimals gives 12.5,
  // then 12, then 0.12.
  return rint(this * multiplier) / multiplier
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>

/**
 * Tells only whether the value is null, never its content.
 */
fun Any?.redacted(): String = if (this == null) "null" else "██"
