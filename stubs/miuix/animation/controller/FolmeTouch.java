// Stand-in for the miuix Folme animation library (not served): keeps what it is given and changes
// nothing on screen, so a pressed view looks as it does without the effect.
package miuix.animation.controller;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;

public class FolmeTouch implements ITouchStyle {
    public final View[] targets;
    public float scale = 1.0F;
    public final List<View> touchViews = new ArrayList<>();

    public FolmeTouch(View... targets) {
        this.targets = targets;
    }

    @Override
    public ITouchStyle setScale(float scale, TouchType... types) {
        this.scale = scale;
        return this;
    }

    @Override
    public void handleTouchOf(View view, AnimConfig... configs) {
        // No listener is attached and scale is never applied, unlike Folme, which animates the
        // press.
        if (!touchViews.contains(view)) {
            touchViews.add(view);
        }
    }
}
