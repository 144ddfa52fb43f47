/*
 * Shows the screen where a study session over a set of decks is configured: the side to study, a
 * timer, spaced repetition and a list of study modes. `setUp` must run first, because it supplies
 * the preset and the delegate and wires every control. Each control writes its choice to the
 * preferences and then copies it back into the preset, so later mode taps read the current
 * choices. A deck observer builds the title and passes it to the delegate. Tapping a mode checks
 * the card count, may show an interstitial ad and a purchase prompt, and finally hands the built
 * configuration to `delegate.onStudy`.
 */
package com.vanniktech.feature.flashcards.study

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.R as MaterialR
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.feature.billing.purchaseIfNecessary
import com.vanniktech.feature.database.plusAssign
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemStudyModeBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewStudyConfigurationBinding
import com.vanniktech.feature.flashcards.deck.showSpacedRepetitionInformationDialog
import com.vanniktech.feature.flashcards.description
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.icon
import com.vanniktech.feature.flashcards.name
import com.vanniktech.replaceLast
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.DefaultTimeRenderer
import com.vanniktech.time.ui.showTimeDialog
import com.vanniktech.ui.Action
import com.vanniktech.ui.ActionDelegate
import com.vanniktech.ui.VanniktechNestedScrollView
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.color
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.showActions
import com.vanniktech.ui.showDialog
import com.vanniktech.ui.showYesNoDialog
import com.vanniktech.ui.styledAttributeColor
import com.vanniktech.ui.tintIcon
import io.reactivex.disposables.Disposables

internal class StudyConfigurationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechNestedScrollView(context, attrs) {
  /**
   * Both lateinit fields are assigned only in `setUp`. Any click handler or update method used
   * before that throws `UninitializedPropertyAccessException`.
   */
  private lateinit var delegate: StudyConfigurationDelegate
  private lateinit var studyConfigurationPreSet: StudyConfigurationPreSet
  private val binding = FlashcardsViewStudyConfigurationBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Created on first access, either in `setUp` or `onBackPressed`. The NONE mode means these
   * lazies are meant for the main thread only.
   */
  private val adsDelegate by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().adsDelegateFactory.create() }
  private val adsPurchaseInteractor by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().purchaseInteractorAds(compositeDisposable) }

  /**
   * Row delegate for one `StudyMode`. The click listener reads the preset at click time, not at
   * bind time.
   */
  private val studyModeAdapter = adapterDelegate<StudyMode, StudyMode>(R.layout.flashcards_adapter_item_study_mode) {
    val binding = FlashcardsAdapterItemStudyModeBinding.bind(itemView)

    bind {
      binding.root.setOnClickListener {
        val activity = context.asActivity()
        val flashcardsDependencies = activity.flashcardsDependencies

        // Cards are counted for this mode with the preset's current side, timer and
        // spaced-repetition choices.
        val cards = flashcardsDependencies.cards(studyConfigurationPreSet.asConfiguration(item))

        // There are three outcomes: enough cards starts studying, spaced repetition on means
        // nothing is due, and otherwise the user is offered to create cards.
        if (cards.size >= item.requiredCards) {
          onStudy(item)
        } else if (this@StudyConfigurationView.binding.spacedRepetition.isChecked) {
          activity.showDialog(
            title = activity.getString(R.string.flashcards_spaced_repetition),
            message = activity.getString(R.string.flashcards_spaced_repetition_nothing_to_learn),
          )
        } else {
          // `requiredCards` is used both to pick the plural form and as the format argument.
          activity.showYesNoDialog(
            title = activity.getString(item.name()),
            message = activity.resources.getQuantityString(R.plurals.flashcards_requiring_xd_cards, item.requiredCards, item.requiredCards),
            yes = getString(R.string.flashcards_create_cards),
            no = getString(R.string.cancel),
            yesClick = {
              val deckIds = studyConfigurationPreSet.deckIds

              if (deckIds.size == 1) {
                // With a single deck there is nothing to choose, so cards are added to it
                // directly.
                delegate.addCards(deckIds.first())
              } else {
                // With several decks the user picks the target deck from an action sheet built
                // from the preset's deck ids.
                val actions = flashcardsDependencies.database.decks(studyConfigurationPreSet.deckIds)
                  .map { deck ->
                    ActionChooseDeck(deck)
                  }

                activity.showActions(
                  actions = actions,
                  backgroundColor = activity.color(R.color.background),
                  actionDelegate = object : ActionDelegate {
                    override fun onActionClicked(action: Action) {
                      if (action is ActionChooseDeck) {
                        delegate.addCards(action.deck.id)
                      } else {
                        throw IllegalStateException("Unsupported action")
                      }
                    }
                  },
                )
              }
            },
          )
        }
      }

      // Icon, tint, name and description are reset on every bind, so a recycled row never shows a
      // previous mode.
      binding.icon.setImageResource(item.icon())
      binding.icon.tintIcon(context.styledAttributeColor(MaterialR.attr.colorOnSurface))

      binding.name.text = context.getString(item.name())
      binding.description.text = context.getString(item.description())
    }
  }
  /**
   * Rows are diffed by the mode's `name`, so resetting the same list produces no visible change.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    AsyncListDifferDelegationAdapter(
      diffUtilString { item: StudyMode -> item.name },
      AdapterDelegatesManager<List<StudyMode>>()
        .addDelegate(studyModeAdapter),
    )
  }

  init {
    isVerticalScrollBarEnabled = true
  }

  fun setUp(
    studyConfigurationPreSet: StudyConfigurationPreSet,
    delegate: StudyConfigurationDelegate,
  ) {
    this.studyConfigurationPreSet = studyConfigurationPreSet
    this.delegate = delegate

    val activity = context.asActivity()
    val flashcardsDependencies = context.flashcardsDependencies

    // Only an interstitial is configured here; `bannerView` and `bannerAdKey` are null, so this
    // screen shows no banner.
    compositeDisposable += adsDelegate.onCreate(
      activity = activity as AppCompatActivity,
      bannerView = null,
      adsPurchaseInteractor = adsPurchaseInteractor,
      bannerAdKey = null,
      interstitialAdKey = flashcardsDependencies.interstitialPreStudyId,
    )

    binding.recyclerView.adapter = adapter
    binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

    // Every `StudyMode` value is listed, in declaration order.
    adapter.setItems(StudyMode.values().toList())

    val preferences = flashcardsDependencies.preferences

    updateStudySizeTexts()
    updateTimer()

    compositeDisposable += binding.timerContainer.clicksThrottled().subscribeThrowing {
      // Choosing 0 is allowed and is stored as null, meaning no timer. For example, picking 0 sets
      // `preferences.timer` to null, copies null into the preset, and `updateTimer` then shows the
      // no-timer text.
      compositeDisposable += activity.showTimeDialog(studyConfigurationPreSet.timer, allowZero = true).subscribeThrowing { timer ->
        preferences.timer = if (timer > 0L) timer else null
        studyConfigurationPreSet.timer = preferences.timer
        updateTimer()
      }
    }

    // The switch starts from the preset, not from the preferences.
    binding.spacedRepetition.isChecked = studyConfigurationPreSet.spacedRepetition

    // The whole row toggles the switch. The new state is saved, then read back from the
    // preferences into the preset.
    binding.spacedRepetitionContainer.setOnClickListener {
      binding.spacedRepetition.toggle()
      preferences.spacedRepetition = binding.spacedRepetition.isChecked
      studyConfigurationPreSet.spacedRepetition = preferences.spacedRepetition
    }

    compositeDisposable += binding.spacedRepetitionInfo.clicksThrottled().subscribeThrowing {
      activity.showSpacedRepetitionInformationDialog()
    }

    // Rebuilds the title whenever the observed decks change. With one deck the title is that
    // deck's name. With several decks they are grouped by category and sorted by name within each
    // group. Each group becomes one line, so decks A and B in category L plus an uncategorized
    // deck C give two lines: L joined with "A & B" via `one_two_dash`, then "C".
    compositeDisposable += flashcardsDependencies.database.observeDecks(studyConfigurationPreSet.deckIds) { decks ->
      val categories = flashcardsDependencies.database.categories(decks.mapNotNull { deck -> deck.category })
        .associateBy { it.id }

      val title = if (decks.size == 1) {
        decks.first().name
      } else {
        decks
          .groupBy { it.category }
          .map { (category, decksInCategory) ->
            val decksText = decksInCategory.sortedBy { it.name }.joinToString { it.name }.replaceLast(",", " &")
            if (category == null) {
              decksText
            } else {
              // `getValue` throws if a deck's category id is not among the categories just loaded.
              context.getString(R.string.one_two_dash, categories.getValue(category).name, decksText)
            }
          }
          .joinToString("\n")
      }

      delegate.setTitle(title)
    }

    updateStudySizeTexts()

    // Each tap advances the studied side with `next()`, stores it, and refreshes both side labels.
    compositeDisposable += binding.studySideContainer.clicksThrottled().subscribeThrowing {
      preferences.studySide = studyConfigurationPreSet.studySide.next()
      studyConfigurationPreSet.studySide = preferences.studySide
      updateStudySizeTexts()
    }
  }

  /**
   * Returns whatever the ads delegate reports for the back press.
   */
  fun onBackPressed(activity: Activity): Boolean = adsDelegate.onBackPressed(activity)

  private fun updateTimer() {
    // A null timer and a timer of 0 or less both render as the no-timer text; only positive values
    // are shown as minutes and seconds.
    binding.timeTextView.text = studyConfigurationPreSet.timer?.let {
      if (it > 0L) {
        DefaultTimeRenderer().renderMinutesSeconds(it)
      } else {
        context.getString(R.string.flashcards_timer_no_timer)
      }
    } ?: context.getString(R.string.flashcards_timer_no_timer)
  }

  private fun updateStudySizeTexts() {
    // The side shown to the user is taken as `studySide.next()`, the counterpart of the side being
    // studied.
    binding.showSideTextView.text = context.getString(studyConfigurationPreSet.studySide.next().name())
    binding.studySideTextView.text = context.getString(studyConfigurationPreSet.studySide.name())
  }

  /**
   * Waits for the purchase state first, then builds the configuration from the preset at that
   * moment.
   */
  private fun onStudy(studyMode: StudyMode) {
    val preferences = context.flashcardsDependencies.preferences

    compositeDisposable += adsPurchaseInteractor.hasPurchased().subscribeThrowing { hasPurchased ->
      val configuration = studyConfigurationPreSet.asConfiguration(studyMode)

      fun onStudy() {
        // The front-side check comes before the timer check. When both apply, only the front-side
        // purchase is requested.
        val payForFrontSide = configuration.studySide == StudySide.FRONT && preferences.shouldPayForStudyFrontSide
        val payForTimer = configuration.timer?.let { timer -> timer > 0L && preferences.shouldPayForTimer } ?: false
        when {
          payForFrontSide -> context.asActivity().purchaseIfNecessary(
            shouldPay = true,
            sku = "unlimited_study_front_side",
            onPurchased = { delegate.onStudy(configuration); Disposables.empty() },
          )
          payForTimer -> context.asActivity().purchaseIfNecessary(
            shouldPay = true,
            sku = "unlimited_timers",
            onPurchased = { delegate.onStudy(configuration); Disposables.empty() },
          )
          else -> delegate.onStudy(configuration)
        }
      }

      // Only users who have not purchased, and whose preferences allow it, see the interstitial.
      // The local `onStudy` runs once the ad callback fires.
      if (!hasPurchased && preferences.shouldShowPreStudyInterstitialAd) {
        adsDelegate.showInterstitial { onStudy() }
      } else {
        onStudy()
      }
    }
  }
}
