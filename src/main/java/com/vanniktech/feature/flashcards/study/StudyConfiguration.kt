/*
 * Holds the settings for one study session. It serializes with snake_case keys for deck ids,
 * spaced repetition, mode and side, and it is parcelled by hand for Android. writeToParcel and
 * CREATOR must keep the same field order: deck ids, a timer presence flag, the timer, the spaced
 * repetition flag, then the mode and side enum names.
 */
package com.vanniktech.feature.flashcards.study

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class StudyConfiguration(
  @SerialName("deck_ids") val deckIds: List<String>,
  val timer: Long?,
  @SerialName("spaced_repetition") val spacedRepetition: Boolean,
  @SerialName("study_mode") val studyMode: StudyMode,
  @SerialName("study_side") val studySide: StudySide,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeStringList(deckIds)
    // A 0 or 1 flag is written before the timer so that null can be told apart from any long
    // value, and the reader checks the flag before it reads the long.
    if (timer == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(timer)
    }
    out.writeInt(if (spacedRepetition) 1 else 0)
    out.writeString(studyMode.name)
    out.writeString(studySide.name)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<StudyConfiguration> = object : Parcelable.Creator<StudyConfiguration> {
      override fun createFromParcel(parcel: Parcel) =
        StudyConfiguration(
          deckIds = parcel.createStringArrayList()!!,
          timer = if (parcel.readInt() == 0) {
            null
          } else {
            parcel.readLong()
          },
          spacedRepetition = parcel.readInt() != 0,
          studyMode = StudyMode.valueOf(parcel.readString()!!),
          studySide = StudySide.valueOf(parcel.readString()!!),
        )

      override fun newArray(size: Int): Array<StudyConfiguration?> = arrayOfNulls(size)
    }
  }
}
