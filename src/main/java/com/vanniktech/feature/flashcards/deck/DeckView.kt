/*
 * Shows one deck's cards in a list and passes user actions to a DeckDelegate. setUp stores the
 * delegate and subscribes to the deck, whose name becomes the title, and to its cards, which feed
 * a diffing adapter. onAttachedToWindow then connects the adapter, the divider and the add button.
 * Tapping a row reports its position, and tapping its box label opens a dialog about that card's
 * box and review dates.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.database.plusAssign
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemCardBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewDeckBinding
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.study.Boxes
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.DateRenderer
import com.vanniktech.time.localDate
import com.vanniktech.time.renderDateTime
import com.vanniktech.ui.VanniktechFrameLayout
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.showDialog

class DeckView(context: Context, attrs: AttributeSet? = null) : VanniktechFrameLayout(context, attrs) {
  /**
   * Binds each FlashCard row. The front text is shown, and the box label is filled with the card's
   * box and the highest box number, so a card in box 2 of 5 gets 2 and 5 as its arguments.
   */
  private val deckAdapter: AdapterDelegate<List<FlashCard>> = adapterDelegate<FlashCard, FlashCard>(R.layout.flashcards_adapter_item_card) {
    val binding = FlashcardsAdapterItemCardBinding.bind(itemView)

    bind {
      val card = item
      binding.front.text = card.front
      val box = card.box
      val highestBoxNumber = Boxes.highestBoxNumber()
      binding.box.text = context.getString(R.string.flashcards_box_xd, box, highestBoxNumber)
      // Reports the row's current adapter position, not the card itself, so the delegate must map
      // the position back to a card.
      binding.root.setOnClickListener { delegate.onCardClicked(bindingAdapterPosition) }

      // The dialog falls back to today's date from the dependency clock when nextLearning is null.
      // It shows "-" when the card has never been learned.
      binding.box.setOnClickListener {
        val currentContext = context
        context.asActivity().showDialog(
            title = card.front,
            message = context.getString(
                R.string.flashcards_box_information,
                box, highestBoxNumber,
                DateRenderer().renderShortDate(card.nextLearning ?: localDate(context.flashcardsDependencies.clock)),
                card.lastLearned?.let { DateRenderer().renderDateTime(it) } ?: "-"),
            neutralButton = getString(R.string.more_information),
            positiveButton = getString(R.string.okay),
            neutralCallback = { currentContext.asActivity().showSpacedRepetitionInformationDialog() })
      }
    }
  }

  /**
   * Rows are diffed by card id, so a card keeping its id counts as the same item. The adapter is
   * built on first use, in setUp or on attach, whichever comes first.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) { AsyncListDifferDelegationAdapter(diffUtilString<FlashCard> { it.id }, AdapterDelegatesManager<List<FlashCard>>().addDelegate(deckAdapter)) }

  private val binding = FlashcardsViewDeckBinding.inflate(LayoutInflater.from(context), this)

  internal lateinit var delegate: DeckDelegate

  /**
   * Must run before any click, because delegate is lateinit and a click before this would throw.
   * Each new card list replaces the adapter items and is diffed against the old one.
   */
  fun setUp(deckId: String, delegate: DeckDelegate) {
    this.delegate = delegate
    compositeDisposable += context.flashcardsDependencies.database.observeDeck(deckId) { delegate.setTitle(it.name) }
    compositeDisposable += context.flashcardsDependencies.database.observeCards(deckId) { adapter.items = it }
  }

  /**
   * Called on every attach; the divider decoration is added on the first one only.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    binding.recyclerView.adapter = adapter
    if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

    // Throttled clicks on the add button ask the delegate to create cards.
    compositeDisposable += binding.fab.clicksThrottled().subscribeThrowing { delegate.onCreateCardsClicked() }
  }
}
