package com.vanniktech.feature.flashcards

import android.app.Application
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.feature.flashcards.database.QueryWrapper

object Db {
  /**
   * Opens Flashcards.db and creates it from QueryWrapper.Schema the first time it is opened.
   */
  fun driver(application: Application): SqlDriver = AndroidSqliteDriver(QueryWrapper.Schema, application, "Flashcards.db")
}
