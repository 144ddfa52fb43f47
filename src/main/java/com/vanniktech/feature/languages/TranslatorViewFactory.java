/*
 * Inflates a layout resource into a parent ViewGroup and returns the new view without attaching
 * it, as a two-argument Kotlin function. A single shared INSTANCE serves every caller.
 */
package com.vanniktech.feature.languages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TranslatorViewFactory extends Lambda implements Function2 {
    public static final TranslatorViewFactory INSTANCE = new com.vanniktech.feature.languages.TranslatorViewFactory(2);

    public TranslatorViewFactory(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object parent, Object layoutId) {
        ViewGroup viewGroup = (ViewGroup) parent;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // With attachToRoot false, the parent's layout params are applied but the view is not
        // added, so the caller attaches it later. A null parent throws at the check above.
        View value = LayoutInflater.from(viewGroup.getContext()).inflate(((Number) layoutId).intValue(), viewGroup, false);
        // If inflation returns null, this check throws rather than passing null on.
        Intrinsics.checkNotNullExpressionValue(value, "from(parent.context).inf\u2026          false\n        )");
        return value;
    }
}
