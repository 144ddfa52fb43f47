/*
 * Builds the support screen: it inflates its layout, verifies that every required child view
 * exists, themes the root and action bar, and wires the buttons to their actions. It then creates
 * a billing client, queries three fixed in-app product ids, maps the result, and hands it to
 * BillingCallback on success or to ErrorHandler on failure. The repository wrapper and the result
 * observer are both added to the activity's compositeDisposable, so their lifetime follows that
 * container. If a view is missing, onCreate throws before anything is shown.
 */
package com.vanniktech.feature.billing;

import actionbar.ActionBarUtils;

import actions.NavigateAction;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import billing.BillingRepository;
import billing.DismissAction;
import billing.OpenUrlAction;

import callbacks.BillingCallback;
import callbacks.ClickAction;

import com.vanniktech.ui.PrimaryTextView;
import com.vanniktech.ui.ScrollView;
import com.vanniktech.ui.Toolbar;

import common.ActivityUtils;
import common.BaseActivity;
import common.ThemeUtils;

import consumers.ErrorConsumer;

import core.AppContainer;
import core.AppStarter;

import errors.ErrorHandler;

import m6.E_2;

import payments.BillingClient;

import q5.j_2;

import rx.RxUtils;

import services.BillingService;

import support.SkuMapper;
import support.SupportMeBinding;

import theme.ColorPalette;

import transformers.Transformer;

public final class SupportMeActivity extends BaseActivity {
  @Override public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflated with a null parent and without attaching, so the root is used as it is and becomes
    // the content view later.
    final View view = getLayoutInflater().inflate(2131427385, null, false);

    // Looks up every child view and reports the id of the first one that is missing.
    int id = 2131230899;
    final PrimaryTextView supportMeSubtitle = (PrimaryTextView) E_2.c(view, 2131230899);
    if (supportMeSubtitle != null) {
      id = 2131230994;
      final PrimaryTextView supportMeText = (PrimaryTextView) E_2.c(view, 2131230994);
      if (supportMeText != null) {
        id = 2131231185;
        final PrimaryTextView supportMeFeedback = (PrimaryTextView) E_2.c(view, 2131231185);
        if (supportMeFeedback != null) {
          id = 2131231281;
          final LinearLayout supportMeContainer = (LinearLayout) E_2.c(view, 2131231281);
          if (supportMeContainer != null) {
            id = 2131231289;
            final PrimaryTextView supportMeGooglePlay = (PrimaryTextView) E_2.c(view, 2131231289);
            if (supportMeGooglePlay != null) {
              id = 2131231295;
              // The scroll view is only checked for presence. It is not passed to the binding.
              if ((ScrollView) E_2.c(view, 2131231295) != null) {
                id = 2131231353;
                final PrimaryTextView supportMeClose = (PrimaryTextView) E_2.c(view, 2131231353);
                if (supportMeClose != null) {
                  id = 2131231448;
                  final PrimaryTextView supportMeGooglePlayText = (PrimaryTextView) E_2.c(view, 2131231448);
                  if (supportMeGooglePlayText != null) {
                    id = 2131231473;
                    final Toolbar toolbar = (Toolbar) E_2.c(view, 2131231473);
                    if (toolbar != null) {
                      // The cast requires the layout's root to be the app's own LinearLayout. The
                      // binding is built only after all nine lookups have succeeded.
                      final com.vanniktech.ui.LinearLayout root = (com.vanniktech.ui.LinearLayout) view;
                      final SupportMeBinding binding = new SupportMeBinding(root, supportMeSubtitle, supportMeText,
                          supportMeFeedback, supportMeContainer, supportMeGooglePlay, supportMeClose,
                          supportMeGooglePlayText, toolbar);

                      final ColorPalette colorPalette = AppContainer.get(this).themeFor(this);
                      // The background comes from the theme palette and is applied before the root
                      // becomes the content view.
                      root.setBackgroundColor(colorPalette.getBackgroundColor());
                      setContentView(root);

                      // The toolbar is passed to E before B() is read. Each B() result is
                      // null-checked on its own, so a null bar only skips that one step.
                      E(toolbar);

                      // The activity title is used twice: as the bar subtitle and as the format
                      // argument of the Google Play text.
                      final String subject = ActivityUtils.getTitle(this);
                      final g.a_2 titleBar = B();
                      if (titleBar != null) {
                        ActionBarUtils.setTitle(titleBar, getString(R.string.supportMe));
                      }
                      final g.a_2 subtitleBar = B();
                      if (subtitleBar != null) {
                        subtitleBar.u(subject);
                      }
                      final g.a_2 primaryColorBar = B();
                      if (primaryColorBar != null) {
                        primaryColorBar.s(ThemeUtils.getPrimaryColor(this));
                      }
                      final g.a_2 textColorBar = B();
                      if (textColorBar != null) {
                        textColorBar.r(ThemeUtils.getTextColor(this));
                      }

                      AppStarter.start(this);

                      supportMeGooglePlayText.setText(getString(R.string.supportMeGooglePlayText, subject));

                      supportMeGooglePlay.setOnClickListener(new ClickAction(1, this));
                      supportMeClose.setOnClickListener(new DismissAction(this));
                      supportMeFeedback.setOnClickListener(new OpenUrlAction(this));

                      supportMeSubtitle.setOnClickListener(new NavigateAction(2, this));

                      final BillingClient client = new BillingClient(this, new BillingService(AppContainer.get(this).getLogger()));
                      final BillingRepository repository = new BillingRepository(client);
                      final t5.e_2 clientDisposable = new t5.e_2(repository);
                      // compositeDisposable is the activity's inherited container. Adding
                      // clientDisposable to it ties the repository's cleanup to that container.
                      final t5.b_2 disposables = compositeDisposable;
                      RxUtils.addTo(disposables, clientDisposable);

                      // Loads the in-app products as a list and delivers them on the main thread.
                      final D5.w_2 products = client.queryProducts("support_me_in_app_breakfast", "support_me_in_app_dinner",
                          "support_me_in_app_eating_out");
                      x5.b_2.c("capacityHint", 16);
                      // Each stage wraps the previous one: D5.z_2 wraps the query, E5.k_2 applies
                      // SkuMapper to that result, and E5.j_2 adds the scheduler.
                      final D5.z_2 productList = new D5.z_2<>(products);
                      final SkuMapper mapper = new SkuMapper();
                      final E5.k_2 mapped = new E5.k_2<>(productList, mapper);
                      final s5.b_2 mainThread = s5.a_2.a();
                      final j_2 observed = new E5.j_2<>(mapped, mainThread);
                      // Success goes through Transformer to BillingCallback, which receives the
                      // binding and the client. Failures go through ErrorConsumer to ErrorHandler,
                      // which also receives the binding.
                      final BillingCallback callback = new BillingCallback(binding, this, client, 1);
                      final Transformer onSuccess = new Transformer(7, callback);
                      final ErrorHandler errorHandler = new ErrorHandler(this, 1, binding);
                      final ErrorConsumer onError = new ErrorConsumer(5, errorHandler);
                      final z5.e_2 observer = new z5.e_2<>(onSuccess, onError);
                      observed.a(observer);
                      // The observer goes into the same container as the client, so both are
                      // cleaned up with the activity's disposables.
                      RxUtils.addTo(disposables, observer);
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
    // Reached only when a lookup returned null. id still holds that view's id, and its resource
    // name goes into the message.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static final int ZERO = 0;
}
