/*
 * Tests the geometry that Transport and TouchImageView rely on: linear interpolation between two
 * LatLng points, the bearing between two points, and the translation and drag clamps of the
 * zoomable image. The Transport helpers are private or nested, so the test reaches them by
 * reflection and calls each on a fresh instance.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class RulesTransportTouchTest extends AppTest {

    static LatLng interpolate(float fraction, double lat1, double lng1, double lat2, double lng2) throws Exception {
        // The interpolator is nested two levels deep inside Transport, so it is loaded by its
        // binary name and built with its no-argument constructor before its public interpolate is
        // invoked.
        Constructor<?> constructor = Class.forName(Transport.class.getName() + "$LocationInterpolator$LinearLatLngInterpolator").getDeclaredConstructor();
        Method m = constructor.getDeclaringClass().getMethod("interpolate", float.class, LatLng.class, LatLng.class);
        return (LatLng) m.invoke(constructor.newInstance(), fraction, new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    static float bearing(double lat1, double lng1, double lat2, double lng2) throws Exception {
        // computeBearing is private, so setAccessible is needed before invoke; the cast unboxes
        // the returned Float.
        Method m = Transport.class.getDeclaredMethod("computeBearing", LatLng.class, LatLng.class);
        m.setAccessible(true);
        return (Float) m.invoke(new Transport(), new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /** Interpolation blends both coordinates and takes the shorter way across the 180th meridian. */
    @Test
    public void interpolationCrossesMeridianTheShortWay() throws Exception {
        LatLng p = interpolate(0.5f, 10, 10, 20, 20);
        assertEquals(15, p.latitude, 1e-9);
        assertEquals(15, p.longitude, 1e-9);
        // From 170 to -170 the short path crosses the meridian, so half of the 20-degree gap lands
        // on 180; a quarter of the way from -170 to 170 goes 5 degrees west, to -175.
        assertEquals(180, interpolate(0.5f, 0, 170, 0, -170).longitude, 1e-9);
        assertEquals(-175, interpolate(0.25f, 0, -170, 0, 170).longitude, 1e-9);
        // When the points are exactly 180 degrees apart the result is the plain average, 0.
        assertEquals(0, interpolate(0.5f, 0, -90, 0, 90).longitude, 1e-9);
    }

    /** The bearing of each quadrant, and the axes that fall on quadrant borders. */
    @Test
    public void bearingByQuadrant() throws Exception {
        assertEquals(45, bearing(0, 0, 1, 1), 1e-4);
        // Inside the first quadrant the bearing is atan(dLng/dLat): for (1,2) that is about 63.43
        // degrees.
        assertEquals(Math.toDegrees(Math.atan(2)), bearing(0, 0, 1, 2), 1e-4);
        assertEquals(135, bearing(0, 0, -1, 1), 1e-4);
        assertEquals(225, bearing(0, 0, -1, -1), 1e-4);
        assertEquals(315, bearing(0, 0, 1, -1), 1e-4);
        assertEquals(90, bearing(0, 0, 0, 1), 1e-4);
        assertEquals(270, bearing(0, 0, 0, -1), 1e-4);
        assertEquals(180, bearing(1, 0, 0, 0), 1e-4);
        // Due north comes out as 360, not 0.
        assertEquals(360, bearing(0, 0, 1, 0), 1e-4);
    }

    /** Translation is pulled back into range (a larger image leaves no gap, a smaller one stays inside); drag is dropped on an axis where the image fits. */
    @Test
    public void touchImageClamps() {
        TouchImageView v = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        // clampTranslation returns the correction to add, not the new position. With content 1500
        // in a view of 1000 the translation must lie in -500..0, so -600 gets +100, 50 gets -50
        // and -200 needs no correction.
        assertEquals(100, v.clampTranslation(-600, 1000, 1500), 0);
        assertEquals(-50, v.clampTranslation(50, 1000, 1500), 0);
        assertEquals(0, v.clampTranslation(-200, 1000, 1500), 0);
        // Content 800 in a view of 1000 must stay within 0..200: -10 gets +10, 250 gets -50 and
        // 100 is left alone.
        assertEquals(10, v.clampTranslation(-10, 1000, 800), 0);
        assertEquals(-50, v.clampTranslation(250, 1000, 800), 0);
        assertEquals(0, v.clampTranslation(100, 1000, 800), 0);
        // Where the content is no larger than the view (800 or 1000), any drag becomes 0; with
        // 1500 the drag passes through unchanged.
        assertEquals(0, v.clampDrag(30, 1000, 800), 0);
        assertEquals(0, v.clampDrag(30, 1000, 1000), 0);
        assertEquals(-30, v.clampDrag(-30, 1000, 1500), 0);
    }
}
