/*
 * Builds the deck-editing screen as a scroll view. The constructor inflates its layout, looks up
 * the required child views by resource ID and wraps them in a binding, and it throws if any of
 * them is missing. Two readers then work from that binding. getDeckName takes a deck ID from a
 * view's tag, loads the deck through the app component's DAO and falls back to a string resource.
 * parseFactor reads the displayed factor text, drops its letters, parses the rest and clamps the
 * result into a fixed range, with 1.0 as the fallback.
 */
package com.vanniktech.feature.flashcards.deck;

import databinding.FlashcardsEditDeckBinding;

import mapping.DeckNameFunction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vanniktech.ui.AutoCompleteTextView;
import com.vanniktech.ui.Button;
import com.vanniktech.ui.CheckBox;
import com.vanniktech.ui.PrimaryTextView;
import com.vanniktech.ui.ScrollView;
import com.vanniktech.ui.TextInputEditText;
import com.vanniktech.ui.TextInputLayout;
import com.vanniktech.ui.configuration.AnyConfigurationVerticalView;
import com.vanniktech.ui.configuration.ColorConfigurationView;

import ranges.Defaults;

import parsing.NumberParser;

import views.ViewFinder;

import app.AppComponentHolder;
import app.DeckComponent;
import app.DeckDao;
import app.DeckRecord;
import app.DeckRowMapper;
import app.FactorDefaults;

public final class FlashcardsEditDeckView extends ScrollView {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Assigned only when every required child view is found; otherwise the constructor throws, so a
   * constructed instance never holds a null binding.
   */
  public final FlashcardsEditDeckBinding binding;

  public FlashcardsEditDeckView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // Inflates the layout with this view as parent and attaches the children, which has to happen
    // before any lookup below can find them.
    LayoutInflater.from(context).inflate(2131427432, this);

    final View rootView = this;
    // i holds the ID of the lookup in progress, and each step overwrites it before searching, so
    // when a check fails i still names the view that was missing.
    int i = 2131230822;
    final AutoCompleteTextView deckCounters = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView, 2131230822);
    if (deckCounters != null) {
      final View rootView1 = this;
      i = 2131230823;
      // The text-input layouts are only checked for presence and are not kept, but their absence
      // still stops construction like any other required view.
      if ((TextInputLayout) ViewFinder.findChildViewById(rootView1, 2131230823) != null) {
        final View rootView2 = this;
        i = 2131230828;
        final AutoCompleteTextView deckDueMove = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView2,
          2131230828);
        if (deckDueMove != null) {
          final View rootView3 = this;
          i = 2131230829;
          if ((TextInputLayout) ViewFinder.findChildViewById(rootView3, 2131230829) != null) {
            final View rootView4 = this;
            i = 2131230830;
            final AnyConfigurationVerticalView deckEasyBonus = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView4,
              2131230830);
            if (deckEasyBonus != null) {
              final View rootView5 = this;
              i = 2131230866;
              final AnyConfigurationVerticalView deckFactor = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView5,
                2131230866);
              if (deckFactor != null) {
                final View rootView6 = this;
                i = 2131230890;
                final ColorConfigurationView deckFactorDefaults = (ColorConfigurationView) ViewFinder.findChildViewById(rootView6,
                  2131230890);
                if (deckFactorDefaults != null) {
                  final View rootView7 = this;
                  i = 2131231006;
                  final AutoCompleteTextView deckIntervalsMove = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView7,
                    2131231006);
                  if (deckIntervalsMove != null) {
                    final View rootView8 = this;
                    i = 2131231007;
                    if ((TextInputLayout) ViewFinder.findChildViewById(rootView8, 2131231007) != null) {
                      final View rootView9 = this;
                      i = 2131231012;
                      final AutoCompleteTextView deckIntervalsNew = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView9,
                        2131231012);
                      if (deckIntervalsNew != null) {
                        final View rootView10 = this;
                        i = 2131231013;
                        if ((TextInputLayout) ViewFinder.findChildViewById(rootView10, 2131231013) != null) {
                          final View rootView11 = this;
                          i = 2131231014;
                          final AnyConfigurationVerticalView deckIntervalsNewLimit = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView11,
                            2131231014);
                          if (deckIntervalsNewLimit != null) {
                            final View rootView12 = this;
                            i = 2131231045;
                            final AutoCompleteTextView deckSecondMove = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView12,
                              2131231045);
                            if (deckSecondMove != null) {
                              final View rootView13 = this;
                              i = 2131231046;
                              if ((TextInputLayout) ViewFinder.findChildViewById(rootView13, 2131231046) != null) {
                                final View rootView14 = this;
                                i = 2131231051;
                                final AutoCompleteTextView deckSecondNew = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView14,
                                  2131231051);
                                if (deckSecondNew != null) {
                                  final View rootView15 = this;
                                  i = 2131231052;
                                  if ((TextInputLayout) ViewFinder.findChildViewById(rootView15, 2131231052) != null) {
                                    final View rootView16 = this;
                                    i = 2131231053;
                                    final AnyConfigurationVerticalView deckSecondNewLimit = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView16,
                                      2131231053);
                                    if (deckSecondNewLimit != null) {
                                      final View rootView17 = this;
                                      i = 2131231212;
                                      final TextInputEditText deckName = (TextInputEditText) ViewFinder.findChildViewById(rootView17,
                                        2131231212);
                                      if (deckName != null) {
                                        final View rootView18 = this;
                                        i = 2131231284;
                                        final CheckBox deckTtsAuto = (CheckBox) ViewFinder.findChildViewById(rootView18,
                                          2131231284);
                                        if (deckTtsAuto != null) {
                                          final View rootView19 = this;
                                          i = 2131231285;
                                          final CheckBox deckTtsReviewQuestionAnswer = (CheckBox) ViewFinder.findChildViewById(rootView19,
                                            2131231285);
                                          if (deckTtsReviewQuestionAnswer != null) {
                                            final View rootView20 = this;
                                            i = 2131231286;
                                            final AnyConfigurationVerticalView deckTtsVoice = (AnyConfigurationVerticalView) ViewFinder.findChildViewById(rootView20,
                                              2131231286);
                                            if (deckTtsVoice != null) {
                                              final View rootView21 = this;
                                              i = 2131231313;
                                              final Button toolbar = (Button) ViewFinder.findChildViewById(rootView21, 2131231313);
                                              if (toolbar != null) {
                                                // Reached only after every lookup has succeeded, so
                                                // all views passed to the binding are non-null.
                                                binding = new FlashcardsEditDeckBinding(this, deckCounters, deckDueMove, deckEasyBonus, deckFactor, deckFactorDefaults, deckIntervalsMove, deckIntervalsNew, deckIntervalsNewLimit, deckSecondMove, deckSecondNew, deckSecondNewLimit, deckName, deckTtsAuto, deckTtsReviewQuestionAnswer, deckTtsVoice, toolbar);
                                                // The vertical scroll bar is enabled only once the
                                                // view tree is complete.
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
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returned null. getResourceName turns the ID left in i into a
    // readable resource name for the message, so if the deck name field is absent, i holds that
    // field's ID at this point.
    throw new NullPointerException("Missing required view with ID: ".concat((getResources().getResourceName(i))));
  }

  /**
   * Resolves the name of the deck whose ID is stored as a String tag on binding.deckView, querying
   * the deck DAO from the app component on every call.
   */
  public final String getDeckName() {
    final Object tag = binding.deckView.getTag();
    // A missing tag, or a tag of another type, gives a null ID, which skips the query and goes
    // straight to the fallback string.
    final String deckId = tag instanceof String ? (String) tag : null;

    if (deckId != null) {
      final Context context = getContext();
      final DeckComponent deckComponent = AppComponentHolder.appComponent(context).deckComponent;
      final DeckDao deckDao = deckComponent.database.deckDao;
      final DeckRowMapper mapper = new DeckRowMapper();
      // Runs a query keyed by the deck ID with a DeckNameFunction built from a fresh
      // DeckRowMapper. A null result falls through to the fallback, and so does a deck whose name
      // is null.
      final DeckRecord deck = (DeckRecord) deckDao.new DeckQuery<>(deckId, new DeckNameFunction(mapper, 4, deckDao)).executeAsOneOrNull();

      if (deck != null) {
        final String deckName = deck.name;

        if (deckName != null) {
          return deckName;
        }
      }
    }

    // Fallback text from a string resource, used when there is no ID, no deck or no name.
    return getContext().getString(2131820865);
  }

  /**
   * Reads the text of the value view inside binding.factorView and turns it into a float bounded
   * by FactorDefaults.range.
   */
  public final float parseFactor() {
    final Context context = getContext();
    AppComponentHolder.appComponent(context);
    final CharSequence text = ((PrimaryTextView) binding.factorView.binding.value).getText();
    final String factor = text != null ? text.toString() : null;

    if (factor != null) {
      // Letters (such as a unit suffix) are dropped before parsing.
      final StringBuilder builder = new StringBuilder();
      for (int i = 0; i < factor.length(); i++) {
        final char charAt = factor.charAt(i);
        if (!Character.isLetter(charAt)) {
          builder.append(charAt);
        }
      }
      // Only letters are removed, so digits, separators and any other symbols reach the parser
      // unchanged; for example, "2.5x" becomes "2.5" and parses to 2.5F.
      final Float parsed = NumberParser.toFloatOrNull(builder.toString());
      if (parsed != null) {
        // Defaults.coerceIn with FactorDefaults.range bounds the parsed number, so a value outside
        // the range comes back as the nearest bound instead of being rejected.
        return ((Number) Defaults.coerceIn(parsed, FactorDefaults.range)).floatValue();
      }
    }

    // Returned when the text is null or when the letter-stripped text yields no number, for
    // example a text made only of letters.
    return 1.0F;
  }
}
