/*
 * Decides whether a list model is an ItemModel, as a three-argument Kotlin function (super(3)
 * gives the arity).
 */
package com.vanniktech.feature.flashcards.study;

import G4.ItemModel;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ItemTypeMatcher extends Lambda implements Function3 {
    public ItemTypeMatcher(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object model, Object models, Object i) {
        // The list and index are never used for the result; they are only cast and checked. A null
        // list throws, and a non-Number index fails its cast.
        List list = (List) models;
        ((Number) i).intValue();
        Intrinsics.checkNotNullParameter(list, "$noName_1");
        return model instanceof ItemModel;
    }
}
