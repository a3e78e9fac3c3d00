/*
 * Video tile that inflates a video container, a no-video placeholder with a reason text, a
 * remote-control panel and a mask view. Touches go through a GestureDetector and a touch listener
 * built around this view. updateLayout switches between a full-size video and an aspect-fitted
 * video with the panel and a matching mask shown.
 */
package app.ui.dialog;

import app.log.Logger;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.remotecontrol.screen.RemoteControlPanel;
import com.xiaomi.mitime.remotecontrol.screen.VideoMaskView;

import java.lang.ref.WeakReference;

public class VideoLayout extends RelativeLayout {

    public boolean moveable;
    public Context context;
    public GestureDetector gestureDetector;
    /**
     * Set by the overridden setOnClickListener instead of being registered with the base view.
     */
    public OnClickListener clickListener;
    public TextView reasonView;
    public FrameLayout noVideoView;
    public FrameLayout videoView;
    public RemoteControlPanel remoteControlPanel;
    public VideoMaskView videoMaskView;
    public ViewGroup root;

    public VideoLayout(Context context) {
        super(context, null);
        this.context = context;
        root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mrtc_video_layout, this, true);
        videoView = root.findViewById(R.id.mrtc_tc_cloud_view);
        noVideoView = root.findViewById(R.id.mrtc_fl_no_video);
        reasonView = root.findViewById(R.id.reason);

        // 注册手势处理器
        gestureDetector = new GestureDetector(getContext(), new VideoGestureListener(this));
        // 设置手势处理器
        setOnTouchListener(new VideoTouchListener(this));

        remoteControlPanel = root.findViewById(R.id.mrtc_remote_control_panel);
        remoteControlPanel.setVisibility(GONE);

        videoMaskView = root.findViewById(R.id.mrtc_video_mask_view);
        videoMaskView.setVisibility(GONE);
    }

    /**
     * ratio is height over width and falls back to 16/9 when it is not positive. The box is the
     * screen width by the content height minus a padding, and the video fills whichever side binds
     * first. Example: a 1080×1600 box gives 1600/1080 ≈ 1.48, which is below 1.78, so the height
     * is 1600 and the width is 1600 / 1.78 = 900; the mask copies that size.
     */
    public void updateLayout(boolean maskEnable, float ratio) {
        remoteControlPanel.setVisibility(maskEnable ? VISIBLE : GONE);
        videoMaskView.setVisibility(maskEnable ? VISIBLE : GONE);
        if (maskEnable) {
            if (ratio <= 0) {
                ratio = 16f / 9f;
            }
            int padding = DisplayUtils.dpToPxOneThird(60 + 50 + 50);
            int maxHeight = DisplayUtils.getContentHeight() - padding;
            int maxWidth = DisplayUtils.screenWidth;

            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            float currentRatio = 1.0f * maxHeight / maxWidth;
            if (currentRatio < ratio) {
                layoutParams.height = maxHeight;
                layoutParams.width = (int) (layoutParams.height / ratio);
            } else {
                layoutParams.width = maxWidth;
                layoutParams.height = (int) (layoutParams.width * ratio);
            }
            videoView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = videoMaskView.getLayoutParams();
            params.height = layoutParams.height;
            params.width = layoutParams.width;
            Logger.log("VideoLayout", "mask height = " + params.height + ", width = " + params.width + ", ratio = " + ratio);
            videoMaskView.setLayoutParams(params);
        } else {
            // Without the mask the video fills the layout again; the mask keeps its earlier size
            // but is hidden.
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each view is updated only if it was found in the inflated layout.
     */
    public void showReason(String reason, int visibility) {
        if (reasonView != null) {
            reasonView.setText(reason);
        }
        if (noVideoView != null) {
            noVideoView.setVisibility(visibility);
        }
    }

    public FrameLayout getVideoView() {
        return videoView;
    }

    public void setIVideoLayoutListener(VideoLayoutListener mVideoLayoutListener) {
        if (mVideoLayoutListener != null) {
            new WeakReference(mVideoLayoutListener);
        }
    }

    public void setMoveable(boolean mMoveable) {
        this.moveable = mMoveable;
    }

    /**
     * Keeps the listener in clickListener without passing it to super, so the base view's own
     * click handling never receives it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public static interface VideoLayoutListener {
    }

}
