/*
 * The flow runs through static fields: start stores the listener and the request id and launches
 * the activity, and onCreate copies the id into the instance. A first onCreate builds a
 * timestamped JPEG path under the image directory and asks the camera app to write there; a
 * recreated one only restores that path from the saved state. onActivityResult then checks the
 * file, and deliver reports once and finishes.
 */
package com.xiaomi.mitime.activity;

import app.base.BaseActivity;
import app.gallery.DataResultListener;
import app.log.Logger;
import app.text.TextBuilder;
import app.util.FileUtils;
import app.util.UriUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes one photo with the device's camera app and hands its path back to the listener it was
 * started with: onResult(requestId, RESULT_OK, {live_type: 1 (a photo), live_path: the JPEG's
 * path}), or onResult(requestId, RESULT_CANCELED, null) when no photo was taken. Then it closes.
 */
public class LivePhotoActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    /**
     * Who gets the photo, and under which request id. Like GalleryActivity's, one capture at a time.
     */
    public static DataResultListener resultListener;
    public static int pendingRequestId;

    public int requestId;
    public String photoPath;

    public static void start(Activity activity, int requestId, DataResultListener listener) {
        // A later start replaces the listener, so only the most recent caller hears back.
        resultListener = listener;
        pendingRequestId = requestId;
        activity.startActivity(new Intent(activity, LivePhotoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = pendingRequestId;
        if (savedInstanceState != null) {
            // The camera app is already open; its answer comes to onActivityResult.
            photoPath = savedInstanceState.getString("live_path");
            return;
        }
        String dirPath = FileUtils.getDirectory("image");
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoPath = FileUtils.joinPath(dirPath, TextBuilder.of("livePhoto")
                .append(System.currentTimeMillis()).append(".jpg").toString());
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file Uri from UriUtils goes to the camera app as the output, and the flags let it
        // write to and read from that Uri.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(photoPath));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // With no camera app the caller gets a cancel at once and the activity finishes.
            Logger.warn(tag, "no camera app");
            deliver(RESULT_CANCELED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the path across recreation while the camera app is in front; onCreate reads it
        // back.
        outState.putString("live_path", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and the activity stays open.
        if (requestCode == REQUEST_CAPTURE) {
            // The camera app writes the photo to the file it was given; an empty file is no photo.
            boolean taken = resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0;
            deliver(taken ? RESULT_OK : RESULT_CANCELED);
        }
    }

    private void deliver(int resultCode) {
        // Clears the static listener before calling it, so a second deliver reaches nobody; finish
        // runs even when there is no listener.
        DataResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            if (resultCode == RESULT_OK) {
                Bundle data = new Bundle();
                data.putInt("live_type", 1);
                data.putString("live_path", photoPath);
                listener.onResult(requestId, RESULT_OK, data);
            } else {
                listener.onResult(requestId, RESULT_CANCELED, null);
            }
        }
        finish();
    }
}
