// Stand-in for the camera update factory: an update is the camera position it moves to.
// a(position) as given, b(target, zoom) centred on target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    public static CameraPosition a(CameraPosition position) {
        return position;
    }

    public static CameraPosition b(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
