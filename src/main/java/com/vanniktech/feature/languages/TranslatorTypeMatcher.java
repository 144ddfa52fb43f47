/*
 * Decides whether a list model is a HeaderItem, as a three-argument Kotlin function (super(3)
 * gives the arity).
 */
package com.vanniktech.feature.languages;

import M4.HeaderItem;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class TranslatorTypeMatcher extends Lambda implements Function3 {
    public TranslatorTypeMatcher(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object model, Object models, Object i) {
        // Only the model decides the result. A null list throws, and a non-Number index fails its
        // cast.
        List list = (List) models;
        ((Number) i).intValue();
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return model instanceof HeaderItem;
    }
}
