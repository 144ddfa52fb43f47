/*
 * Shows a deck's flash cards as swipeable edit pages in a ViewPager2, with a floating button that
 * adds blank cards and a banner ad below. setUp must run first: it stores the delegate, loads the
 * deck's cards into the adapter, wires the add button and page callback, and starts the ads. Each
 * list change replaces adapter.items and then scrolls after a delay. The page callback and
 * onDeleteClicked report the current page number and the card count to the delegate as the title.
 */
package com.vanniktech.feature.flashcards.deck

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.jakewharton.rxbinding3.view.clicks
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemEditCardBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewCreateCardsBinding
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.VanniktechConstraintLayout
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.diffUtilString
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

class CreateCardsView(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechConstraintLayout(context, attrs) {
  /**
   * Assigned only in setUp, so calling onDeleteClicked before setUp throws.
   */
  private lateinit var delegate: CreateCardsDelegate
  private val binding = FlashcardsViewCreateCardsBinding.inflate(LayoutInflater.from(context), this)
  private val adsDelegate by lazy(LazyThreadSafetyMode.NONE) {
    context.asActivity().adsDelegateFactory.create()
  }
  /**
   * Hands compositeDisposable to the interactor, the same container that also holds the add-button
   * and ad subscriptions.
   */
  private val adsPurchaseInteractor by lazy(LazyThreadSafetyMode.NONE) {
    context.asActivity().purchaseInteractorAds(compositeDisposable)
  }
  /**
   * Items are diffed by card id. Lazy creation matters here: deckAdapter is declared below, so an
   * eager initializer would read it before it is set.
   */
  internal val adapter by lazy(LazyThreadSafetyMode.NONE) {
    AsyncListDifferDelegationAdapter(
      diffUtilString { it.id },
      AdapterDelegatesManager<List<FlashCardWrapper>>().addDelegate(deckAdapter),
    )
  }
  private val deckAdapter: AdapterDelegate<List<FlashCardWrapper>> = adapterDelegate<FlashCardWrapper, FlashCardWrapper>(
    R.layout.flashcards_adapter_item_edit_card,
  ) {
    val binding = FlashcardsAdapterItemEditCardBinding.bind(itemView)
    val disposable = CompositeDisposable()

    onViewRecycled { disposable.clear() }

    bind {
      binding.editCardView.setUp(item.flashCard, null, item.openKeyboard)
      // Cleared after the first bind, so only a newly added card opens the keyboard, and rebinding
      // it later leaves the keyboard closed.
      item.openKeyboard = false
    }
  }

  constructor(context: Context) : this(context, null)

  fun setUp(deckId: String, currentItem: Int?, delegate: CreateCardsDelegate) {
    this.delegate = delegate

    binding.viewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    binding.viewPager.adapter = adapter
    // With no currentItem, a blank card is appended. For example, 3 cards become 4 items and the
    // pager goes to index 3. With currentItem 1 there are 3 items and it goes to 1. max keeps an
    // empty list at 0.
    val initialItems = context.flashcardsDependencies.database.cards(deckId).map { it.wrapped() } + if (currentItem == null) {
      listOf(context.flashcardsDependencies.database.blankCard(deckId).wrapped(true))
    } else {
      emptyList()
    }
    adapter.items = initialItems
    scrollTo(max(0, currentItem ?: (initialItems.size - 1)))

    binding.fab.clicks().subscribeThrowing {
      // Builds a new list with a blank, keyboard-opening card appended, then scrolls to that last
      // page.
      val items = adapter.items.plus(context.flashcardsDependencies.database.blankCard(deckId).wrapped(true))
      adapter.items = items
      scrollTo(items.size - 1)
    }.let(compositeDisposable::plusAssign)

    binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val count = adapter.items.size
        // Shows the page as one-based, so position 1 of 5 items reads as 2 of 5.
        delegate.setTitle(context.resources.getQuantityString(R.plurals.flashcards_cards, count, position + 1, count))
      }
    })

    compositeDisposable += adsDelegate.onCreate(context.asActivity() as AppCompatActivity, binding.bannerView, adsPurchaseInteractor, context.flashcardsDependencies.bannerCardsId, null)
  }

  fun onBackPressed(activity: Activity) = adsDelegate.onBackPressed(activity)

  fun onDeleteClicked() {
    val currentItem = binding.viewPager.currentItem

    val flashCard = adapter.items[currentItem].flashCard

    context.asActivity().deleteCard(flashCard) {
      // Removes every entry with the deleted id. If nothing is left, a blank card of the same deck
      // takes its place so the pager is never empty.
      val newItems = adapter.items.filterNot { it.id == flashCard.id }.let {
        // If we have deleted all cards, we start with an empty card.
        if (it.isEmpty()) {
          listOf(context.flashcardsDependencies.database.blankCard(flashCard.deck).wrapped(true))
        } else {
          it
        }
      }
      adapter.items = newItems
      val count = newItems.size
      // Uses the index from before the deletion: deleting page 3 of 5 shows 3 of 4.
      delegate.setTitle(context.resources.getQuantityString(R.plurals.flashcards_cards, count, currentItem + 1, count))
    }
  }

  /**
   * The delay gives the adapter's asynchronous diff time to apply the new list before the pager
   * moves to an index that may not exist yet.
   */
  private fun scrollTo(index: Int) = Handler(Looper.getMainLooper()).postDelayed({
    binding.viewPager.currentItem = index
  }, 300)

  internal fun FlashCard.wrapped(openKeyboard: Boolean = false) = FlashCardWrapper(this, openKeyboard)

  data class FlashCardWrapper(val flashCard: FlashCard, var openKeyboard: Boolean) {
    val id = flashCard.id
  }
}
