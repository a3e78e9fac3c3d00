// Stand-in for the miuix Folme animation library (not served): hands out touch styles that accept
// the calls made on them and animate nothing.
package miuix.animation;

import android.view.View;

import miuix.animation.controller.FolmeTouch;

public class Folme {

    public static IFolme useAt(View... views) {
        return new FolmeImpl(views);
    }

    static class FolmeImpl implements IFolme {
        final View[] views;
        FolmeTouch touch;

        FolmeImpl(View[] views) {
            this.views = views;
        }

        @Override
        public ITouchStyle touch() {
            if (touch == null) {
                touch = new FolmeTouch(views);
            }
            return touch;
        }
    }
}
