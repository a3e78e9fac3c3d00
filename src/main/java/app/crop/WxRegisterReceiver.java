/*
 * On any broadcast it receives, registers the fixed app id string with AssistanceObjectActivity's
 * static wxApi; the activity passed to the constructor is not kept.
 */
package app.crop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.activity.AssistanceObjectActivity;

public class WxRegisterReceiver extends BroadcastReceiver {
    public WxRegisterReceiver(AssistanceObjectActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AssistanceObjectActivity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
