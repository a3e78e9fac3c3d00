package app.drariro.adapter;

import com.mi.drariro.sdk.client.DrariRoChannelClient;

public class ChannelManager {
	public static ChannelManager instance;
	public DrariRoChannelClient channelClient = new DrariRoChannelClient();
	public boolean channelInited;

	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	/**
	 * Once channelInited is set, later calls return without running initUseChannelMode again.
	 */
	public void initChannel() {
		if (!channelInited) {
			channelClient.initUseChannelMode();
			channelInited = true;
		}
	}
}
