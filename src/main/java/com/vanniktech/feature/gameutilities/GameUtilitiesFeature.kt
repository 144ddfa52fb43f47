/*
 * Describes a selectable game utility and looks one up by name.
 */
package com.vanniktech.feature.gameutilities

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import java.util.Locale

interface GameUtilitiesFeature {
  val name: String
  @get:StringRes val stringRes: Int
  val createView: ((Context) -> View)?
}

/**
 * Compares names ignoring case; a null name matches no entry, so the result is null.
 */
fun List<GameUtilitiesFeature>.byOptionalName(name: String?) = find {
  it.name.lowercase(Locale.ROOT) == name?.lowercase(Locale.ROOT)
}
