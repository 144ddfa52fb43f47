/*
 * The terms and conditions entry of the legal preferences, which fixes its key, title and URL
 * resources.
 */
package com.vanniktech.feature.legal.termsandconditions

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.feature.R
import com.vanniktech.feature.legal.LegalPreference

class TermsAndConditionsPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  LegalPreference(context, attrs, "preferenceTermsAndConditions", R.string.terms_and_conditions, R.string.terms_and_conditions_url)
