/*
 * Contract for views that refresh their shown state when update is called.
 */
package com.vanniktech.feature.gameutilities

interface GameUtilityView {
  fun update()
}
