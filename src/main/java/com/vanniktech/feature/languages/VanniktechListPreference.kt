package com.vanniktech.feature.languages

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import com.vanniktech.feature.R

// This class exists only to initialize summary and to have singleline false
internal class VanniktechListPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListPreference(context, attrs) {
    init {
        isSingleLineTitle = false
        setNegativeButtonText(R.string.cancel)
    }

    override fun setValue(value: String?) {
        super.setValue(value)

        summary = value?.let {
            // A value missing from entryValues gives index -1 and, like a null value, clears the
            // summary.
            val index = entryValues.indexOf(it)
            entries.getOrNull(index)
        }
    }
}
