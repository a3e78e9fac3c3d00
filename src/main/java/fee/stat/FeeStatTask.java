/*
 * create() captures a call action together with room and session ids, render resolution, engine
 * type and audio/video switches as they stand when it is called. upload() turns these into a
 * ScribeStatRequest with device details from MyUserInfoManager, saves a fresh task as a type-1 row
 * through saveToDb, and sends it. fromJson reverses saveToDb's JSON, so GlobalSubscriber can
 * rebuild stored rows and send them again. encodeAvFlags and fromJson must keep the same bit
 * layout.
 */
package fee.stat;

import app.call.AppRuntime;

import android.text.TextUtils;

import app.log.Logger;
import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.voip.call.CallStateManager;
import voip.group.GroupState;
import voip.group.GroupStateManager;
import app.voip.engine.EngineManager;
import app.drariro.adapter.DrariroAdapter;

import com.xiaomi.channel.voipsdk.proto.Stat.ActionType;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatRequest;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatResponse;

import db.dao.StatDB;

import de.greenrobot.dao.AbstractDao;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stat record for one call action. It is taken from the current group or one-to-one session and
 * sent over Drariro. It is kept in the stat table until the server answers with code 0.
 */
public class FeeStatTask extends BaseStatTask {
    public ActionType action;
    public long roomId;
    public long sessionId;
    public StatFlags avFlags;
    public int resolution;
    public int engineType;

    public static FeeStatTask create(ActionType action) {
        FeeStatTask task = new FeeStatTask();
        task.action = action;
        task.timestamp = System.currentTimeMillis();
        long roomId = 0;
        String sessionId = null;
        // Any non-IDLE group session takes priority over the one-to-one call info for the room and
        // session ids.
        if (GroupStateManager.instance.state != GroupState.IDLE) {
            roomId = GroupStateManager.instance.session.roomId;
            sessionId = GroupStateManager.instance.session.sessionId;
        } else {
            roomId = CallStateManager.getInstance().callInfo.roomId;
            sessionId = CallStateManager.getInstance().callInfo.sessionId;
        }
        task.roomId = roomId;
        String sessionIdText = sessionId;
        // An empty session id gives 0, "12345" gives 12345, and a non-numeric id throws inside the
        // callable, is logged, and leaves sessionId at 0.
        Callable<Long> parser = () -> TextUtils.isEmpty(sessionIdText) ? 0L : Long.parseLong(sessionIdText);
        Long sid;
        try {
            sid = parser.call();
        } catch (Throwable e) {
            Logger.error("Rx", e.getClass().toString(), e);
            sid = null;
        }
        if (sid != null) {
            task.sessionId = sid;
        }

        // pixel count of the render mode's frame size divided by the aspect ratio
        EngineManager engine = EngineManager.instance;
        int fragment;
        // Modes 0 and 3 use 640, 1 and 4 use 960, 2 and 5 use 1280; for example, mode 2 with
        // aspectRatio 2 gives 1638400 / 2 = 819200, and any other mode gives 0.
        switch (engine.renderMode) {
            case 5:
                fragment = (int) (1280 * 1280 / engine.aspectRatio);
                break;
            case 4:
                fragment = (int) (960 * 960 / engine.aspectRatio);
                break;
            case 3:
                fragment = (int) (640 * 640 / engine.aspectRatio);
                break;
            case 2:
                fragment = (int) (1280 * 1280 / engine.aspectRatio);
                break;
            case 1:
                fragment = (int) (960 * 960 / engine.aspectRatio);
                break;
            case 0:
                fragment = (int) (640 * 640 / engine.aspectRatio);
                break;
            default:
                fragment = 0;
                break;
        }
        task.resolution = fragment;
        task.engineType = engine.engineType;

        StatFlags avFlags = new StatFlags();
        // Each flag is the negation of the matching disabled setting at creation time.
        avFlags.audioEnabled = !AppRuntime.getInstance().avSettings.isAudioDisabled();
        avFlags.videoEnabled = !AppRuntime.getInstance().avSettings.isVideoDisabled();
        avFlags.screenEnabled = !AppRuntime.getInstance().avSettings.isScreenDisabled();
        avFlags.cameraEnabled = !AppRuntime.getInstance().avSettings.isCameraDisabled();
        task.avFlags = avFlags;
        return task;
    }

    @Override
    public void upload() {
        // A task missing either id is neither saved nor sent, and a stored row in that state is
        // not deleted by this method.
        if (roomId == 0 || sessionId == 0) {
            Logger.e("FeeStat", "invalid stat, return");
            return;
        }
        ScribeStatRequest.Builder builder = new ScribeStatRequest.Builder()
            .setVuid(AccountManager2.getInstance().getUuid());
        JSONObject root = new JSONObject();
        try {
            // When the cached user info is null, loadFromDb is started and this upload sends an
            // empty name; category falls back to 0 the same way.
            MyUserInfoManager nameSource = MyUserInfoManager.instance;
            String deviceName;
            if (nameSource.userInfo != null) {
                deviceName = nameSource.userInfo.getDeviceName();
            } else {
                Logger.i("MyUserInfoManager", "getDeviceName null");
                nameSource.loadFromDb();
                deviceName = "";
            }
            root.put("DEVICE_NAME", deviceName);
            root.put("DEVICE_TYPE", MyUserInfoManager.instance.getDeviceType());
            MyUserInfoManager categorySource = MyUserInfoManager.instance;
            int category;
            if (categorySource.userInfo != null) {
                category = categorySource.userInfo.getCategory();
            } else {
                Logger.i("MyUserInfoManager", "getCategory null");
                categorySource.loadFromDb();
                category = 0;
            }
            root.put("DEVICE_CATEGORY", category);
            root.put("DEVICE_FACTORY", MyUserInfoManager.instance.getFactory());
            root.put("DEVICE_BRAND", MyUserInfoManager.instance.getBrand());
            root.put("DEVICE_MODEL", MyUserInfoManager.instance.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setScribeTs gets null for a fresh task because dbId is still 0 while the request is
        // built; only rebuilt tasks send their stored timestamp.
        ScribeStatRequest request = builder.setDevice(root.toString())
            .setActionType(action)
            .setRoomid(roomId)
            .setSessionid(sessionId)
            .setScribeTs(dbId != 0 ? timestamp : null)
            .setAvType(encodeAvFlags(avFlags))
            .setResolution(resolution)
            .setEngineType(engineType)
            .build();
        Logger.d("FeeStat", request.toString());
        // A fresh task saves a copy before sending, so a failed send can be retried on
        // reconnect. Rebuilt tasks already have a dbId and are not saved again.
        if (dbId == 0) saveToDb();
        ScribeStatResponse response = (ScribeStatResponse) DrariroAdapter.sendRequest("voip.assist.scribestat", request, ScribeStatResponse.ADAPTER);
        // A null reply or a non-zero code keeps the row for the next loadPendingStats run.
        if (response != null && response.getCode() == 0) {
            getDao().deleteByKey(dbId);
        }
    }

    /**
     * Packs the flags as bits: camera 1, screen 2, video 4, audio 8; for example, audio and video
     * only give 8 + 4 = 12.
     */
    public static int encodeAvFlags(StatFlags flags) {
        int result = 0;
        result |= flags.cameraEnabled ? 1 : 0;
        result |= flags.screenEnabled ? 1 << 1 : 0;
        result |= flags.videoEnabled ? 1 << 2 : 0;
        result |= flags.audioEnabled ? 1 << 3 : 0;
        return result;
    }

    /**
     * Writes a type-1 row whose body holds the fields as JSON and whose ts is the task timestamp;
     * the key returned by insert becomes dbId, which later lets upload delete the row.
     */
    private void saveToDb() {
        AbstractDao dao = getDao();
        StatDB db = new StatDB();
        db.setType(1);
        JSONObject root = new JSONObject();
        try {
            // ACTION stores the enum's numeric value, which fromJson maps back with
            // ActionType.fromValue.
            root.put("ACTION", action.getValue());
            root.put("ROOM_ID", roomId);
            root.put("SESSION_ID", sessionId);
            root.put("AV_TYPE", encodeAvFlags(avFlags));
            root.put("RESOLUTION", resolution);
            root.put("ENGINE", engineType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        db.setBody(root.toString());
        db.setTs(timestamp);
        dbId = dao.insert(db);
    }

    /**
     * Missing keys read as 0 through optInt and optLong, so a partial body gives roomId or
     * sessionId 0 and an upload that returns early.
     */
    public final void fromJson(JSONObject root) {
        action = ActionType.fromValue(root.optInt("ACTION"));
        roomId = root.optLong("ROOM_ID");
        sessionId = root.optLong("SESSION_ID");
        int avType = root.optInt("AV_TYPE");
        StatFlags flags = new StatFlags();
        flags.cameraEnabled = (avType & 0b1) != 0;
        flags.screenEnabled = (avType & 0b10) != 0;
        flags.videoEnabled = (avType & 0b100) != 0;
        flags.audioEnabled = (avType & 0b1000) != 0;
        avFlags = flags;
        resolution = root.optInt("RESOLUTION");
        engineType = root.optInt("ENGINE");
    }

    /**
     * Audio and video switches that encodeAvFlags and fromJson convert to and from the AV_TYPE bit
     * mask.
     */
    public static class StatFlags {
        public boolean audioEnabled;
        public boolean videoEnabled;
        public boolean screenEnabled;
        public boolean cameraEnabled;
    }
}
