/*
 * Shows the outcome of a finished study session: the studied cards with a state icon each,
 * progress statistics for correct, incorrect and unanswered answers, and a study-again button.
 * setUp must run once before any click or back press, as it fills the lateinit session and
 * delegate fields and wires the ads delegate, list adapter and button subscription into the view's
 * compositeDisposable. A study-again click checks the purchase state, then either shows an
 * interstitial ad or starts the app-rating flow, and only in their callback hands the session
 * configuration back to the delegate.
 */
package com.vanniktech.feature.flashcards.study

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.color
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewStudyResultBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemStudyCardBinding
import com.vanniktech.feature.flashcards.icon
import com.vanniktech.feature.flashcards.title
import com.vanniktech.feature.rating.startNew
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.VanniktechNestedScrollView
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.color
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.showDialog
import com.vanniktech.ui.styledAttributeColor
import com.vanniktech.ui.tintIcon
import com.vanniktech.ui.visibleGone

/**
 * Fraction of correct answers at or above which setUp starts the app-rating flow; 8 correct of 10
 * gives 0.8 and qualifies, 7 of 10 does not.
 */
private const val PERCENTAGE_CORRECT_FOR_APP_RATING = 0.8

class StudyResultView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechNestedScrollView(context, attrs) {
  private val binding = FlashcardsViewStudyResultBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Built on first access, so the activity lookup happens during setUp or later rather than while
   * the view is constructed; this lazy does no locking.
   */
  private val adsDelegate by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().adsDelegateFactory.create() }
  /**
   * Tied to the view's compositeDisposable, so its subscriptions are disposed together with the
   * view's own.
   */
  private val adsPurchaseInteractor by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().purchaseInteractorAds(compositeDisposable) }

  init {
    isVerticalScrollBarEnabled = true
  }

  private lateinit var delegate: StudyResultDelegate

  private lateinit var session: StudySession

  fun setUp(session: StudySession, delegate: StudyResultDelegate) {
    this.delegate = delegate
    this.session = session

    val activity = context.asActivity()
    // The cast throws ClassCastException if the hosting activity is not an AppCompatActivity; the
    // returned disposable joins the composite.
    compositeDisposable += adsDelegate.onCreate(activity as AppCompatActivity, null, adsPurchaseInteractor, null, activity.flashcardsDependencies.interstitialRetakeStudyId)

    binding.recyclerView.adapter = adapter
    binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    // The list is diffed asynchronously, with items compared through their cardId.
    adapter.setItems(session.cards)

    // The button shows only when the session's configuration still yields at least one card.
    binding.studyAgain.visibleGone(context.flashcardsDependencies.cards(session.configuration).isNotEmpty())
    compositeDisposable += binding.studyAgain.clicksThrottled().subscribeThrowing {
      onStudyAgainClicked()
    }

    with(session.statistics()) {
      // A null count hides the whole unanswered container instead of showing zero.
      unanswered?.let { unanswered ->
        binding.statisticsUnansweredContainer.visibleGone(true)
        binding.statisticsUnanswered.setColor(context.styledAttributeColor(com.google.android.material.R.attr.colorSecondary))
        binding.statisticsUnanswered.update(unanswered, total)
        binding.statisticsUnansweredText.text = context.getString(R.string.one_two_new_line, context.getString(R.string.one_two_slash, unanswered.toString(), total.toString()), context.getString(R.string.flashcards_unanswered))
      } ?: binding.statisticsUnansweredContainer.visibleGone(false)

      binding.statisticsCorrect.setColor(context.color(R.color.flashcards_correct))
      binding.statisticsCorrect.update(correct, total)
      binding.statisticsCorrectText.text = context.getString(R.string.one_two_new_line, context.getString(R.string.one_two_slash, correct.toString(), total.toString()), context.getString(R.string.flashcards_correct))

      incorrect?.let { incorrect ->
        binding.statisticsIncorrectContainer.visibleGone(true)
        binding.statisticsIncorrect.setColor(context.color(R.color.flashcards_incorrect))
        binding.statisticsIncorrect.update(incorrect, total)
        binding.statisticsIncorrectText.text = context.getString(R.string.one_two_new_line, context.getString(R.string.one_two_slash, incorrect.toString(), total.toString()), context.getString(R.string.flashcards_incorrect))
      } ?: binding.statisticsIncorrectContainer.visibleGone(false)

      delegate.setTitle(context.getString(R.string.flashcards_study_results))

      // Float division; with total 0 and correct 0 the result is NaN, the comparison is false and
      // no rating starts.
      if (correct.toFloat() / total >= PERCENTAGE_CORRECT_FOR_APP_RATING) {
        activity.flashcardsDependencies.appRating.startNew(activity)
      }
    }
  }

  fun onBackPressed(activity: Activity): Boolean {
    // Back handling is left entirely to the ads delegate, and its result is passed back to the
    // caller.
    return adsDelegate.onBackPressed(activity)
  }

  private fun onStudyAgainClicked() {
    // Each click adds a new purchase-state subscription; clicksThrottled in setUp limits how often
    // this runs.
    compositeDisposable += adsPurchaseInteractor.hasPurchased().subscribeThrowing { hasPurchased ->
      if (!hasPurchased && context.flashcardsDependencies.preferences.shouldShowRetakeStudyInterstitialAd) {
        adsDelegate.showInterstitial {
          delegate.onStudyAgainClicked(session.configuration)
        }
      } else {
        context.flashcardsDependencies.appRating.startNew(context.asActivity()) {
          delegate.onStudyAgainClicked(session.configuration)
        }
      }
    }
  }

  private val studyCardAdapter = adapterDelegate<StudyCard, StudyCard>(R.layout.flashcards_adapter_item_study_card) {
    val binding = FlashcardsAdapterItemStudyCardBinding.bind(itemView)

    bind {
      binding.front.text = item.show
      // The state is computed once and drives the icon, its accessibility text and its tint.
      val state = item.state()
      binding.icon.setImageResource(state.icon())
      binding.icon.contentDescription = getString(state.title())
      binding.icon.tintIcon(state.color(context))

      binding.root.setOnClickListener {
        // Study and explanation stand on separate lines, and null parts are dropped.
        context.asActivity().showDialog(item.show, listOfNotNull(item.study, item.explanation).joinToString("\n"))
      }
    }
  }

  /**
   * Deferred until setUp first reads it, by which time studyCardAdapter is already initialised.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    AsyncListDifferDelegationAdapter(diffUtilString { it.cardId }, AdapterDelegatesManager<List<StudyCard>>().addDelegate(studyCardAdapter))
  }
}
