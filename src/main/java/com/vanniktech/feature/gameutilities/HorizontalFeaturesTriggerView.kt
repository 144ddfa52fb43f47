/*
 * A view that is handed a trigger it can fire later.
 */
package com.vanniktech.feature.gameutilities

interface HorizontalFeaturesTriggerView {
  var trigger: HorizontalFeaturesTrigger
}
