// Stand-in for the miuix Folme animation library (not served): the press effect of a view.
package miuix.animation;

import android.view.View;

import miuix.animation.base.AnimConfig;

public interface ITouchStyle {

    enum TouchType {
        DOWN,
        UP
    }

    ITouchStyle setScale(float scale, TouchType... types);

    void handleTouchOf(View view, AnimConfig... configs);
}
