package app.crop;

import app.call.model.CallSession;
import app.ui.adapter.DeviceListAdapter;
import app.ui.dialog.ForceDialog;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallItemClickListener implements DeviceListAdapter.CallListener {
    public final MakeCallActivity activity;

    public MakeCallItemClickListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    /**
     * A button of a "my devices" row; its tag says which: 0 audio call, 1 video call, 100 force
     * hang-up and 101 pull the call here. The last two ask first in the force dialog.
     */
    @Override
    public void onMyDeviceClick(View view, String uuid) {
        int type = (Integer) view.getTag();
        if (type == 0 || type == 1) {
            MakeCallActivity.callWithPermissions(this.activity, type, uuid);
            return;
        }
        this.activity.bottomDialog = new ForceDialog(this.activity);
        this.activity.bottomDialog.callback = new PhoneNumberInputCallback(this.activity, type, uuid);
        this.activity.bottomDialog.show();
        this.activity.bottomDialog.updateTip(type, uuid);
    }

    public void onClick(View view) {
        Object tag = view.getTag();
        // The view's tag must hold this row's CallSession. A session with version 2 dials with
        // call type 1, and any other version dials with type 0.
        CallSession callSession = (CallSession) tag;
        int callType;
        if (callSession.version == 2) {
            callType = 1;
        } else {
            callType = 0;
        }

        MakeCallActivity.callWithPermissions(this.activity, callType, String.valueOf(callSession.getPrimaryParticipant().uuid));
    }
}
