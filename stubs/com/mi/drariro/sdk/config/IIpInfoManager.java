// Stand-in for the DrariRo long-connection SDK (not served): the access-point configuration an app
// hands to the SDK. The in-process client never opens a socket, so the addresses are kept but not used.
package com.mi.drariro.sdk.config;

import com.mi.drariro.sdk.session.common.ServerProfile;

public interface IIpInfoManager {

    class AppIpConfig {
        public final String host;
        public final ServerProfile[] mainProfiles;
        public final ServerProfile[] backupProfiles;

        public AppIpConfig(String host, ServerProfile[] mainProfiles, ServerProfile[] backupProfiles) {
            this.host = host;
            this.mainProfiles = mainProfiles;
            this.backupProfiles = backupProfiles;
        }
    }
}
