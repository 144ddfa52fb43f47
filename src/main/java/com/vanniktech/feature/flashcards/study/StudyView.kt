/*
 * Runs a flashcard study session: a pager shows one card at a time, and each correct or incorrect
 * answer is written into the shared StudySession, saved in the background and followed by a move
 * to the first unanswered card. setUp must be called first, because it sets the lateinit delegate
 * and session that every other method reads. An optional repeating timer saves its remaining time
 * on each tick and ends the session when it runs out. Finishing grades the cards, may show an
 * interstitial ad, clears the saved session and hands the result to the delegate, while leaving
 * early with answers given asks for confirmation.
 */
package com.vanniktech.feature.flashcards.study

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.vanniktech.feature.withAlpha
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.flashcards.flashcardsDependencies
import com.vanniktech.feature.flashcards.name
import com.vanniktech.feature.flashcards.databinding.FlashcardsAdapterItemCardFrontBackBinding
import com.vanniktech.feature.flashcards.databinding.FlashcardsViewStudyBinding
import com.vanniktech.feature.flashcards.notifications.cancelLearningNotification
import com.vanniktech.feature.timer.RepeatingTimer
import com.vanniktech.feature.timer.TimeEventOver
import com.vanniktech.feature.timer.TimeEventPause
import com.vanniktech.feature.timer.TimeEventRunning
import com.vanniktech.feature.timer.TimeEventZero
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.DefaultTimeRenderer
import com.vanniktech.ui.VanniktechConstraintLayout
import com.vanniktech.ui.animateBackgroundColor
import com.vanniktech.ui.animateText
import com.vanniktech.ui.asActivity
import com.vanniktech.ui.click
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.color
import com.vanniktech.ui.diffUtilString
import com.vanniktech.ui.show
import com.vanniktech.ui.showDialog
import com.vanniktech.ui.showYesNoDialog
import com.vanniktech.ui.setTextSizeSp
import com.vanniktech.ui.styledAttributeColor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

class StudyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VanniktechConstraintLayout(context, attrs) {
  /**
   * Receives the title, the subtitle, card edit requests and the finish callback; it is set only
   * in setUp.
   */
  internal lateinit var delegate: StudyDelegate
  private lateinit var session: StudySession
  private val binding = FlashcardsViewStudyBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Lazy because the activity is reached through the view's context, and NONE because these are
   * used only from the main thread.
   */
  private val adsDelegate by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().adsDelegateFactory.create() }
  private val adsPurchaseInteractor by lazy(LazyThreadSafetyMode.NONE) { context.asActivity().purchaseInteractorAds(compositeDisposable) }
  /**
   * Stays null when the session has no positive timer, so onResume and onPause then do nothing.
   */
  private var repeatingTimer: RepeatingTimer? = null
  /**
   * Read and written only inside synchronized(this), so a background save can't write after
   * clearSession has run.
   */
  private var isSessionCleared = false

  private val adapter by lazy(LazyThreadSafetyMode.NONE) {
    // Items are diffed by cardId, so a card whose answer changes keeps its identity in the pager.
    AsyncListDifferDelegationAdapter<StudyCard>(diffUtilString { card: StudyCard -> card.cardId }, AdapterDelegatesManager<List<StudyCard>>().addDelegate(studyCardAdapter))
  }

  private val studyCardAdapter = adapterDelegate<StudyCardFrontBack, StudyCard>(R.layout.flashcards_adapter_item_card_front_back) {
    val binding = FlashcardsAdapterItemCardFrontBackBinding.bind(itemView)
    // Holds this view holder's click and text-size subscriptions until the view is recycled.
    val disposable = CompositeDisposable()
    binding.side.setTextColor(context.styledAttributeColor(android.R.attr.editTextColor).withAlpha(0.5f))
    binding.deck.setTextColor(context.styledAttributeColor(android.R.attr.editTextColor).withAlpha(0.5f))

    onViewRecycled {
      disposable.clear()
    }

    bind {
      // The card shows the text of the side opposite to the given one.
      fun update(side: StudySide, animate: Boolean) {
        // The tag stores the side that was last passed in, so a tap can work out the next side
        // from the view alone.
        binding.cardView.tag = side.name

        val text = when (side) {
          StudySide.FRONT -> item.back
          StudySide.BACK -> item.front
        }

        if (animate) {
          binding.textView.animateText(text)
        } else {
          binding.textView.text = text
        }

        val label = when (side) {
          StudySide.FRONT -> R.string.flashcards_back
          StudySide.BACK -> R.string.flashcards_front
        }.let { getString(it) }

        if (animate) {
          binding.side.animateText(label)
        } else {
          binding.side.text = label
        }

        val backgroundColor = when (side) {
          StudySide.FRONT -> context.color(R.color.background_tertiary)
          StudySide.BACK -> context.color(R.color.background)
        }

        if (animate) {
          binding.cardView.animateBackgroundColor(backgroundColor)
        } else {
          binding.cardView.setBackgroundColor(backgroundColor)
        }

        (item.studySide == side).let {
          binding.incorrect.show(!it)
          binding.correct.show(!it)
        }
      }

      // Each tap turns the card to the side that next() gives after the stored one, with
      // animation.
      binding.cardView.setOnClickListener { update((binding.cardView.tag as String).run { StudySide.valueOf(this) }.next(), true) }
      binding.deck.setTextColor(item.deckColor)
      binding.deck.text = item.deckName
      binding.edit.setOnClickListener { delegate.onEditCardClicked(item.cardId) }
      // Every bind starts without animation on the card's own studySide.
      update(item.studySide, false)

      // For example, box 2 with a highest box number of 5 is formatted into the flashcards_box_xd
      // string with 2 and 5.
      binding.box.text = context.getString(R.string.flashcards_box_xd, item.box, Boxes.highestBoxNumber())

      binding.textView.setTextSizeSp(context.flashcardsDependencies.preferences.flashcardsTextSize.textSize)

      // Changes to the text-size preference resize the text at once, while the card stays bound.
      disposable += context.flashcardsDependencies.preferences.setFlashcardsTextSizeListener {
        binding.textView.setTextSizeSp(it.textSize)
      }

      // An empty string marks the answer as incorrect, while a correct answer stores item.study.
      disposable += binding.incorrect.clicksThrottled().subscribeThrowing {
        set(item, "")
      }

      disposable += binding.correct.clicksThrottled().subscribeThrowing { set(item, item.study) }
      // The flip button goes through the card's own click path, so both act the same way.
      disposable += binding.flip.clicksThrottled().subscribeThrowing { binding.cardView.click() }
    }
  }

  // Moves on to the next unanswered card, or finishes once none is left.
  private fun set(card: StudyCard, answer: String) {
    // Stays -1 unless a card in the session matches the id.
    var nextItem = -1

    session.cards.forEach {
      if (it.cardId == card.cardId) {
        it.answer = answer
        // The search runs over the whole list, so cards that were skipped earlier are visited
        // again. With [A, B, C] where only B is answered, answering A gives 2. Once A and B are
        // answered, answering C gives -1.
        nextItem = session.cards.indexOfFirst { studyCard -> studyCard.answer == null }
      }
    }

    updateSubtitle()

    if (nextItem != -1) {
      // currentItem is updated before updateSession, so the saved session points at the next card.
      session.currentItem = nextItem

      updateSession()

      binding.viewPager.currentItem = session.currentItem
    } else {
      finishStudying()
    }
  }

  private fun updateSubtitle() {
    // The total picks the plural form, and the arguments read as answered out of total, for
    // example 3 and 10.
    val totalCards = session.totalCards()

    context.resources.getQuantityString(
      R.plurals.flashcards_cards_answered,
      totalCards,
      session.answeredCards(),
      totalCards,
    ).run { delegate.setSubtitle(this) }
  }

  fun setUp(studySession: StudySession, delegate: StudyDelegate) {
    this.delegate = delegate
    this.session = studySession

    // Saves the session as it is passed in, before the pager or the timer is set up.
    updateSession()

    adapter.items = studySession.cards

    binding.viewPager.overScrollMode = OVER_SCROLL_NEVER
    binding.viewPager.adapter = adapter
    binding.viewPager.currentItem = studySession.currentItem

    val title = context.getString(studySession.configuration.studyMode.name())

    val timer = studySession.timer
    val activity = context.asActivity()

    // A null or non-positive timer means untimed study, and the title is then the mode name alone.
    if (timer != null && timer > 0) {
      repeatingTimer = RepeatingTimer(false, timer).apply {
        start()
        compositeDisposable += timeEvents().observeOn(AndroidSchedulers.mainThread()).subscribeThrowing { current ->
          when (current) {
            is TimeEventRunning -> {
              // Each tick stores the remaining time in the session and saves it, so a restored
              // session continues from there.
              session.timer = current.remainingMillis
              updateSession()

              val timeString = DefaultTimeRenderer().renderMinutesSeconds(current.uiMillis())
              delegate.setTitle(context.getString(R.string.one_two_parentheses, title, timeString))
            }

            is TimeEventZero -> Unit
            is TimeEventOver -> activity.showDialog(
              title = title,
              message = context.getString(R.string.flashcards_timer_over),
              positiveClick = { finishStudying() },
              cancelable = false,
            )

            is TimeEventPause -> Unit
          }
        }
      }
    } else {
      delegate.setTitle(title)
    }

    updateSubtitle()
    // The hosting activity must be an AppCompatActivity, or this cast fails.
    compositeDisposable += adsDelegate.onCreate(activity as AppCompatActivity, binding.bannerView, adsPurchaseInteractor, activity.flashcardsDependencies.bannerStudyId, activity.flashcardsDependencies.interstitialPostStudyId)
  }

  fun onBackPressed(activity: Activity): Boolean {
    // The ads delegate gets the back press first, and true means the press was handled.
    if (adsDelegate.onBackPressed(activity)) return true

    // Only when a card has left the UNANSWERED state does leaving need confirmation. If the user
    // says yes, the saved session is dropped and the activity closes.
    if (hasUnsavedChanges()) {
      activity.showYesNoDialog(
        activity.getString(R.string.flashcards_cancel_studying_title),
        activity.getString(R.string.flashcards_cancel_studying_message),
        activity.getString(R.string.yes),
        activity.getString(R.string.no),
        yesClick = {
          clearSession()
          activity.finish()
        },
      )
      return true
    }

    // False leaves the back press to the caller.
    return false
  }

  /**
   * Saves on the io scheduler; a failure is only logged, and the session in memory is kept. Once the
   * session is cleared, a save that is still queued or running writes nothing after the clear.
   */
  private fun updateSession() {
    Completable.fromRunnable { synchronized(this) { if (!isSessionCleared) context.flashcardsDependencies.preferences.currentStudySession = session } }
      .subscribeOn(Schedulers.io())
      .subscribe({ }) { Timber.tag("StudyView").w(it) }
      .also { compositeDisposable += it }
  }

  /**
   * Takes the same lock as the save in updateSession, so the flag and the null write happen
   * together.
   */
  private fun clearSession() = synchronized(this) {
    isSessionCleared = true
    context.flashcardsDependencies.preferences.currentStudySession = null
  }

  fun onResume() {
    repeatingTimer?.start()
  }

  fun onPause() {
    repeatingTimer?.pause()
  }

  /**
   * True as soon as one card's state is not UNANSWERED.
   */
  private fun hasUnsavedChanges(): Boolean = session.cards.any { it.state() != StudyCardState.UNANSWERED }

  private fun finishStudying() {
    // The grading and the choice of ad wait until the purchase state is known, and the
    // subscription is kept in compositeDisposable.
    adsPurchaseInteractor.hasPurchased().subscribeThrowing { hasPurchased ->
      context.flashcardsDependencies.database.grade(session.cards)
      // The interstitial is shown only when nothing has been purchased and the preference asks for
      // it. Otherwise the session finishes at once.
      if (hasPurchased || !context.flashcardsDependencies.preferences.shouldShowPostStudyInterstitialAd) {
        finish()
      } else {
        adsDelegate.showInterstitial { finish() }
      }
    }.also { compositeDisposable += it }
  }

  private fun finish() {
    // Cancels the learning notification for this session's decks, clears the stored session and
    // then reports the finished session, together with the showStudyResults preference, to the
    // delegate.
    context.cancelLearningNotification(session.configuration.deckIds)
    clearSession()
    delegate.onFinished(session, context.flashcardsDependencies.preferences.showStudyResults)
  }
}
