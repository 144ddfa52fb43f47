/*
 * Back-press handler that, once added to a dispatcher, turns each back press into a step back in
 * the given web view's history.
 */
package com.vanniktech.feature.legal;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
  private final LegalWebView webView;

  public BackPressCallback(final LegalWebView webView) {
    // Created enabled, so it acts as soon as it is added to the dispatcher.
    super(true);

    this.webView = webView;
  }

  @Override public final void handleOnBackPressed() {
    webView.goBack();
  }
}
