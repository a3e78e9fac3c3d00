package app.voip.engine;

import app.call.listener.CallController;

public interface EngineTalker extends CallController {

    void leaveRoom();

    void joinRoom(long uid);

    /**
     * local selects the local or remote flags, and video selects video over audio.
     */
    void setMuteState(boolean muted, boolean local, boolean video);

    @Override
    void muteLocalVideo(boolean muted);

    @Override
    void muteLocalAudio(boolean muted);

    @Override
    boolean isLocalVideoMuted();

    @Override
    boolean isRemoteAudioMuted();

    @Override
    boolean isRemoteVideoMuted();

    @Override
    boolean isLocalAudioMuted();
}
