/*
 * Builds a RecyclerView subclass whose constructor creates two d4.b_2 entries. Each entry combines
 * a layout resource, a type check over list models (ItemModel or SectionModel), a delegate
 * constructed with this view, and a shared factory that inflates the layout into a parent.
 */
package com.vanniktech.feature.flashcards.study;

import C4.HeaderDelegate;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.flashcards.FlashcardsStudyResultActivity;
import com.vanniktech.ui.RecyclerView;

import G4.ItemDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class FlashcardsStudyResultView extends RecyclerView {
    public static final int DEFAULT_POSITION = 0;

    public final d4.b_2 headerDelegate;
    public final d4.b_2 itemDelegate;
    public FlashcardsStudyResultActivity activity;

    public FlashcardsStudyResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A null context throws here, after the superclass constructor has already run.
        Intrinsics.checkNotNullParameter(context, "context");
        HeaderDelegate headerDelegateLocal = new HeaderDelegate(context, 1, this);
        ItemTypeMatcher itemTypeMatcher = new ItemTypeMatcher(3);
        ItemViewFactory itemViewFactory = ItemViewFactory.INSTANCE;
        // This entry's check accepts ItemModel entries, and its delegate is the HeaderDelegate
        // created above.
        this.headerDelegate = new d4.b_2(2131427426, itemTypeMatcher, headerDelegateLocal, itemViewFactory);
        ItemDelegate itemDelegateLocal = new ItemDelegate(context, 0, this);
        SectionTypeMatcher sectionTypeMatcher = new SectionTypeMatcher(3);
        SectionViewFactory sectionViewFactory = SectionViewFactory.INSTANCE;
        // This entry's check accepts SectionModel entries, and its delegate is the ItemDelegate
        // created above.
        this.itemDelegate = new d4.b_2(2131427424, sectionTypeMatcher, itemDelegateLocal, sectionViewFactory);
        this.setVerticalScrollBarEnabled(true);
    }
}
