// Stand-in for the marker icon factory: fromResource(resId) gives the icon, here the drawable id
// itself.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static int fromResource(int resId) {
        return resId;
    }
}
