/*
 * Broadcast receiver that, only when debug logging is enabled, wraps a non-empty "mac" intent
 * extra in a CallToken and passes it to the application's NFC listener.
 */
package com.xiaomi.channel.voipsdk.veldano;

import app.call.AppRuntime;
import app.call.model.CallToken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;

public class NfcReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("NfcReceiver", "onReceive");
        // With debugging off, every broadcast is ignored after the log line.
        if (!Logger.debugEnabled) {
            return;
        }
        String mac = intent.getStringExtra("mac");
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        CallToken deviceInfo = new CallToken();
        deviceInfo.token = mac;
        AppRuntime.getInstance().getVeldaNoListener().onNfcInfo(deviceInfo);
    }
}
