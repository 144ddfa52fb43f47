package com.vanniktech.collection

import java.util.Collections

// Moves the element at fromPosition to toPosition by swapping neighbours one step at a time.
fun <T> List<T>.swap(fromPosition: Int, toPosition: Int): List<T> = toMutableList().also {
  when {
    // Shifts the elements in between one place left; equal positions leave the copy unchanged.
    fromPosition < toPosition -> for (i in fromPosition until toPosition) Collections.swap(it, i, i + 1)
    fromPosition > toPosition -> for (i in fromPosition downTo toPosition + 1) Collections.swap(it, i, i - 1)
  }
}
