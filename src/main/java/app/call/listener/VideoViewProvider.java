/*
 * Passed to CallController.initVoip so the call side can get a video container, add, remove,
 * focus, mute or hide per-user views by uid, and push speaker volumes along with a view mode.
 */
package app.call.listener;

import android.widget.FrameLayout;

import java.util.List;

public interface VideoViewProvider {


    /**
     * One speaker's volume (0 to 100) in updateParticipants.
     */
    public static class ViewListener {
        public long uid;
        public int volume;
    }


    FrameLayout getVideoView(
            long timeOutSeconds
    );

    void updateParticipants(List<ViewListener> callUserList, int mViewMode);

    void focusView(long uuid);

    void removeView(long uuid);

    void addView(long miid);

    void setMutedById(long uuid, boolean muted);

    void setVideoVisible(long miId, boolean visible);
}
