/*
 * Drives the study setup screen. The constructor inflates the layout and binds its required child
 * views, and a caller must then set studyConfigurationPreSet before any other method runs, and
 * delegate before a study starts. startStudy turns the preset plus a chosen StudyMode into a
 * StudyConfiguration and builds its queue. It then either shows an explanatory dialog or calls
 * onStudy through a function reference. onStudy rebuilds the queue, publishes a fresh StudySession
 * to the session store, opens the study activity and finishes the configuration activity, while
 * the update methods re-render labels and the maximum interval from the preset.
 */
package com.vanniktech.feature.flashcards.study;

import strings.QuantityStrings;

import listeners.CheckedListener;

import databinding.FlashcardsStudyConfigurationBinding;

import study.OnStudyReference;
import study.StudyConfiguration;
import study.StudyConfigurationPreSet;
import study.StudyDirection;
import study.StudyMode;
import study.StudySession;

import base.NoValue;
import base.UnmatchedBranchException;

import collections.CollectionJoins;
import collections.EmptyItems;
import collections.Sets;

import functions.UnaryFunction;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vanniktech.flashcards.FlashcardsStudyActivity;
import com.vanniktech.flashcards.FlashcardsStudyConfigurationActivity;
import com.vanniktech.ui.CheckBox;
import com.vanniktech.ui.ConstraintLayout;
import com.vanniktech.ui.IconView;
import com.vanniktech.ui.PrimaryTextView;
import com.vanniktech.ui.ScrollView;
import com.vanniktech.ui.configuration.AnyConfigurationVerticalView;
import com.vanniktech.ui.configuration.BooleanConfigurationView;

import duration.DurationFormatter;
import duration.DurationPart;
import duration.DurationUnit;
import duration.UnitNames;

import activity.ActivityExtensions;
import activity.AnimationType;
import activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import formatting.AppContainer;
import formatting.AppContainerProvider;

import printers.DurationPartFormatter;

import time.TimeSpan;

import views.ViewFinder;

import app.AppComponent;
import app.AppComponentHolder;

public final class FlashcardsStudyConfigurationView extends ScrollView {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Activity that onStudy launches from and finishes. onStudy dereferences it directly, so it has
   * to be assigned before a study starts.
   */
  public FlashcardsStudyConfigurationActivity delegate;
  /**
   * Current study settings, read by startStudy and by every update method. All of them dereference
   * it, so it must be set before any of them runs.
   */
  public StudyConfigurationPreSet studyConfigurationPreSet;
  public final FlashcardsStudyConfigurationBinding binding;

  public FlashcardsStudyConfigurationView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(2131427436, this);

    final View rootView = this;
    // i tracks the ID of the lookup in progress, so the exception at the end names the first view
    // that was missing.
    int i = 2131231284;
    final BooleanConfigurationView flashcardsStudyConfigurationCardsLimitReached = (BooleanConfigurationView) ViewFinder.findChildViewById(rootView, 2131231284);
    if (flashcardsStudyConfigurationCardsLimitReached != null) {
      final View rootView1 = this;
      i = 2131231285;
      final BooleanConfigurationView flashcardsStudyConfigurationDefaultConditions = (BooleanConfigurationView) ViewFinder.findChildViewById(rootView1, 2131231285);
      if (flashcardsStudyConfigurationDefaultConditions != null) {
        final View rootView2 = this;
        i = 2131231360;
        // Some containers are only checked for presence and are not passed to the binding, but a
        // missing one still aborts construction.
        if ((LinearLayout) ViewFinder.findChildViewById(rootView2, 2131231360) != null) {
          final View rootView3 = this;
          i = 2131231361;
          final PrimaryTextView flashcardsStudyConfigurationFiltersEmpty = (PrimaryTextView) ViewFinder.findChildViewById(rootView3, 2131231361);
          if (flashcardsStudyConfigurationFiltersEmpty != null) {
            final View rootView4 = this;
            i = 2131231363;
            final BooleanConfigurationView flashcardsStudyConfigurationIncludeSuspended = (BooleanConfigurationView) ViewFinder.findChildViewById(rootView4, 2131231363);
            if (flashcardsStudyConfigurationIncludeSuspended != null) {
              final View rootView5 = this;
              i = 2131231377;
              final BooleanConfigurationView flashcardsStudyConfigurationIncludeUnknown = (BooleanConfigurationView) ViewFinder.findChildViewById(rootView5, 2131231377);
              if (flashcardsStudyConfigurationIncludeUnknown != null) {
                final View rootView6 = this;
                i = 2131231418;
                final FlashcardsStudyModeView flashcardsStudyConfigurationReview = (FlashcardsStudyModeView) ViewFinder.findChildViewById(rootView6, 2131231418);
                if (flashcardsStudyConfigurationReview != null) {
                  final View rootView7 = this;
                  i = 2131231419;
                  final FlashcardsStudyModeView flashcardsStudyConfigurationReviewAhead = (FlashcardsStudyModeView) ViewFinder.findChildViewById(rootView7, 2131231419);
                  if (flashcardsStudyConfigurationReviewAhead != null) {
                    final View rootView8 = this;
                    i = 2131231420;
                    final FlashcardsStudyModeView flashcardsStudyConfigurationReviewForgotten = (FlashcardsStudyModeView) ViewFinder.findChildViewById(rootView8, 2131231420);
                    if (flashcardsStudyConfigurationReviewForgotten != null) {
                      final View rootView9 = this;
                      i = 2131231422;
                      final ConstraintLayout flashcardsStudyConfigurationRoot = (ConstraintLayout) ViewFinder.findChildViewById(rootView9, 2131231422);
                      if (flashcardsStudyConfigurationRoot != null) {
                        final View rootView10 = this;
                        i = 2131231423;
                        final PrimaryTextView flashcardsStudyConfigurationToolbar = (PrimaryTextView) ViewFinder.findChildViewById(rootView10, 2131231423);
                        if (flashcardsStudyConfigurationToolbar != null) {
                          final View rootView11 = this;
                          i = 2131231424;
                          if ((LinearLayout) ViewFinder.findChildViewById(rootView11, 2131231424) != null) {
                            final View rootView12 = this;
                            i = 2131231431;
                            if ((IconView) ViewFinder.findChildViewById(rootView12, 2131231431) != null) {
                              final View rootView13 = this;
                              i = 2131231467;
                              final AnyConfigurationVerticalView flashcardsStudyConfigurationVisitInterval = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView13, 2131231467);
                              if (flashcardsStudyConfigurationVisitInterval != null) {
                                // The binding is built only after every lookup succeeds, and the
                                // scroll bar is enabled afterwards.
                                binding = new FlashcardsStudyConfigurationBinding(this, flashcardsStudyConfigurationCardsLimitReached, flashcardsStudyConfigurationDefaultConditions, flashcardsStudyConfigurationFiltersEmpty, flashcardsStudyConfigurationIncludeSuspended, flashcardsStudyConfigurationIncludeUnknown, flashcardsStudyConfigurationReview, flashcardsStudyConfigurationReviewAhead, flashcardsStudyConfigurationReviewForgotten, flashcardsStudyConfigurationRoot, flashcardsStudyConfigurationToolbar, flashcardsStudyConfigurationVisitInterval);
                                setVerticalScrollBarEnabled(true);
                                return;
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat((getResources().getResourceName(i))));
  }

  /**
   * Static entry point for a chosen mode. It builds the StudyConfiguration from the preset, asks
   * the app component for the resulting queue, and continues to onStudy only when that queue is
   * non-empty.
   */
  public static final void startStudy(final BaseActivity activity, final FlashcardsStudyConfigurationView view, final StudyMode studyMode) {
    final StudyConfigurationPreSet preSet = view.studyConfigurationPreSet;
    // State of the empty-warning toggle's checkbox, which decides which dialog an empty queue
    // shows.
    final boolean checked = ((CheckBox) ((BooleanConfigurationView) view.binding.emptyWarningToggle).binding.checkBox).isChecked();
    // Function reference to this view's onStudy, invoked only on the non-empty branch below.
    final UnaryFunction<StudyConfiguration, NoValue> fn = new OnStudyReference(1, view, FlashcardsStudyConfigurationView.class, "onStudy",
      "onStudy(Lcom/vanniktech/feature/flashcards/study/StudyConfiguration;)V", 0);
    TimeSpan interval = preSet.maxInterval;
    // A missing or non-positive maximum interval means no limit; for example, rawValue 0 becomes
    // null, so maxIntervalMillis ends up null rather than 0.
    if (interval == null || interval.rawValue <= 0L) {
      interval = null;
    }
    // TimeSpan.toMillis converts the raw value into the milliseconds the configuration stores.
    final Long maxIntervalMillis = interval != null ? Long.valueOf(TimeSpan.toMillis(interval.rawValue)) : null;
    final StudyDirection direction = preSet.direction;
    final List<String> deckIds = preSet.deckIds;
    final StudyConfiguration studyConfiguration = new StudyConfiguration(deckIds, maxIntervalMillis, preSet.includeSuspended, studyMode, direction, preSet.includeUnknown, preSet.includeReversed, preSet.stopAtLimit);
    // The queue is computed here only to choose the branch, and onStudy builds its own queue again
    // from the same configuration.
    final ArrayList queue = AppComponentHolder.appComponent(activity).studyQueue(studyConfiguration);

    // With the toggle checked, an empty queue shows a dialog whose title and message both come
    // from fixed string resources.
    if (queue.isEmpty() && checked) {
      ActivityExtensions.showDialog(
        activity,
        activity.getString(2131820822),
        activity.getString(2131820824),
        null, null, null, null, null, null,
        508
      );
    } else if (queue.size() < 1) {
      ActivityExtensions.showDialog(
        activity,
        activity.getString(AppComponentHolder.modeTitle(studyMode)),
        activity.getResources().getQuantityString(2131689475, 1, Integer.valueOf(1)),
        null, null, null, null, null, null,
        508
      );
    } else {
      // Non-empty queue: the configuration goes on to onStudy.
      fn.invoke(studyConfiguration);
    }
  }

  /**
   * Turns a configuration into a live session and switches from the configuration activity to the
   * study activity, which requires delegate to be set.
   */
  public final void onStudy(final StudyConfiguration studyConfiguration) {
    getCompositeDisposable().d();

    final FlashcardsStudyConfigurationActivity activity = delegate;
    final Context context = getContext();
    final AppComponent repository = AppComponentHolder.appComponent(context);
    // Rebuilds the queue from the configuration passed in instead of reusing the list that
    // startStudy checked.
    final ArrayList queue = repository.studyQueue(studyConfiguration);
    final EmptyItems undos = EmptyItems.INSTANCE;
    final Long timeInMs = studyConfiguration.maxIntervalMillis;
    // The new session state holds the configuration, the fresh queue and the configuration's max
    // interval, with EmptyItems for both collection arguments.
    final StudySession newState = new StudySession(studyConfiguration, queue, 0, timeInMs, 1, undos, undos);

    // Published to the app component's session store before the activity starts, since the intent
    // below carries no session data, only an animation extra.
    AppComponentHolder.appComponent(activity).sessionStore.publish(newState);

    final AnimationType animationType = AnimationType.MODALLY;

    final Intent intent = new Intent(activity, FlashcardsStudyActivity.class).putExtra("arg-ui-animation-type", 1);
    activity.startActivity(intent, null);

    // Runs between startActivity and finish, so the configuration screen closes only after the
    // study screen has been launched.
    ActivityExtensions.applyTransition(activity, animationType);
    activity.finish();
  }

  /**
   * Binds the mode toggle with a label naming the reversed direction, a checked state taken from
   * includeReversed and a CheckedListener tied to this view.
   */
  public final void updateModeLabel() {
    final Context context = getContext();
    final AppContainer container = AppContainerProvider.get(context);
    final BooleanConfigurationView modeToggle = (BooleanConfigurationView) binding.modeToggle;
    final String template = getContext().getString(2131821047);
    final Context context1 = getContext();
    // The template from resources is filled with the title of the reversed direction, so a preset
    // with direction D gets a label naming D.reversed().
    final String label = container.format(template, context1.getString(AppComponentHolder.directionTitle(studyConfigurationPreSet.direction.reversed())));
    final CheckedListener listener = new CheckedListener(1, this);
    BooleanConfigurationView.bind(modeToggle, label, studyConfigurationPreSet.includeReversed, listener);
  }

  /**
   * Shows the titles of the preset's direction and of its reverse in the two direction texts,
   * which change only when this runs again.
   */
  public final void updateModeTexts() {
    final TextView reversedDirectionText = (PrimaryTextView) binding.reversedDirectionText;
    reversedDirectionText.setText(AppComponentHolder.directionTitle(studyConfigurationPreSet.direction.reversed()));
    final TextView directionText = (PrimaryTextView) binding.directionText;
    directionText.setText(AppComponentHolder.directionTitle(studyConfigurationPreSet.direction));
  }

  /**
   * Renders the preset's maximum interval in intervalView: a positive interval is split into
   * duration parts and joined with colons, and anything else shows a fallback string.
   */
  public final void updateIntervalValue() {
    final StudyConfigurationPreSet studyConfigurationPreSet = this.studyConfigurationPreSet;
    final Context context = getContext();
    final String invalid = context.getString(2131820986);

    final String firstUnitName = context.getString(2131821120);
    // Each of the five units gets a base name plus quantity-string forms for counts 1 and 2, which
    // supply the formatter's singular and plural words.
    final String firstUnitSingular = QuantityStrings.get(firstUnitName, "getString(...)", context, 2131689481, 1);
    final String firstUnitPlural = QuantityStrings.get(firstUnitSingular, "getQuantityString(...)", context, 2131689481, 2);
    final UnitNames firstUnit = new UnitNames(firstUnitName, firstUnitSingular, firstUnitPlural);

    final String secondUnitName = context.getString(2131821119);
    final String secondUnitSingular = QuantityStrings.get(secondUnitName, "getString(...)", context, 2131689480, 1);
    final String secondUnitPlural = QuantityStrings.get(secondUnitSingular, "getQuantityString(...)", context, 2131689480, 2);
    final UnitNames secondUnit = new UnitNames(secondUnitName, secondUnitSingular, secondUnitPlural);

    final String thirdUnitName = context.getString(2131821118);
    final String thirdUnitSingular = QuantityStrings.get(thirdUnitName, "getString(...)", context, 2131689478, 1);
    final String thirdUnitPlural = QuantityStrings.get(thirdUnitSingular, "getQuantityString(...)", context, 2131689478, 2);
    final UnitNames thirdUnit = new UnitNames(thirdUnitName, thirdUnitSingular, thirdUnitPlural);

    final String fourthUnitName = context.getString(2131821117);
    final String fourthUnitSingular = QuantityStrings.get(fourthUnitName, "getString(...)", context, 2131689477, 1);
    final String fourthUnitPlural = QuantityStrings.get(fourthUnitSingular, "getQuantityString(...)", context, 2131689477, 2);
    final UnitNames fourthUnit = new UnitNames(fourthUnitName, fourthUnitSingular, fourthUnitPlural);

    final String fifthUnitName = context.getString(2131821121);
    final String fifthUnitSingular = QuantityStrings.get(fifthUnitName, "getString(...)", context, 2131689482, 1);
    final String fifthUnitPlural = QuantityStrings.get(fifthUnitSingular, "getQuantityString(...)", context, 2131689482, 2);
    final UnitNames fifthUnit = new UnitNames(fifthUnitName, fifthUnitSingular, fifthUnitPlural);

    final AppContainer appContainer = AppContainerProvider.get(context);
    final DurationFormatter maxIntervalFormatter = new DurationFormatter(invalid, firstUnit, secondUnit, thirdUnit, fourthUnit, fifthUnit, appContainer);

    TimeSpan renderInterval = studyConfigurationPreSet.maxInterval;
    // Same rule as in startStudy: a null or non-positive raw value counts as no interval and ends
    // in the fallback text below.
    if (renderInterval == null || renderInterval.rawValue <= 0L) {
      renderInterval = null;
    }

    String intervalFormatted;
    if (renderInterval != null) {
      final long rawValue = renderInterval.rawValue;
      if (rawValue < 0L) {
        intervalFormatted = maxIntervalFormatter.invalid;
      } else {
        final DurationUnit.Companion companion = DurationUnit.companion;
        final Set units = Sets.setOf(new DurationUnit[]{DurationUnit.YEARS, DurationUnit.DAYS});
        // split breaks the raw value into DurationPart entries using the unit set given here, and
        // the loop below filters them by their unit's ordinal.
        final ArrayList parts = companion.split(rawValue, units);
        final ArrayList visibleParts = new ArrayList<>();
        final int size = parts.size();
        // Parts of the first two units are left out, the third one only shows when it is non-zero.
        for (int index = 0; index < size; index++) {
          final Object item = parts.get(index);
          final DurationPart part = (DurationPart) item;
          final int ordinal = part.unit.ordinal();
          // Parts with ordinals 3 and 4 are kept whatever their amount; for example, parts with
          // ordinals 1, 2 (amount 0) and 3 leave only the ordinal-3 part.
          if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
              if (ordinal != 3 && ordinal != 4) {
                // An ordinal beyond 4 has no branch, so it aborts with UnmatchedBranchException
                // rather than being dropped silently.
                throw new UnmatchedBranchException();
              }
            } else if (part.amount <= 0L) {
              continue;
            }
            visibleParts.add(item);
          }
        }
        // The visible parts are joined with ':' as separator, and each one is printed through
        // DurationPartFormatter(1).
        intervalFormatted = CollectionJoins.joinToString(visibleParts, ":", null, null, new DurationPartFormatter(1), 30);
      }
    } else {
      intervalFormatted = null;
    }

    final AnyConfigurationVerticalView intervalView = (AnyConfigurationVerticalView) binding.intervalView;
    if (intervalFormatted == null) {
      // Fallback text for the no-interval case, passed to setValue just like a formatted interval.
      intervalFormatted = getContext().getString(2131820849);
    }
    intervalView.setValue(intervalFormatted);
  }
}
