/*
 * Lists five card text sizes, each with its font size, and turns a stored index back into one.
 */
package com.vanniktech.feature.flashcards.currentgame

enum class FlashcardsTextSize(
	val textSize: Float,
) {
	NORMAL(30f),
	PLUS_1(35f),
	PLUS_2(40f),
	PLUS_3(45f),
	PLUS_4(50f),
	;

	companion object {
		/**
		 * The remainder wraps large values, so 7 gives PLUS_2, while a negative value leaves a
		 * negative remainder and falls back to NORMAL.
		 */
		fun fromInt(value: Int) = values().getOrNull(value % values().size) ?: NORMAL
	}
}
