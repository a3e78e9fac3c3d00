// Stand-in for the Tencent TRTC SDK (not served): the statistics a listener's onStatistics receives.
package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Only remoteArray is kept here, and each entry holds only userId. The SDK's statistics also carry
 * network figures, plus per-stream size, rate and loss for local and remote users.
 */
public class TRTCStatistics {

    public static class TRTCRemoteStatistics {
        public String userId;
    }

    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();
}
