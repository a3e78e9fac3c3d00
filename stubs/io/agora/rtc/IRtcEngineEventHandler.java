// Stand-in for the Agora RTC SDK (not served): the engine's event callbacks, all no-ops until the app
// overrides them. RtcEngine calls them on the thread of the engine call that causes the event.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * The stats types here carry no fields, unlike the SDK's, which report figures such as
     * bitrates and frame rates.
     */
    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
    }

    public static class RtcStats {
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }
}
