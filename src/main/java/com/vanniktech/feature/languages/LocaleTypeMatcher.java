/*
 * Decides whether a list model is a FooterItem, as a three-argument Kotlin function (super(3)
 * gives the arity).
 */
package com.vanniktech.feature.languages;

import M4.FooterItem;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class LocaleTypeMatcher extends Lambda implements Function3 {
    public LocaleTypeMatcher(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object model, Object models, Object i) {
        // Only the model affects the result. A null list throws, and an index that is not a Number
        // fails its cast.
        List list = (List) models;
        ((Number) i).intValue();
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return model instanceof FooterItem;
    }
}
