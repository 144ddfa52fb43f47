/*
 * Image view that tints its icon with the theme's secondary color when theme colors are found for
 * the view. Otherwise the icon keeps its own color.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.util.AttributeSet;

import colors.ThemeColors;

import imagewidgets.BaseImageView;

import theming.AppContainer;

import uikit.ColorUtils;

public final class TextIconView extends BaseImageView {
    public TextIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            ColorUtils.tintIcon(this, themeColors.getSecondary());
        }
    }
}
