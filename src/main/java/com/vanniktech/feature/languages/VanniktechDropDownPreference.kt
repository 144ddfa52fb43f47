package com.vanniktech.feature.languages

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DropDownPreference

// This class exists only to have singleline false
open class VanniktechDropDownPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DropDownPreference(context, attrs) {
    init {
        // A multi-line title keeps long translated titles from being cut off.
        isSingleLineTitle = false
    }
}
