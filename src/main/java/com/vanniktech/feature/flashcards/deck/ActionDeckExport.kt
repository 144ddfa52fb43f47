/*
 * Action that carries a learning deck and supplies an export icon plus the localized export-as-CSV
 * label.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.ui.Action

class ActionDeckExport(val deck: DeckLearning) : Action {
    override fun icon(): Int = R.drawable.ic_export

    /**
     * The label is resolved through the given context, so it follows the app's current locale.
     */
    override fun displayString(context: Context): String =
        context.getString(R.string.flashcards_export_csv)
}
