/*
 * Decides whether a list model is a SectionModel, as a three-argument Kotlin function (super(3)
 * gives the arity).
 */
package com.vanniktech.feature.flashcards.study;

import G4.SectionModel;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SectionTypeMatcher extends Lambda implements Function3 {
    public SectionTypeMatcher(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object model, Object models, Object i) {
        // Only the model decides the result. A null list throws, and an index that is not a Number
        // fails its cast.
        List list = (List) models;
        ((Number) i).intValue();
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return model instanceof SectionModel;
    }
}
