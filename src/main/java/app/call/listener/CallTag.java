package app.call.listener;

import android.util.Pair;

import app.call.model.CallSession;

import java.util.List;

/**
 * The call operations offered to the screens (implemented by CallOperator). Modes are 1 voice and
 * 2 video.
 */
public interface CallTag
{
    void acceptSwitchCall(int callMode);

    void changeCallType(int callMode);

    void acceptCall(int callMode);

    /**
     * Returns the signal seq of the message sent.
     */
    String sendMsg(List<Long> uids, String message);

    void cancelCall();

    void forceCancel(long vuid);

    void makeCall(long vuid, int callMode);

    void deleteRecord(List<String> recordIds, ValueCallback2<Boolean> callback);

    /**
     * The callback gets a page of records and whether more remain.
     */
    void getRecords(boolean reset, ValueCallback2<Pair<List<CallSession>, Boolean>> callback);

    void requestSwitch(long vuid, int bizType);

    void switchDeviceTo(long vuid, int callMode);
}
