/*
 * Base for preferences that pick one value from a popup. It creates a selection popup bound to
 * itself, keeps the chosen value in a public field and styles its row with the app theme on bind.
 */
package com.vanniktech.feature.preferences;

import O5.s_2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import app.AppContainer;

import core.ActivityUtils;

import popup.SelectionPopup;

import selection.Selectable;

import style.PreferenceStyler;

public abstract class VanniktechSelectionPreference extends VanniktechPreference implements Selectable {
  /**
   * Public and mutable, so the selection can be read and replaced from outside the class.
   */
  public Object selectedValue = s_2.y;

  public VanniktechSelectionPreference(final Context context) {
    this(context, null);
  }

  public VanniktechSelectionPreference(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    Y = true;
    Z = false;

    // The popup gets this preference as its Selectable, which is how it reaches the selection.
    D = new SelectionPopup(context, this);
  }

  @Override public final void onBindViewHolder(final PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    final Context context = getContext();

    PreferenceStyler.apply(AppContainer.get(context).theme(ActivityUtils.getActivity(context)), holder);
  }
}
