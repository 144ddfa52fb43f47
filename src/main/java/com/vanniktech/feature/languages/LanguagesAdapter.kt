/*
 * Lists Language rows followed by exactly one footer row. The count is languages.size + 1, and
 * only the position equal to languages.size is the footer. For example, three languages give
 * entries at positions 0 to 2 and the footer at 3. Tapping an entry calls activity.localize with a
 * Locale built from its identifier.
 */
package com.vanniktech.feature.languages

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.feature.R
import com.vanniktech.ui.inflate
import java.util.Locale

private const val VIEW_TYPE_LANGUAGES_ITEM = 0
private const val VIEW_TYPE_FOOTER = 1

internal class LanguagesAdapter(private val activity: Activity, private val languages: List<Language>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        this.notifyDataSetChanged()
    }

    override fun getItemCount() = languages.size + 1

    override fun getItemViewType(position: Int) = if (position == languages.size) VIEW_TYPE_FOOTER else VIEW_TYPE_LANGUAGES_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LANGUAGES_ITEM -> LanguagesViewHolder(parent)
            VIEW_TYPE_FOOTER -> FooterViewHolder(parent)
            else -> error("Unknown")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Returns early for any view that is not a LanguageEntryView. The footer must take this
        // path, because its index equals languages.size and would be out of range below.
        val languageEntryView = holder.itemView as? LanguageEntryView ?: return
        val language = languages[index]
        languageEntryView.setLanguage(language)
        // The listener is reset on every bind, so a recycled view always uses the language of its
        // current row.
        holder.itemView.setOnClickListener { activity.localize(Locale(language.identifier)) }
    }

    class LanguagesViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.adapter_item_languages_language_entry))

    class FooterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.adapter_item_languages_language_footer))
}
