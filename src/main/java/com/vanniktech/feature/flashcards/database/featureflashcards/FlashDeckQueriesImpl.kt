/*
 * Reads and writes rows of the flashDeck table through a SqlDriver and hands out observable Query
 * objects for one deck, several decks, all decks, per-deck learning counts and the deck total.
 * Each read has a generic form that decodes cursor columns by position and passes them to a
 * caller's mapper, plus a plain form that builds FlashDeck or DeckLearning from that mapper.
 * Timestamps are decoded through the adapters held by database. Every query registers in one of
 * five listener lists. Every write runs its statement and then notifies those lists, together with
 * lists owned by the category and card query objects, so live queries re-run.
 */
package com.vanniktech.feature.flashcards.database.featureflashcards

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.vanniktech.feature.flashcards.database.DeckLearning
import com.vanniktech.feature.flashcards.database.FlashDeck
import com.vanniktech.feature.flashcards.database.FlashDeckQueries
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

/**
 * Uses database for column adapters and for the listener lists of sibling query objects, and
 * driver to run all SQL; TransacterImpl supplies notifyQueries and createArguments.
 */
internal class FlashDeckQueriesImpl(
  val database: QueryWrapperImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), FlashDeckQueries {
  /**
   * Live byId queries whose listeners must re-run after a write; the copy-on-write list lets a
   * listener be added or removed while notifyQueries iterates over it.
   */
  internal val byId: MutableList<Query<*>> = copyOnWriteList()

  internal val byIds: MutableList<Query<*>> = copyOnWriteList()

  internal val all: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Same role as byId for deckLearning queries; each write below adds this list to its
   * notification.
   */
  internal val deckLearning: MutableList<Query<*>> = copyOnWriteList()

  internal val count: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position in SELECT * order, so they depend on the table's column order.
   * Column 3 is narrowed with toInt, which keeps the low 32 bits, so 4294967297 becomes 1.
   */
  override fun <T : Any> byId(id: String, mapper: (
    id: String,
    name: String,
    category: String?,
    dailyReminder: Int,
    created: Instant,
    lastUpdated: Instant,
    tts: String?,
    tts_synth_summary: Boolean
  ) -> T): Query<T> =
      ByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      database.flashDeckAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashDeckAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      when (cursor.getLong(7)) {
      // A null column makes getLong return null, which matches neither branch and throws, just
      // like any value other than 0 or 1, such as 2.
      0L -> false
      1L -> true
      else -> throw IllegalStateException("Expected boolean for ${cursor.getLong(7)}")
      }
    )
  }

  /**
   * Keeps id so each execute binds it again; passing byId to the Query constructor is what ties
   * this query's listeners to that list.
   */
  private inner class ByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byId, mapper) {
    /**
     * The SQL never changes, so a constant identifier lets the driver reuse one prepared
     * statement; bind indexes start at 1.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-511095681, """
        |SELECT *
        |  FROM flashDeck
        |  WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "FlashDeck.sq:byId"
  }

  override fun byId(id: String): Query<FlashDeck> = byId(id) { id_, name, category, dailyReminder,
      created, lastUpdated, tts, tts_synth_summary ->
    FlashDeck(
      id_,
      name,
      category,
      dailyReminder,
      created,
      lastUpdated,
      tts,
      tts_synth_summary
    )
  }

  /**
   * Decodes like byId. Ids that match no deck simply yield no row, and a repeated id still yields
   * its deck once, because IN matches each row at most once.
   */
  override fun <T : Any> byIds(id: Collection<String>, mapper: (
    id: String,
    name: String,
    category: String?,
    dailyReminder: Int,
    created: Instant,
    lastUpdated: Instant,
    tts: String?,
    tts_synth_summary: Boolean
  ) -> T): Query<T> = ByIdsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      database.flashDeckAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashDeckAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      when (cursor.getLong(7)) {
      0L -> false
      1L -> true
      else -> throw IllegalStateException("Expected boolean for ${cursor.getLong(7)}")
      }
    )
  }

  private inner class ByIdsQuery<out T : Any>(
    val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byIds, mapper) {
    /**
     * The placeholder list grows with the collection, so three ids give "(?, ?, ?)" bound at
     * indexes 1 to 3. The null identifier keeps the driver from caching a statement whose text
     * changes with the size.
     */
    override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null, """
          |SELECT *
          |  FROM flashDeck
          |  WHERE id IN $idIndexes
          """.trimMargin(), id.size) {
            id.forEachIndexed { index, id_ ->
        bindString(index + 1, id_)
      }
          }
    }

    override fun toString(): String = "FlashDeck.sq:byIds"
  }

  override fun byIds(id: Collection<String>): Query<FlashDeck> = byIds(id) { id_, name, category,
      dailyReminder, created, lastUpdated, tts, tts_synth_summary ->
    FlashDeck(
      id_,
      name,
      category,
      dailyReminder,
      created,
      lastUpdated,
      tts,
      tts_synth_summary
    )
  }

  /**
   * Uses the library's Query factory, since there are no parameters to rebind. NOCASE folds only
   * ASCII case, so "apple" sorts before "Banana".
   */
  override fun <T : Any> all(mapper: (
    id: String,
    name: String,
    category: String?,
    dailyReminder: Int,
    created: Instant,
    lastUpdated: Instant,
    tts: String?,
    tts_synth_summary: Boolean
  ) -> T): Query<T> = Query(1784627028, all, driver, "FlashDeck.sq", "all", """
  |SELECT *
  |  FROM flashDeck
  |  ORDER BY name COLLATE NOCASE ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      database.flashDeckAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashDeckAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      when (cursor.getLong(7)) {
      0L -> false
      1L -> true
      else -> throw IllegalStateException("Expected boolean for ${cursor.getLong(7)}")
      }
    )
  }

  override fun all(): Query<FlashDeck> = all { id, name, category, dailyReminder, created,
      lastUpdated, tts, tts_synth_summary ->
    FlashDeck(
      id,
      name,
      category,
      dailyReminder,
      created,
      lastUpdated,
      tts,
      tts_synth_summary
    )
  }

  /**
   * Columns 8 to 10 are the three aggregates that follow the eight deck columns; they are read as
   * non-null, and the COALESCE and COUNT in the SQL make sure they are.
   */
  override fun <T : Any> deckLearning(now: LocalDate?, mapper: (
    id: String,
    name: String,
    category: String?,
    dailyReminder: Int,
    created: Instant,
    lastUpdated: Instant,
    tts: String?,
    tts_synth_summary: Boolean,
    cardsToLearn: Long,
    cardsNeverLearned: Long,
    cardsTotal: Long
  ) -> T): Query<T> = DeckLearningQuery(now) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      database.flashDeckAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      database.flashDeckAdapter.updatedAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      when (cursor.getLong(7)) {
      0L -> false
      1L -> true
      else -> throw IllegalStateException("Expected boolean for ${cursor.getLong(7)}")
      },
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!
    )
  }

  /**
   * Decks whose category is null or matches no category row sort first, because SQLite orders NULL
   * before any text in ascending order. Within a category, decks sort by name ignoring ASCII case.
   */
  private inner class DeckLearningQuery<out T : Any>(
    val now: LocalDate?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(deckLearning, mapper) {
    /**
     * Each deck row comes once, because of the GROUP BY. A deck with no cards still appears: the
     * LEFT JOIN gives one row of nulls, so COUNT(flashCard.id) is 0, but that row's null
     * nextLearning counts it as one card to learn and never learned. A card with a null
     * nextLearning counts both as to learn and as never learned.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-738652524, """
        |SELECT
        |  flashDeck.*,
        |  COALESCE(SUM(CASE WHEN flashCard.nextLearning IS NULL OR flashCard.nextLearning <= ? THEN 1 ELSE 0 END), 0) AS cardsToLearn,
        |  COALESCE(SUM(CASE WHEN flashCard.nextLearning IS NULL THEN 1 ELSE 0 END), 0) AS cardsNeverLearned,
        |  COUNT(flashCard.id) AS cardsTotal
        |  FROM flashDeck
        |  LEFT JOIN flashCard
        |    ON flashCard.deck = flashDeck.id
        |  LEFT JOIN flashCategory
        |    ON flashCategory.id = flashDeck.category
        |  GROUP BY flashDeck.id
        |  ORDER BY flashCategory.name COLLATE NOCASE ASC, flashDeck.name COLLATE NOCASE ASC
        """.trimMargin(), 1) {
          // When now is null the parameter binds NULL, so nextLearning <= NULL is never true and
          // cardsToLearn counts only cards with a null nextLearning. Otherwise now is encoded with
          // the card adapter, so it compares in the same form nextLearning is stored.
          bindLong(1, now?.let { database.flashCardAdapter.nextLearningAdapter.encode(it) })
        }

    override fun toString(): String = "FlashDeck.sq:deckLearning"
  }

  override fun deckLearning(now: LocalDate?): Query<DeckLearning> = deckLearning(now) { id, name,
      category, dailyReminder, created, lastUpdated, tts, tts_synth_summary, cardsToLearn,
      cardsNeverLearned, cardsTotal ->
    DeckLearning(
      id,
      name,
      category,
      dailyReminder,
      created,
      lastUpdated,
      tts,
      tts_synth_summary,
      cardsToLearn,
      cardsNeverLearned,
      cardsTotal
    )
  }

  /**
   * COUNT returns one row even on an empty table, so the !! holds and the result is then 0.
   */
  override fun count(): Query<Long> = Query(1336571394, count, driver, "FlashDeck.sq",
      "count", """
  |SELECT COUNT(id)
  |  FROM flashDeck
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * INSERT OR REPLACE removes any row that conflicts on a unique key and inserts a new one, so an
   * existing deck is overwritten in full, not merged. Values bind by position with no column list,
   * so the bind order must follow the table's column order.
   */
  override fun upsert(flashDeck: FlashDeck) {
    driver.execute(-999779684, """
        |INSERT OR REPLACE INTO flashDeck
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(1, flashDeck.id)
          bindString(2, flashDeck.name)
          bindString(3, flashDeck.description)
          bindLong(4, flashDeck.color.toLong())
          bindLong(5, database.flashDeckAdapter.createdAdapter.encode(flashDeck.created))
          bindLong(6, database.flashDeckAdapter.updatedAdapter.encode(flashDeck.updated))
          bindString(7, flashDeck.category)
          bindLong(8, if (flashDeck.dailyReminder) 1L else 0L)
        }
    // Notification comes after the statement so the re-run queries see the change. The sum also
    // takes the byDeckId and searchCard lists from the other query objects, so their live queries
    // re-run too.
    notifyQueries(-999779684) {
      database.flashCategoryQueries.byDeckId + database.flashDeckQueries.deckLearning +
          database.flashDeckQueries.byId + database.flashCardQueries.searchCard +
          database.flashDeckQueries.byIds + database.flashDeckQueries.count +
          database.flashDeckQueries.all
    }
  }

  /**
   * The flag takes parameter 1 and the ids start at 2, hence index + 2 and a count of ids.size +
   * 1. For example, two ids use parameters 1, 2 and 3. Execution passes a null identifier, while
   * the notification still uses a fixed key.
   */
  override fun updateDailyReminderByIds(dailyReminder: Boolean, ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """
        |UPDATE flashDeck
        |  SET dailyReminder = ?
        |  WHERE id IN $idsIndexes
        """.trimMargin(), ids.size + 1) {
          bindLong(1, if (dailyReminder) 1L else 0L)
          ids.forEachIndexed { index, id_ ->
        bindString(index + 2, id_)
      }
        }
    notifyQueries(-1820117812) {
      database.flashCategoryQueries.byDeckId + database.flashDeckQueries.deckLearning +
          database.flashDeckQueries.byId + database.flashCardQueries.searchCard +
          database.flashDeckQueries.byIds + database.flashDeckQueries.count +
          database.flashDeckQueries.all
    }
  }

  /**
   * Has no parameters and deletes every deck row, then notifies the same lists, so observers of
   * any deck query re-run and see no decks.
   */
  override fun deleteAll() {
    driver.execute(-2083550359, """DELETE FROM flashDeck""", 0)
    notifyQueries(-2083550359) {
      database.flashCategoryQueries.byDeckId + database.flashDeckQueries.deckLearning +
          database.flashDeckQueries.byId + database.flashCardQueries.searchCard +
          database.flashDeckQueries.byIds + database.flashDeckQueries.count +
          database.flashDeckQueries.all
    }
  }

  /**
   * An id with no matching row deletes nothing, yet the queries are still notified and re-run.
   */
  override fun deleteById(id: String) {
    driver.execute(-165510390, """
    |DELETE FROM flashDeck
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-165510390) {
      database.flashCategoryQueries.byDeckId + database.flashDeckQueries.deckLearning +
          database.flashDeckQueries.byId + database.flashCardQueries.searchCard +
          database.flashDeckQueries.byIds + database.flashDeckQueries.count +
          database.flashDeckQueries.all
    }
  }

  /**
   * A null categoryId binds NULL and clears the deck's category, and deckLearning then sorts that
   * deck among those without a category. An unknown deckId updates nothing but still notifies.
   */
  override fun updateCategoryById(categoryId: String?, deckId: String) {
    driver.execute(-936033466, """
        |UPDATE flashDeck
        |  SET category = ?
        |  WHERE id = ?
        """.trimMargin(), 2) {
          bindString(1, categoryId)
          bindString(2, deckId)
        }
    notifyQueries(-936033466) {
      database.flashCategoryQueries.byDeckId + database.flashDeckQueries.deckLearning +
          database.flashDeckQueries.byId + database.flashCardQueries.searchCard +
          database.flashDeckQueries.byIds + database.flashDeckQueries.count +
          database.flashDeckQueries.all
    }
  }
}
