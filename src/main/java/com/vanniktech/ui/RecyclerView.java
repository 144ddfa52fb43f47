/*
 * Extends the AndroidX RecyclerView with theme-based styling and window-inset handling that a
 * layout attribute selects. When theme colors exist, the constructor tints the overscroll edges
 * with the primary color. It then reads a scroll mode and turns it into at most one InsetsHelper
 * call. Callers can tie subscriptions to the view through the shared CompositeDisposable, which is
 * disposed on detach. addDivider may be called later to add a themed vertical divider.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;

import collections.EnumUtils;

import colors.ThemeColors;

import reactive.CompositeDisposable;

import theming.AppContainer;
import theming.Styleables;

import uikit.ActivityUtils;
import uikit.ColorUtils;
import uikit.ColoredEdgeEffectFactory;
import uikit.EdgeInsets;
import uikit.InsetTarget;
import uikit.InsetsHelper;
import uikit.RecyclerScrollMode;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Holds the subscriptions tied to this view. It is disposed in onDetachedFromWindow.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Children may draw into the padding area, so items scroll under the padding instead of
        // being clipped at its edge.
        setClipToPadding(false);

        final ThemeColors themeColors = AppContainer.themeColorsOf(this);
        if (themeColors != null) {
            final int accent = themeColors.getPrimary();
            setEdgeEffectFactory(new ColoredEdgeEffectFactory(accent));
        }

        final RecyclerScrollMode mode;
        if (attrs != null) {
            // Attribute index 3 holds the scroll mode, with -1 as the default when it is unset.
            // The finally block recycles the TypedArray even if the lookup throws.
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.RECYCLER_VIEW);
            try {
                mode = EnumUtils.getEntry(a.getInt(3, -1), RecyclerScrollMode.getEntries());
            } finally {
                a.recycle();
            }
        } else {
            mode = null;
        }

        // The last EdgeInsets argument is the bit mask of the sides left at their default value.
        switch ((mode == null) ? -1 : mode.ordinal() + 1) {
            // A null attribute set or a null mode maps to -1 and gets the default insets.
            // Otherwise ordinal 0 becomes case 1, ordinal 1 becomes case 2, and so on.
            case -1:
                InsetsHelper.applyDefault(this);
                break;
            // The first mode applies no insets. The switch has no default, so any mode that maps
            // past case 7 also applies none.
            case 1:
                break;
            case 2:
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, EdgeInsets.NONE);
                break;
            case 3:
                // Mask 7 is binary 0111, so the first three sides stay at their defaults and only
                // the fourth side takes the dimension.
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, new EdgeInsets(0, 0, 0, context.getResources().getDimensionPixelSize(2131100497), 7));
                break;
            case 4:
                // Mask 10 (binary 1010) leaves the second and fourth sides at their defaults, so
                // the first and third share one dimension. Case 6 uses mask 5 (binary 0101) for
                // the reverse pattern.
                InsetsHelper.apply(this, InsetTarget.SCROLL_HORIZONTAL, new EdgeInsets(context.getResources().getDimensionPixelSize(2131100498), 0, context.getResources().getDimensionPixelSize(2131100498), 0, 10));
                break;
            case 5:
                InsetsHelper.apply(this, InsetTarget.SCROLL_HORIZONTAL, new EdgeInsets(context.getResources().getDimensionPixelSize(2131100499), 0, context.getResources().getDimensionPixelSize(2131100499), 0, 10));
                break;
            case 6:
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, new EdgeInsets(0, context.getResources().getDimensionPixelSize(2131100498), 0, context.getResources().getDimensionPixelSize(2131100498), 5));
                break;
            case 7:
                InsetsHelper.apply(this, InsetTarget.DRAWER, EdgeInsets.NONE);
                break;
        }
    }

    public final CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeDisposable.dispose();
    }

    public final void addDivider() {
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        final Context context = getContext();
        // The color is resolved once, for the dark-mode state at call time.
        final ThemeColors themeColors = AppContainer.providerOf(context).themeFor(ActivityUtils.isDarkMode(getContext()));
        final ColorStateList background = ColorUtils.stateListOf(themeColors.getPalette().getBackgroundSurface().resolve(themeColors.getDark()));

        drawable.setColor(background);
        // Divider thickness from a dimension resource.
        drawable.setSize(getContext().getResources().getDimensionPixelSize(2131099807), getContext().getResources().getDimensionPixelSize(2131099807));

        dividerItemDecoration.setDrawable(drawable);

        // Each call adds another decoration, so calling this twice draws two dividers.
        addItemDecoration(dividerItemDecoration);
    }
}
