/*
 * Base preference that styles its row with the app theme on every bind. It also owns a disposable
 * bag, which is disposed in the overridden x hook right after the base implementation runs.
 * Anything added to the bag is therefore cleaned up through that hook.
 */
package com.vanniktech.feature.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.AppContainer;

import core.ActivityUtils;

import disposable.DisposableBag;

import style.PreferenceStyler;

public class VanniktechPreference extends Preference {
  /**
   * Public so subclasses and other code can add disposables. It is final, so one bag lives for the
   * whole life of the preference.
   */
  public final DisposableBag bag = new DisposableBag();

  public VanniktechPreference(final Context context) {
    this(context, null);
  }

  public VanniktechPreference(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    Y = true;
    Z = false;
  }

  @Override public final void x() {
    super.x();

    bag.dispose();
  }

  @Override public void onBindViewHolder(final PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    final Context context = getContext();

    // The theme is fetched for the current activity on every bind rather than stored in a field.
    PreferenceStyler.apply(AppContainer.get(context).theme(ActivityUtils.getActivity(context)), holder);
  }
}
