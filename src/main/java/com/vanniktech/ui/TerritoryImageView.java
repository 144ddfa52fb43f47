/*
 * Image view that adds no behavior to BaseImageView and only passes both constructor arguments
 * through.
 */
package com.vanniktech.ui;

import android.content.Context;
import android.util.AttributeSet;

import imagewidgets.BaseImageView;

public final class TerritoryImageView extends BaseImageView {
    public TerritoryImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
