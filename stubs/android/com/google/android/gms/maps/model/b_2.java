// Stand-in for the marker icon factory: a(resId) gives the icon, here the drawable id itself.
package com.google.android.gms.maps.model;

public class b_2 {
    public static int a(int resId) {
        return resId;
    }
}
