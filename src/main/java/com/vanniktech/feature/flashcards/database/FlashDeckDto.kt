/*
 * Deck record for kotlinx.serialization JSON, with timestamps stored as Long.
 */
package com.vanniktech.feature.flashcards.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode as null; daily_reminder defaults to true.
 */
@Serializable
data class FlashDeckDto(
  val id: String,
  val name: String,
  val description: String? = null,
  val color: Int,
  val created: Long,
  val updated: Long,
  val category: String? = null,
  @SerialName("daily_reminder") val dailyReminder: Boolean = true,
)
