/*
 * Action that carries a learning deck and supplies a play icon plus the localized study label.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.ui.Action

class ActionDeckStudy(val deck: DeckLearning) : Action {
    override fun icon(): Int = R.drawable.ic_play

    /**
     * The label is resolved through the given context, so it follows the app's current locale.
     */
    override fun displayString(context: Context): String =
            context.getString(R.string.flashcards_study)
}
