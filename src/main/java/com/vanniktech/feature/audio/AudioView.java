/*
 * Shows a horizontal row of stop, play and pause icons for one audio file and plays that file
 * through a MediaPlayer. The constructor inflates the layout, checks that all three icons exist
 * and keeps them in binding. playAudio must then be called to give the row its rounded background,
 * prepare the player, and hook the player and the three click listeners together. If the player
 * cannot be prepared, this code attaches no listeners and only shows a toast.
 */
package com.vanniktech.feature.audio;

import actions.ToggleAction;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.Mo;
import com.vanniktech.ui.TextIconView;

import common.ActivityUtils;
import common.Colors;

import core.AppContainer;

import java.io.File;

import m6.E_2;

import media.AudioAttributesFactory;
import media.AudioUsage;

import playback.CompletionListener;
import playback.ErrorListener;
import playback.PlayListener;
import playback.StopListener;

public final class AudioView extends LinearLayout {
  public final Mo binding;

  public AudioView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_audio, this);

    // Looks up every child view and reports the id of the first one that is missing.
    int id = 2131231035;
    final TextIconView stop = (TextIconView) E_2.c(this, 2131231035);
    // Each step moves id forward before its lookup, so when a lookup returns null the exception
    // below names exactly that view.
    if (stop != null) {
      id = 2131231273;
      final TextIconView play = (TextIconView) E_2.c(this, 2131231273);
      if (play != null) {
        id = 2131231298;
        final TextIconView pause = (TextIconView) E_2.c(this, 2131231298);
        if (pause != null) {
          binding = new Mo(this, stop, play, pause);

          setOrientation(HORIZONTAL);
          setGravity(Gravity.CENTER_VERTICAL);

          // The play icon starts selected and gets its spoken description. binding is final and
          // assigned only on this path, so every view that finishes construction has it.
          play.setSelected(true);
          play.setContentDescription(context.getString(R.string.playAudioPlay));
          return;
        }
      }
    }
    final String resourceName = getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void playAudio(final int backgroundColor, final File file) {
    final GradientDrawable background = new GradientDrawable();
    background.setShape(GradientDrawable.RECTANGLE);
    background.setColor(Colors.get(backgroundColor));
    background.setCornerRadius(getResources().getDimension(R.dimen.cardCorner));
    setBackground(background);

    final Context context = getContext();
    final AudioUsage usage = AudioUsage.MEDIA;
    MediaPlayer mediaPlayer = null;
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(file.getAbsolutePath());
      mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
      // Audio attributes are set before prepare(), because MediaPlayer applies them only when they
      // are set before preparation.
      mediaPlayer.setAudioAttributes(AudioAttributesFactory.create(usage));
      mediaPlayer.setLooping(false);
      // prepare() is synchronous, so this call blocks the calling thread until the file is ready
      // or fails.
      mediaPlayer.prepare();
    } catch (final Throwable throwable) {
      AppContainer.get(context).getLogger().error("Media", "Failed to get media player for " + file, throwable);
      // A player created before the failure is released so that its native resources are not held.
      // Setting the variable to null then routes control to the toast branch below.
      if (mediaPlayer != null) {
        mediaPlayer.release();
      }
      mediaPlayer = null;
    }

    if (mediaPlayer != null) {
      mediaPlayer.setOnErrorListener(new ErrorListener(this, file));

      ((TextIconView) binding.c).setOnClickListener(new ToggleAction(2, mediaPlayer));

      ((TextIconView) binding.a).setOnClickListener(new StopListener(mediaPlayer));

      mediaPlayer.setOnCompletionListener(new CompletionListener(this));

      ((TextIconView) binding.b).setOnClickListener(new PlayListener(this, mediaPlayer));
    } else {
      ActivityUtils.showToast(getContext(), R.string.errorPlayMedia);
    }
  }

  public static final int ZERO = 0;
}
