/*
 * Material toolbar colored from the theme's palette and toolbar tones, resolved for the dark flag,
 * when theme colors are available. It gets toolbar window insets in every case.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.util.AttributeSet;

import colors.ThemeColors;

import com.google.android.material.appbar.MaterialToolbar;

import theming.AppContainer;

import uikit.EdgeInsets;
import uikit.InsetTarget;
import uikit.InsetsHelper;

public final class Toolbar extends MaterialToolbar {
    public Toolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            final int background = themeColors.getPalette().getToolbarBackground().resolve(themeColors.getDark());
            // The title and the navigation icon both come from the toolbar icon tone, so they
            // match.
            final int title = themeColors.getToolbarIcon().resolve(themeColors.getDark());
            final int subtitle = themeColors.getToolbarSubtitle().resolve(themeColors.getDark());
            final int navigationColor = themeColors.getToolbarIcon().resolve(themeColors.getDark());

            setBackgroundColor(background);
            setTitleTextColor(title);
            setSubtitleTextColor(subtitle);
            setNavigationIconTint(navigationColor);
        }

        // Insets are applied outside the theme check, so they are set even when no theme colors
        // are found.
        InsetsHelper.apply(this, InsetTarget.TOOLBAR, EdgeInsets.NONE);
    }
}
