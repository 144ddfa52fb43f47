package com.vanniktech.logging

/**
 * The stack trace as text, followed by a blank line.
 */
fun Throwable.asLogString(): String = stackTraceToString() + "\n"
