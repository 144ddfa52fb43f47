/*
 * Looks up the five views of the now-available-on-iOS layout and keeps them as non-null fields.
 * inflate adds the layout to the given parent and then binds against that parent, so the lookups
 * search the parent's whole subtree; bind checks the ids in field order and throws on the first
 * one that is missing.
 */
package com.vanniktech.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vanniktech.feature.R;

import java.util.Objects;

/**
 * Holds the views of the "now available on iOS" card. They are inflated into a caller's parent, which serves as the root.
 */
public final class ViewNowAvailableOnIosBinding implements ViewBinding {
  /**
   * The caller's parent when created through inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button dismiss;

  @NonNull
  public final Button download;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button share;

  @NonNull
  public final TextView subline;

  private ViewNowAvailableOnIosBinding(@NonNull View rootView, @NonNull Button dismiss, @NonNull Button download, @NonNull TextView header, @NonNull Button share, @NonNull TextView subline) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.download = download;
    this.header = header;
    this.share = share;
    this.subline = subline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNowAvailableOnIosBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is mandatory here: the layout is attached to it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_now_available_on_ios, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNowAvailableOnIosBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.dismiss;
      Button dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.download;
      Button download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.subline;
      TextView subline = ViewBindings.findChildViewById(rootView, id);
      if (subline == null) {
        break missingId;
      }

      return new ViewNowAvailableOnIosBinding(rootView, dismiss, download, header, share, subline);
    }
    // Turns the id into its full name, package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is what lets every public field be non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
