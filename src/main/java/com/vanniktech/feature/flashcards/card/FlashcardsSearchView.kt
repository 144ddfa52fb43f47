/*
 * Reads the deck text from this vertical layout's binding, asks the flashcards repository to
 * create cards for a query and that text on the given activity's lifecycle scope, and passes the
 * created cards to the delegate. The delegate must be assigned before the coroutine reaches it,
 * since it is a lateinit field.
 */
package com.vanniktech.feature.flashcards.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.vanniktech.flashcards.FlashcardsSearchActivity
import com.vanniktech.ui.LinearLayout
import core.BaseActivity
import data.ListItem
import data.flashcards
import databinding.FlashcardsSearchViewBinding
import kotlinx.coroutines.launch

public class FlashcardsSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private val binding = FlashcardsSearchViewBinding.inflate(LayoutInflater.from(context), this)

    private var cards: ArrayList<ListItem>? = null

    lateinit var delegate: FlashcardsSearchActivity

    init {
        orientation = VERTICAL
    }

    fun createCards(scope: BaseActivity, query: String) {
        // A null deck text falls back to an empty string, so the repository always receives a
        // non-null value.
        val value = binding.flashcardsSearchViewDeck.text?.toString() ?: ""

        // Launching on the activity's lifecycleScope cancels the request when that activity is
        // destroyed.
        scope.lifecycleScope.launch {
            val result = context.flashcards().repository.createCards(query, value)
            delegate.onCardsCreated(
                query,
                result.cards,
            )
        }
    }
}
