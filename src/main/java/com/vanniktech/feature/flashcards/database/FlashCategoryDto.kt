/*
 * Serializable category record whose created and updated times are stored as Long values.
 */
package com.vanniktech.feature.flashcards.database

import kotlinx.serialization.Serializable

@Serializable
public data class FlashCategoryDto(
  public val id: String,
  public val name: String,
  public val created: Long,
  public val updated: Long,
)
