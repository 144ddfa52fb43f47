package com.vanniktech.feature.flashcards.database.featureflashcards

import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.QueryWrapper
import kotlin.reflect.KClass

/**
 * Extension on the interface's class, so QueryWrapper's companion can reach the internal
 * implementation's Schema.
 */
fun KClass<QueryWrapper>.getSchema(): SqlDriver.Schema = QueryWrapperImpl.Schema

/**
 * Builds the internal implementation; the adapters are passed through unchanged in the
 * constructor's order.
 */
fun KClass<QueryWrapper>.newInstance(
    driver: SqlDriver,
    flashCardAdapter: FlashCard.Adapter,
    flashCategoryAdapter: FlashCategory.Adapter,
    flashDeckAdapter: FlashDeck.Adapter
): QueryWrapper = QueryWrapperImpl(driver, flashCardAdapter, flashCategoryAdapter, flashDeckAdapter)
