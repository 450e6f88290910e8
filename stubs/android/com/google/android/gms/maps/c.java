// Stand-in for the map: keeps the markers and circles added and the last camera position.
// a adds a circle, b a marker, c/e move the camera; d().a(flag) and f(flag) change nothing here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<com.google.android.gms.maps.model.d> markers = new ArrayList<>();
    public final List<com.google.android.gms.maps.model.c> circles = new ArrayList<>();
    public CameraPosition camera;

    public com.google.android.gms.maps.model.c a(CircleOptions options) {
        com.google.android.gms.maps.model.c circle = new com.google.android.gms.maps.model.c(options);
        circles.add(circle);
        return circle;
    }

    public com.google.android.gms.maps.model.d b(MarkerOptions options) {
        com.google.android.gms.maps.model.d marker = new com.google.android.gms.maps.model.d(options);
        markers.add(marker);
        return marker;
    }

    public void c(CameraPosition update) {
        camera = update;
    }

    public void e(CameraPosition update) {
        camera = update;
    }

    public UiSettings d() {
        return new UiSettings();
    }

    public void f(boolean enabled) {
    }

    public static class UiSettings {
        public void a(boolean enabled) {
        }
    }
}
