package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.util.DisplayUtils;

import com.xiaomi.mitime.R;

/**
 * Base class for all overlay views
 */
public abstract class BaseOverlayView extends RoundCornerLayout {
	
	public static int screenShortSide = DisplayUtils.screenShortSide;
	public static int contentHeight = DisplayUtils.getContentHeight();
	
	public RelativeLayout videoView;
	public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
	
	public int viewWidth;
	public int viewHeight;
	
	public BaseOverlayView(Context context) {
        super(context);
		
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
        LayoutInflater.from(context).inflate(getLayout(), this);
        videoView = findViewById(R.id.video_view);
        viewWidth = videoView.getLayoutParams().width;
        viewHeight = videoView.getLayoutParams().height;
    }
	
	
	public RelativeLayout getViewContainer() {
        return this.videoView;
    }
	
	public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }
	
	public abstract int getLayout();
	
	public abstract void updateLayout();
	
}
