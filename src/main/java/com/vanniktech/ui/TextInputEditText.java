/*
 * Material input field that, when the view has theme colors, tints its text and controls through
 * TextTints.tintInput with the primary, secondary and contrast colors.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.util.AttributeSet;

import colors.ThemeColors;

import theming.AppContainer;

import uikit.TextTints;

public final class TextInputEditText extends com.google.android.material.textfield.TextInputEditText {
    public TextInputEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            TextTints.tintInput(this, themeColors.getPrimary(), themeColors.getSecondary(), themeColors.getContrast());
        }
    }
}
