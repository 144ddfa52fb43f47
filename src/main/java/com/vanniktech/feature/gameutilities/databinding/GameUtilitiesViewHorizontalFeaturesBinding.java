/*
 * Binds the horizontal features layout, exposing two TextViews and two LinearLayouts as typed
 * fields. inflate attaches the layout's views to the caller's parent and then binds that parent,
 * which becomes the root. bind checks the four ids in declaration order. It either returns a fully
 * populated instance or throws, naming the first id it could not find.
 */
package com.vanniktech.feature.gameutilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.gameutilities.R;

import java.util.Objects;

public final class GameUtilitiesViewHorizontalFeaturesBinding implements ViewBinding {
  /**
   * The root is the view passed to bind, which after inflate is the parent rather than a new view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView feature1TextView;

  @NonNull
  public final TextView feature2TextView;

  @NonNull
  public final LinearLayout features;

  @NonNull
  public final LinearLayout textViews;

  private GameUtilitiesViewHorizontalFeaturesBinding(@NonNull View rootView,
      @NonNull TextView feature1TextView, @NonNull TextView feature2TextView,
      @NonNull LinearLayout features, @NonNull LinearLayout textViews) {
    this.rootView = rootView;
    this.feature1TextView = feature1TextView;
    this.feature2TextView = feature2TextView;
    this.features = features;
    this.textViews = textViews;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GameUtilitiesViewHorizontalFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the views must be attached to an existing parent
    // before bind can search it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.game_utilities_view_horizontal_features, parent);
    return bind(parent);
  }

  @NonNull
  public static GameUtilitiesViewHorizontalFeaturesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // Only a break leaves this block without returning, since the block ends in a return.
    missingId: {
      id = R.id.feature1TextView;
      TextView feature1TextView = ViewBindings.findChildViewById(rootView, id);
      if (feature1TextView == null) {
        break missingId;
      }

      id = R.id.feature2TextView;
      TextView feature2TextView = ViewBindings.findChildViewById(rootView, id);
      if (feature2TextView == null) {
        break missingId;
      }

      // The two LinearLayouts are looked up after both TextViews, so a missing features view is
      // reported only if both TextViews were found.
      id = R.id.features;
      LinearLayout features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      id = R.id.textViews;
      LinearLayout textViews = ViewBindings.findChildViewById(rootView, id);
      if (textViews == null) {
        break missingId;
      }

      return new GameUtilitiesViewHorizontalFeaturesBinding(rootView, feature1TextView,
          feature2TextView, features, textViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
