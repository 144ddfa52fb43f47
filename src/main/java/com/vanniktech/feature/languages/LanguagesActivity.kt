/*
 * Shows a list of languages parsed from a string extra, and lets the user send a contribution
 * email. open() packs the overlay style and the languages string into the intent and slides the
 * screen in. onCreate parses that string into a LanguagesAdapter and merges clicks from two views
 * into one throttled stream that builds the email. compositeDisposable holds the click
 * subscription until onDestroy. attachBaseContext and applyOverrideConfiguration together pass
 * every configuration override through localized(this).
 */
package com.vanniktech.feature.languages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.vanniktech.feature.R
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.applyOverlayStyle
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.locales
import com.vanniktech.ui.sendEmail
import com.vanniktech.ui.setText
import com.vanniktech.ui.supportActionBarIcBack
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

internal class LanguagesActivity : AppCompatActivity() {
    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.languagesActivityLanguagesRecyclerView) }
    private val contribute by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.languagesActivityLanguagesContribute) }
    private val contributeButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.languagesActivityLanguagesContributeButton) }
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so whatever it changes is in place before
        // any view is inflated.
        this.applyOverlayStyle()
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_languages)
        this.setSupportActionBar(this.findViewById(R.id.languagesActivityToolbar))

        this.supportActionBar?.setText(R.string.feature_languages_title)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(this.supportActionBarIcBack())
        this.supportActionBar?.setHomeActionContentDescription(R.string.back)

        // A missing extra or null string gives an empty list, and the adapter then shows only its
        // footer row.
        this.recyclerView.adapter = LanguagesAdapter(this, intent.extras?.getString(ARG_LANGUAGES)?.toLanguages(packageName) ?: emptyList())

        // throttleFirst lets only the first click through in each one-second window, so a double
        // tap sends one email. It emits on a background scheduler, which is why observeOn moves
        // the result back to the main thread.
        val contributeClicks = contribute.clicks().mergeWith(contributeButton.clicks())
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable += contributeClicks.subscribeThrowing {
            val locales = locales().joinToString(", ")
            sendEmail(
                "feedback@languages.example",
                "[$packageName] ${getString(R.string.feature_languages_title)} - $locales"
            )
        }
    }

    /**
     * Placed here so both back and the toolbar arrow run the closing transition.
     */
    override fun finish() {
        super.finish()
        finishTransition()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // An empty Configuration still goes through the override below, so localized is applied
        // even when nothing else sets an override; doing it in attachBaseContext keeps it ahead of
        // any resource access.
        applyOverrideConfiguration(Configuration())
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration.localized(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the click subscription so it cannot fire after the activity is gone.
        compositeDisposable.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through finish, so finishTransition runs here too.
        return if (item.itemId == android.R.id.home) {
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val ARG_LANGUAGES = "arg-languages"

        /**
         * The languages string goes into the intent unparsed and is only turned into a list by
         * onCreate.
         */
        internal fun open(activity: Activity, overlayStyle: Int, languages: String) {
            val intent = Intent(activity, LanguagesActivity::class.java)
                .putExtra("arg-ui-animation-type", 0)
                .putExtra("arg-overlay-style", overlayStyle)

            intent.putExtra(ARG_LANGUAGES, languages)

            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        }
    }
}
