/*
 * Inflates the given layout resource into a parent ViewGroup and returns the unattached view, as a
 * two-argument Kotlin function shared through INSTANCE.
 */
package com.vanniktech.feature.flashcards.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SectionViewFactory extends Lambda implements Function2 {
    public static final SectionViewFactory INSTANCE = new SectionViewFactory(2);

    public SectionViewFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object parent, Object layoutId) {
        ViewGroup viewGroup = (ViewGroup) parent;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing attachToRoot false applies the parent's layout params without adding the view.
        // The layout id must be a Number or the cast fails.
        View value = LayoutInflater.from(viewGroup.getContext()).inflate(((Number) layoutId).intValue(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(value, "from(parent.context).inf\u2026          false\n        )");
        return value;
    }
}
