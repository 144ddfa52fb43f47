/*
 * Decides whether a list model is a LocaleItem, as a three-argument Kotlin function (super(3)
 * gives the arity).
 */
package com.vanniktech.feature.languages;

import M4.LocaleItem;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class LanguageTypeMatcher extends Lambda implements Function3 {
    public LanguageTypeMatcher(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object model, Object models, Object i) {
        // The list and index only go through a cast and a null check. A null list throws, and a
        // non-Number index fails the cast.
        List list = (List) models;
        ((Number) i).intValue();
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return model instanceof LocaleItem;
    }
}
