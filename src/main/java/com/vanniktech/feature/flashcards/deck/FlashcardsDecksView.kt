/*
 * Shows decks and cards from the flashcards repository in a recycler view: a long click on a deck
 * row asks for premium before updating that deck, and a click on a card row goes to the delegate.
 * setUp must run first, because it stores the delegate and date, links the restartable disposables
 * to compositeDisposable, starts observing items and routes the floating button to onAddClicked.
 * Each observeItems call launches a new collection on a fresh MainScope.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import c4.d_2
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.billing.requirePremium
import com.vanniktech.feature.flashcards.R
import core.BaseActivity
import core.BaseView
import data.CardItem
import data.DeckItem
import data.ListItem
import data.flashcards
import data.premiumFeature
import data.premiumProducts
import databinding.FlashcardsDecksViewBinding
import decks.FlashcardsDecksDelegate
import java.time.LocalDate
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import rx.plusAssign
import rx.subscribeSafely
import t5.b_2
import t5.e_2

public class FlashcardsDecksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : BaseView(context, attrs) {
    private val binding = FlashcardsDecksViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Receives, in observeItems, the cancel action of each collecting scope, and is itself added
     * to compositeDisposable in setUp.
     */
    private val disposables = b_2()

    private val deckAdapter = adapterDelegate<DeckItem, ListItem>(R.layout.flashcards_deck_item_view) {
        bind {
            itemView.setOnLongClickListener {
                // Assumes the view's context is a BaseActivity; any other context makes this cast
                // throw.
                val activity = context as BaseActivity
                val flashcards = context.flashcards()
                // The item is read when the long click happens, so the deck bound to the row at
                // that moment is the one updated.
                val deckId = item.id

                activity.lifecycleScope.launch {
                    // The deck is only updated once the billing check lets it through.
                    compositeDisposable += requirePremium(
                        activity,
                        context.flashcards().hasPremium(),
                        premiumProducts,
                        premiumFeature,
                    ) {
                        activity.lifecycleScope.launch {
                            flashcards.repository.updateDeck(deckId)
                        }
                    }
                }
                // Returning true consumes the long click.
                true
            }
        }
    }

    private val cardAdapter = adapterDelegate<CardItem, ListItem>(R.layout.flashcards_card_item_view) {
        bind {
            // The delegate is lateinit, so a click before setUp would throw.
            itemView.setOnClickListener { delegate.onCardClicked(item) }
        }
    }

    /**
     * Built on first access without locking, which assumes it is only touched from the main
     * thread.
     */
    private val adapter: d_2<ListItem> by lazy(NONE) {
        d_2(deckAdapter, cardAdapter)
    }

    internal lateinit var date: LocalDate

    lateinit var delegate: FlashcardsDecksDelegate

    var searchQuery: String? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The adapter is attached on each attach to the window, and the divider on the first one
        // only.
        binding.flashcardsDecksViewDecks.adapter = adapter
        // Without this check, every re-attach would stack another divider.
        if (binding.flashcardsDecksViewDecks.itemDecorationCount == 0) binding.flashcardsDecksViewDecks.addDivider()
    }

    fun setUp(delegate: FlashcardsDecksDelegate) {
        this.delegate = delegate
        // The date is taken once per setUp and is not refreshed afterwards.
        date = LocalDate.now()

        compositeDisposable += disposables

        observeItems()

        compositeDisposable += k3.b_2.e(binding.flashcardsDecksViewFab)
            .subscribeSafely { delegate.onAddClicked() }
    }

    fun observeItems() {
        disposables.d()

        // MainScope runs the collection on the main dispatcher, so the adapter is updated on the
        // UI thread.
        val scope = MainScope()
        // Clearing the disposables also cancels the collecting scope.
        disposables += e_2 { scope.cancel() }

        scope.launch {
            // The collection runs until the scope is cancelled, and each emitted list is handed to
            // the adapter.
            context.flashcards().repository.items(emptyList()).collect { items ->
                adapter.k(items)
            }
        }
    }
}
