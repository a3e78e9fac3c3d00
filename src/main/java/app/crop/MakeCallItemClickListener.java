package app.crop;

import app.call.model.CallSession;
import app.ui.adapter.DeviceListAdapter;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallItemClickListener implements DeviceListAdapter.CallListener {
    public final MakeCallActivity activity;

    public MakeCallItemClickListener(MakeCallActivity activity) {
        this.activity = activity;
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
