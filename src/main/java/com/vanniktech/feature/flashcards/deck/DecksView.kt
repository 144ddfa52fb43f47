/*
 * Shows flashcard decks and their categories in one list and passes the user's choices to a
 * DecksDelegate. setUp must run first: it stores the delegate that every row and action reads,
 * feeds database items into the list, and wires the create button. All three subscriptions go into
 * compositeDisposable. Long-pressing a deck opens an action sheet whose choices come back through
 * onActionClicked. An import remembers the deck id so that onActivityResult can pass it on, and
 * each attach installs the adapter plus a single divider.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.billing.purchaseIfNecessary
import com.vanniktech.feature.database.plusAssign
import com.vanniktech.feature.enabledColor
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.Item
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemCategoryBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemDeckBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewDecksBinding
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.preferences.FlashcardsExporter
import com.vanniktech.feature.flashcards.preferences.FlashcardsImporter
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.Action
import com.vanniktech.ui.ActionDelegate
import com.vanniktech.ui.ActionDelete
import com.vanniktech.ui.ActionEdit
import com.vanniktech.ui.VanniktechFrameLayout
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.click
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.color
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.showActions
import com.vanniktech.ui.styledAttributeColor
import com.vanniktech.ui.tintIcon
import com.vanniktech.ui.visibleGone
import io.reactivex.disposables.Disposables
import kotlin.LazyThreadSafetyMode

class DecksView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechFrameLayout(context, attrs), ActionDelegate {
  private val binding = FlashcardsViewDecksBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Row delegate for Item.ItemDeck entries; the predicate picks it for deck items and
   * categoryAdapter handles category items.
   */
  private val deckAdapter: AdapterDelegate<List<Item>> = adapterDelegate<Item.ItemDeck, Item>(
    R.layout.flashcards_adapter_item_deck,
    { item, _, _ -> item is Item.ItemDeck },
    block = {
      val binding = FlashcardsAdapterItemDeckBinding.bind(itemView)

      bind {
        binding.root.setOnClickListener { delegate.onDeckClicked(item.deck.id) }
        // The sheet gets this view as its ActionDelegate, so the five deck actions return through
        // onActionClicked with the deck as payload.
        binding.root.setOnLongClickListener {
          context.asActivity().showActions(
            null,
            context.color(R.color.background),
            listOf(
              ActionDeckStudy(item.deck),
              ActionDeckImport(item.deck),
              ActionDeckExport(item.deck),
              ActionEdit(data = item.deck),
              ActionDelete(data = item.deck)
            ),
            this@DecksView
          )
          // Returning true consumes the long press, so the plain click listener does not also
          // fire.
          true
        }

        // The spacer appears only for decks that belong to a category.
        binding.categorySpace.visibleGone(item.deck.category != null)

        binding.icon.tintIcon(item.deck.color)

        binding.name.text = item.deck.name

        val cardsToLearn = item.deck.cardsToLearn
        val noCards = item.deck.cardsTotal == 0L
        // Order matters: with total 0 and never-learned 0 the second branch would also match, so
        // the empty check comes first. With total 10 and never-learned 10 the row shows the start
        // text. With 3 cards to learn it uses the plural with quantity 3.
        binding.subtitle.text = when {
          noCards -> context.getString(R.string.flashcards_create_first_cards)
          item.deck.cardsNeverLearned == item.deck.cardsTotal -> context.getString(R.string.flashcards_cards_to_learn_start)
          cardsToLearn == 0L -> context.getString(R.string.flashcards_cards_to_learn_0)
          else -> context.resources.getQuantityString(R.plurals.flashcards_cards_to_learn, cardsToLearn.toInt(), cardsToLearn)
        }
        // The theme's editTextColor goes through enabledColor with false before it is applied.
        binding.subtitle.setTextColor(enabledColor(context.styledAttributeColor(android.R.attr.editTextColor), false))

        // Empty decks hide the study button; their subtitle asks for first cards instead.
        binding.study.visibleGone(!noCards)
        binding.study.setOnClickListener { delegate.onStudyClicked(context.flashcardsDependencies.studyConfigurationPreSet(listOf(item.deck.id))) }
      }
    },
    layoutInflater = { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) }
  )

  private val categoryAdapter: AdapterDelegate<List<Item>> = adapterDelegate<Item.ItemCategory, Item>(
    R.layout.flashcards_adapter_item_category,
    { item, _, _ -> item is Item.ItemCategory },
    block = {
      val binding = FlashcardsAdapterItemCategoryBinding.bind(itemView)

      bind {
        // Tapping anywhere on a category row acts like its study button.
        binding.root.setOnClickListener { binding.study.click() }
        binding.name.text = item.category.name
        // Studies every deck in the category at once through its deckIds.
        binding.study.setOnClickListener { delegate.onStudyClicked(context.flashcardsDependencies.studyConfigurationPreSet(item.deckIds)) }
      }
    },
    layoutInflater = { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) }
  )

  /**
   * Created without locking on first use, either at attach or at the first items emission; rows
   * are diffed by their id strings.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    AsyncListDifferDelegationAdapter(diffUtilString { it.id }, AdapterDelegatesManager<List<Item>>().apply {
      addDelegate(deckAdapter)
      addDelegate(categoryAdapter)
    })
  }

  /**
   * Set when an import is chosen and read by onActivityResult; it stays null until then and is not
   * reset after a result.
   */
  private var importCsvDeckId: String? = null

  /**
   * Any click before setUp fails here, since the lateinit delegate has no value yet.
   */
  private lateinit var delegate: DecksDelegate

  override fun onActionClicked(action: Action) {
    when (action) {
      is ActionDeckStudy -> {
        delegate.onStudyClicked(context.flashcardsDependencies.studyConfigurationPreSet(listOf(action.deck.id)))
      }
      is ActionDeckImport -> {
        importCsvDeckId = action.deck.id

        FlashcardsImporter().importCards(context.asActivity())
      }
      is ActionDeckExport -> {
        compositeDisposable += FlashcardsExporter().exportCards(context.asActivity(), action.deck.id)
      }
      is ActionEdit -> delegate.onEditClicked((action.data as DeckLearning).id)
      is ActionDelete -> {
        // The completion callback is empty, so nothing happens here when deletion finishes.
        context.asActivity().deleteDeck((action.data as DeckLearning).id) {
        }
      }
      else -> throw IllegalStateException("Unhandled action $action")
    }
  }

  final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val importer = FlashcardsImporter()
    // A fresh importer gets the remembered deck id, which is null if no import was chosen through
    // the sheet.
    compositeDisposable += importer.importActivityResult(context.asActivity(), requestCode, resultCode, data, importCsvDeckId)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Assigned on every attach; the divider check below stops a second decoration from stacking.
    binding.recyclerView.adapter = adapter
    // This runs on every attach; the divider decoration is added on the first one only.
    if (binding.recyclerView.itemDecorationCount == 0) binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
  }

  fun setUp(delegate: DecksDelegate) {
    this.delegate = delegate

    // Each emission replaces the whole item list, and the differ updates only the rows whose
    // contents changed.
    compositeDisposable += context.flashcardsDependencies.database.observeItems { items ->
      adapter.items = items
    }

    // Throttled clicks keep a quick double tap from starting two purchase or create flows.
    compositeDisposable += binding.fab.clicksThrottled().subscribeThrowing {
      // Creating a deck waits for the purchase check. The callback returns an empty disposable
      // because it starts no work of its own.
      compositeDisposable += context.asActivity().purchaseIfNecessary(context.flashcardsDependencies.shouldPayUnlimitedDecks(), "unlimited_decks", {
        delegate.onCreateDeckClicked()
        Disposables.empty()
      })
    }
  }
}
