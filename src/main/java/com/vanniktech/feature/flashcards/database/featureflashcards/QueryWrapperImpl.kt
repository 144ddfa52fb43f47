/*
 * Implements QueryWrapper on top of SQLDelight's TransacterImpl and owns the database schema. The
 * constructor builds the three query objects from itself and the driver, and keeps the column
 * adapters for them to use. Schema.create lays down the current tables directly, while migrate
 * upgrades an older database one numbered step at a time. The two KClass extensions let
 * QueryWrapper's companion reach this internal class.
 */
package com.vanniktech.feature.flashcards.database.featureflashcards

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.QueryWrapper
import kotlin.reflect.KClass

internal class QueryWrapperImpl internal constructor(
    driver: SqlDriver,
    internal val flashCardAdapter: FlashCard.Adapter,
    internal val flashCategoryAdapter: FlashCategory.Adapter,
    internal val flashDeckAdapter: FlashDeck.Adapter
) : TransacterImpl(driver),
    QueryWrapper {
  /**
   * Each query object receives this wrapper and the driver once, at construction time.
   */
  public override val flashCategoryQueries: FlashCategoryQueriesImpl =
      FlashCategoryQueriesImpl(this, driver)

  public override val flashDeckQueries: FlashDeckQueriesImpl = FlashDeckQueriesImpl(this, driver)

  public override val flashCardQueries: FlashCardQueriesImpl = FlashCardQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // Must equal the target of the last migrate step, which fires when newVersion exceeds 5, so
    // raising this number needs a matching new step.
    public override val version: Int
      get() = 6

    public override fun create(driver: SqlDriver): Unit {
      // flashDeck references flashCategory before that table exists; SQLite accepts this because
      // foreign key targets are only looked up when rows are written.
      driver.execute(null,
          """
          |CREATE TABLE flashDeck (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  color INTEGER NOT NULL,
          |  created INTEGER NOT NULL,
          |  updated INTEGER NOT NULL,
          |  category TEXT,
          |  dailyReminder INTEGER NOT NULL DEFAULT 1,
          |  FOREIGN KEY (category) REFERENCES flashCategory(id)
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE flashCategory (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  created INTEGER NOT NULL,
          |  updated INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE flashCard (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  front TEXT NOT NULL,
          |  back TEXT NOT NULL,
          |  deck TEXT NOT NULL,
          |  created INTEGER NOT NULL,
          |  updated INTEGER NOT NULL,
          |  box INTEGER NOT NULL DEFAULT 1,
          |  lastLearned INTEGER,
          |  nextLearning INTEGER,
          |  explanation TEXT,
          |  FOREIGN KEY (deck) REFERENCES flashDeck(id)
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Each step runs only when the upgrade crosses it, and the steps apply in order. For
      // example, upgrading from oldVersion 2 to newVersion 6 skips this block and runs the four
      // below.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null,
            """
            |CREATE TABLE flashCategory (
            |  id TEXT NOT NULL PRIMARY KEY,
            |  name TEXT NOT NULL,
            |  created INTEGER NOT NULL,
            |  updated INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null,
            """ALTER TABLE flashDeck ADD COLUMN category TEXT REFERENCES flashCategory(id)""", 0)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        // SQLite refuses to add a NOT NULL column without a non-null default, so the default gives
        // every existing card box 1.
        driver.execute(null, """ALTER TABLE flashCard ADD COLUMN box INTEGER NOT NULL DEFAULT 1""",
            0)
        driver.execute(null, """ALTER TABLE flashCard ADD COLUMN lastLearned INTEGER""", 0)
        driver.execute(null, """ALTER TABLE flashCard ADD COLUMN nextLearning INTEGER""", 0)
      }
      // Adds a fixed offset to nextLearning values below the threshold, once. It depends on the
      // previous step having added that column first.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |UPDATE flashCard
            |  SET nextLearning = nextLearning + 18190080
            |  WHERE nextLearning < 2021129
            """.trimMargin(), 0)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """ALTER TABLE flashCard ADD COLUMN explanation TEXT""", 0)
      }
      // The default gives existing decks dailyReminder 1, the same default that create uses.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null,
            """ALTER TABLE flashDeck ADD COLUMN dailyReminder INTEGER NOT NULL DEFAULT 1""", 0)
      }
    }
  }
}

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
