/*
 * Web view client that keeps back navigation and page colors in step with the app. On each history
 * update it adds the shared back-press callback while the web view can go back, and removes it
 * otherwise, so back leaves the screen once history runs out. After each page load it reads the
 * link, text and background colors from the theme and injects a script that applies them.
 */
package com.vanniktech.feature.legal;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.vanniktech.feature.R;
import com.vanniktech.ui.ContextExtensionsKt;

import kotlin.text.StringsKt;

public final class StyledWebViewClient extends WebViewClient {
  private final Context context;
  private final AppCompatActivity activity;
  private final LegalWebView webView;
  private final BackPressCallback backPressCallback;

  public StyledWebViewClient(final Context context, final AppCompatActivity activity, final LegalWebView webView, final BackPressCallback backPressCallback) {
    this.context = context;
    this.activity = activity;
    this.webView = webView;
    this.backPressCallback = backPressCallback;
  }

  @Override public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
    super.doUpdateVisitedHistory(view, url, isReload);

    // Back navigates inside the web view only while it has history.
    if (webView.canGoBack()) {
      activity.getOnBackPressedDispatcher().addCallback(backPressCallback);
    } else {
      // Detaching the callback lets the activity handle back itself again.
      backPressCallback.remove();
    }
  }

  @Override public void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);

    // Colors are resolved on every page finish rather than cached, so each loaded page gets the
    // theme values of that moment.
    final String link = toHex(ContextExtensionsKt.styledAttributeColor(activity, com.google.android.material.R.attr.colorSecondary));
    final String text = toHex(ContextExtensionsKt.styledAttributeColor(activity, android.R.attr.textColorPrimary));
    final String background = toHex(ContextExtensionsKt.color(context, R.color.background));

    // The script colors every anchor and sets text and background color on the element with id
    // body. trimMargin strips each line up to the bar and drops the blank first and last lines, so
    // the URL starts with javascript:.
    view.loadUrl(
      StringsKt.trimMargin("\n" +
        "    |javascript:(function() {\n" +
        "    |  var elements = document.getElementsByTagName('a');\n" +
        "    |\n" +
        "    |  for (var i = 0; i < elements.length; i++) {\n" +
        "    |    elements[i].style.color = '" + link + "';\n" +
        "    |  }\n" +
        "    |\n" +
        "    |  document.getElementById(\"body\").style.color = '" + text + "';\n" +
        "    |  document.getElementById(\"body\").style.backgroundColor = '" + background + "';\n" +
        "    |})()\n" +
        "  ",
        "|"
      )
    );
  }

  /**
   * The mask drops the alpha byte and the format pads to six uppercase hex digits: 0xFF3366CC
   * gives #3366CC, and 0x000000FF gives #0000FF.
   */
  private static String toHex(final int color) {
    return String.format("#%06X", 0xFFFFFF & color);
  }
}
