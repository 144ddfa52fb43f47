/*
 * Aliases Android's Parcelable as CommonParcelable for this package's shared code.
 */
package com.vanniktech.feature.flashcards

public typealias CommonParcelable = android.os.Parcelable
