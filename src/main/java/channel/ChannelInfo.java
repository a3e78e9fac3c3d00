/*
 * Holds a channel string and a map of extra keys; both public final fields are assigned once in
 * the constructor.
 */
package channel;

import java.util.Map;

/**
 * The release channel read from the APK's signing block, plus the other keys stored with it.
 */
public class ChannelInfo {
    public final String channel;
    public final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }
}
