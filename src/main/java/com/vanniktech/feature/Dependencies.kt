/*
 * Exposes values that the application context serves as named system services, and builds the
 * launch intent.
 */
package com.vanniktech.feature

import android.content.Context
import android.content.Intent
import com.vanniktech.logging.FileLoggingTree

const val SYSTEM_SERVICE_FILE_LOGGING_TREE = "system-service-file-logging-tree"
const val SYSTEM_SERVICE_IS_DEBUG = "IsDebug"

/**
 * The cast throws unless the application context returns a Boolean for this name.
 */
val Context.isDebug get() = applicationContext.getSystemService(SYSTEM_SERVICE_IS_DEBUG) as Boolean

/**
 * requireNotNull throws when the package has no launch intent; the flags start a new task and
 * clear the old one.
 */
val Context.mainIntent: Intent get() = requireNotNull(packageManager.getLaunchIntentForPackage(packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

val Context.fileLoggingTree: FileLoggingTree get() = applicationContext.getSystemService(SYSTEM_SERVICE_FILE_LOGGING_TREE) as FileLoggingTree
