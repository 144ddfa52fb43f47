/*
 * Renders one side of a study flashcard in a card view that is refilled on each update call. The
 * constructor inflates the card layout and binds its child views, throwing if any required one is
 * absent. update then fills the word, label, level count, image, audio and background for the
 * chosen side, taking colours from the style bindings and gravity from the card's alignment. Work
 * that outlives the call, such as image loads, pronunciation and the text size listener, is added
 * to the view's compositeDisposable so it is disposed with the view.
 */
package com.vanniktech.feature.flashcards.study

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible

import cards.StudyCard
import cards.StudySide

import com.vanniktech.feature.audio.AudioView
import com.vanniktech.feature.flashcards.R
import com.vanniktech.ui.ImageView
import com.vanniktech.ui.PrimaryTextView
import com.vanniktech.ui.TextIconView

import common.findChildViewById
import common.pronounce

import databinding.CardBinding

import flashcards.Alignment
import flashcards.PronounceActionModeCallback
import flashcards.backgroundColor
import flashcards.calculateGravity
import flashcards.defaultCategoryColor
import flashcards.dependencies

import image.ImageLoader

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File

import okio.Path.Companion.toPath

import rx.plusAssign

import strings.formatter

import theme.StyleBindings

import views.DisposableView
import views.activity
import views.animateTo
import views.morphTo
import views.setPhoneticTextMorph
import views.setTint

import widgets.setVisible

internal class FlashcardsStudyCardView(context: Context, attributeSet: AttributeSet?) : DisposableView(context, attributeSet) {
  /**
   * Inflates the layout into this view, then looks up each child by ID; a missing child reaches
   * missingView and throws rather than leaving a null in the binding.
   */
  private val binding = run {
    LayoutInflater.from(context).inflate(R.layout.flashcards_study_card_view, this)
    CardBinding(this, findChildViewById<AudioView>(this, R.id.flashcard_audio) ?: missingView(2131230810), findChildViewById<PrimaryTextView>(this, R.id.flashcard_count) ?: missingView(2131230847), findChildViewById<LinearLayout>(this, R.id.flashcard_floating_buttons) ?: missingView(2131230900), findChildViewById<PrimaryTextView>(this, R.id.flashcard_label) ?: missingView(2131230925), findChildViewById<TextIconView>(this, R.id.flashcard_speaker) ?: missingView(2131230978), findChildViewById<ImageView>(this, R.id.flashcard_image) ?: missingView(2131231093), findChildViewById<FrameLayout>(this, R.id.flashcard_image_horizontal_line) ?: missingView(2131231094), findChildViewById<PrimaryTextView>(this, R.id.flashcard_pronunciation) ?: missingView(2131231364), findChildViewById<PrimaryTextView>(this, R.id.flashcard_word) ?: missingView(2131231455))
  }

  init {
    // getDimension returns pixels already scaled for the screen density, so the value can be used
    // as the elevation directly.
    elevation = context.resources.getDimension(R.dimen.cardstack_elevation)
  }

  /**
   * Holds the disposable for the text size listener from the latest update, so the next update can
   * remove it before adding its own.
   */
  private var textSizeListenerDisposable: Disposable? = null

  /**
   * Typed as Nothing so it can sit on the right of ?: and keep each lookup non-null; the message
   * uses the resource name resolved from the ID.
   */
  private fun missingView(id: Int): Nothing = throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

  /**
   * isEnabled shows or hides the speaker, label and count; animate chooses between morphing and
   * animating or setting values at once; onPlayed runs after a tap on the word has started
   * pronunciation.
   */
  fun update(style: StyleBindings, isEnabled: Boolean, studyCard: StudyCard, studySide: StudySide, onPlayed: () -> Unit, animate: Boolean, onWordSelected: (String) -> Unit) {
    val binding = binding
    binding.root.tag = studySide.name

    val word = studyCard.wordFor(studySide)
    val description = studyCard.descriptionFor(studySide)
    // A word of only whitespace, such as "  ", counts as not learned, which hides the word view.
    val isLearned = word != null && !word.isBlank()
    // The divider between image and word is only shown when both exist.
    val showsImageWithWord = description != null && isLearned

    context.dependencies()
    // The secondary palette colour is used when image and word both show; otherwise the style's
    // text colour is used.
    val frontColor = if (showsImageWithWord) style.palette.calculateSecondary(style.dark) else style.textColor
    context.dependencies()
    // Outside the image-with-word case, this falls back to the default category colour when the
    // card has no word or its word has no category colour.
    val backColor = if (showsImageWithWord) (if (showsImageWithWord) style.palette.calculateSecondary(style.dark) else style.textColor) else (studyCard.word?.categoryColor ?: style.defaultCategoryColor())

    binding.speaker.run {
      setOnClickListener { onWordSelected(studyCard.text) }
      setTint(frontColor)
      setVisible(isEnabled)
    }
    binding.label.run {
      text = studyCard.text
      setTextColor(backColor)
      setVisible(isEnabled)
    }

    val activity = context.activity()
    val formatter = activity.formatter()
    binding.count.run {
      // Shows the card's level out of the number of levels.
      text = formatter.join(activity.getString(R.string.flashcard_study_card_count_format), formatter.joinRatio(studyCard.level.toString(), (StudyLevel.values().last().ordinal + 1).toString()))
      setTextColor(frontColor)
      setVisible(isEnabled)
    }

    val dependencies = activity.dependencies()
    val settings = dependencies.settings
    // Applies the current setting now; the listener below applies each later size it receives.
    binding.word.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.normalTextSize().asFloat)

    val textSizeListener = settings.addNormalTextSizeListener { binding.word.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.asFloat) }
    // The listener is deactivated when the view's disposables are cleared, so text size changes
    // stop reaching this card after it is disposed, and the previous update's one is removed here.
    textSizeListenerDisposable?.let(compositeDisposable::remove)
    textSizeListenerDisposable = Disposable.fromAction { textSizeListener.deactivate() }.also(compositeDisposable::add)

    val alignment = when (studySide) {
      StudySide.Front -> studyCard.alignFront
      StudySide.Back -> studyCard.alignBack
      StudySide.Learned -> studyCard.alignDescription
    } ?: Alignment.DEFAULT
    val locale = studyCard.pronunciationFor(studySide)

    // Captures this side's locale and the card's speech rate; each pronunciation's disposable is
    // added to compositeDisposable.
    fun pronounce(text: String) {
      compositeDisposable += activity.pronounce(dependencies.pronounce(text, locale, studyCard.speechRate))
    }

    binding.word.run {
      // When the word is not learned, only visibility changes, so text and listeners from an
      // earlier update stay on the hidden view.
      setVisible(isLearned)
      if (isLearned) {
        setPhoneticTextMorph(listOfNotNull(locale))
        if (animate) morphTo({
          text = word
          setTextColor(frontColor)
        }, 1) else {
          text = word
          setTextColor(frontColor)
        }
        gravity = alignment.calculateGravity

        // Text selection offers a pronounce action, and the selected text is also handed to
        // onWordSelected.
        customSelectionActionModeCallback = PronounceActionModeCallback(::pronounce, this) { onWordSelected(it) }
        setOnClickListener {
          pronounce(word)
          onPlayed()
        }
        setTextIsSelectable(true)
      }
    }

    binding.floatingButtons.run {
      // Only the row of the alignment matters here; for example, CenterEnd gives CENTER_VERTICAL.
      // The when has no else, so a new Alignment value needs a branch.
      gravity = when (alignment) {
        Alignment.Start, Alignment.Center, Alignment.End -> Gravity.TOP
        Alignment.CenterStart, Alignment.CenterCenter, Alignment.CenterEnd -> Gravity.CENTER_VERTICAL
        Alignment.BottomStart, Alignment.BottomCenter, Alignment.BottomEnd -> Gravity.BOTTOM
      }
    }

    // The cast requires the audio view to stay a direct child of a LinearLayout; assigning the
    // params back makes the new gravity take effect.
    val audioLayoutParams = binding.audio.layoutParams as LinearLayout.LayoutParams
    audioLayoutParams.gravity = alignment.calculateGravity
    binding.audio.layoutParams = audioLayoutParams

    val resources = context.resources
    // This must follow the label setup, because the top padding reads the label's visibility:
    // normal margin when it shows, small margin when isEnabled hid it.
    binding.floatingButtons.setPadding(resources.getDimensionPixelSize(R.dimen.normal_padding), resources.getDimensionPixelSize(if (binding.label.isVisible) R.dimen.normal_margin else R.dimen.small_margin), resources.getDimensionPixelSize(R.dimen.normal_padding), resources.getDimensionPixelSize(R.dimen.normal_margin))

    binding.horizontalLine.run {
      setBackgroundColor(style.appearance.divider.calculate(style.dark))
      setVisible(showsImageWithWord)
    }

    val storage = dependencies.storage

    binding.image.run {
      // Clears the previous bitmap first, so a reused card never shows the prior side's image
      // while the new one loads or when there is none.
      setImageBitmap(null)
      setVisible(description != null)
      if (description != null) {
        // The stored path is converted to an okio Path and resolved by storage into an absolute
        // path for the loader.
        val file = File(storage.absolutePath(description.path.toPath()))
        val request = (activity.applicationContext.getSystemService("image-loader") as ImageLoader).load(file)
        request.centerCrop = true
        request.fade = true
        // The load is center-cropped and fades in, and its disposable is added to
        // compositeDisposable.
        compositeDisposable += request.into(this, true) {}
      }
    }

    binding.audio.run {
      val audio = studyCard.audioFor(studySide)
      setVisible(audio != null)
      // The audio view is hidden when this side has no audio.
      if (audio != null) setAudio(style.audioDisplayMode, File(storage.absolutePath(audio.path.toPath())))
    }

    // The resulting label names the side being shown and is written into the pronunciation view
    // below.
    val label = activity.getString(
      when (studySide) {
        StudySide.Front -> R.string.flashcard_study_card_front_label
        StudySide.Back -> R.string.flashcard_study_card_back_label
        StudySide.Learned -> R.string.flashcard_study_card_description_label
      },
    )

    binding.pronunciation.run {
      if (animate) morphTo({
        text = label
        setTextColor(frontColor)
      }, 1) else {
        text = label
        setTextColor(frontColor)
      }
    }

    // With animate, the background moves from its current colour to the side's colour; otherwise
    // that colour is set at once.
    if (animate) binding.root.animateTo(studySide.backgroundColor(style)) else binding.root.setBackgroundColor(studySide.backgroundColor(style))
  }

  companion object {
    const val NONE: Int = 0
  }
}
