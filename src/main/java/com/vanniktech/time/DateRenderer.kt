/*
 * Formats kotlinx dates by converting them to java.time and applying its short localized styles.
 * The instant extension first places the instant in the system default zone, because a date and
 * clock time only exist within a zone.
 */
package com.vanniktech.time

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toJavaLocalDate

/**
 * Dates and times in the short form of the default locale.
 */
class DateRenderer {
  fun renderShortDate(localDate: LocalDate): String = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).format(localDate.toJavaLocalDate())
}

/**
 * The zone is read on every call, so a change of device zone shows up in later renderings.
 */
fun DateRenderer.renderDateTime(instant: Instant): String = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(instant.toJavaInstant().atZone(ZoneId.systemDefault()))
