/*
 * Reports whether the device has an active network by asking the system ConnectivityManager for
 * its active network info, and also keeps that result in the connected field.
 */
package com.pridevio.ingenium;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
    boolean connected;
    private Context context;
    public ConnectionChecker(Context context){
        this.context=context;

    }
    public boolean isConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        connected = activeNetwork != null;

        return connected;
    }
}
