/*
 * Turns connect-SDK events for the fixed app id into calls on the app listener from AppRuntime,
 * using state that DeviceManager's dispatcher has already cached. Discovery start and stop results
 * are first offered to VeldaNoDiscovery, which may consume them; otherwise SDK result codes are
 * translated by mapResultCode into the listener's integer codes. Found devices are reported only
 * once both a peer user and a scan record are cached, preferring UserInfoProvider's copy of the
 * user. Connection and payload events are ignored here.
 */
package app.veldano.device;

import app.call.AppRuntime;
import app.call.model.CallParticipant;
import app.call.model.ScanDevice;
import app.voip.core.VeldaNoDiscovery;
import app.voip.core.UserInfoProvider;

import android.util.Pair;

import com.xiaomi.mi_connect_sdk.util.LogUtil;

import com.xiaomi.mi_connect_sdk.api.MiAppCallback;
import com.xiaomi.mi_connect_sdk.api.ResultCode;

public class VeldaNoCallback implements MiAppCallback {
    private static final String TAG = "VeldaNoCallback";

    /**
     * Stop results call resumeDiscovery(false) and start results resumeDiscovery(true); a true
     * return means VeldaNoDiscovery handled the event and the listener hears nothing.
     */
    @Override
    public void onDiscoveryResult(int appId, int code) {
        if (appId == DeviceManager.APP_ID) {
            ResultCode status = ResultCode.fromInt(code);
            if (status == ResultCode.STOP_DISCOVERY_ERROR
                    || status == ResultCode.STOP_DISCOVERY_SUCCESS) {
                if (VeldaNoDiscovery.instance.resumeDiscovery(false)) {
                    LogUtil.e(TAG, "on stop discovery, consumed by VeldaNoImpl");
                    return;
                }
            } else if (status == ResultCode.START_DISCOVERY_ERROR
                    || status == ResultCode.START_DISCOVERY_SUCCESS) {
                if (VeldaNoDiscovery.instance.resumeDiscovery(true)) {
                    LogUtil.e(TAG, "on start discovery, consumed by VeldaNoImpl");
                    return;
                }
            }

            // ALREADY_DISCOVERY is reported as 3, the same code mapResultCode gives a successful
            // start. Every endpoint still in foundEndpoints with both a cached user and scan
            // record is then replayed through onDeviceFound, using the cached user directly rather
            // than the UserInfoProvider lookup that onEndpointFound does.
            if (ResultCode.ALREADY_DISCOVERY == status) {
                AppRuntime.getInstance().getVeldaNoListener().onDiscoveryResult(3);

                for (int endpointId : DeviceManager.instance.getFoundEndpoints()) {
                    CallParticipant userInfo = DeviceManager.instance.userInfos.get(endpointId);
                    ScanDevice scanDevice = DeviceManager.instance.endpointInfos.get(endpointId);

                    if (userInfo != null && scanDevice != null) {
                        AppRuntime.getInstance().getVeldaNoListener().onDeviceFound(userInfo, scanDevice);
                    }
                }
            } else {
                AppRuntime.getInstance().getVeldaNoListener().onDiscoveryResult(mapResultCode(status));
            }
        }
    }

    @Override
    public void onEndpointFound(int appId, int endpointId, String endpointInfo, byte[] msg) {
        if (appId == DeviceManager.APP_ID) {
            CallParticipant userInfo = DeviceManager.instance.userInfos.get(endpointId);
            ScanDevice scanDevice = DeviceManager.instance.endpointInfos.get(endpointId);

            // Endpoints whose advertising data held no usable UserInfo are never reported, since
            // userInfos has no entry for them.
            if (userInfo != null && scanDevice != null) {
                // 优先使用 UserInfoProvider 中缓存的用户信息
                Pair pair = UserInfoProvider.INSTANCE.userCache.get(userInfo.uuid);
                CallParticipant contact;
                // pair.first holds the cached participant; a missing pair or a null first falls
                // back to the participant parsed from advertising data.
                if (pair == null) {
                    contact = null;
                } else {
                    contact = (CallParticipant) pair.first;
                }
                if (contact == null) {
                    contact = userInfo;
                }
                AppRuntime.getInstance().getVeldaNoListener().onDeviceFound(contact, scanDevice);
            }
        }
    }

    @Override
    public void onEndpointLost(int appId, int endpointId, String endpointInfo) {
        if (appId == DeviceManager.APP_ID) {
            CallParticipant userInfo = DeviceManager.instance.userInfos.get(endpointId);
            // Works because the dispatcher removes the endpoint only from foundEndpoints before
            // this runs, leaving userInfos intact.
            if (userInfo != null) {
                AppRuntime.getInstance().getVeldaNoListener().onDeviceLost(userInfo.uuid);
            } else {
                LogUtil.e(TAG, "onEndpointLost but userInfo is null");
            }
        }
    }

    @Override
    public void onPayloadReceived(int appId, int endpointId, byte[] msg) {
    }

    @Override
    public void onAdvertingResult(int appId, int code) {
        // Advertising results skip the VeldaNoDiscovery check and always reach the listener.
        if (appId == DeviceManager.APP_ID) {
            ResultCode status = ResultCode.fromInt(code);
            AppRuntime.getInstance().getVeldaNoListener().onAdvertisingResult(mapResultCode(status));
        }
    }

    @Override
    public void onPayloadSentResult(int appId, int endpointId, int code) {
    }

    @Override
    public void onConnectionInitiated(int appId, int endpointId, String endpointInfo, byte[] appCompNum, byte[] appCommData) {
    }

    @Override
    public void onConnectionResult(int appId, int endpointId, String endpointInfo, int code) {
    }

    @Override
    public void onDisconnection(int appId, int endpointId) {
    }

    @Override
    public void onServiceError(int appId) {
        // Sent on every service error, after the dispatcher has wiped all DeviceManager state; the
        // app id is not checked here.
        AppRuntime.getInstance().getVeldaNoListener().onError(7, "mi connect service not installed or bind error");
    }

    @Override
    public void onServiceBind() {
    }

    @Override
    public void onServiceUnbind() {
    }

    /**
     * Example: START_DISCOVERY_SUCCESS gives 3, STOP_DISCOVERY_ERROR gives 6,
     * REQUEST_CONNECTION_SUCCESS gives 1, and any code not listed falls to 2.
     */
    public static int mapResultCode(ResultCode code) {
        int aidlCode;
        switch (code) {
            case START_ADVERTISING_SUCCESS:
            case START_DISCOVERY_SUCCESS:
                aidlCode = 3;
                break;
            case STOP_ADVERTISING_SUCCESS:
            case STOP_DISCOVERY_SUCCESS:
                aidlCode = 5;
                break;
            case START_ADVERTISING_ERROR:
            case START_DISCOVERY_ERROR:
                aidlCode = 4;
                break;
            case STOP_ADVERTIDING_ERROR:
            case STOP_DISCOVERY_ERROR:
                aidlCode = 6;
                break;
            case SEND_PAYLOAD_SUCCESS:
            case ACCEPT_CONNECTION_SUCCESS:
            case DISCONNECT_FROM_END_POINT_SUCCESS:
            case REJECT_CONNECTION_SUCCESS:
            case REQUEST_CONNECTION_SUCCESS:
            case GENERAL_SUCCESS:
                aidlCode = 1;
                break;
            default:
                aidlCode = 2;
                break;
        }
        return aidlCode;
    }
}
