/*
 * Holds one front/back study card that can travel two ways: kotlinx serialization under the
 * "front-back" name with snake_case keys, or an Android Parcel through the hand-written CREATOR
 * and writeToParcel. The Parcel path depends on both sides walking the same fixed field order.
 */
package com.vanniktech.feature.flashcards.study

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("front-back")
data class StudyCardFrontBack(
  @SerialName("card_id") override val cardId: String,
  @SerialName("deck_id") override val deckId: String,
  @SerialName("deck_name") override val deckName: String,
  @SerialName("deck_color") override val deckColor: Int,
  @SerialName("study_side") override val studySide: StudySide,
  override val front: String,
  override val back: String,
  override val explanation: String? = null,
  override var answer: String? = null,
  override var box: Int,
  @SerialName("next_learning") override val nextLearning: Long?,
) : StudyCard() {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StudyCardFrontBack> =
      object : Parcelable.Creator<StudyCardFrontBack> {
        // Reads fields in exactly the order writeToParcel writes them, so reordering either side
        // shifts every later value onto the wrong field.
        override fun createFromParcel(parcel: Parcel) = StudyCardFrontBack(
          cardId = parcel.readString()!!,
          deckId = parcel.readString()!!,
          deckName = parcel.readString()!!,
          deckColor = parcel.readInt(),
          studySide = StudySide.valueOf(parcel.readString()!!),
          front = parcel.readString()!!,
          back = parcel.readString()!!,
          explanation = parcel.readString(),
          answer = parcel.readString(),
          box = parcel.readInt(),
          nextLearning = if (parcel.readInt() == 0) null else parcel.readLong(),
        )

        override fun newArray(size: Int) = arrayOfNulls<StudyCardFrontBack?>(size)
      }
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(cardId)
    parcel.writeString(deckId)
    parcel.writeString(deckName)
    parcel.writeInt(deckColor)
    // Stored by enum name and restored with valueOf, which throws for a name that no longer
    // exists.
    parcel.writeString(studySide.name)
    parcel.writeString(front)
    parcel.writeString(back)
    parcel.writeString(explanation)
    parcel.writeString(answer)
    parcel.writeInt(box)

    // Write nextLearning nullable property.
    nextLearning.let {
      // A leading flag tells the reader whether a long follows: null writes just 0, while 1700
      // writes 1 and then 1700.
      if (it == null) {
        parcel.writeInt(0)
      } else {
        parcel.writeInt(1)
        parcel.writeLong(it)
      }
    }
  }
}
