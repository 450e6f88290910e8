// Stand-in for the map's camera position; builder a: c(target), e(zoom), b() builds.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class a {
        private LatLng target;
        private float zoom;

        public a c(LatLng target) {
            this.target = target;
            return this;
        }

        public a e(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition b() {
            return new CameraPosition(target, zoom);
        }
    }
}
