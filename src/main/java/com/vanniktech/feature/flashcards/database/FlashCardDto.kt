/*
 * A serializable flash card record. It stores timestamps as Long values. When input lacks a key,
 * box falls back to 1, and the learning and explanation fields fall back to null.
 */
package com.vanniktech.feature.flashcards.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class FlashCardDto(
  val id: String,
  val front: String,
  val back: String,
  val deck: String,
  val created: Long,
  val updated: Long,
  val box: Int = 1,
  @SerialName("last_learned") val lastLearned: Long? = null,
  @SerialName("next_learning") val nextLearning: Long? = null,
  val explanation: String? = null,
)
