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
	 * Once channelInited is set, later calls return without running initUseChannelMode again. The
	 * channel reports to DrariroAdapter's observer and listeners, as the logged-in client does.
	 */
	public void initChannel() {
		if (!channelInited) {
			DrariroAdapter adapter = DrariroAdapter.getInstance();
			channelClient.setDrariroStateObserver(adapter.stateObserver);
			channelClient.setEventListener(adapter.eventListener);
			channelClient.setPacketListener(adapter.packetListener);
			channelClient.initUseChannelMode();
			channelInited = true;
		}
	}
}
