// Stand-in for a circle's options: f(center), p(radius in metres), q(stroke colour),
// r(stroke width), g(fill colour).
package com.google.android.gms.maps.model;

public class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions f(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions p(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions q(int strokeColor) {
        return this;
    }

    public CircleOptions r(float strokeWidth) {
        return this;
    }

    public CircleOptions g(int fillColor) {
        return this;
    }
}
