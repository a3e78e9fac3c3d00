/*
 * Crops one image and returns the result to its caller. onCreate reads the source URI and
 * CropOptions from intent extras and loads the image into CropImageView, first requesting storage
 * read permission under code 201 when the URI needs it. The load callback applies the initial crop
 * rectangle and rotation, or finishes with the error. OK crops and saves to the output URI, and
 * the crop callback puts a CropResult under CROP_IMAGE_EXTRA_RESULT with RESULT_OK, or 204 on
 * error. Cancel and back return RESULT_CANCELED. The view's listeners are attached in onStart and
 * detached in onStop.
 */
package com.xiaomi.mitime.activity;

import app.base.BaseActivity;
import app.crop2.CropOptions;
import app.crop2.CropResult;
import app.log.Logger;
import support.uri.UriPermissionUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.cropImage.CropImageView;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends BaseActivity
        implements CropImageView.SetImageUriCompleteListener, CropImageView.CropImageCompleteListener, View.OnClickListener {

    /** The crop image view widget used in the activity */
    public CropImageView cropView;

    /** the options that configure the crop behavior */
    public CropOptions options;

    /** the Android Uri to save the cropped image to */
    public Uri outputUri = null;

    /** the Android Uri to load the image to crop from */
    public Uri sourceUri;

    @Override
    public boolean isDelegateEnabled() {
        return false;
    }

    //region: Activity lifecycle methods

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_crop_image);
        cropView = findViewById(R.id.cropImageView);

        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        // The options extra must be present, because its outputUri is read on the next line.
        options = intent.getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        outputUri = options.outputUri;

        // Loading starts only on first creation. When a saved bundle exists, this method starts no
        // load.
        if (bundle == null) {
            if (sourceUri != null && !sourceUri.equals(Uri.EMPTY)) {
                if (UriPermissionUtils.isReadPermissionRequired(this, sourceUri)) {
                    // Request code 201 ties this to onRequestPermissionsResult, which loads the
                    // image once the permission is granted.
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                } else {
                    cropView.setImageUriAsync(sourceUri);
                }
            } else {
                // A missing or empty source URI cancels at once, and the caller gets
                // RESULT_CANCELED.
                finishCancelled();
            }
        }

        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the listeners means no load or crop callback reaches the activity while it is
        // stopped.
        cropView.setOnSetImageUriCompleteListener(null);
        cropView.setOnCropImageCompleteListener(null);
    }

    /** On back key pressed flow cancel crop by setting result to cancel. */
    @Override
    public void onBackPressed() {
        // The cancel event is reported before the result is set and the activity finishes.
        CropEvents.onCancel();
        finishCancelled();
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is the image-pick result. Cancelling it cancels the whole crop.
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED) {
                finishCancelled();
            }

            if (resultCode == RESULT_OK) {
                // a result without data, or with the capture action, comes from the camera
                boolean isCamera = true;
                if (data != null && data.getData() != null) {
                    String action = data.getAction();
                    isCamera = action != null && action.equals("android.media.action.IMAGE_CAPTURE");
                }
                if (!isCamera && data.getData() != null) {
                    sourceUri = data.getData();
                } else {
                    File externalCacheDir = getExternalCacheDir();
                    // The camera image is read from pickImageResult.jpeg in the external cache.
                    // The source is null if that directory is unavailable.
                    sourceUri = externalCacheDir != null
                            ? Uri.fromFile(new File(externalCacheDir.getPath(), "pickImageResult.jpeg")) : null;
                }
                if (UriPermissionUtils.isReadPermissionRequired(this, sourceUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
                } else {
                    cropView.setImageUriAsync(sourceUri);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Loading needs both a source URI and a grant for the first permission. Otherwise the
            // user gets a toast and the crop is cancelled.
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropView.setImageUriAsync(sourceUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                finishCancelled();
            }
        }
    }

    //endregion

    //region: Private methods

    /** Execute crop image and save the result to output uri. */
    public void cropAndReturn() {
        // With noOutputImage nothing is saved. The result has a null URI, sample size 1, and still
        // carries the crop rectangle and rotation.
        if (options.noOutputImage) {
            finishWithResult(null, null, 1);
        } else {
            // The fallback URI is created only when none was given, and it is stored so a repeated
            // OK reuses it.
            if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
                outputUri = createOutputUri();
            }

            // Saving finishes asynchronously. Its result arrives in onCropImageComplete, which
            // finishes the activity.
            cropView.cropAndSave(
                    outputUri, options.outputCompressFormat, options.outputCompressQuality,
                    options.outputRequestWidth, options.outputRequestHeight, options.outputRequestSizeOptions);
        }
    }

    /** Set the result intent and finish. */
    public void finishWithResult(Uri uri, Exception error, int sampleSize) {
        Logger.error("CropImageActivity","error: " + error);
        // The result code is 204 whenever an error is present. The result intent is attached in
        // both cases.
        setResult(error == null ? RESULT_OK : 204, buildResultIntent(uri, error, sampleSize));
        finish();
    }

    public void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Create result intent to return to caller of cropping activity. */
    public Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {
        // The result holds the original image URI from the view, the saved URI, the error, the
        // crop points and rectangle, the rotation and the sample size.
        CropResult cropResult = new CropResult(
                cropView.getImageUri(), uri, error,
                cropView.getCropPoints(), cropView.getCropRect(),
                cropView.getRotatedDegrees(), sampleSize);

        Intent intent = new Intent();
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", cropResult);
        return intent;
    }

    public Uri createOutputUri(){
        Uri outputUri = options.outputUri;
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                // JPEG gives .jpg and PNG gives .png. Every other format gives .webp.
                String ext =
                        options.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" :
                        options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" :
                        ".webp";
                // createTempFile picks a unique name under the app cache. An IOException is
                // rethrown unchecked, so the crop cannot go on without an output file.
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return outputUri;
    }

    //endregion

    //region: Overrides

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            // Only a rotation above -1 is applied, so -1 leaves the loaded image's rotation as it
            // is.
            if (options.initialCropRect != null) {
                cropView.setCropRect(options.initialCropRect);
            }
            if (options.initialRotation > -1) {
                cropView.setRotatedDegrees(options.initialRotation);
            }
        } else {
            // A failed load finishes right away with result code 204 and sample size 1.
            finishWithResult(null, error, 1);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.Result result) {
        // Success and failure both go through finishWithResult. The presence of result.error picks
        // RESULT_OK or 204.
        finishWithResult(result.uri, result.error, result.sampleSize);
    }

    //endregion

    //region: Button OnClick Listener

    @Override
    public void onClick(View view) {
        // Only the OK and cancel buttons are registered with this listener, so other ids never
        // arrive here.
        switch (view.getId()) {
            case R.id.ok_btn:
                cropAndReturn();
                break;
            case R.id.cancel_btn:
                finishCancelled();
                break;
        }
    }

    //endregion
}
