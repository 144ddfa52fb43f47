/*
 * Action for one category of a deck, where a null category stands for the default group.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.ui.Action

/**
 * Being a data class, two instances are equal when both deckId and category match.
 */
internal data class CategoryAction(val deckId: String?, val category: FlashCategory?) : Action {
    // The default group (no category) is shown without an icon.
    override fun icon(): Int = if (category != null) R.drawable.ic_group else 0

    /**
     * A real category's name is shown as stored, while the default group gets a localized name.
     */
    override fun displayString(context: Context): String =
            if (category != null) category.name else
                context.getString(R.string.group_default_name)
}
