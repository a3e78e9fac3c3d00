/*
 * Bottom-anchored dialog that explains a permission before it is requested. onCreate inflates the
 * layout and wires the buttons: OK treats the callback as a PermissionRequestCallback, asks its
 * permissionChecker for the permission, hands the result to request.onResult and dismisses the
 * callback's dialog; cancel only dismisses that dialog. setContent works only after onCreate has
 * run, because contentView is null before then. show displays nothing unless the context is an
 * Activity that is not finishing.
 */
package app.ui.dialog;

import app.log.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.FileUtils.PermissionRequest;
import app.util.FileUtils.PermissionRequest.PermissionRequestCallback;

import com.xiaomi.mitime.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class PrePermissionDialog extends Dialog {
	public TextView okButton;
	public TextView cancelButton;
	public TextView contentView;
	public Context context;
	
	/**
	 * When set, this must be a PermissionRequestCallback; any other Callback implementation makes
	 * either button throw ClassCastException.
	 */
	public Callback callback;

	public PrePermissionDialog(Context context) {
		super(context, R.style.MiTimeDialog);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pre_permission);
		
		cancelButton = (TextView)findViewById(R.id.cancel);
		okButton = (TextView)findViewById(R.id.ok);
		contentView = (TextView)findViewById(R.id.content);
		
		okButton.setOnClickListener(v -> {
		    if (callback != null) {
		        // the callback is the permission request's own: ask for the permission, then close its dialog
		        PermissionRequestCallback requestCallback = (PermissionRequestCallback) callback;
		        Observable observable = requestCallback.request.permissionChecker.request(requestCallback.permission)
		                .subscribeOn(AndroidSchedulers.mainThread());
		        PermissionRequest request = requestCallback.request;
		        observable.subscribe((Consumer<Boolean>) granted -> request.onResult(granted),
		                (Consumer<Throwable>) PermissionRequestCallback::onError);
		        // The dialog is dismissed straight after subscribing; the grant result reaches the
		        // request through onResult, not through this dialog.
		        requestCallback.dialog.dismiss();
            }
        });
		cancelButton.setOnClickListener(v -> {
		    if (callback != null) {
		        ((PermissionRequestCallback) callback).dialog.dismiss();
            }
        });
	}

	public void setContent(int type, int permission) {
		// contentView is assigned only in onCreate, which Dialog runs on first show, so an earlier
		// call logs and leaves the text unset.
		if (contentView == null) {
			Logger.i("PermissionPreDialog", "setContent content view is null!!");
			return;
		}
		// type and permission are string resource ids; both strings are looked up and filled into
		// the permission_first_dialog format.
		contentView.setText(String.format(context.getResources().getString(R.string.permission_first_dialog),
				context.getResources().getString(type),
				context.getResources().getString(permission)));
	}

	@Override
    public void dismiss() {
	    super.dismiss();
    }

    @Override
    public void show() {
	    // A non-Activity context never shows the dialog, and a finishing Activity is skipped so no
	    // window is added over an Activity that is going away.
	    if (context instanceof Activity) {
	    	if (!((Activity)context).isFinishing()) {
			    super.show();
			    // Attributes are changed after super.show so the window already exists: full
			    // width, content height, pinned to the bottom.
			    WindowManager.LayoutParams params = getWindow().getAttributes();
			    params.width = WindowManager.LayoutParams.MATCH_PARENT;
			    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			    getWindow().setAttributes(params);
			    getWindow().setGravity(Gravity.BOTTOM);
		    }
	    }
    }
	
	/**
	 * Empty marker type; the button handlers cast it to PermissionRequestCallback.
	 */
	public interface Callback {
	}
}
