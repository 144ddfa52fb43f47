/*
 * Preference category whose header row is styled with the app theme each time it is bound,
 * matching the other preferences in this package.
 */
package com.vanniktech.feature.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import app.AppContainer;

import core.ActivityUtils;

import style.PreferenceStyler;

public class VanniktechPreferenceCategory extends PreferenceCategory {
  public VanniktechPreferenceCategory(final Context context) {
    this(context, null);
  }

  public VanniktechPreferenceCategory(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override public final void onBindViewHolder(final PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    final Context context = getContext();

    // The theme is looked up through the app container on every bind, not cached. Styling comes
    // after the base binding, so the base class does not undo it.
    PreferenceStyler.apply(AppContainer.get(context).theme(ActivityUtils.getActivity(context)), holder);
  }
}
