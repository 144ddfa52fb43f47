/*
 * Reads and writes flash card rows through a SqlDriver and turns each result row into either a
 * value built by a caller's mapper or a FlashCard or SearchCard. Read methods return lazy Query
 * objects. The ones that take arguments are private inner Query subclasses whose execute binds
 * those arguments and runs the SELECT, while the mapping lambdas decode time and date columns
 * through the adapters on database.flashCardAdapter. Every write runs one statement and then calls
 * notifyQueries with the card query lists plus flashDeckQueries.deckLearning, so observers of
 * those queries re-run. Reading columns by index and binding positionally both assume the table's
 * column order is id, front, back, deck, created, updated, box, lastLearned, nextLearning,
 * explanation.
 */
package com.vanniktech.feature.flashcards.database.featureflashcards

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.vanniktech.feature.flashcards.database.FlashCard
import com.vanniktech.feature.flashcards.database.FlashCardQueries
import com.vanniktech.feature.flashcards.database.SearchCard
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

/**
 * Extends TransacterImpl, which gives the writes notifyQueries and lets callers group calls in a
 * transaction. The database wrapper supplies the column adapters and the sibling query objects
 * whose listener lists get notified.
 */
internal class FlashCardQueriesImpl(
  private val database: QueryWrapperImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FlashCardQueries {
  /**
   * Each of these lists belongs to one SELECT. A Query is handed its list when it is built, and
   * every write passes the lists to notifyQueries so listeners of those queries learn that the
   * rows changed.
   */
  internal val searchCard: MutableList<Query<*>> = copyOnWriteList()

  internal val all: MutableList<Query<*>> = copyOnWriteList()

  internal val byId: MutableList<Query<*>> = copyOnWriteList()

  internal val allByDeck: MutableList<Query<*>> = copyOnWriteList()

  internal val allBySpacedRepetition: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Maps each search row by column position. Columns 0, 1, 2 and 4 are read with !!, so a NULL
   * there throws, while the explanation at index 3 may be null.
   */
  public override fun <T : Any> searchCard(searchTerm: String, mapper: (
    flashCardId: String,
    flashCardFront: String,
    flashCardBack: String,
    flashCardExplanation: String?,
    flashDeckName: String
  ) -> T): Query<T> = SearchCardQuery(searchTerm) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!
    )
  }

  /**
   * Packs the five search columns into a SearchCard in the same order as the mapper's parameters.
   */
  public override fun searchCard(searchTerm: String): Query<SearchCard> = searchCard(searchTerm) { flashCardId, flashCardFront, flashCardBack, flashCardExplanation, flashDeckName ->
    SearchCard(
      flashCardId,
      flashCardFront,
      flashCardBack,
      flashCardExplanation,
      flashDeckName
    )
  }

  /**
   * Needs no arguments, so it builds a plain Query over the all list instead of an inner subclass.
   * created and updated are stored as Long and decoded by their adapters. box is read as Long and
   * narrowed with toInt, so a stored value above Int.MAX_VALUE would wrap. lastLearned and
   * nextLearning stay null when the column is NULL, because let then skips the adapter.
   */
  public override fun <T : Any> all(mapper: (
    id: String,
    front: String,
    back: String,
    deck: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?
  ) -> T): Query<T> = Query(-584118515, all, driver, "FlashCard.sq", "all", """
  |SELECT *
  |  FROM flashCard
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.flashCardAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashCardAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)?.let { database.flashCardAdapter.lastLearnedAdapter.decode(it) },
      cursor.getLong(8)?.let { database.flashCardAdapter.nextLearningAdapter.decode(it) },
      cursor.getString(9)
    )
  }

  public override fun all(): Query<FlashCard> = all { id, front, back, deck, created, updated, box, lastLearned, nextLearning, explanation ->
    FlashCard(
      id,
      front,
      back,
      deck,
      created,
      updated,
      box,
      lastLearned,
      nextLearning,
      explanation
    )
  }

  /**
   * Uses the same row mapping as all. The ByIdQuery it returns yields at most one row, and an id
   * that matches nothing gives an empty result.
   */
  public override fun <T : Any> byId(id: String, mapper: (
    id: String,
    front: String,
    back: String,
    deck: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?
  ) -> T): Query<T> = ByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.flashCardAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashCardAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)?.let { database.flashCardAdapter.lastLearnedAdapter.decode(it) },
      cursor.getLong(8)?.let { database.flashCardAdapter.nextLearningAdapter.decode(it) },
      cursor.getString(9)
    )
  }

  /**
   * The lambda names its first parameter id_ so it doesn't shadow the method's id argument. The id
   * read from the row is what reaches FlashCard.
   */
  public override fun byId(id: String): Query<FlashCard> = byId(id) { id_, front, back, deck, created, updated, box, lastLearned, nextLearning, explanation ->
    FlashCard(
      id_,
      front,
      back,
      deck,
      created,
      updated,
      box,
      lastLearned,
      nextLearning,
      explanation
    )
  }

  /**
   * Rows for the deck come back sorted by the stored created column; see AllByDeckQuery.
   */
  public override fun <T : Any> allByDeck(deck: String, mapper: (
    id: String,
    front: String,
    back: String,
    deck: String,
    created: Instant,
    updated: Instant,
    box: Int,
    lastLearned: Instant?,
    nextLearning: LocalDate?,
    explanation: String?
  ) -> T): Query<T> = AllByDeckQuery(deck) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.flashCardAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashCardAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)?.let { database.flashCardAdapter.lastLearnedAdapter.decode(it) },
      cursor.getLong(8)?.let { database.flashCardAdapter.nextLearningAdapter.decode(it) },
      cursor.getString(9)
    )
  }

  /**
   * deck_ avoids shadowing the method's deck argument, in the same way id_ does in byId.
   */
  public override fun allByDeck(deck: String): Query<FlashCard> = allByDeck(deck) { id, front, back, deck_, created, updated, box, lastLearned, nextLearning, explanation ->
    FlashCard(
      id,
      front,
      back,
      deck_,
      created,
      updated,
      box,
      lastLearned,
      nextLearning,
      explanation
    )
  }

  /**
   * now decides which cards are due. With a date, cards whose nextLearning is NULL or not later
   * than it are returned. With null, the <= comparison is NULL in SQL, so only cards with a NULL
   * nextLearning come back.
   */
  public override fun <T : Any> allBySpacedRepetition(
    deck: String,
    now: LocalDate?,
    mapper: (
      id: String,
      front: String,
      back: String,
      deck: String,
      created: Instant,
      updated: Instant,
      box: Int,
      lastLearned: Instant?,
      nextLearning: LocalDate?,
      explanation: String?
    ) -> T
  ): Query<T> = AllBySpacedRepetitionQuery(deck, now) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.flashCardAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashCardAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!.toInt(),
      cursor.getLong(7)?.let { database.flashCardAdapter.lastLearnedAdapter.decode(it) },
      cursor.getLong(8)?.let { database.flashCardAdapter.nextLearningAdapter.decode(it) },
      cursor.getString(9)
    )
  }

  public override fun allBySpacedRepetition(deck: String, now: LocalDate?): Query<FlashCard> =
      allBySpacedRepetition(deck, now) { id, front, back, deck_, created, updated, box, lastLearned,
          nextLearning, explanation ->
    FlashCard(
      id,
      front,
      back,
      deck_,
      created,
      updated,
      box,
      lastLearned,
      nextLearning,
      explanation
    )
  }

  /**
   * Writes all ten columns positionally, so the bind order must match the table's column order.
   * With INSERT OR REPLACE, a row that conflicts on a unique key is deleted and the new one
   * inserted, so one call both creates and overwrites.
   */
  public override fun upsert(flashCard: FlashCard) {
    driver.execute(-1985577917, """
        |INSERT OR REPLACE INTO flashCard
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindString(1, flashCard.id)
          bindString(2, flashCard.front)
          bindString(3, flashCard.back)
          bindString(4, flashCard.deck)
          bindLong(5, database.flashCardAdapter.createdAdapter.encode(flashCard.created))
          bindLong(6, database.flashCardAdapter.updatedAdapter.encode(flashCard.updated))
          // box is widened from Int to Long for binding, and the reads narrow it back with toInt.
          bindLong(7, flashCard.box.toLong())
          // A null lastLearned or nextLearning skips the adapter and binds SQL NULL, which the
          // reads turn back into null.
          bindLong(8,
              flashCard.lastLearned?.let { database.flashCardAdapter.lastLearnedAdapter.encode(it) })
          bindLong(9,
              flashCard.nextLearning?.let { database.flashCardAdapter.nextLearningAdapter.encode(it) })
          bindString(10, flashCard.explanation)
        }
    // Runs after the statement has executed, so listeners re-query data that already holds the
    // change. deckLearning from flashDeckQueries is notified as well, so its observers also re-run
    // when cards change.
    notifyQueries(-1985577917) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Binds no parameters and removes every card. Listeners are notified even if the table was
   * already empty.
   */
  public override fun deleteAll() {
    driver.execute(-1012339614, """DELETE FROM flashCard""", 0)
    notifyQueries(-1012339614) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Removes every card of one deck. A deck with no cards deletes nothing, but listeners are still
   * notified.
   */
  public override fun deleteByDeck(deck: String) {
    driver.execute(690455359, """
        |DELETE FROM flashCard
        |  WHERE deck = ?
        """.trimMargin(), 1) {
          bindString(1, deck)
        }
    notifyQueries(690455359) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  public override fun deleteById(id: String) {
    driver.execute(-1317715663, """
        |DELETE FROM flashCard
        |  WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-1317715663) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Requires the deck to match and the front and back to be blank together, so a card with text on
   * either side is kept.
   */
  public override fun deleteBlankCardsByDeck(deckId: String) {
    driver.execute(-1750564914, """
        |DELETE FROM flashCard
        |  WHERE deck = ? AND front = "" AND back = ""
        """.trimMargin(), 1) {
          bindString(1, deckId)
        }
    notifyQueries(-1750564914) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Changes only front and updated, with the new time supplied by the caller. An id that matches
   * no row changes nothing, raises no error and still triggers notifications.
   */
  public override fun updateFront(
    front: String,
    updated: Instant,
    id: String
  ): Unit {
    driver.execute(-1642580916, """
        |UPDATE flashCard
        |  SET front = ?,
        |    updated = ?
        |  WHERE id = ?
        """.trimMargin(), 3) {
          bindString(1, front)
          bindLong(2, database.flashCardAdapter.updatedAdapter.encode(updated))
          bindString(3, id)
        }
    notifyQueries(-1642580916) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Follows the same pattern as updateFront, but for the back column.
   */
  public override fun updateBack(
    back: String,
    updated: Instant,
    id: String
  ): Unit {
    driver.execute(916708964, """
        |UPDATE flashCard
        |  SET back = ?,
        |    updated = ?
        |  WHERE id = ?
        """.trimMargin(), 3) {
          bindString(1, back)
          bindLong(2, database.flashCardAdapter.updatedAdapter.encode(updated))
          bindString(3, id)
        }
    notifyQueries(916708964) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  public override fun updateExplanation(
    explanation: String?,
    updated: Instant,
    id: String
  ): Unit {
    driver.execute(-503529988, """
        |UPDATE flashCard
        |  SET explanation = ?,
        |    updated = ?
        |  WHERE id = ?
        """.trimMargin(), 3) {
          // A null explanation binds SQL NULL and clears the column.
          bindString(1, explanation)
          bindLong(2, database.flashCardAdapter.updatedAdapter.encode(updated))
          bindString(3, id)
        }
    notifyQueries(-503529988) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Records a review result by writing nextLearning, lastLearned and box in a single statement, so
   * the three change together. Nulls clear the two date columns.
   */
  public override fun updateGrades(
    nextLearning: LocalDate?,
    lastLearned: Instant?,
    box: Int,
    cardId: String
  ): Unit {
    driver.execute(647801273, """
        |UPDATE flashCard
        |  SET nextLearning = ?,
        |    lastLearned = ?,
        |    box = ?
        |  WHERE id = ?
        """.trimMargin(), 4) {
          bindLong(1, nextLearning?.let { database.flashCardAdapter.nextLearningAdapter.encode(it) })
          bindLong(2, lastLearned?.let { database.flashCardAdapter.lastLearnedAdapter.encode(it) })
          bindLong(3, box.toLong())
          bindString(4, cardId)
        }
    notifyQueries(647801273) {
      database.flashCardQueries.allByDeck + database.flashCardQueries.byId +
          database.flashDeckQueries.deckLearning + database.flashCardQueries.all +
          database.flashCardQueries.allBySpacedRepetition + database.flashCardQueries.searchCard
    }
  }

  /**
   * Keeps the search term so execute can bind it again each time the query runs, including re-runs
   * after notifyQueries.
   */
  private inner class SearchCardQuery<out T : Any>(
    public val searchTerm: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchCard, mapper) {
    /**
     * The inner JOIN drops cards whose deck row is missing, while the LEFT JOIN keeps decks
     * without a category. In SQLite a NULL category name sorts first in ascending order, so those
     * decks lead the results.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(502200812, """SELECT
    |  flashCard.id AS flashCardId,
    |  flashCard.front AS flashCardFront,
    |  flashCard.back AS flashCardBack,
    |  flashCard.explanation AS flashCardExplanation,
    |  flashDeck.name AS flashDeckName
    |  FROM flashCard
    |  JOIN flashDeck
    |    ON flashDeck.id = flashCard.deck
    |  LEFT JOIN flashCategory
    |    ON flashCategory.id = flashDeck.category
    |  WHERE flashCard.front LIKE ? OR flashCard.back LIKE ? OR flashCard.explanation LIKE ?
    |  ORDER BY flashCategory.name COLLATE NOCASE ASC, flashDeck.name COLLATE NOCASE ASC, flashCard.front COLLATE NOCASE ASC, flashCard.back COLLATE NOCASE ASC, flashCard.explanation COLLATE NOCASE ASC""".trimMargin(),
        3) {
      // The term is bound unchanged to all three LIKE placeholders, so callers must add any % or _
      // wildcards themselves. For example, %cat% matches a card with cat anywhere in its front,
      // back or explanation. A NULL explanation makes only that one LIKE NULL and does not exclude
      // the card.
      bindString(1, searchTerm)
      bindString(2, searchTerm)
      bindString(3, searchTerm)
    }

    public override fun toString(): String = "FlashCard.sq:searchCard"
  }

  private inner class ByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(byId, mapper) {
    /**
     * LIMIT 1 caps the result at one row even if several rows share the id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-927763482, """
    |SELECT *
    |  FROM flashCard
    |  WHERE id = ?
    |  LIMIT 1
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "FlashCard.sq:byId"
  }

  private inner class AllByDeckQuery<out T : Any>(
    public val deck: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(allByDeck, mapper) {
    /**
     * Cards with equal created values come back in an order SQLite does not fix.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1568524531, """
    |SELECT *
    |  FROM flashCard
    |  WHERE deck = ?
    |  ORDER BY created
    """.trimMargin(), 1) {
      bindString(1, deck)
    }

    public override fun toString(): String = "FlashCard.sq:allByDeck"
  }

  private inner class AllBySpacedRepetitionQuery<out T : Any>(
    public val deck: String,
    public val now: LocalDate?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(allBySpacedRepetition, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(485494675, """
    |SELECT *
    |  FROM flashCard
    |  WHERE deck = ?
    |    AND (nextLearning IS NULL OR nextLearning <= ?)
    |  ORDER BY created
    """.trimMargin(), 2) {
      bindString(1, deck)
      // now goes through the same nextLearningAdapter as the stored values, so the <= compares
      // numbers encoded the same way. For example, if now encodes to 100, stored values of 99 and
      // 100 qualify and 101 does not.
      bindLong(2, now?.let { database.flashCardAdapter.nextLearningAdapter.encode(it) })
    }

    public override fun toString(): String = "FlashCard.sq:allBySpacedRepetition"
  }
}
