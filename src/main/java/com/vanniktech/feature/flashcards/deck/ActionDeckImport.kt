/*
 * Action that carries a learning deck and supplies an import icon plus the localized
 * import-from-CSV label.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.ui.Action

class ActionDeckImport(val deck: DeckLearning) : Action {
    override fun icon(): Int = R.drawable.ic_import

    /**
     * The label is resolved through the given context, so it follows the app's current locale.
     */
    override fun displayString(context: Context): String =
            context.getString(R.string.flashcards_import_csv)
}
