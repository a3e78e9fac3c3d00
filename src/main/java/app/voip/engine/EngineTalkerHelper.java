/*
 * Routes the local audio and video mute calls into setMuteState, and reads each mute flag back
 * from the talker's BaseEngineTalker state.
 */
package app.voip.engine;

public final class EngineTalkerHelper {

    public static void setLocalAudioMuted(EngineTalker talker, boolean muted) {
        // The setters pass (muted, local, video) to setMuteState. The getters read the matching
        // flag through getMuteFlag.
        talker.setMuteState(muted, true, false);
    }

    public static boolean isLocalAudioMuted(EngineTalker talker) {
        // Each getter casts to BaseEngineTalker, so a talker that does not extend it throws
        // ClassCastException.
        return ((BaseEngineTalker) talker).getMuteFlag(true, false);
    }

    public static void setLocalVideoMuted(EngineTalker talker, boolean muted) {
        talker.setMuteState(muted, true, true);
    }

    public static boolean isLocalVideoMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(true, true);
    }

    public static boolean isRemoteAudioMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(false, false);
    }

    public static boolean isRemoteVideoMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(false, true);
    }

}
