/*
 * Shows a screen listing the locales passed in the launching intent, each paired with a translator
 * credit. onCreate inflates the layout, confirms that the recycler view and toolbar exist, then
 * styles the root and toolbar. It then parses the comma-separated "arg-languages" extra into
 * LocaleInfo entries, choosing each credit from the app's package name and the locale. Those
 * entries become LocaleItem rows placed between one HeaderItem and one FooterItem, and they are
 * given to an adapter built from three entries, each matching one of those row types.
 * onOptionsItemSelected finishes the activity for a single menu item id.
 */
package com.vanniktech.feature.languages;

import M4.FooterItem;
import M4.HeaderItem;
import M4.HeaderModel;
import M4.LocaleItem;
import M4.LocaleItemDelegate;
import M4.TranslatorDelegate;

import X4.Country;
import X4.Language;
import X4.Locale;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.vanniktech.ui.LinearLayout;
import com.vanniktech.ui.Toolbar;

import i5.BaseActivity;
import i5.ItemAdapter;
import i5.ThemeUtils;

import j2.TitleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import m4.AppContainer;
import m4.AppStarter;

import I4.LocaleInfo;

import J4.LanguageDelegate;

public final class LocalesActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with no parent, so the root stays detached until setContentView below.
        View inflate = getLayoutInflater().inflate(2131427367, null, false);

        // i holds the id of the view being looked up. If a lookup returns null, control falls
        // through to the end of the method, which reports the resource name of i.
        int i = 2131231295;
        RecyclerView recyclerView = (com.vanniktech.ui.RecyclerView) ViewBindings.findChildViewById(inflate, 2131231295);
        if (recyclerView != null) {
            // i is switched before the toolbar lookup, so a missing toolbar, not the recycler
            // view, is named in the exception.
            i = 2131231473;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, 2131231473);
            if (toolbar != null) {
                // The layout root must be a LinearLayout; otherwise this cast throws
                // ClassCastException.
                com.vanniktech.ui.LinearLayout linearLayout = (LinearLayout) inflate;
                Intrinsics.checkNotNullExpressionValue(linearLayout,
                        "getRoot(...)");
                // The background color is read from the current theme through the app container
                // and set before the view is shown.
                linearLayout.setBackgroundColor(AppContainer.get(this).theme(this).backgroundColor());
                setContentView(linearLayout);
                E(toolbar);
                // Each value from B() is fetched again and null-checked before use, so a null
                // result only skips that one step.
                g.a_2 actionBar = B();
                if (actionBar != null) {
                    TitleUtils.setTitle(actionBar, getString(2131820743));
                }
                g.a_2 actionBar2 = B();
                if (actionBar2 != null) {
                    actionBar2.s(ThemeUtils.upIndicator(this));
                }
                g.a_2 actionBar3 = B();
                if (actionBar3 != null) {
                    actionBar3.r(ThemeUtils.showUp(this));
                }
                AppStarter.start(this);
                Bundle extras = getIntent().getExtras();
                String languages;
                Iterable iterable;
                // The extras bundle or the "arg-languages" string may be missing. Either case
                // leaves iterable null, and the screen then shows only the header and footer rows.
                if (extras != null && (languages = extras.getString("arg-languages")) != null) {
                    // The package name is read once here and selects which credit table applies to
                    // every code in the extra.
                    String packageName = getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    // Splits on every comma with no limit. An empty extra yields one empty code,
                    // and a trailing comma adds one; each empty code becomes English with no
                    // country below.
                    Iterable codes = StringsKt.split(languages, new String[]{","}, false, 0);
                    // split returns a List, so the capacity is sized to the number of codes. The
                    // loop adds one LocaleInfo per code, in input order.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(codes, 10));
                    Iterator iterator = codes.iterator();
                    while (iterator.hasNext()) {
                        // Each code becomes a resource directory name and then back again. For
                        // example, "pt-rBR" turns into "values-pt-rBR", then "pt-rBR" after
                        // stripping "values" and "-", then "pt-BR" after the "-r" replacement
                        // below.
                        String directoryName = "values-" + ((String) iterator.next());
                        Intrinsics.checkNotNullParameter(directoryName, "androidValuesDirectoryName");
                        String nameFromAndroid = StringsKt.removePrefix(
                                StringsKt.removePrefix(directoryName, "values"), "-");

                        Locale locale;
                        // Only an empty code reaches this branch, and it gives English with a null
                        // country.
                        if (nameFromAndroid.isEmpty()) {
                            locale = new Locale(Language.ENGLISH, (Country) null);
                        } else {
                            // Every "-r" in the code is replaced with "-" before parsing, not just
                            // the first.
                            locale = Locale.Companion.fromOrNull(StringsKt.replace(nameFromAndroid, "-r", "-", false));
                        }
                        // A code that fromOrNull cannot map aborts the whole screen with
                        // IllegalArgumentException naming the directory; it is not skipped.
                        if (locale == null) {
                            throw new IllegalArgumentException("Can't get locale for ".concat(directoryName).toString());
                        }

                        // Most checks below compare only the language, so the country is ignored.
                        // Only the locale.equals checks also require a matching country.
                        Language language = locale.language;
                        // Translator credited for this app's translation into the locale, null if none.
                        String translatorName = "Jordan Blake";
                        // English and German keep the preset credit in every package. Any other
                        // language is looked up by exact package name, and a package not listed
                        // below gets null.
                        if (language != Language.ENGLISH && language != Language.GERMAN) {

                            if (packageName.equals("com.vanniktech.flashcards")) {
                                if (language == Language.ARABIC) {
                                    translatorName = "Samir Fadel";
                                } else {
                                    translatorName = null;
                                }
                            } else if (packageName.equals("com.vanniktech.boardmoney")) {
                                // locale.equals needs both language and country to match. Only
                                // this one Chinese variant is credited here, and other Chinese
                                // locales fall through to null.
                                if (locale.equals(new Locale(Language.CHINESE, Country.TAIWAN))) {
                                    translatorName = "Lin Hao";
                                } else if (language == Language.DUTCH) {
                                    translatorName = "Pieter Claes";
                                } else if (language == Language.TURKISH) {
                                    translatorName = "Murat Demir";
                                } else {
                                    translatorName = null;
                                }
                            } else if (packageName.equals("com.vanniktech.chessclock")) {
                                // These cases switch on the enum ordinal, not on the constant.
                                // Inserting or reordering Language constants therefore changes
                                // which languages each case credits.
                                switch (language.ordinal()) {
                                    case 9:
                                        translatorName = "Ivan Petrov";
                                        break;
                                    case 12:
                                        translatorName = "Wei Chen";
                                        break;
                                    case 22:
                                        translatorName = "Mara Quell";
                                        break;
                                    case 23:
                                    case 47:
                                        translatorName = "Carla";
                                        break;
                                    case 26:
                                        translatorName = "Nikos";
                                        break;
                                    case 28:
                                    case 31:
                                        translatorName = "Dana Orlev";
                                        break;
                                    case 34:
                                        translatorName = "Marco Benetti";
                                        break;
                                    case 44:
                                    case 54:
                                        translatorName = "Erik Lunde";
                                        break;
                                    case 46:
                                        translatorName = "Jan Vogt";
                                        break;
                                    case 48:
                                        translatorName = "Oleg Varga";
                                        break;
                                    case 52:
                                        translatorName = "Pablo M. Ferrer";
                                        break;
                                    case 59:
                                        translatorName = "Emre Kaya";
                                        break;
                                    case 60:
                                        translatorName = "Taras Melnyk";
                                        break;
                                    default:
                                        // Any ordinal not listed above, whichever language it
                                        // belongs to, gets null.
                                        translatorName = null;
                                        break;
                                }
                            } else if (packageName.equals("com.vanniktech.daily")) {
                                // Switches on constants, unlike the ordinal switches, do not
                                // depend on the order of the Language constants.
                                switch (language) {
                                    case SPANISH:
                                        translatorName = "Diego Morales";
                                        break;
                                    default:
                                        translatorName = null;
                                        break;
                                }
                            } else if (packageName.equals("com.vanniktech.locationhistory")) {
                                switch (language) {
                                    case HEBREW:
                                        translatorName = "Avi";
                                        break;
                                    default:
                                        translatorName = null;
                                        break;
                                }
                            } else {
                                if (packageName.equals("com.vanniktech.meditationtimer")) {
                                    if (language == Language.DUTCH) {
                                        translatorName = "Sanne";
                                    } else if (language == Language.FINNISH) {
                                        translatorName = "Mara Quell";
                                    } else if (language == Language.RUSSIAN) {
                                        translatorName = "Oleg Varga";
                                    } else if (language != Language.SPANISH) {
                                        if (language == Language.TURKISH) {
                                            translatorName = "Emre Kaya";
                                        } else if (language == Language.UKRAINIAN) {
                                            translatorName = "Ostap Bondar";
                                        } else if (language == Language.SWEDISH
                                                || locale.equals(new Locale(Language.PORTUGUESE, Country.PORTUGAL))) {
                                            translatorName = "Olof Lindqvist";
                                        } else {
                                            translatorName = null;
                                        }
                                    } else {
                                        translatorName = "Pablo M. Ferrer";
                                    }
                                } else if (packageName.equals("com.vanniktech.riskbattlesimulator")) {
                                    switch (language) {
                                        case FRENCH:
                                            translatorName = "Julien Marchand";
                                            break;
                                        default:
                                            translatorName = null;
                                            break;
                                    }
                                } else if (packageName.equals("com.vanniktech.rssreader")) {
                                    // Only Chinese with the China country is credited; other
                                    // Chinese locales get null.
                                    if (locale.equals(new Locale(Language.CHINESE, Country.CHINA))) {
                                        translatorName = "Ming Zhao";
                                    } else if (language == Language.KOREAN) {
                                        translatorName = "Jisoo";
                                    } else if (language == Language.CZECH) {
                                        translatorName = "Tomas";
                                    } else if (language == Language.GREEK) {
                                        translatorName = "Kostas";
                                    } else if (language == Language.HEBREW) {
                                        translatorName = "Eitan Barak";
                                    } else if (language == Language.INDONESIAN) {
                                        translatorName = "Budi";
                                    } else if (language == Language.NORWEGIAN) {
                                        translatorName = "Henrik Solberg";
                                    } else if (language == Language.POLISH) {
                                        translatorName = "Piotr Nowicki";
                                    } else if (language == Language.ROMANIAN) {
                                        // Romanian gets a fixed placeholder credit rather than
                                        // null, so it still counts as credited.
                                        translatorName = "Anonymous";
                                    } else {
                                        translatorName = null;
                                    }
                                } else if (packageName.equals("com.vanniktech.speedreading")) {
                                    // This is an ordinal switch like the one above, so the order
                                    // of the Language constants decides the match.
                                    switch (language.ordinal()) {
                                        case 28:
                                            translatorName = "Noam";
                                            break;
                                        case 63:
                                            translatorName = "Minh";
                                            break;
                                        default:
                                            translatorName = null;
                                            break;
                                    }
                                } else if (packageName.equals("com.vanniktech.truthdare")) {
                                    switch (language) {
                                        case CZECH:
                                            translatorName = "Pavel Horak";
                                            break;
                                        default:
                                            translatorName = null;
                                            break;
                                    }
                                } else if (packageName.equals("com.vanniktech.yatzy")) {
                                    // This is also an ordinal switch, so reordering Language
                                    // constants changes both cases.
                                    switch (language.ordinal()) {
                                        case 17:
                                            translatorName = "Kalle";
                                            break;
                                        case 22:
                                            translatorName = "Aatu";
                                            break;
                                        default:
                                            translatorName = null;
                                            break;
                                    }
                                } else {
                                    // Any package name not listed above gets no credit for
                                    // languages other than English and German.
                                    translatorName = null;
                                }
                            }
                        }
                        // The locale is stored with its credit, and translatorName may be null at
                        // this point.
                        arrayList.add(new LocaleInfo(locale, translatorName));
                    }

                    iterable = arrayList;
                } else {
                    iterable = null;
                }
                // Missing extras fall back to an empty list, so the row building below still runs
                // with zero locales.
                if (iterable == null) {
                    iterable = EmptyList.INSTANCE;
                }
                HeaderModel headerModel = new HeaderModel(0);
                ItemAdapter itemAdapter = new ItemAdapter(headerModel);
                LanguageTypeMatcher languageTypeMatcher = new LanguageTypeMatcher(3);
                LanguageViewFactory languageViewFactory = LanguageViewFactory.INSTANCE;
                // This entry pairs a layout resource with the LocaleItem check from
                // LanguageTypeMatcher, a LanguageDelegate and the shared view factory.
                d4.b_2 localeDelegate = new d4.b_2(2131427378, languageTypeMatcher, new LanguageDelegate(1), languageViewFactory);
                LocaleTypeMatcher localeTypeMatcher = new LocaleTypeMatcher(3);
                LocaleViewFactory localeViewFactory = LocaleViewFactory.INSTANCE;
                // LocaleTypeMatcher accepts FooterItem rows, so this entry handles the footer with
                // a LocaleItemDelegate.
                d4.b_2 footerDelegate = new d4.b_2(2131427379, localeTypeMatcher, new LocaleItemDelegate(0), localeViewFactory);
                TranslatorTypeMatcher translatorTypeMatcher = new TranslatorTypeMatcher(3);
                TranslatorViewFactory translatorViewFactory = TranslatorViewFactory.INSTANCE;
                // Each row type built below matches exactly one of the three checks: LocaleItem,
                // FooterItem and HeaderItem, in array order. TranslatorDelegate also receives this
                // activity.
                c4.d_2 compositeAdapter = new c4.d_2(itemAdapter, new c4.b_2[]{localeDelegate, footerDelegate, new d4.b_2(2131427380, translatorTypeMatcher, new TranslatorDelegate(0, this), translatorViewFactory)});
                recyclerView.setAdapter(compositeAdapter);
                recyclerView.setNestedScrollingEnabled(false);
                // The row list is always the single HeaderItem, then one LocaleItem per LocaleInfo
                // in the order of the extra, then the single FooterItem. With no codes it holds
                // just those two rows.
                List listOf = CollectionsKt.listOf(HeaderItem.INSTANCE);
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it2 = iterable.iterator();
                while (it2.hasNext()) {
                    arrayList4.add(new LocaleItem((LocaleInfo) it2.next()));
                }
                // plus builds new lists, leaving listOf and arrayList4 unchanged, and the combined
                // list is passed to k.
                compositeAdapter.k(CollectionsKt.plus((Collection) CollectionsKt.plus((Collection) listOf, (Iterable) arrayList4), FooterItem.INSTANCE));
                // Returning here means the exception below is reached only when one of the two
                // view lookups failed.
                return;
            }
        }
        // i holds the id whose lookup returned null, and its resource name lets the message
        // identify the missing view.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null item throws through the Kotlin parameter check before the id is read.
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Any other id goes to the superclass. The matched id closes the screen and returns true
        // to report the event as handled.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
