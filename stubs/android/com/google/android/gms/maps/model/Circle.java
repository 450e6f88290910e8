// Stand-in for a map circle: keeps its center and radius.
package com.google.android.gms.maps.model;

public class Circle {
    public final LatLng center;
    public final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }
}
