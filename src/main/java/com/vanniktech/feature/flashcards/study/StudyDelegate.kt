/*
 * Callbacks during study: title and subtitle updates, finishing with a session and a results flag,
 * and card edit requests.
 */
package com.vanniktech.feature.flashcards.study

public interface StudyDelegate {
  public fun setTitle(title: String)

  public fun setSubtitle(subtitle: String)

  public fun onFinished(session: StudySession, showStudyResults: Boolean)

  public fun onEditCardClicked(cardId: String)
}
