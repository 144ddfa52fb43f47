/*
 * Binds the timer layout's six views: a floating play/pause button, two check boxes, two text
 * views and a progress view. inflate adds the layout's views to the given parent and binds that
 * parent, so getRoot returns the parent. bind resolves the ids one by one and stops at the first
 * id with no matching child. It then throws an exception that carries that id's resource name.
 */
package com.vanniktech.feature.timer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vanniktech.feature.timer.R;
import com.vanniktech.feature.timer.TimerProgressView;

import java.util.Objects;

public final class TimerViewBinding implements ViewBinding {
  /**
   * Not cast to a concrete type, so any View passed to bind is accepted as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton playPause;

  @NonNull
  public final MaterialCheckBox repeat;

  @NonNull
  public final TextView reset;

  @NonNull
  public final MaterialCheckBox sound;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TimerProgressView timerProgress;

  private TimerViewBinding(@NonNull View rootView, @NonNull FloatingActionButton playPause,
      @NonNull MaterialCheckBox repeat, @NonNull TextView reset, @NonNull MaterialCheckBox sound,
      @NonNull TextView textView, @NonNull TimerProgressView timerProgress) {
    this.rootView = rootView;
    this.playPause = playPause;
    this.repeat = repeat;
    this.reset = reset;
    this.sound = sound;
    this.textView = textView;
    this.timerProgress = timerProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This overload attaches whenever a root is given, so the inflated views land in parent. The
    // returned view is not used.
    inflater.inflate(R.layout.timer_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TimerViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // Labeled so that any failed lookup can jump to the error code below. The final return keeps a
    // successful run from reaching it.
    missingId: {
      id = R.id.playPause;
      FloatingActionButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      // Lookups run in field order. If playPause is found but repeat is missing, id still holds
      // R.id.repeat at the break, and reset, sound, textView and timerProgress are never looked
      // up.
      id = R.id.repeat;
      MaterialCheckBox repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.sound;
      MaterialCheckBox sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timerProgress;
      TimerProgressView timerProgress = ViewBindings.findChildViewById(rootView, id);
      if (timerProgress == null) {
        break missingId;
      }

      return new TimerViewBinding(rootView, playPause, repeat, reset, sound, textView,
          timerProgress);
    }
    // Only reached after a break, so id is the id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
