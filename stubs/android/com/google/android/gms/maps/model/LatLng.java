// Stand-in for the map's point: c latitude, d longitude.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double c;
    public final double d;

    public LatLng(double latitude, double longitude) {
        c = latitude;
        d = longitude;
    }
}
