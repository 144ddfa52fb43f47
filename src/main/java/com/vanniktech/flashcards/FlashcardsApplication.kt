/*
 * Builds the objects the whole app uses and serves them through getSystemService under the
 * features' service names. Any other name goes to the platform. The dependency bundle and the file
 * log tree are created lazily under a lock, on first lookup or in onCreate, whichever comes first.
 * onCreate plants logging, sets up night mode and ads, then enqueues the first reminder worker
 * once.
 */
package com.vanniktech.flashcards

import android.app.Application
import androidx.work.Configuration
import com.russhwolf.settings.SharedPreferencesSettings
import com.vanniktech.feature.AppConfiguration
import com.vanniktech.feature.SYSTEM_SERVICE_FILE_LOGGING_TREE
import com.vanniktech.feature.SYSTEM_SERVICE_IS_DEBUG
import com.vanniktech.feature.ads.AdsDelegateFactory
import com.vanniktech.feature.ads.SYSTEM_SERVICE_ADS_DELEGATE_FACTORY
import com.vanniktech.feature.ads.adMob
import com.vanniktech.feature.ads.initializeAds
import com.vanniktech.feature.flashcards.Db
import com.vanniktech.feature.flashcards.FlashcardsDependencies
import com.vanniktech.feature.flashcards.SYSTEM_SERVICE_FLASHCARDS_DEPENDENCIES
import com.vanniktech.feature.flashcards.notifications.enqueueReminderWorker
import com.vanniktech.feature.playagain.PlayAgainDelegate
import com.vanniktech.feature.playagain.SYSTEM_SERVICE_PLAY_AGAIN_DELEGATE
import com.vanniktech.feature.preferences.NightModePreference
import com.vanniktech.logging.FileLoggingTree
import com.vanniktech.logging.Logger
import timber.log.Timber

/**
 * Creates the app's objects once and hands them out through getSystemService under the names the
 * features look up. WorkManager, which runs the study reminders, starts on its first use.
 */
class FlashcardsApplication : Application(), Configuration.Provider {
  /**
   * SYNCHRONIZED so that two threads asking at once cannot build two bundles and two database
   * drivers.
   */
  private val flashcardsDependencies by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    FlashcardsDependencies(
      sqlDriver = Db.driver(this),
      settingsFactory = SharedPreferencesSettings.Factory(this),
      appConfiguration = AppConfiguration(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.DEBUG),
      bannerCardsId = BuildConfig.BANNER_CARDS_KEY,
      bannerStudyId = BuildConfig.BANNER_STUDY_KEY,
      interstitialPreStudyId = BuildConfig.INTERSTITIAL_PRE_STUDY_KEY,
      interstitialPostStudyId = BuildConfig.INTERSTITIAL_POST_STUDY_KEY,
      interstitialRetakeStudyId = BuildConfig.INTERSTITIAL_RETAKE_STUDY_KEY,
      logger = Logger(),
    )
  }

  /**
   * Lazy because cacheDir needs the base context, which is attached only after the constructor
   * runs.
   */
  private val fileLoggingTree by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FileLoggingTree(cacheDir.resolve("logs")) }

  private val adsDelegateFactory = AdsDelegateFactory.adMob()

  private val playAgainDelegate = PlayAgainDelegate { R.drawable.flashcards_notification_icon }

  override fun onCreate() {
    super.onCreate()
    // Planted first so that the later setup steps can already write to the log file.
    Timber.plant(fileLoggingTree)
    NightModePreference.setUp(this)
    initializeAds()

    // The reminder workers schedule each other; the first one is scheduled once.
    with(flashcardsDependencies.preferences) {
      // The flag is cleared only after enqueueing succeeds, so if enqueueing throws, the next
      // start tries again.
      if (needsToScheduleStudyingWorker) {
        enqueueReminderWorker(because = "first start")
        needsToScheduleStudyingWorker = false
      }
    }
  }

  override fun getWorkManagerConfiguration() = Configuration.Builder().build()

  /**
   * Each name maps to one shared object, so every lookup returns the same instance.
   */
  override fun getSystemService(name: String): Any? = when (name) {
    SYSTEM_SERVICE_FLASHCARDS_DEPENDENCIES -> flashcardsDependencies
    SYSTEM_SERVICE_IS_DEBUG -> BuildConfig.DEBUG
    SYSTEM_SERVICE_FILE_LOGGING_TREE -> fileLoggingTree
    SYSTEM_SERVICE_ADS_DELEGATE_FACTORY -> adsDelegateFactory
    SYSTEM_SERVICE_PLAY_AGAIN_DELEGATE -> playAgainDelegate
    else -> super.getSystemService(name)
  }
}
