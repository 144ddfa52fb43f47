/*
 * Inflates a layout resource into a parent ViewGroup as a two-argument Kotlin function and returns
 * the new view. A single INSTANCE is shared by every caller.
 */
package com.vanniktech.feature.flashcards.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemViewFactory extends Lambda implements Function2 {
    public static final ItemViewFactory INSTANCE = new com.vanniktech.feature.flashcards.study.ItemViewFactory(2);

    public ItemViewFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object parent, Object layoutId) {
        ViewGroup viewGroup = (ViewGroup) parent;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // With attachToRoot false, the view gets layout params from the parent but is not added to
        // it, so the caller attaches it. A null parent throws at the check above.
        View value = LayoutInflater.from(viewGroup.getContext()).inflate(((Number) layoutId).intValue(), viewGroup, false);
        // If inflation returns null, this check throws instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(value, "from(parent.context).inf\u2026          false\n        )");
        return value;
    }
}
