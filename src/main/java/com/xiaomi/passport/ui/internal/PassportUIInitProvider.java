/*
 * Runs start-up setup for the passport UI as a content provider, whose onCreate the platform calls
 * before the Application's onCreate. It registers the context with AuthRegistry and installs a
 * DeviceIdUtil into the shared device-id global config. The query, insert, update, delete and
 * getType methods serve no data: each rejects a null uri and otherwise returns null or zero.
 */
package com.xiaomi.passport.ui.internal;

import app.account.login.AuthRegistry;
import app.deviceid.DeviceIdConfig;
import app.deviceid.DeviceIdUtil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class PassportUIInitProvider extends ContentProvider {
    public static final String TAG = PassportUIInitProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        try {
            AuthRegistry.instance.init(this.getContext());
            //HashedDeviceIdUtil GlobalConfig
            DeviceIdConfig.GlobalConfig config = DeviceIdConfig.GlobalConfig.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(config, "HashedDeviceIdUtil.GlobalConfig.getInstance()");
            config.deviceIdUtil = new DeviceIdUtil();
        } catch (Exception e) {
            // An exception during setup is only logged at info level, so it does not stop the app
            // from starting.
            Log.i(TAG, "Failed to auto initialize the PassportUI SDK", e);
        }
        // The result is false on both the success and the failure path.
        return false;
    }

    public String getType(Uri uri) {
        if (uri == null) {
            // checkNotNullParameter throws a NullPointerException naming uri when it is null, so
            // the throw after it is never reached; every stub below uses the same guard.
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        } else {
            return null;
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        } else {
            return null;
        }
    }

    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        } else {
            return null;
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        } else {
            return 0;
        }
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (uri == null) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        } else {
            return 0;
        }
    }
}
