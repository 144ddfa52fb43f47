/*
 * A vertical view that searches flashcards as the user types and lists the matching cards, passing
 * a tapped card's id to its SearchDelegate. When attached, search-field edits are deduplicated and
 * debounced, and each resulting term replaces the previous database observation, whose results are
 * handed to an adapter that diffs rows by card id. The delegate is a lateinit field, so setUp must
 * run before any row is tapped.
 */
package com.vanniktech.feature.flashcards.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.database.plusAssign
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.database.SearchCard
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemSearchCardBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewSearchBinding
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.takeIfNotBlank
import com.vanniktech.ui.VanniktechLinearLayout
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.showKeyboardAndFocus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VanniktechLinearLayout(context, attrs) {
  private val binding = FlashcardsViewSearchBinding.inflate(LayoutInflater.from(context), this)
  private lateinit var delegate: SearchDelegate

  init {
    orientation = VERTICAL
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    binding.recyclerView.adapter = adapter
    // Attaching again reuses the same RecyclerView, so this check keeps a second divider from
    // being stacked on top of the first.
    if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

    // Holds only the observer of the current search term.
    val searchDisposable = CompositeDisposable()
    // Nesting the search holder in compositeDisposable means disposing the outer one also ends
    // whichever search observation is running.
    compositeDisposable += searchDisposable

    // Identical text is dropped before the debounce, so typing "abc" quickly runs one query for
    // "abc" after 300 ms of quiet.
    compositeDisposable += binding.searchEditText.textChanges()
        .map(CharSequence::toString)
        .distinctUntilChanged()
        .debounce(300, TimeUnit.MILLISECONDS)
        .observeOn(Schedulers.io())
        .subscribeThrowing { searchTerm ->
          searchDisposable.clear()
          // The clear above runs first, so only the newest term's observation stays live and older
          // results cannot overwrite newer ones.
          searchDisposable += context.flashcardsDependencies.database.observeSearchCards(searchTerm) {
            adapter.items = it
          }
        }
  }

  /**
   * Must be called before a row is tapped, because the click handler reads delegate.
   */
  fun setUp(delegate: SearchDelegate) {
    this.delegate = delegate
    binding.searchEditText.showKeyboardAndFocus()
  }

  /**
   * Each row shows lines in "label: value" form for the deck name, front and back.
   */
  private val searchCardAdapter = adapterDelegate<SearchCard, SearchCard>(R.layout.flashcards_adapter_item_search_card) {
    val binding = FlashcardsAdapterItemSearchCardBinding.bind(itemView)

    bind {
      binding.deck.text = context.getString(R.string.one_two_colon, context.getString(R.string.flashcards_deck_name), item.flashDeckName)
      binding.front.text = context.getString(R.string.one_two_colon, context.getString(R.string.flashcards_front), item.flashCardFront)
      binding.back.text = context.getString(R.string.one_two_colon, context.getString(R.string.flashcards_back), item.flashCardBack)
      // A blank explanation leaves the text null instead of showing a label with no value.
      binding.explanation.text = item.flashCardExplanation.takeIfNotBlank()?.let {
        context.getString(R.string.one_two_colon, context.getString(R.string.flashcards_explanation), it)
      }
      // The listener is set again on every bind, so a recycled row reports the id of the card it
      // currently shows.
      binding.root.setOnClickListener {
        delegate.onEditCardClicked(item.flashCardId)
      }
    }
  }

  /**
   * Created lazily on first attach. It uses searchCardAdapter, which is declared above it. Rows are
   * matched by flashCardId, so an edited card updates in place.
   */
  private val adapter by lazy(NONE) {
    AsyncListDifferDelegationAdapter(
        diffUtilString<SearchCard> { it.flashCardId },
        AdapterDelegatesManager<List<SearchCard>>()
            .addDelegate(searchCardAdapter)
    )
  }
}
