/*
 * Action for creating a category that holds an optional category id with a fixed icon and
 * localized label.
 */
package com.vanniktech.feature.flashcards.deck

import android.content.Context
import com.vanniktech.feature.flashcards.R
import com.vanniktech.ui.Action

/**
 * Being a data class, two instances are equal exactly when their category ids match.
 */
data class CreateCategoryAction(val categoryId: String?) : Action {
    override fun icon(): Int = R.drawable.ic_create_group

    override fun displayString(context: Context): String =
        context.getString(R.string.action_create_group)
}
