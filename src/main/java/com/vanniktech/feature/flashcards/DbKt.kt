package com.vanniktech.feature.flashcards

import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.database.InstantAdapter
import com.vanniktech.feature.database.LocalDateAdapter
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.QueryWrapper

/**
 * The adapters store the time columns through InstantAdapter and the next-learning date through
 * LocalDateAdapter.
 */
fun createQueryWrapper(driver: SqlDriver) = QueryWrapper(
  driver = driver,
  flashCardAdapter = FlashCard.Adapter(
    createdAtAdapter = InstantAdapter,
    updatedAtAdapter = InstantAdapter,
    ratedAtAdapter = InstantAdapter,
    nextLearningAdapter = LocalDateAdapter,
  ),
  flashCategoryAdapter = FlashCategory.Adapter(createdAtAdapter = InstantAdapter, updatedAtAdapter = InstantAdapter),
  flashDeckAdapter = FlashDeck.Adapter(createdAtAdapter = InstantAdapter, updatedAtAdapter = InstantAdapter),
).apply {
  driver.execute(identifier = null, sql = "PRAGMA foreign_keys=ON", parameters = 0)
}
