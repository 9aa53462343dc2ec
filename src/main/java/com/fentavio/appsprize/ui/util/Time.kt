package com.fentavio.appsprize.ui.util

import java.util.concurrent.TimeUnit

/** Splits a duration in milliseconds into days, hours, minutes and seconds. */
fun splitDuration(durationMillis: Long): List<Long> = listOf(
    TimeUnit.MILLISECONDS.toDays(durationMillis),
    TimeUnit.MILLISECONDS.toHours(durationMillis) % 24,
    TimeUnit.MILLISECONDS.toMinutes(durationMillis) % 60,
    TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60,
)

fun Long.splitTime(): List<Long> = splitDuration(this)
