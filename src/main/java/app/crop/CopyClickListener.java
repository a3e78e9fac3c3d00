/*
 * When clicked, copies the signed-in account's uuid to the clipboard as decimal text and confirms
 * with a toast. Clicks that CommonUtils.isFastClick reports as too quick are dropped before
 * anything is copied.
 */
package app.crop;

import app.call.AppRuntime;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.util.CommonUtils;
import app.util.ToastUtils;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.MakeCallActivity;

public class CopyClickListener implements View.OnClickListener {
    public final MakeCallActivity activity;

    public CopyClickListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, String.valueOf(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid())));
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.copy_success), 500L);
    }
}
