// Stand-in for a marker's options: t(position), u(title), p(icon).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions t(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions u(String title) {
        return this;
    }

    public MarkerOptions p(int icon) {
        return this;
    }
}
