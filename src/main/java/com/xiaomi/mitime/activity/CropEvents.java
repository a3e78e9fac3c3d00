/*
 * Reports a cancelled crop in two ways: an info log line and a "crop_image_cancel" usage event
 * sent without extra properties.
 */
package com.xiaomi.mitime.activity;

import app.log.Logger;
import app.tracking.OneTrackAdapter;

/**
 * Usage events of the crop screen.
 */
public final class CropEvents {

    private CropEvents() {
    }

    public static void onCancel() {
        Logger.i("CropImageActivity", "crop cancelled");
        OneTrackAdapter.track("crop_image_cancel", null);
    }
}
