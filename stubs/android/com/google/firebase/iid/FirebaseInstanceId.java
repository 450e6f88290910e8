// Stand-in for the push-token service (its real work needs Google's servers): the token is a
// random UUID made once per install and kept in SharedPreferences. getInstanceId() is the token
// task (here the instance itself); addOnSuccessListener(activity, listener) hands the token to the
// listener on the UI thread.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public FirebaseInstanceId getInstanceId() {
        return this;
    }

    public FirebaseInstanceId addOnSuccessListener(Activity activity, final OnSuccessListener<InstanceIdResult> listener) {
        SharedPreferences prefs = activity.getSharedPreferences("push_token", Activity.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        final InstanceIdResult result = new InstanceIdResult(token);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
