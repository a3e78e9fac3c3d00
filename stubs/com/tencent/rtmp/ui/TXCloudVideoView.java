// Stand-in for the Tencent TRTC SDK (not served): the view a local or remote video would be drawn into.
// It draws nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
