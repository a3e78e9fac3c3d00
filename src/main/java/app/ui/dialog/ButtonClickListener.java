/*
 * Forwards a click to the owning PrivacyDialog's listener as onAgree, doing nothing while no
 * listener is set.
 */
package app.ui.dialog;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
	
	public final PrivacyDialog owner; 
	
	public ButtonClickListener(PrivacyDialog dlg) {
		owner =  dlg;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onAgree();
		}
	}
}
