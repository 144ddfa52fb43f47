/*
 * Hosts a preference fragment in the settings container. It also listens for reminder-time changes
 * and reschedules the reminder worker with the new time. Results of activities started for import
 * arrive in onActivityResult and go to the import preference. The subscription that comes back is
 * kept in a composite disposable, which is cleared in onDestroy. The nested fragment loads the
 * preferences XML, applies the overlay style to the colour preferences, fills the language list,
 * and restarts the app when the colour changes.
 */
package com.vanniktech.flashcards

import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.vanniktech.feature.flashcards.notifications.enqueueReminderWorker
import com.vanniktech.feature.flashcards.preferences.FlashcardsImportPreference
import com.vanniktech.feature.flashcards.selectedOverlayStyle
import com.vanniktech.feature.languages.LanguagesPreference
import com.vanniktech.feature.mainIntent
import com.vanniktech.feature.preferences.ColorPreference
import com.vanniktech.feature.preferences.ReminderTimePreferenceListener
import com.vanniktech.feature.preferences.addSettingsFragmentLazily
import com.vanniktech.feature.preferences.preference
import com.vanniktech.flashcards.databinding.ActivityFlashcardsSettingsBinding
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.LocalTime
import io.reactivex.disposables.CompositeDisposable

/**
 * The settings: import, export and deletion, study reminders, looks, purchases and about.
 */
class FlashcardsSettingsActivity : FlashcardsActivity(), ReminderTimePreferenceListener {
  private val compositeDisposable = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = ActivityFlashcardsSettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setUpToolbar(binding.toolbar)
    setTitle(R.string.settings)

    addSettingsFragmentLazily(SettingsFragment(), R.id.settingsContainer)
  }

  override fun onReminderTimeChanged(time: LocalTime) = enqueueReminderWorker(because = "reminder time changed", localTime = time)

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded whatever the request code. The returned work is collected so that clear() in
    // onDestroy disposes it along with the activity.
    compositeDisposable += FlashcardsImportPreference.onActivityResult(this, requestCode, resultCode, data)
  }

  override fun onDestroy() {
    super.onDestroy()
    // clear() disposes every collected subscription but leaves the container usable, unlike
    // dispose().
    compositeDisposable.clear()
  }

  /**
   * Has its own disposable for the colour subscription, so that subscription is tied to the
   * fragment's lifetime rather than the activity's.
   */
  class SettingsFragment : PreferenceFragmentCompat() {
    private val compositeDisposable = CompositeDisposable()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
      setPreferencesFromResource(R.xml.preferences, rootKey)
      val activity = requireActivity()

      // Hands the activity's current overlay style to the colour preferences before the colour
      // preference is looked up below.
      ColorPreference.apply(this, activity.selectedOverlayStyle())
      preference<LanguagesPreference>(LanguagesPreference.KEY).setLanguages(BuildConfig.LANGUAGES)

      // Looks up the colour preference by a string from the feature module's resources, so that
      // string must match the key in the preferences XML.
      val colorPreference = preference<ColorPreference>(getString(com.vanniktech.feature.R.string.preference_color))
      compositeDisposable += colorPreference.colorChange().subscribeThrowing { color ->
        colorPreference.saveColor(color)
        // Every screen takes the colour when it is created, so all of them start over.
        activity.startActivity(activity.mainIntent)
        // Closing settings after starting the main screen means no settings instance is left with
        // the old colour.
        activity.finish()
      }
    }

    override fun onDestroy() {
      super.onDestroy()
      // Clearing here drops the colour subscription, so a later emission can no longer restart or
      // finish the activity.
      compositeDisposable.clear()
    }
  }
}
