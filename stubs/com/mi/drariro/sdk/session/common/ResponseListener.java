// Stand-in for the DrariRo long-connection SDK (not served): callback for an asynchronous request.
package com.mi.drariro.sdk.session.common;

import com.mi.drariro.sdk.aidl.PacketData;

/**
 * Only named in IDrariroController's signatures.
 */
public interface ResponseListener {
    /**
     * @param response the answer, or null when none came in time
     */
    void onResponse(PacketData response);
}
