/*
 * Runs a flashcard study session in a ViewPager2. setUp stores the session and the hosting
 * activity, fills a two-delegate adapter with the session's cards and, if there is a positive
 * duration, starts a countdown. Page selection, typed answers and card reloads each replace
 * `session` with a new value returned by `select` or `copy`, and most paths then persist it on an
 * IO thread through saveSession. setUp must run before any other member method, because `session`
 * and `delegate` are lateinit. When no unanswered card remains or the countdown reaches zero,
 * finishStudying ends the session and hands off to the results screen.
 */
package com.vanniktech.feature.flashcards.study

import adapter.DelegatesListAdapter
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import audio.playAudio
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import com.vanniktech.flashcards.FlashcardsStudyActivity
import com.vanniktech.flashcards.FlashcardsStudyResultActivity
import core.FlashcardsGraph
import core.flashcardsGraph
import core.titleRes
import databinding.FlashcardsStudyAnswerPageBinding
import databinding.FlashcardsStudyFlipPageBinding
import databinding.FlashcardsStudyViewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import model.AnswerStudyCard
import model.FlipStudyCard
import model.StudyAnswer
import model.StudyCard
import model.StudySession
import model.StudySide
import theme.ColorScheme
import theme.colorScheme
import timer.Countdown
import ui.BaseActivity
import ui.DisposableView
import ui.InsetSides
import ui.InsetType
import ui.UiAnimationType
import ui.applyInsets
import ui.applyOpenTransition
import ui.fadeIn
import ui.fadeOut
import ui.findActivity
import views.toggleVisibility

class FlashcardsStudyView(context: Context, attrs: AttributeSet?) :
  DisposableView(context, attrs) {
  private val binding = FlashcardsStudyViewBinding.inflate(LayoutInflater.from(context), this)
  /**
   * This is lazy because property initializers run in declaration order. A non-lazy adapter would
   * read frontAdapter and backAdapter before they are assigned, and get null delegates.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    DelegatesListAdapter<StudyCard>(frontAdapter, backAdapter)
  }
  /**
   * Passes false for both isImportedCard and isFlipping, and the card's own studySide as the side
   * to animate. bindFlipPage therefore hides both fabs and sets the explanation to GONE.
   */
  private val frontAdapter = adapterDelegateLayoutContainer<FlipStudyCard, StudyCard>(2131427419) {
    val page = FlashcardsStudyFlipPageBinding.bind(itemView)
    bind {
      bindFlipPage(page, this, this@FlashcardsStudyView, colorScheme(context), false, item.studySide, false)
    }
  }
  private val backAdapter = adapterDelegateLayoutContainer<AnswerStudyCard, StudyCard>(2131427420) {
    val page = FlashcardsStudyAnswerPageBinding.bind(itemView)
    bind {
      bindAnswerButtons(page, colorScheme(context), item.answer)
    }
  }
  /**
   * Holds a value only while a session with a positive duration is running. Disposing the view
   * resets it to null.
   */
  private var countdown: Countdown? = null
  private var pendingSettle: Runnable? = null
  private lateinit var session: StudySession
  private lateinit var delegate: FlashcardsStudyActivity

  fun setUp(session: StudySession, delegate: FlashcardsStudyActivity) {
    this.delegate = delegate
    this.session = session
    // The lambda reads pendingSettle when the view is disposed, so it cancels whichever settle
    // callback was posted most recently.
    compositeDisposable += Disposable.fromAction { binding.viewPager.removeCallbacks(pendingSettle) }
    saveSession()
    adapter.setItems(session.cards)

    binding.viewPager.adapter = adapter
    val viewPager = binding.viewPager
    viewPager.applyInsets(InsetType.TOOLBAR_INNER, InsetSides.TOP)
    val currentIndex = session.currentIndex
    viewPager.currentItem = currentIndex
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        onCardSelected(position)
      }
    })
    // The initial page is selected explicitly here rather than through the page-change callback.
    onCardSelected(currentIndex)

    val message = context.getString(titleRes(session.configuration.mode))
    // A null, zero or negative duration means no countdown, and the toolbar shows the session name
    // instead.
    val duration = session.durationMillis?.toDuration(DurationUnit.MILLISECONDS)?.takeIf { it.isPositive() }
    val activity = context.findActivity()
    if (duration != null) {
      compositeDisposable += Disposable.fromAction { this.countdown = null }
      val countdown = Countdown(duration)
      countdown.start()
      // While time is positive, the toolbar shows the remaining time. Once it reaches zero or
      // less, studying finishes, but only if the activity is not already finishing.
      compositeDisposable += countdown.remaining.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy { remaining ->
          if (remaining.isPositive()) {
            delegate.showCountdown(message, remaining)
          } else if (!activity.isFinishing) {
            finishStudying()
          }
        }
      this.countdown = countdown
    } else {
      delegate.showSessionName(message)
    }
    updateToolbarTitle()
  }

  fun onCardSelected(position: Int) {
    val activity = context.findActivity()
    val freshSession = session.select(position, false, activity.flashcardsGraph())
    session = freshSession.first
    saveSession()
    // Selection happens in two steps. This call selects with false at once, and after 150 ms the
    // same position is selected again with true. Only that settled call can return audio, and a
    // newer selection drops the pending one, so audio is not played while pages are swiped past
    // quickly.
    binding.viewPager.removeCallbacks(pendingSettle)
    pendingSettle = Runnable { onCardSettled(compositeDisposable, position, activity) }.also { binding.viewPager.postDelayed(it, 150L) }
  }

  /**
   * Searches with wrap-around, starting at the given card's own position. With 5 cards and the
   * entity at index 3, the order checked is 3, 4, 0, 1, 2. An unknown card id starts the search at
   * 0. An empty card list gives an empty range, which leads straight to finishStudying.
   */
  fun showNextUnansweredCard(entity: StudyCard) {
    val existingCards = session.cards
    val destinationPosition = existingCards
      .indexOfFirst { it.cardId == entity.cardId }.takeIf { it >= 0 } ?: 0
    val nextUnansweredCardPosition = (0 until existingCards.size)
      .map { (destinationPosition + it) % existingCards.size }
      .firstOrNull { existingCards[it].answer == StudyAnswer.UNANSWERED }
      ?.coerceIn(0, existingCards.lastIndex)
    if (nextUnansweredCardPosition != null) {
      saveSession()
      binding.viewPager.currentItem = nextUnansweredCardPosition
    } else {
      finishStudying()
    }
  }

  /**
   * This is the delayed second step of a selection. Only a select call made with true is used to
   * obtain audio. The playback disposable is added to the composite passed in, which ties it to
   * that composite's lifetime.
   */
  fun onCardSettled(disposables: CompositeDisposable, position: Int, activity: BaseActivity) {
    val settledSession = session.select(position, true, activity.flashcardsGraph())
    session = settledSession.first
    saveSession()
    val audio = settledSession.second
    if (audio != null) {
      disposables += playAudio(activity, audio)
    }
  }

  /**
   * finishSession runs inside the activity's lifecycle coroutine. Navigation happens only after
   * the result prompt's prepare completes, and it is observed on the main thread.
   */
  fun finishStudying() {
    context.findActivity().lifecycleScope.launch {
      context.flashcardsGraph().finishSession(session)
      compositeDisposable += delegate.resultPrompt().prepare()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy { navigateToResults(this@FlashcardsStudyView) }
    }
  }

  // Reloads the given card from the repository and replaces it in the running session.
  fun reloadCard(cardId: String?) {
    val graph = context.flashcardsGraph()
    var updatedSession = session
    val repository = graph.cardRepository
    // If the id is null or no card is found, the session cards stay unchanged, but the adapter
    // items are still set again.
    val card = if (cardId != null) repository.card(cardId) else null
    if (card != null) {
      val decks = listOfNotNull(repository.deck(card.deckId))
      // Only cards whose ids match a refreshed card are replaced, so the order of cards and the
      // current position are kept.
      val refreshedCards = graph.studyCards(decks, updatedSession.configuration, listOf(card))
      updatedSession = updatedSession.copy(
        cards = updatedSession.cards.map { existing ->
          refreshedCards.firstOrNull { it.cardId == existing.cardId } ?: existing
        },
      )
    }
    session = updatedSession
    adapter.setItems(session.cards)
  }

  /**
   * Records the typed text and the current clock time on the matching card, then refreshes the
   * title. With fade, showNextUnansweredCard saves the session and moves the pager, or finishes
   * studying. Without fade, the session is only saved. Both paths return the updated card.
   */
  fun onCardChanged(
    card: StudyCard,
    text: String?,
    fade: Boolean,
  ): StudyCard {
    val existingSession = session
    val graph = context.flashcardsGraph()
    val answeredAt = graph.clock.now().toEpochMilliseconds()
    val withAnswerText = when (card) {
      is AnswerStudyCard -> card.copy(typedAnswer = text, answeredAt = answeredAt)
      is FlipStudyCard -> card.copy(typedAnswer = text, answeredAt = answeredAt)
    }
    val directlyAnsweredSession = existingSession.copy(cards = existingSession.cards.map { if (it.cardId == card.cardId) withAnswerText else it })
    session = directlyAnsweredSession
    updateToolbarTitle()
    if (fade) {
      showNextUnansweredCard(withAnswerText)
      return withAnswerText
    }
    saveSession()
    return withAnswerText
  }

  fun saveSession() {
    // Fire-and-forget. Each call adds another disposable, and errors are only printed.
    compositeDisposable += Completable.fromAction { context.flashcardsGraph().storeSession(session) }
      .subscribeOn(Schedulers.io())
      .subscribe({}, { error -> error.printStackTrace() })
  }

  fun updateToolbarTitle() {
    val numberOfCards = session.cards.size
    val numberOfAnsweredCards = session.cards.count { it.answer != StudyAnswer.UNANSWERED }
    val activity = delegate
    // The plural form is chosen by the total card count. For example, with 10 cards and 3
    // answered, the quantity is 10 and the format arguments are 3 and 10.
    val title = context.resources.getQuantityString(2131689473, numberOfCards, numberOfAnsweredCards, numberOfCards)
    activity.supportActionBar?.title = title
  }

  companion object {
    /**
     * The flip callback passed to `bind` rebinds this page with the newly chosen side and
     * isFlipping set to true. cardAnimates is true when the item's studySide equals cardToAnimate,
     * which hides both fabs. For the explanation: an imported card on a different side binds the
     * EXPLANATION side and fades in; otherwise a flip fades it out; otherwise it is set to GONE.
     */
    fun bindFlipPage(
      state: FlashcardsStudyFlipPageBinding,
      item: AdapterDelegateLayoutContainerViewHolder<FlipStudyCard>,
      view: FlashcardsStudyView,
      disableInputEvents: ColorScheme,
      isImportedCard: Boolean,
      cardToAnimate: StudySide,
      isFlipping: Boolean,
    ) {
      with(state.card) {
        bind(
          disableInputEvents,
          true,
          item.item,
          cardToAnimate,
          { side: StudySide -> bindFlipPage(state, item, view, disableInputEvents, isImportedCard, side, true) },
          isFlipping,
          view.delegate::onEditCardClicked,
        )
      }
      val cardAnimates = item.item.studySide == cardToAnimate
      with(state.startFab) {
        if (cardAnimates) hide() else show()
      }
      with(state.endFab) {
        if (cardAnimates) hide() else show()
      }
      with(state.explanation) {
        if (isImportedCard && !cardAnimates) {
          bind(
            disableInputEvents,
            false,
            item.item,
            StudySide.EXPLANATION,
            {},
            false,
            view.delegate::onEditCardClicked,
          )
          fadeIn()
          return
        }
        if (isFlipping) {
          fadeOut()
          return
        }
        visibility = View.GONE
      }
    }

    /**
     * Before an answer, the check and hint buttons are shown. After an answer, they are hidden and
     * the result and continue buttons are shown instead, with the result button coloured from the
     * answer and the given scheme.
     */
    fun bindAnswerButtons(state: FlashcardsStudyAnswerPageBinding, disableInputEvents: ColorScheme, answer: StudyAnswer) {
      val isAnswered = answer.isAnswered
      state.checkButton.toggleVisibility(!isAnswered)
      state.hintButton.toggleVisibility(!isAnswered)
      with(state.resultButton) {
        toggleVisibility(isAnswered)
        setBackgroundColor(FlashcardsGraph.answerColor(answer, disableInputEvents))
      }
      state.continueButton.toggleVisibility(isAnswered)
    }

    /**
     * When results are enabled, the session is saved to the results store, and the result activity
     * is started with a modal open transition. The study activity finishes in both cases.
     */
    fun navigateToResults(view: FlashcardsStudyView) {
      val settings = view.context.flashcardsGraph().results
      val animated = settings.isEnabled()

      if (animated) {
        settings.save(view.session)
      }

      val currentActivity = view.delegate
      if (animated) {
        val animationType = UiAnimationType.MODALLY
        val intent = Intent(currentActivity, FlashcardsStudyResultActivity::class.java)
          .putExtra("arg-ui-animation-type", 1)
        currentActivity.startActivity(intent, null)
        currentActivity.applyOpenTransition(animationType)
      }
      currentActivity.finish()
    }
  }
}
