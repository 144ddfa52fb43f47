/*
 * Preference that, at construction, passes the string "preferencePremium" to G, clears Q and
 * passes an empty string to I. When t runs, after the superclass's t, it resolves the BaseActivity
 * from the context in y, builds a BillingController tied to the preference's disposables, and
 * stores a BillingObserver for this preference in D.
 */
package com.vanniktech.feature.billing;

import O5.s_2;

import android.content.Context;
import android.util.AttributeSet;

import billing.BillingObserver;
import billing.Product;

import com.vanniktech.feature.preferences.VanniktechPreference;

import common.ActivityUtils;
import common.BaseActivity;

import java.util.List;

public final class PremiumPreference extends VanniktechPreference {
  /**
   * Starts as s_2.y. The field is public and non-final, so other code can replace it.
   */
  public List<Product> products = s_2.y;

  public PremiumPreference(final Context context) {
    this(context, null);
  }

  public PremiumPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    G("preferencePremium");
    Q = false;
    I("");
  }

  @Override public final void t() {
    super.t();

    final Context context = this.y;
    final BaseActivity activity = ActivityUtils.getActivity(context);
    final BillingController controller = BillingControllerFactory.create(activity, disposables);
    D = new BillingObserver(this, controller, activity, 0);
  }
}
