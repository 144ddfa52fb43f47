/*
 * Maps study enums to drawable, string and color resources for the UI. It also finds the shared
 * FlashcardsDependencies through the application context, looked up by a custom system-service
 * name. Every mapping is an exhaustive when, so adding an enum constant forces a matching resource
 * choice here.
 */
package com.vanniktech.feature.flashcards

import android.app.Activity
import android.content.Context
import com.vanniktech.feature.flashcards.study.StudyCardState
import com.vanniktech.feature.flashcards.study.StudyMode
import com.vanniktech.feature.flashcards.study.StudySide
import com.vanniktech.feature.preferences.ColorPreference
import com.vanniktech.ui.color
import com.vanniktech.ui.styledAttributeColor

/**
 * This only works when the application context answers SYSTEM_SERVICE_FLASHCARDS_DEPENDENCIES with
 * a FlashcardsDependencies instance; any other result makes the cast throw.
 */
internal val Context.flashcardsDependencies: FlashcardsDependencies
  get() = applicationContext.getSystemService(SYSTEM_SERVICE_FLASHCARDS_DEPENDENCIES) as FlashcardsDependencies

public fun StudyMode.icon(): Int = when (this) {
  StudyMode.BASIC_REVIEW -> R.drawable.flashcards_ic_basic_review
  StudyMode.SHUFFLED_REVIEW -> R.drawable.flashcards_ic_shuffled_review
}

/**
 * Returns a string resource id, not the enum's own name string.
 */
public fun StudyMode.name(): Int = when (this) {
  StudyMode.BASIC_REVIEW -> R.string.flashcards_basic_review
  StudyMode.SHUFFLED_REVIEW -> R.string.flashcards_shuffled_review
}

public fun StudyMode.description(): Int = when (this) {
  StudyMode.BASIC_REVIEW -> R.string.flashcards_basic_review_description
  StudyMode.SHUFFLED_REVIEW -> R.string.flashcards_shuffled_review_description
}

public fun StudyCardState.icon(): Int = when (this) {
  StudyCardState.UNANSWERED -> R.drawable.flashcards_ic_unanswered
  StudyCardState.INCORRECT -> R.drawable.ic_close
  StudyCardState.CORRECT -> R.drawable.ic_check
}

/**
 * UNANSWERED takes colorSecondary from the current theme, so it follows the theme; the other two
 * states use fixed color resources.
 */
public fun StudyCardState.color(context: Context): Int = when (this) {
  StudyCardState.UNANSWERED -> context.styledAttributeColor(com.google.android.material.R.attr.colorSecondary)
  StudyCardState.INCORRECT -> context.color(R.color.flashcards_incorrect)
  StudyCardState.CORRECT -> context.color(R.color.flashcards_correct)
}

public fun StudyCardState.title(): Int = when (this) {
  StudyCardState.UNANSWERED -> R.string.flashcards_unanswered
  StudyCardState.INCORRECT -> R.string.flashcards_incorrect
  StudyCardState.CORRECT -> R.string.flashcards_correct
}

public fun StudySide.name(): Int = when (this) {
  StudySide.FRONT -> R.string.flashcards_front
  StudySide.BACK -> R.string.flashcards_back
}

/**
 * Delegates to ColorPreference.selectedOverlayStyle500, passing this activity and
 * R.style.OverlayCyan500.
 */
internal fun Activity.selectedOverlayStyle(): Int = ColorPreference.selectedOverlayStyle500(this, R.style.OverlayCyan500)

/**
 * The name under which the flashcards dependencies are looked up through getSystemService.
 */
internal const val SYSTEM_SERVICE_FLASHCARDS_DEPENDENCIES = "FlashcardsDependencies"
