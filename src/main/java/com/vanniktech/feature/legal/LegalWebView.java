/*
 * Transparent web view for legal pages, with JavaScript and pinch zoom on. It builds its own
 * back-press callback and hands it, with the hosting activity, to a styling client that adds or
 * removes the callback as the page history changes.
 */
package com.vanniktech.feature.legal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.vanniktech.ui.ContextExtensionsKt;

public final class LegalWebView extends WebView {
  public LegalWebView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    setBackgroundColor(Color.TRANSPARENT);
    setWebChromeClient(new WebChromeClient());

    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    // Pinch zoom stays available while the on-screen zoom buttons are hidden.
    getSettings().setDisplayZoomControls(false);

    final BackPressCallback backPressCallback = new BackPressCallback(this);

    // The cast throws ClassCastException if the context does not resolve to an AppCompatActivity.
    final AppCompatActivity activity = (AppCompatActivity) ContextExtensionsKt.asActivity(context);

    setWebViewClient(new StyledWebViewClient(context, activity, this, backPressCallback));
  }
}
