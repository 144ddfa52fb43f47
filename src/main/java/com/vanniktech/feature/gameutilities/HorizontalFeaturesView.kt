/*
 * Shows a row of feature slots under a row of text labels and lets the user choose which feature
 * fills each slot. setUp must run first: it reads each slot's saved name from settings and builds
 * the slot with set. Tapping a label lists the features not yet shown; choosing one saves it and
 * rebuilds that slot. Update and trigger calls are passed on to the slot views that implement the
 * matching interfaces.
 */
package com.vanniktech.feature.gameutilities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.vanniktech.feature.gameutilities.databinding.GameUtilitiesViewHorizontalFeaturesBinding
import com.vanniktech.ui.Action
import com.vanniktech.ui.ActionDelegate
import com.vanniktech.ui.VanniktechLinearLayout
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.children
import com.vanniktech.ui.color
import com.vanniktech.ui.showActions

class HorizontalFeaturesView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechLinearLayout(context, attrs), ActionDelegate, GameUtilityView, HorizontalFeaturesTrigger {
  /**
   * Assigned in setUp; label clicks and set read it, so setUp must come before any tap.
   */
  private lateinit var features: List<GameUtilitiesFeature>
  private val binding = GameUtilitiesViewHorizontalFeaturesBinding.inflate(LayoutInflater.from(context), this)
  private val settings: Settings by lazy(LazyThreadSafetyMode.NONE) { SharedPreferencesSettings.Factory(context).create() }

  init {
    orientation = VERTICAL
  }

  fun setUp(features: List<GameUtilitiesFeature>) {
    this.features = features

    (0 until binding.textViews.childCount).forEach {
      set(features.byOptionalName(settings.getStringOrNull(key(it))), it)
    }
  }

  override fun update() {
    // Only slot views that implement GameUtilityView refresh; Space placeholders are skipped.
    binding.features
      .children()
      .filterIsInstance<GameUtilityView>()
      .forEach { it.update() }
  }

  private fun set(feature: GameUtilitiesFeature?, index: Int) {
    val view = binding.textViews.getChildAt(index) as TextView
    view.text = context.getString(feature?.stringRes ?: R.string.edit)
    view.tag = feature
    view.setOnClickListener {
      val activity = context.asActivity()
      val color = activity.color(R.color.background)
      // Features tagged on any label are removed, so the list offers only features not shown in a
      // slot.
      val currentTags = binding.textViews.children().mapNotNull { it.tag }.filterIsInstance<GameUtilitiesFeature>()
      val otherFeatures = features
        .minus(currentTags)
        .map { GameUtilitiesFeatureAction(index = index, feature = it) }

      activity.showActions(
        backgroundColor = color,
        actions = otherFeatures,
        actionDelegate = this,
      )
    }

    // During setUp, slots are added in order, so childCount equals index and nothing is removed;
    // later calls replace the existing view.
    if (binding.features.childCount > index) {
      binding.features.removeViewAt(index)
    }

    // Zero width with weight 1 gives every slot an equal share of the row.
    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
      .also { it.weight = 1F }

    // Empty slots get a Space, so slot indices stay aligned with label indices.
    val featureView = feature?.createView?.invoke(context) ?: Space(context)
    if (featureView is HorizontalFeaturesTriggerView) {
      // Lets the child fire trigger, which reaches every receiver slot in this row.
      featureView.trigger = this
    }

    binding.features.addView(
      featureView,
      index,
      params,
    )
  }

  override fun onActionClicked(action: Action) {
    when (action) {
      is GameUtilitiesFeatureAction -> {
        // Saves before rebuilding, so the choice is restored by the next setUp.
        settings.putString(key(action.index), action.feature.name)
        set(action.feature, action.index)
      }
      else -> error("Unknown $action")
    }
  }

  /**
   * One settings key per slot; for example, index 2 gives horizontal-features-2.
   */
  private fun key(index: Int) = "horizontal-features-$index"

  data class GameUtilitiesFeatureAction(
    val index: Int,
    val feature: GameUtilitiesFeature,
  ) : Action {
    override fun displayString(context: Context) = context.getString(feature.stringRes)
  }

  /**
   * Calls onTrigger on each slot view that is a receiver, including the caller if it is one.
   */
  override fun trigger() {
    binding.features
      .children()
      .filterIsInstance<HorizontalFeaturesReceiver>()
      .forEach {
        it.onTrigger()
      }
  }
}
