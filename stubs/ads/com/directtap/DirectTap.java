// Stand-in for the DirectTap ad SDK: the starter shows nothing, and the finish screen closes the
// activity, as the real one does when the player leaves it.
package com.directtap;

import android.app.Activity;

public final class DirectTap {

    public static class Starter {

        public Starter(Activity activity, String appCode) {
        }

        public void start() {
        }
    }

    public static class FinishScreen {

        private final Activity activity;

        public FinishScreen(Activity activity) {
            this.activity = activity;
        }

        public void show() {
            activity.finish();
        }
    }
}
