/*
 * Drop-down preference for choosing the night mode. The constructor sets up the preference and
 * shows the summary of the stored mode. getOptions builds one option per night mode, marking the
 * stored one as selected. onAction saves the picked mode, refreshes the summary and logs the
 * choice. Settings are read through the app container on each call, so options and summary follow
 * the latest stored value.
 */
package com.vanniktech.feature.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.feature.R;

import app.AppContainer;
import app.AppSettings;

import core.Action;
import core.Orientation;

import kotlin.collections.CollectionsKt;

import nightmode.NightMode;
import nightmode.NightModeLogger;

import popup.NightModeOption;

import style.PreferenceStyler;

import java.util.ArrayList;

public final class NightModeBehaviorPreference extends VanniktechDropDownPreference {
  public NightModeBehaviorPreference(final Context context) {
    this(context, null);
  }

  public NightModeBehaviorPreference(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    G("preferenceNightMode2");
    Q = false;
    I(context.getString(R.string.night_mode_dialog_title));

    Context context2 = getContext();
    NightMode nightMode = AppContainer.get(context2).settings().nightMode();
    Context context3 = getContext();
    // The summary starts from the stored mode, so it is correct before any choice is made.
    H(PreferenceStyler.nightModeSummary(nightMode, context3));
  }

  @Override public final void initLayout() {
    final Orientation orientation = Orientation.VERTICAL;
  }

  @Override public final ArrayList getOptions() {
    Context context = getContext();
    NightMode nightMode = AppContainer.get(context).settings().nightMode();

    // collectionSizeOrDefault sizes the list from the entries, falling back to 10 only when the
    // size is not known.
    ArrayList options = new ArrayList(CollectionsKt.collectionSizeOrDefault(NightMode.getEntries(), 10));
    for (NightMode mode : NightMode.getEntries()) {
      // An option is marked selected when its mode equals the one read from settings above.
      options.add(new NightModeOption(mode, mode == nightMode));
    }
    return options;
  }

  @Override public final void onAction(final Action action) {
    // getOptions only produces NightModeOption actions, so any other action type is rejected with
    // IllegalStateException.
    if (!(action instanceof NightModeOption)) {
      throw new IllegalStateException("Should never happen.");
    }

    final NightModeOption nightModeOption = (NightModeOption) action;

    Context context = getContext();
    AppSettings settings = AppContainer.get(context).settings();
    NightMode nightMode = nightModeOption.mode;
    // The mode is saved first, so the summary and the log below use the value the settings now
    // hold.
    settings.setNightMode(nightMode);

    Context context2 = getContext();
    H(PreferenceStyler.nightModeSummary(nightMode, context2));

    NightModeLogger.INSTANCE.log(nightMode);
  }
}
