/*
 * Checkbox preference that restyles its row with the app theme each time the row is bound. The
 * theme is looked up through the app container for the activity behind the preference's context.
 */
package com.vanniktech.feature.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import app.AppContainer;

import core.ActivityUtils;

import style.PreferenceStyler;

public class VanniktechCheckboxPreference extends CheckBoxPreference {
  public VanniktechCheckboxPreference(final Context context) {
    this(context, null);
  }

  public VanniktechCheckboxPreference(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    Y = true;
    Z = false;
  }

  @Override public final void onBindViewHolder(final PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    final Context context = getContext();

    // Styling runs after the base binding, so the base class does not overwrite the theme changes
    // on the holder's views.
    PreferenceStyler.apply(AppContainer.get(context).theme(ActivityUtils.getActivity(context)), holder);
  }
}
