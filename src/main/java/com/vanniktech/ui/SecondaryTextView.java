/*
 * Text view that applies secondary text tints from the theme's primary and contrast colors, when
 * theme colors are found for it.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.util.AttributeSet;

import colors.ColorTone;
import colors.ThemeColors;

import textwidgets.BaseTextView;

import theming.AppContainer;

import uikit.TextTints;

public final class SecondaryTextView extends BaseTextView {
    public SecondaryTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            final int contrast = themeColors.getContrast();
            // The last tint is the contrast color faded by 0.25 and resolved for the theme's dark
            // flag.
            TextTints.tintSecondary(
                    this,
                    themeColors.getPrimary(),
                    contrast,
                    new ColorTone(contrast, contrast).fade(0.25f).resolve(themeColors.getDark())
            );
        }
    }
}
