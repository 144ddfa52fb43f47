/*
 * Builds the spaced repetition help text from the live settings of Boxes and StudyCardState, so
 * the counts and waiting times it states follow them. The box count, step sizes and one interval
 * line per box are computed first, then placed into one German or English paragraph.
 */
package com.vanniktech.feature.flashcards.study

import com.vanniktech.time.ui.AndroidSingleUnitRenderer
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.days

/**
 * Explains the boxes in the language of [languageTag] (German or else English), naming the answer
 * states with the given titles and each box's waiting time through [renderer].
 */
fun spacedRepetitionExplanation(
  languageTag: String,
  correct: String,
  incorrect: String,
  unanswered: String,
  renderer: AndroidSingleUnitRenderer,
): String {
  val boxes = Boxes.highestBoxNumber()
  val up = StudyCardState.CORRECT.boxDirection
  // absoluteValue makes the step a plain count, whatever its sign.
  val down = StudyCardState.INCORRECT.boxDirection.absoluteValue
  // Any tag starting with "de", such as "de-AT", picks German; every other tag gets English.
  val german = languageTag.startsWith("de")
  // For example, box 2 gives "Box 2: " followed by the renderer's text for 3 days.
  val intervals = (1..boxes).joinToString(separator = "\n") { box ->
    "${if (german) "Fach" else "Box"} $box: ${renderer.render(Boxes.daysUntilNextLearning(box).days)}"
  }

  return if (german) {
    "Beim verteilten Lernen kommt eine Karte wieder dran, kurz bevor du sie vergisst. Jede Karte liegt in einem von $boxes Fächern und beginnt in Fach 1. " +
      "„$correct“ bringt sie $up Fach nach oben, „$incorrect“ $down Fächer nach unten und „$unanswered“ lässt sie in ihrem Fach. " +
      "Eine Karte ist wieder dran nach:\n$intervals"
  } else {
    "Spaced repetition shows a card again shortly before you would forget it. Every card sits in one of $boxes boxes and starts in box 1. " +
      "\"$correct\" moves it up $up box, \"$incorrect\" moves it down $down boxes and \"$unanswered\" keeps it in its box. " +
      "A card is due again after:\n$intervals"
  }
}
