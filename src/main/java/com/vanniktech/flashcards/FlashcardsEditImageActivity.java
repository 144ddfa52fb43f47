/*
 * Screen for cropping, rotating and flipping an image before it is saved. onCreate reads the
 * source and output URIs from the intent and finishes at once if either is missing. Otherwise it
 * binds the layout by hand, points the crop view at the output URI and starts loading the source
 * image behind a progress dialog. The edit-image view receives the load and crop completion
 * events. The menu triggers crop, flip, rotate or close, and crop writes a JPEG to the output URI
 * stored on that view.
 */
package com.vanniktech.flashcards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.vanniktech.feature.flashcards.image.FlashcardsEditImageView;
import com.vanniktech.ui.LinearLayout;
import com.vanniktech.ui.Toolbar;

import actionbar.ToolbarCompat;

import app.AppContainer;
import app.AppStarter;

import core.ActionBarStyle;
import core.ActivityUtils;
import core.BaseActivity;
import core.ProgressDialogs;

import databinding.ActivityFlashcardsEditImageBinding;

import menu.MenuHelper;

import theme.Theme;

public final class FlashcardsEditImageActivity extends BaseActivity {
  public ActivityFlashcardsEditImageBinding binding;

  @Override public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Intent intent = getIntent();
    final Parcelable parcelable = intent.getParcelableExtra("arg-source-uri");
    // A missing extra, or one that is not a Uri, becomes null, which sends control to finish
    // below.
    final Uri sourceImageUri = parcelable instanceof Uri ? (Uri) parcelable : null;

    final Intent intent2 = getIntent();
    final Parcelable parcelable2 = intent2.getParcelableExtra("arg-output-uri");
    final Uri outputImageUri = parcelable2 instanceof Uri ? (Uri) parcelable2 : null;

    if (sourceImageUri != null && outputImageUri != null) {
      // The layout is inflated without a parent. Each required child is looked up by id, and a
      // missing one ends in the exception below.
      View view = getLayoutInflater().inflate((R.layout.activity_flashcards_edit_image), null, false);
      int id = R.id.image_view;
      final FlashcardsEditImageView imageView = (FlashcardsEditImageView) ViewBindings.findChildViewById(view, id);
      if (imageView != null) {
        // id is updated before each lookup, so the exception names the view that was not found.
        id = R.id.toolbar;
        final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
          binding = new ActivityFlashcardsEditImageBinding((LinearLayout) view, imageView, toolbar);
          Theme theme = AppContainer.get(this).theme(this);
          View root = binding.getRoot();
          // The root background comes from the theme of this activity.
          root.setBackgroundColor(theme.backgroundColor());
          this.setContentView(binding.getRoot());
          this.setSupportActionBar(binding.toolbar);
          AppStarter.start(this);
          // Each action bar step reads getSupportActionBar again and is skipped when there is no
          // action bar.
          ActionBar actionBar = getSupportActionBar();
          if (actionBar != null) {
            ToolbarCompat.setTitle(actionBar, getString(R.string.ies_flashcards_edit));
          }
          actionBar = getSupportActionBar();
          if (actionBar != null) {
            actionBar.s(ActionBarStyle.title(this));
          }
          actionBar = getSupportActionBar();
          if (actionBar != null) {
            actionBar.r(ActionBarStyle.subtitle(this));
          }
          // The output URI is kept on the view so the crop menu action can reuse it later.
          binding.imageView.outputUri = outputImageUri;
          final CropImageView cropImageView = binding.imageView.binding.cropImageView;
          // The crop options carry the output URI as their save location.
          cropImageView.setImageCropOptions(new CropImageOptions(null, null, 0.0F, 0.0F, 0.0F, null, null, false, false, false, false,
            false, false, 0, 0.0F, false, 0, 0, 0.0F, 0, 0.0F, 0.0F, 0.0F, 0, 0, 0.0F, 0, 0, 0, 0, 0, 0,
            0, 0, outputImageUri, false, false, 0.0F, 0, null, -2049, -513, 63));
          final Context context = binding.imageView.getContext();
          final BaseActivity activity = ActivityUtils.getActivity(context);
          // Any earlier dialog is dismissed before a new one is shown, so the view tracks only one
          // progress dialog.
          final Dialog dialog = binding.imageView.dialog;
          if (dialog != null) {
            dialog.dismiss();
          }
          binding.imageView.dialog = ProgressDialogs.Companion.show(activity);
          // Both listeners are attached before the async load starts, so no completion callback is
          // missed.
          cropImageView.setOnSetImageUriCompleteListener(binding.imageView);
          cropImageView.setOnCropImageCompleteListener(binding.imageView);
          cropImageView.setImageUriAsync(sourceImageUri);
          // Returning here skips the finish call that handles missing URIs.
          return;
        }
      }
      final String missingId = view.getResources().getResourceName(id);
      // The message names the resource, for example "Missing required view with ID: " followed by
      // the package and id/toolbar.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when either URI is null, and the screen closes without showing anything.
    finish();
  }

  @Override public final boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.activity_flashcards_edit_image, menu);
    MenuHelper.apply(menu, this);
    // Returning the superclass result lets the base activity decide whether the menu is shown.
    return super.onCreateOptionsMenu(menu);
  }

  @Override public final boolean onOptionsItemSelected(final MenuItem menuItem) {
    final int itemId = menuItem.getItemId();

    if (itemId == R.id.action_crop) {
      final FlashcardsEditImageView imageView = binding.imageView;
      final Dialog dialog = imageView.dialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      // The progress dialog stays up until the view's crop-complete listener handles the result.
      imageView.dialog = ProgressDialogs.Companion.show(this);
      final CropImageView cropImageView = imageView.binding.cropImageView;
      // Crop output is JPEG at quality 100 with RESIZE_INSIDE, written to the URI stored on the
      // view in onCreate.
      cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 100, 0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, imageView.outputUri);
      return true;
    }
    else if (itemId == R.id.action_flip) {
      final CropImageView cropImageView = binding.imageView.binding.cropImageView;
      // XOR with true toggles the flag, so two presses leave it as it started.
      cropImageView.J ^= true;
      cropImageView.b(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
      return true;
    }
    else if (itemId == R.id.action_rotate) {
      // Each press passes -90 to the crop view.
      binding.imageView.binding.cropImageView.g(-90);
      return true;
    }
    else if (itemId == android.R.id.home) {
      // The up button closes the screen without cropping.
      finish();
      return true;
    }
    else {
      // Unknown items go to the superclass, which returns its own handled flag.
      return super.onOptionsItemSelected(menuItem);
    }
  }
}
