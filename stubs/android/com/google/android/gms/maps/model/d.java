// Stand-in for a map marker: a() position, b() has nothing to do here, c(position) moves it,
// d(rotation) turns it.
package com.google.android.gms.maps.model;

public class d {
    private LatLng position;
    public float rotation;

    public d(MarkerOptions options) {
        position = options.position;
    }

    public LatLng a() {
        return position;
    }

    public void b() {
    }

    public void c(LatLng position) {
        this.position = position;
    }

    public void d(float rotation) {
        this.rotation = rotation;
    }
}
