/*
 * Extends the platform ScrollView with an optional height cap and window-inset handling that a
 * layout attribute selects. The constructor reads a fixed height and a scroll mode from the
 * styleable and turns the mode into at most one InsetsHelper call. onMeasure applies the cap on
 * each measure pass. A CompositeDisposable shared with callers is disposed on detach.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import collections.EnumUtils;

import reactive.CompositeDisposable;

import theming.Styleables;

import uikit.EdgeInsets;
import uikit.InsetTarget;
import uikit.InsetsHelper;
import uikit.ScrollViewMode;

public class ScrollView extends android.widget.ScrollView {
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays null unless attribute index 1 is present. A value assigned later takes effect only at
     * the next measure pass.
     */
    public Integer fixedHeight;

    public ScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setClipToPadding(false);

        final ScrollViewMode mode;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SCROLL_VIEW);
            try {
                if (a.hasValue(1)) {
                    fixedHeight = a.getDimensionPixelSize(1, -1);
                }

                // Ordinal 0 maps to case 1 and applies no insets. A null mode gets the defaults,
                // and any mode past case 5 applies nothing.
                mode = EnumUtils.getEntry(a.getInt(0, -1), ScrollViewMode.getEntries());
            } finally {
                a.recycle();
            }
        } else {
            mode = null;
        }

        // The last EdgeInsets argument is the bit mask of the sides left at their default value.
        switch ((mode == null) ? -1 : mode.ordinal() + 1) {
            case -1:
                InsetsHelper.applyDefault(this);
                break;
            case 1:
                break;
            case 2:
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, EdgeInsets.NONE);
                break;
            case 3:
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, new EdgeInsets(0, 0, 0, context.getResources().getDimensionPixelSize(2131100497), 7));
                break;
            case 4:
                // Same shape as case 3, where mask 7 leaves only the fourth side set, but it takes
                // a different dimension resource.
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, new EdgeInsets(0, 0, 0, context.getResources().getDimensionPixelSize(2131100270), 7));
                break;
            case 5:
                InsetsHelper.apply(this, InsetTarget.SCROLL_VERTICAL, new EdgeInsets(0, context.getResources().getDimensionPixelSize(2131100498), 0, context.getResources().getDimensionPixelSize(2131100498), 5));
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

    @Override public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Integer fixedHeight = this.fixedHeight;
        // With a cap of 300px, an EXACTLY 800px spec from the parent becomes AT_MOST 300. The view
        // then sizes to its content, up to 300, whatever height the parent asked for.
        super.onMeasure(widthMeasureSpec, (fixedHeight == null) ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST));
    }
}
