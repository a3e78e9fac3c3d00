/*
 * Writes a back-key press to the debug log under the tag "BackPressHelper"; it changes no state.
 */
package com.xiaomi.mitime.activity;

import app.log.Logger;

/**
 * Called first by screens that handle back themselves (they decide whether to finish); it only
 * logs the key.
 */
public class BackPressHelper {

    public static void onBack() {
        Logger.debug("BackPressHelper", "back pressed");
    }
}
