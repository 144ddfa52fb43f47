/*
 * Base for preferences whose choices appear in a popup. The constructor creates a drop-down popup
 * bound to this preference, and subclasses supply the layout hook and the option list.
 */
package com.vanniktech.feature.preferences;

import android.content.Context;
import android.util.AttributeSet;

import core.DropDown;

import popup.DropDownPopup;

import java.util.ArrayList;

public abstract class VanniktechDropDownPreference extends VanniktechPreference implements DropDown {
  public VanniktechDropDownPreference(final Context context) {
    this(context, null);
  }

  public VanniktechDropDownPreference(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    // Popup that shows the options of this preference.
    D = new DropDownPopup(context, this);
  }

  public abstract void initLayout();

  /**
   * The night mode subclass builds a new list on each call, so the selected flag reflects settings
   * at the time the popup asks.
   */
  public abstract ArrayList getOptions();
}
