package app.voip.engine;

/**
 * Every getter casts to BaseEngineTalker, so passing any other EngineTalker throws
 * ClassCastException.
 */
public final class EngineTalkerHelper {

    public static void setFrontAudioMuted(EngineTalker talker, boolean muted) {
        // The setters pass (muted, front, video) to setMuteState. The getters read the matching
        // flag through getMuteFlag.
        talker.setMuteState(muted, true, false);
    }

    public static boolean isFrontAudioMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(true, false);
    }

    public static void setFrontVideoMuted(EngineTalker talker, boolean muted) {
        talker.setMuteState(muted, true, true);
    }

    public static boolean isFrontVideoMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(true, true);
    }

    public static boolean isBackAudioMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(false, false);
    }

    public static boolean isBackVideoMuted(EngineTalker talker) {
        return ((BaseEngineTalker) talker).getMuteFlag(false, true);
    }

}
