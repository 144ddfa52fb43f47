/*
 * Inflates a layout resource into a parent ViewGroup and returns the new view unattached, as a
 * two-argument Kotlin function shared through INSTANCE.
 */
package com.vanniktech.feature.languages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LocaleViewFactory extends Lambda implements Function2 {
    public static final LocaleViewFactory INSTANCE = new LocaleViewFactory(2);

    public LocaleViewFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object parent, Object layoutId) {
        ViewGroup viewGroup = (ViewGroup) parent;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing attachToRoot false gives the view the parent's layout params without adding it.
        // A null parent or a non-Number layout id fails before inflation.
        View value = LayoutInflater.from(viewGroup.getContext()).inflate(((Number) layoutId).intValue(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(value, "from(parent.context).inf\u2026          false\n        )");
        return value;
    }
}
