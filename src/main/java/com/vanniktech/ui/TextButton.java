/*
 * Material text button recolored from the theme when one is available. Text and icon take the
 * accent or contrast color by enabled state, the stroke becomes transparent, and the ripple uses
 * the theme's color.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import colors.ThemeColors;

import com.google.android.material.button.MaterialButton;

import theming.AppContainer;

import uikit.ColorUtils;

public final class TextButton extends MaterialButton {
    public TextButton(final Context context, final AttributeSet attrs) {
        // Default style attribute for text buttons.
        super(context, attrs, 2130903876);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            final int accent = themeColors.getPrimary();
            final int contrast = themeColors.getContrastOn(accent);
            final int rippleColor = themeColors.getRipple();

            // The selector picks between the accent and its contrast color by
            // android:state_enabled. Text and icon share this one list.
            final ColorStateList colors = ColorUtils.selector(android.R.attr.state_enabled, accent, contrast);

            setTextColor(colors);
            setIconTint(colors);

            // Transparent stroke.
            setStrokeColor(ColorUtils.stateListOf(0));
            // Clearing the foreground tint leaves the foreground drawable untinted.
            setForegroundTintList(null);
            setRippleColor(ColorUtils.stateListOf(rippleColor));
        }
    }
}
