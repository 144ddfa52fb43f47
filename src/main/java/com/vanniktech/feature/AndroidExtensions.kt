/*
 * Android helpers for restarting the app, reading night mode, sizing text from dimension
 * resources, and reading optional Intent extras and package data.
 */
package com.vanniktech.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.widget.TextView
import androidx.annotation.DimenRes

fun Context.restart() {
  startActivity(mainIntent)
  (this as? Activity)?.finish()
  // The process exits right after the main intent starts with a cleared task, so code after
  // restart() does not run.
  Runtime.getRuntime().exit(0)
}

val Context.isUsingNightMode: Boolean
  get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun TextView.setTextSizeRes(@DimenRes value: Int) = resources.getDimension(value).also {
  // getDimension already yields pixels, so the size is set in px to avoid a second scaling; the
  // pixel value is also returned.
  setTextSize(COMPLEX_UNIT_PX, it)
}

fun TextView.setTextSizeRes(@DimenRes value: Int, factor: Float) = (resources.getDimension(value) * factor).also {
  setTextSize(COMPLEX_UNIT_PX, it)
}

/**
 * A stored -1 is indistinguishable from a missing value, so it also yields null.
 */
fun Intent.optIntExtra(name: String) = if (hasExtra(name)) getIntExtra(name, -1).let { if (it == -1) null else it } else null

fun Intent.optLongExtra(name: String) = if (hasExtra(name)) getLongExtra(name, -1L).let { if (it == -1L) null else it } else null

fun Intent.optStringExtra(name: String) = if (hasExtra(name)) getStringExtra(name) else null

fun Context.packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

fun Context.firstInstallTime(): Long = packageInfo().firstInstallTime

fun Context.versionName() = packageInfo().versionName

/**
 * isDebug comes from the application context's system service.
 */
fun Activity.asAppConfiguration(): AppConfiguration {
  return AppConfiguration(packageName, versionName(), isDebug)
}
