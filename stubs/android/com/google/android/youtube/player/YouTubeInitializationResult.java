// Stand-in for the video player's initialization result (error path): isUserRecoverableError()
// tells whether the user can recover, getErrorDialog(activity, code) gives the dialog that offers it.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public class YouTubeInitializationResult {
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new Dialog(activity);
    }
}
