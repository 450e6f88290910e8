// Stand-in for a map marker: getPosition(), setPosition(position) moves it, setRotation(rotation)
// turns it.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    public float rotation;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
