// Stand-in for the push-token service (its real work needs Google's servers): the token is a
// random UUID made once per install and kept in SharedPreferences. b() is the instance, c() the
// token task (here the instance itself), e(activity, listener) hands the token to the listener on
// the UI thread.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId b() {
        return instance;
    }

    public FirebaseInstanceId c() {
        return this;
    }

    public FirebaseInstanceId e(Activity activity, final e.e.a.b.f.f<a> listener) {
        SharedPreferences prefs = activity.getSharedPreferences("push_token", Activity.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        final a result = new a(token);
        new Handler(Looper.getMainLooper()).post(() -> listener.e(result));
        return this;
    }
}
