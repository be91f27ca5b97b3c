// Stand-in for the Metaps exchanger SDK: its finish screen closes the activity, as the real one
// does when the player leaves it.
package com.metaps;

import android.app.Activity;

public final class Exchanger {

    public static void showFinishScreen(Activity activity, String message, boolean force) {
        activity.finish();
    }
}
