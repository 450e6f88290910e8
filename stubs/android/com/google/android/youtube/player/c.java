// Stand-in for the video player's initialization result (error path): c() tells whether the user
// can recover, a(activity, code) gives the dialog that offers it.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public class c {
    public boolean c() {
        return false;
    }

    public Dialog a(Activity activity, int requestCode) {
        return new Dialog(activity);
    }
}
