// Stand-in for a map circle: keeps its center and radius.
package com.google.android.gms.maps.model;

public class c {
    public final LatLng center;
    public final double radius;

    public c(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }
}
