/*
 * Holds one study round: its configuration, its cards, the current position and an optional timer.
 * It supports two serialized forms. kotlinx serialization stores the position under the key
 * current_position. Parcelable uses writeToParcel paired with CREATOR, so both must keep the same
 * field order. statistics derives counts from each card's state.
 */
package com.vanniktech.feature.flashcards.study

import android.os.Parcel
import android.os.Parcelable
import com.vanniktech.feature.flashcards.study.StudyCardState.CORRECT
import com.vanniktech.feature.flashcards.study.StudyCardState.INCORRECT
import com.vanniktech.feature.flashcards.study.StudyCardState.UNANSWERED
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StudySession(
  val configuration: StudyConfiguration,
  val cards: List<StudyCard>,
  @SerialName("current_position") var currentItem: Int,
  var timer: Long? = null,
) : Parcelable {

  fun totalCards() = cards.size
  fun answeredCards() = cards.count { it.state() != UNANSWERED }

  /**
   * For example, 5 cards with 3 correct and 2 unanswered give 5 - 3 - 2 = 0, so incorrect becomes
   * null. With no unanswered cards, unanswered becomes null as well.
   */
  fun statistics(): StudyStatistics {
    val byState = cards.groupingBy(StudyCard::state).eachCount()
    val unanswered = byState[UNANSWERED] ?: 0
    val correct = byState[CORRECT] ?: 0
    val incorrect = byState[INCORRECT] ?: 0

    return StudyStatistics(
      total = cards.size,
      unanswered = if (unanswered <= 0) null else unanswered,
      correct = correct,
      incorrect = if (cards.size - correct - unanswered == 0) null else incorrect,
    )
  }

  override fun describeContents() = 0

  /**
   * Writes the configuration, then the card count and cards, then the position, then the timer.
   * createFromParcel reads them back in exactly this order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
    configuration.writeToParcel(this, flags)
    writeInt(cards.size)
    cards.forEach { writeParcelable(it, flags) }
    writeInt(currentItem)
    // A flag of 1 followed by the long means a timer is present; a lone 0 means it is null.
    timer?.also {
      writeInt(1)
      writeLong(it)
    } ?: writeInt(0)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<StudySession> = object : Parcelable.Creator<StudySession> {
      override fun createFromParcel(parcel: Parcel) = StudySession(
        StudyConfiguration.CREATOR.createFromParcel(parcel),
        mutableListOf<StudyCard>().apply {
          // Reads the count first, then that many cards; a null card throws.
          repeat(parcel.readInt()) {
            @Suppress("DEPRECATION") val studyCard = parcel.readParcelable<StudyCard>(StudySession::class.java.classLoader)!!
            add(studyCard)
          }
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
      )

      override fun newArray(size: Int) = arrayOfNulls<StudySession>(size)
    }
  }
}
