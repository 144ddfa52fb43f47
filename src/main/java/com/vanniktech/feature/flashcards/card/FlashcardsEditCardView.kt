/*
 * A scrolling editor for one flashcard's front, back and extra sides. setUp must run first: it
 * stores the card and, for each side, fills the text field, header actions, image and audio from
 * stored records, and returns the disposables it created. Text edits then flow through a debounced
 * stream to a CardDataObserver. Image and audio picks come back through the listener callbacks,
 * which need pendingSide set beforehand; the record is stored on the host's lifecycle scope and
 * then rebound. Clear actions delete the record and rebind with null.
 */
package com.vanniktech.feature.flashcards.card

import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope

import app.component
import app.strings

import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.feature.billing.BillingGate
import com.vanniktech.feature.flashcards.R
import com.vanniktech.feature.image.ImageLoader
import com.vanniktech.feature.image.MediaPickListener
import com.vanniktech.feature.image.Size
import com.vanniktech.ui.ScrollView
import com.vanniktech.ui.TextInputEditText

import common.ActionListener
import common.EditCardAction
import common.HostActivity
import common.TextBinder
import common.host
import common.screenWidth

import databinding.FlashcardsEditCardBinding

import events.Event

import exif.ExifReader

import fields.Field

import flashcards.AppGraph
import flashcards.AudioRecord
import flashcards.CardRecord
import flashcards.DeckRecord
import flashcards.ImageRecord
import flashcards.SelectionActionModeCallback
import flashcards.graph
import flashcards.labelRes
import flashcards.upgradeSourceA
import flashcards.upgradeSourceAudioLimit
import flashcards.upgradeSourceB

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import model.CardSide

import okio.Path
import okio.Path.Companion.toOkioPath

import recording.RecordingListener

import rx.plusAssign
import rx.subscribeOnNext

import speech.speakText

import textinput.focus
import textinput.setTextAndMoveCursor

import views.setVisible

class FlashcardsEditCardView : ScrollView, ActionListener, RecordingListener, MediaPickListener {
  private val binding: FlashcardsEditCardBinding
  /**
   * Set only by setUp; the pick callbacks and clear actions read card.id, so they throw
   * UninitializedPropertyAccessException if they run before setUp.
   */
  lateinit var card: CardRecord
  var delegate: HostActivity? = null
  /**
   * The side the next image or audio pick belongs to; each pick callback reads it and resets it to
   * null, so one assignment serves one pick.
   */
  var pendingSide: CardSide? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding = FlashcardsEditCardBinding.inflate(LayoutInflater.from(context), this)
    isVerticalScrollBarEnabled = true
  }

  // MediaPickListener
  override fun onImagePicked(file: File) {
    val side = pendingSide

    // Cleared before any work, so a later callback without a fresh assignment is ignored instead
    // of reusing this side.
    pendingSide = null

    if (side != null) {
      // With inJustDecodeBounds only the dimensions are read into outWidth and outHeight; no
      // bitmap is allocated.
      val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      BitmapFactory.decodeFile(file.absolutePath, options)
      val height = options.outHeight
      val width = options.outWidth
      val orientation = ExifReader(file).orientation()
      // Rotated images report their dimensions swapped.
      val size = if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270 && orientation != ExifInterface.ORIENTATION_TRANSVERSE && orientation != ExifInterface.ORIENTATION_TRANSPOSE) {
        Size(width, height)
      } else {
        // For example, a 4000x3000 file tagged ORIENTATION_ROTATE_90 is stored as Size(3000,
        // 4000).
        Size(height, width)
      }

      val graph = context.graph
      // Stored relative to graph.paths.root; bindImage turns it back into a file through
      // paths.resolve.
      val path = file.toOkioPath().relativeTo(graph.paths.root)
      // Runs on the host's lifecycleScope, so if the host is destroyed the coroutine is cancelled
      // and the view is not rebound.
      context.host.lifecycleScope.launch {
        val imageRecord = context.graph.repositories.addImage(side, size, path, card.id)

        bindImage(side, imageRecord)
      }
    }
  }

  // RecordingListener
  override fun onAudioPicked(path: Path) {
    val side = pendingSide

    pendingSide = null

    if (side != null) {
      context.host.lifecycleScope.launch {
        val audioRecord = context.graph.repositories.addAudio(side, path, card.id)

        bindAudio(side, audioRecord)
      }
    }
  }

  override fun onRecordingDiscarded(event: Event) {}

  // ActionListener
  override fun onActionClicked(action: EditCardAction) {
    val host = context.host

    // Each gated action adds the disposable returned by BillingGate.check to compositeDisposable.
    // The upgrade and add-image actions both use the image limit. Adding audio is gated once the
    // audio table holds 15 or more rows. Any other action throws IllegalStateException.
    when (action) {
      is UpgradeAction -> compositeDisposable += BillingGate.check(
        host,
        context.graph.isImageLimitReached(),
        upgradeSourceB,
        upgradeSourceA,
        UpgradeClickListener(this, action)
      )
      is AddImageAction -> compositeDisposable += BillingGate.check(
        host,
        context.graph.isImageLimitReached(),
        upgradeSourceB,
        upgradeSourceA,
        AddImageClickListener(this, action)
      )
      is AddAudioAction -> compositeDisposable += BillingGate.check(
        host,
        context.graph.database.flashAudioQueries.count().executeAsOne() >= 15L,
        upgradeSourceB,
        upgradeSourceAudioLimit,
        AudioLimitClickListener(this, action)
      )
      is ClearImageAction -> {
        host.lifecycleScope.launch {
          context.graph.repositories.removeImage(action.side, card.id)

          // Binding with null hides the image and shows the pick button again.
          bindImage(action.side, null)
        }
      }
      is ClearAudioAction -> {
        host.lifecycleScope.launch {
          context.graph.repositories.removeAudio(action.side, card.id)

          bindAudio(action.side, null)
        }
      }
      else -> error("Unsupported action")
    }
  }

  /**
   * The returned CompositeDisposable holds the text streams and spoken audio for every side;
   * disposing it is up to the caller. The cast throws ClassCastException when the delegate is not
   * a HostActivity.
   */
  fun setUp(
    deck: DeckRecord,
    card: CardRecord,
    delegate: EditCardDelegate,
    requestFocus: Boolean
  ): CompositeDisposable = CompositeDisposable().also { disposables ->
    this.card = card
    this.delegate = delegate as HostActivity

    // Each CardSide maps to its own header, text field, image and audio views through the when
    // blocks below.
    for (side in CardSide.entries) {
      val graph = context.graph
      val host = context.host
      val headerView = when (side) {
        CardSide.FRONT -> binding.frontHeader
        CardSide.BACK -> binding.backHeader
        CardSide.EXTRA -> binding.extraHeader
      }

      val editText = when (side) {
        CardSide.FRONT -> binding.front
        CardSide.BACK -> binding.back
        CardSide.EXTRA -> binding.extra
      }

      editText.setTextAndMoveCursor(
        when (side) {
          CardSide.FRONT -> card.front
          CardSide.BACK -> card.back
          CardSide.EXTRA -> card.extra
        }
      )

      val field = AppGraph.fieldFor(deck, side)
      // With no field for this side, listOfNotNull yields an empty list.
      TextBinder.bind(editText, listOfNotNull(field))

      editText.customSelectionActionModeCallback =
        SelectionActionModeCallback(
          SelectionActionMenu(graph, deck, side, disposables, this),
          editText,
          SelectionTextAction(host, card, this)
        )

      // Null when the side has no field or the field has no language; bindHeader then shows the
      // plain side label.
      val label = field?.language?.displayName
      bindHeader(editText, side, label, headerView, graph, field, deck, disposables)

      val repositories = graph.repositories
      // skipInitialValue drops the text just set above, so only user edits reach the observer.
      // debounce uses RxJava's computation scheduler by default, so results are moved back to the
      // main thread before touching views.
      disposables += editText.textChanges()
        .skipInitialValue()
        .debounce(1, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOnNext(
          CardDataObserver(host, editText, this, side, label, headerView, graph, field, deck, disposables, repositories, card)
        )

      // Shows the stored image and audio, or the pick buttons when there are none.
      bindImage(side, repositories.image(side, card))

      bindAudio(side, repositories.audio(side, card))
    }

    if (requestFocus) {
      // Posted with a 300 ms delay on the front field.
      binding.front.postDelayed({ binding.front.focus() }, 300L)
    }
  }

  fun bindHeader(
    editText: TextInputEditText,
    side: CardSide,
    label: String?,
    headerView: FlashcardsEditCardHeaderView,
    graph: AppGraph,
    field: Field?,
    deck: DeckRecord,
    disposables: CompositeDisposable
  ) {
    // Trimmed text decides which actions exist. If it is blank, translate, copy and speak are
    // null; the more action is always built.
    val text = editText.text?.toString().orEmpty().trim()
    val clipboardManager = context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    var header = context.getString(side.labelRes())

    if (!label.isNullOrBlank()) {
      header = strings(context).withLabel(label, header)
    }

    // Each action captures the text as it was at bind time, so the header has to be rebound after
    // edits to act on the new text.
    val translateAction = TranslateAction(editText, graph, text, field).takeUnless { text.isBlank() }
    val copyAction = CopyAction(clipboardManager, text).takeUnless { text.isBlank() }
    val speakAction = { speak(side, text, disposables, deck, graph) }.takeUnless { text.isBlank() }
    val moreAction = MoreAction(editText, graph, text, clipboardManager, this, field, side)

    headerView.bind(header, translateAction, speakAction, moreAction, copyAction)
  }

  fun speak(
    side: CardSide,
    text: String,
    disposables: CompositeDisposable,
    deck: DeckRecord,
    graph: AppGraph
  ) {
    // Language and country come from the utterance built from this side's field and the deck
    // language.
    val utterance = graph.utterance(text, AppGraph.fieldFor(deck, side), deck.language)
    val locale = Locale(utterance.language, utterance.country)
    disposables += speakText(utterance.voice, graph.textToSpeech.engine(), context, utterance.text, locale)
  }

  fun bindAudio(side: CardSide, audioRecord: AudioRecord?) {
    val host = context.host
    val audioLayout = when (side) {
      CardSide.FRONT -> binding.frontAudioLayout
      CardSide.BACK -> binding.backAudioLayout
      CardSide.EXTRA -> binding.extraAudioLayout
    }
    val audio = when (side) {
      CardSide.FRONT -> binding.frontAudio
      CardSide.BACK -> binding.backAudio
      CardSide.EXTRA -> binding.extraAudio
    }
    val audioEdit = when (side) {
      CardSide.FRONT -> binding.frontAudioEdit
      CardSide.BACK -> binding.backAudioEdit
      CardSide.EXTRA -> binding.extraAudioEdit
    }
    val pickAudio = when (side) {
      CardSide.FRONT -> binding.frontAudioPick
      CardSide.BACK -> binding.backAudioPick
      CardSide.EXTRA -> binding.extraAudioPick
    }

    // A null record gives no file: the audio layout is hidden and the pick button shown.
    val audioFile = audioRecord?.let { File(context.graph.paths.resolve(it.path)) }
    audioLayout.setVisible(audioFile != null)
    pickAudio.setVisible(audioFile == null)

    val title = strings(host).join(host.getString(side.labelRes()), host.getString(R.string.flashcards_audio))
    // Only one listener is set: edit when audio exists, pick otherwise.
    if (audioFile != null) {
      audio.playAudio(component(host).audio(host).player(), audioFile)
      audioEdit.setOnClickListener(AudioEditClickListener(host, title, side, this))
    } else {
      pickAudio.setOnClickListener(AudioPickClickListener(host, title, side, this))
    }
  }

  fun bindImage(side: CardSide, imageRecord: ImageRecord?) {
    val host = context.host
    val image = when (side) {
      CardSide.FRONT -> binding.frontImage
      CardSide.BACK -> binding.backImage
      CardSide.EXTRA -> binding.extraImage
    }
    val pickImage = when (side) {
      CardSide.FRONT -> binding.frontImagePick
      CardSide.BACK -> binding.backImagePick
      CardSide.EXTRA -> binding.extraImagePick
    }

    val imageFile = imageRecord?.let {
      File(context.graph.paths.resolve(it.path))
    }

    image.setVisible(imageFile != null)
    pickImage.setVisible(imageFile == null)

    val title = strings(host).join(host.getString(side.labelRes()), host.getString(R.string.flashcards_image))
    // Checking imageRecord again lets it smart-cast to non-null, so its width and height can be
    // read.
    if (imageFile != null && imageRecord != null) {
      val imageWidth = imageRecord.width
      // Doubled so that the padding is removed from both the left and the right edge.
      val padding = context.resources.getDimensionPixelSize(R.dimen.flashcards_edit_card_padding) * 2
      val targetWidth = context.host.screenWidth() - padding
      // Keeps the aspect ratio of the stored image.
      val targetHeight = (targetWidth / 1.0f * imageRecord.height / imageWidth * 1.0f).toInt()

      // The height is set before loading so the layout reserves the final space while the image
      // decodes.
      image.layoutParams.height = targetHeight
      image.requestLayout()

      // The loader is looked up by the "image-loader" system service name. The request is sized to
      // the computed target, and its disposable goes into compositeDisposable.
      compositeDisposable += (context.applicationContext.getSystemService("image-loader") as ImageLoader).load(imageFile).apply {
        this.targetWidth = targetWidth
        this.targetHeight = targetHeight
      }
        .into(image, true) {}

      image.setOnClickListener(ImageEditClickListener(host, title, side, this))
    } else {
      pickImage.setOnClickListener(ImagePickClickListener(host, title, side, this))
    }
  }
}
