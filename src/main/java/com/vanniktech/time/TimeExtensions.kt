package com.vanniktech.time

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Today in the device's time zone, as the clock sees it.
 */
fun localDate(clock: Clock): LocalDate = clock.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
