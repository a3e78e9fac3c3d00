/*
 * Keeps one shared ButtonPanel float window and its show and hide rows, reached through
 * SingletonHolder.instance. createFloatWindow replaces the stored panel on every call.
 */
package app.manager;

import app.log.Logger;
import app.ui.dialog.ButtonPanel;

import com.xiaomi.mitime.App;

public class FloatWindowManager {
    public ButtonPanel floatWindow = null;
    public ButtonPanel.ButtonRow showListener = null;
    public ButtonPanel.ButtonRow hideListener = null;

    public static class SingletonHolder {
        public static FloatWindowManager instance = new FloatWindowManager();
    }


    public ButtonPanel createFloatWindow() {
        this.floatWindow = new ButtonPanel(App.instance);
        return this.floatWindow;
    }

    public ButtonPanel.ButtonRow getShowListener() {
        return this.showListener;
    }

    public ButtonPanel.ButtonRow getHideListener() {
        return this.hideListener;
    }

    /**
     * The null check lets reset run repeatedly. Afterwards the getters return null until the
     * fields are set again.
     */
    public void reset() {
        Logger.warn("FloatWindowManage", "reset float");
        if (this.floatWindow != null) {
            this.floatWindow.removeAllViews();
        }

        this.floatWindow = null;
        this.showListener = null;
        this.hideListener = null;
    }
}
