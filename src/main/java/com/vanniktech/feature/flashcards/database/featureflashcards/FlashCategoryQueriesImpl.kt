/*
 * Provides the category table's reads and writes over a SqlDriver, built as SQLDelight Query
 * objects. Each read builds a Query whose mapper turns a cursor row into id and name strings plus
 * created and updated Instants, decoded from longs by database.flashCategoryAdapter. Each live
 * Query is added to one of five listener lists, chosen by read method. Each write runs its
 * statement and then calls notifyQueries with those lists plus lists from the deck and card query
 * objects, so listeners on any of them can re-query. The no-mapper overloads pass a lambda that
 * builds FlashCategory.
 */
package com.vanniktech.feature.flashcards.database.featureflashcards

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.vanniktech.feature.flashcards.database.FlashCategory
import com.vanniktech.feature.flashcards.database.FlashCategoryQueries
import kotlinx.datetime.Instant

internal class FlashCategoryQueriesImpl(
  private val database: QueryWrapperImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), FlashCategoryQueries {
  /**
   * Listener list for queries made by all(). It is a copy-on-write list, so iterating it during
   * notification is not disturbed by listeners added or removed at the same time. The four lists
   * below do the same for their read methods.
   */
  internal val all: MutableList<Query<*>> = copyOnWriteList()

  internal val byId: MutableList<Query<*>> = copyOnWriteList()

  internal val byIds: MutableList<Query<*>> = copyOnWriteList()

  internal val byName: MutableList<Query<*>> = copyOnWriteList()

  internal val byDeckId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Sorts by name with COLLATE NOCASE, so "apple" comes before "Banana" although 'B' sorts below
   * 'a' in plain binary order. The !! on each column means a NULL in any column throws instead of
   * reaching the mapper.
   */
  override fun <T : Any> all(mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant,
  ) -> T): Query<T> = Query(1667850335, all, driver, "FlashCategory.sq", "all", "SELECT *\n" +
      "  FROM flashCategory\n" +
      "  ORDER BY name COLLATE NOCASE ASC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      database.flashCategoryAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      database.flashCategoryAdapter.updatedAdapter.decode(cursor.getLong(3)!!)
    )
  }

  /**
   * The mapper receives columns in table order (id, name, created, updated), and FlashCategory is
   * built in that same order.
   */
  override fun all(): Query<FlashCategory> = all { id, name, created, updated ->
    FlashCategory(
      id,
      name,
      created,
      updated
    )
  }

  override fun <T : Any> byId(id: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant,
  ) -> T): Query<T> = ByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      database.flashCategoryAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      database.flashCategoryAdapter.updatedAdapter.decode(cursor.getLong(3)!!)
    )
  }

  override fun byId(id: String): Query<FlashCategory> = byId(id) { id_, name, created, updated ->
    FlashCategory(
      id_,
      name,
      created,
      updated
    )
  }

  /**
   * Each call makes a new ByIdsQuery. Its SQL has as many placeholders as the collection has
   * elements.
   */
  override fun <T : Any> byIds(id: Collection<String>, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant,
  ) -> T): Query<T> = ByIdsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      database.flashCategoryAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      database.flashCategoryAdapter.updatedAdapter.decode(cursor.getLong(3)!!)
    )
  }

  override fun byIds(id: Collection<String>): Query<FlashCategory> = byIds(id) { id_, name, created, updated ->
    FlashCategory(
      id_,
      name,
      created,
      updated
    )
  }

  override fun <T : Any> byName(name: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant,
  ) -> T): Query<T> = ByNameQuery(name) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      database.flashCategoryAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      database.flashCategoryAdapter.updatedAdapter.decode(cursor.getLong(3)!!)
    )
  }

  override fun byName(name: String): Query<FlashCategory> = byName(name) { id, name_, created, updated ->
    FlashCategory(
      id,
      name_,
      created,
      updated
    )
  }

  override fun <T : Any> byDeckId(deckId: String, mapper: (
    id: String,
    name: String,
    created: Instant,
    updated: Instant,
  ) -> T): Query<T> = ByDeckIdQuery(deckId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      database.flashCategoryAdapter.createdAdapter.decode(cursor.getLong(2)!!),
      database.flashCategoryAdapter.updatedAdapter.decode(cursor.getLong(3)!!)
    )
  }

  override fun byDeckId(deckId: String): Query<FlashCategory> = byDeckId(deckId) { id, name, created, updated ->
    FlashCategory(
      id,
      name,
      created,
      updated
    )
  }

  /**
   * INSERT OR REPLACE replaces an existing row when the insert conflicts with a unique key,
   * instead of failing. VALUES names no columns, so the four bind positions must follow the
   * table's column order.
   */
  override fun upsert(flashCategory: FlashCategory) {
    driver.execute(-970731087, """
    |INSERT OR REPLACE INTO flashCategory
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(1, flashCategory.id)
      bindString(2, flashCategory.name)
      bindLong(3, database.flashCategoryAdapter.createdAdapter.encode(flashCategory.created))
      bindLong(4, database.flashCategoryAdapter.updatedAdapter.encode(flashCategory.updated))
    }
    // The lambda is evaluated at notification time, so listeners added after this call are still
    // included. The deckLearning and searchCard lists belong to the deck and card query objects.
    notifyQueries(-970731087, {database.flashCategoryQueries.byDeckId +
        database.flashCategoryQueries.byName + database.flashDeckQueries.deckLearning +
        database.flashCategoryQueries.byId + database.flashCardQueries.searchCard +
        database.flashCategoryQueries.byIds + database.flashCategoryQueries.all})
  }

  override fun deleteAll() {
    driver.execute(14776372, """DELETE FROM flashCategory""", 0)
    notifyQueries(14776372, {database.flashCategoryQueries.byDeckId +
        database.flashCategoryQueries.byName + database.flashDeckQueries.deckLearning +
        database.flashCategoryQueries.byId + database.flashCardQueries.searchCard +
        database.flashCategoryQueries.byIds + database.flashCategoryQueries.all})
  }

  /**
   * Removes categories that no deck refers to. The IS NOT NULL filter is needed because NOT IN
   * against a set holding a NULL is never true. Without it, a single deck with no category would
   * stop every deletion.
   */
  override fun deleteUnused() {
    driver.execute(-1603921309, """
    |DELETE FROM flashCategory
    |  WHERE id NOT IN (SELECT DISTINCT category FROM flashDeck WHERE category IS NOT NULL)
    """.trimMargin(), 0)
    notifyQueries(-1603921309, {database.flashCategoryQueries.byDeckId +
        database.flashCategoryQueries.byName + database.flashDeckQueries.deckLearning +
        database.flashCategoryQueries.byId + database.flashCardQueries.searchCard +
        database.flashCategoryQueries.byIds + database.flashCategoryQueries.all})
  }

  /**
   * Passing byId to the Query constructor places this query in that listener list. Each execute()
   * binds the stored id again, so a re-query after a notification uses the same argument.
   */
  private inner class ByIdQuery<out T : Any>(
    private val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byId, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(163794132, """
    |SELECT *
    |  FROM flashCategory
    |  WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "FlashCategory.sq:byId"
  }

  private inner class ByIdsQuery<out T : Any>(
    private val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byIds, mapper) {
    /**
     * The identifier is null because the SQL text changes with the collection size. No single
     * prepared statement could serve every size.
     */
    override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null, """
      |SELECT *
      |  FROM flashCategory
      |  WHERE id IN $idIndexes
      """.trimMargin(), id.size) {
        // Bind positions start at 1. For the ids ["a", "b"], "a" goes to position 1 and "b" to
        // position 2, matching the placeholder order.
        var index = 1
        id.forEach { bindString(index++, it) }
      }
    }

    override fun toString(): String = "FlashCategory.sq:byIds"
  }

  private inner class ByNameQuery<out T : Any>(
    private val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byName, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1507479548, """
    |SELECT *
    |  FROM flashCategory
    |  WHERE name = ?
    """.trimMargin(), 1) {
      bindString(1, name)
    }

    override fun toString(): String = "FlashCategory.sq:byName"
  }

  private inner class ByDeckIdQuery<out T : Any>(
    private val deckId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(byDeckId, mapper) {
    /**
     * Returns the category of the given deck through the join. A deck whose category is NULL, or
     * an unknown deckId, gives no rows.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1566754083, """
    |SELECT flashCategory.*
    |  FROM flashCategory
    |  JOIN flashDeck
    |    ON flashDeck.category = flashCategory.id
    |  WHERE flashDeck.id = ?
    """.trimMargin(), 1) {
      bindString(1, deckId)
    }

    override fun toString(): String = "FlashCategory.sq:byDeckId"
  }
}
