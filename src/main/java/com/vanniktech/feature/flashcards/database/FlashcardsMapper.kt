/*
 * Converts deck, card and category records between their DTO form and their database row form, in
 * both directions. Instants pass through InstantAdapter and dates through LocalDateAdapter, while
 * every other field is copied unchanged. A null lastLearned or nextLearning stays null on either
 * side and never reaches an adapter.
 */
package com.vanniktech.feature.flashcards.database

import com.vanniktech.feature.database.InstantAdapter
import com.vanniktech.feature.database.LocalDateAdapter

fun FlashDeckDto.asDatabaseObject() = FlashDeck(id, name, description, color, InstantAdapter.decode(created), InstantAdapter.decode(updated), category, dailyReminder)

/**
 * Arguments are positional, so they must follow FlashCard's parameter order; swapping front and
 * back would still compile.
 */
fun FlashCardDto.asDatabaseObject() = FlashCard(id, front, back, deck, InstantAdapter.decode(created), InstantAdapter.decode(updated), box, lastLearned?.let { InstantAdapter.decode(it) }, nextLearning?.let { LocalDateAdapter.decode(it) }, explanation)

fun FlashCategoryDto.asDatabaseObject() = FlashCategory(id, name, InstantAdapter.decode(created), InstantAdapter.decode(updated))

fun FlashDeck.asDtoObject() = FlashDeckDto(id, name, description, color, InstantAdapter.encode(created), InstantAdapter.encode(updated), category, dailyReminder)

fun FlashCard.asDtoObject() = FlashCardDto(id, front, back, deck, InstantAdapter.encode(created), InstantAdapter.encode(updated), box, lastLearned?.let { InstantAdapter.encode(it) }, nextLearning?.let { LocalDateAdapter.encode(it) }, explanation)

fun FlashCategory.asDtoObject() = FlashCategoryDto(id, name, InstantAdapter.encode(created), InstantAdapter.encode(updated))
