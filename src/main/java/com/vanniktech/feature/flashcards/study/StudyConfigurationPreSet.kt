/*
 * Holds editable study settings that have no mode, and asConfiguration adds the mode to build a
 * StudyConfiguration. Parcelling follows StudyConfiguration without the mode: deck ids, a timer
 * presence flag and its value, the spaced repetition flag, then the side name, all read back in
 * that order.
 */
package com.vanniktech.feature.flashcards.study

import android.os.Parcel
import android.os.Parcelable

public data class StudyConfigurationPreSet(
  val deckIds: List<String>,
  var timer: Long?,
  var spacedRepetition: Boolean,
  var studySide: StudySide,
) : Parcelable {
  public fun asConfiguration(studyMode: StudyMode): StudyConfiguration = StudyConfiguration(
    deckIds = deckIds,
    timer = timer,
    spacedRepetition = spacedRepetition,
    studyMode = studyMode,
    studySide = studySide,
  )

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeStringList(deckIds)
    if (timer == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The !! is needed because timer is a var, so the null check above does not smart-cast it.
      out.writeLong(timer!!)
    }
    out.writeInt(if (spacedRepetition) 1 else 0)
    out.writeString(studySide.name)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<StudyConfigurationPreSet> = object : Parcelable.Creator<StudyConfigurationPreSet> {
      override fun createFromParcel(parcel: Parcel) =
        StudyConfigurationPreSet(
          deckIds = parcel.createStringArrayList()!!,
          timer = if (parcel.readInt() == 0) {
            null
          } else {
            parcel.readLong()
          },
          spacedRepetition = parcel.readInt() != 0,
          studySide = StudySide.valueOf(parcel.readString()!!),
        )

      override fun newArray(size: Int): Array<StudyConfigurationPreSet?> = arrayOfNulls(size)
    }
  }
}
