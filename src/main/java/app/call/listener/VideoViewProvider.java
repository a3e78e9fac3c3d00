package app.call.listener;

import android.widget.FrameLayout;

import java.util.List;

public interface VideoViewProvider {


    public static class ViewListener {
    }


    /**
     * Returns the container that holds the video views.
     */
    FrameLayout getVideoView(
            long timeOutSeconds
    );

    void updateParticipants(List<ViewListener> callUserList, int mViewMode);

    void focusView(long uuid);

    void removeView(long uuid);

    /**
     * addView and setVideoVisible take a miId, while the other view methods take a uuid.
     */
    void addView(long miid);

    void setMutedById(long uuid, boolean muted);

    void setVideoVisible(long miId, boolean visible);
}
