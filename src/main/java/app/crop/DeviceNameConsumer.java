/*
 * Result callback for a nickname update. When the Boolean result is true, it writes the name into
 * the owning UserInfoActivity's nameText and posts a LabelHolder carrying it on the default
 * EventBus; false leaves both untouched.
 */
package app.crop;

import app.base.LabelHolder;
import app.call.listener.ValueCallback2;

import org.greenrobot.eventbus.EventBus;

public class DeviceNameConsumer implements ValueCallback2 {
    public final UserInfoCallback owner;
    public final String name;

    public DeviceNameConsumer(UserInfoCallback callback, String name2) {
        this.owner = callback;
        this.name = name2;
    }

    @Override // app.call.listener.ValueCallback2
    public void accept(Object obj) {
        // The result is cast to Boolean without a check, so a non-Boolean value throws here.
        boolean changed = ((Boolean) obj).booleanValue();
        if (changed) {
            this.owner.activity.nameText.setText(this.name);
            EventBus.getDefault().post(new LabelHolder(this.name));
        }
    }
}
