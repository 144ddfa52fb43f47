/*
 * The privacy policy entry of the legal preferences, which fixes its key, title and URL resources.
 */
package com.vanniktech.feature.legal.privacypolicy

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.feature.R
import com.vanniktech.feature.legal.LegalPreference

class PrivacyPolicyPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  LegalPreference(context, attrs, "preferencePrivacyPolicy", R.string.privacy_policy, R.string.privacy_policy_url)
