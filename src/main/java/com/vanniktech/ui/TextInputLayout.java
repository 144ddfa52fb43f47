/*
 * Material text input layout recolored from the theme when one is available. The helper, hint,
 * counter, prefix, suffix, placeholder and start and end icons all use the secondary color. The
 * error icon and error stroke use the palette's error color. The box stroke switches between the
 * accent and a faded accent depending on focus.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import colors.ColorTone;
import colors.ThemeColors;

import theming.AppContainer;

import uikit.ColorUtils;

public final class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {
    public TextInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            final int accent = themeColors.getPrimary();
            final int secondary = themeColors.getSecondary();
            final int errorColor = themeColors.getPalette().getError().resolve(themeColors.getDark());

            // The same accent fills both tones of the ColorTone, which is then faded by 0.25 and
            // resolved for the dark flag.
            final int fadedAccent = new ColorTone(accent, accent).fade(0.25f).resolve(themeColors.getDark());

            final ColorStateList inactive = ColorUtils.stateListOf(secondary);
            final ColorStateList errorColors = ColorUtils.stateListOf(errorColor);
            final ColorStateList focusStroke = ColorUtils.selector(android.R.attr.state_focused, accent, fadedAccent);

            // An overflowing counter gets the same secondary color as a normal one, so color does
            // not mark the overflow.
            setCounterOverflowTextColor(inactive);
            setCounterTextColor(inactive);
            setDefaultHintTextColor(inactive);
            setHintTextColor(inactive);
            setPlaceholderTextColor(inactive);
            setEndIconTintList(inactive);
            setHelperTextColor(inactive);
            setPrefixTextColor(inactive);
            setStartIconTintList(inactive);
            setSuffixTextColor(inactive);
            setErrorIconTintList(errorColors);
            setBoxStrokeErrorColor(errorColors);
            setBoxStrokeColorStateList(focusStroke);
        }
    }
}
