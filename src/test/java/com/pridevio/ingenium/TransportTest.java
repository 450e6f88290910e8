/*
 * Exercises the bus-tracking screens. clickTile opens the TRANSPORT tile of the home grid, and
 * started picks the Transport intent out of everything the grid launched. The tests check the
 * not-started dialog, a live marker that moves between two polls, and that location updates are
 * removed when the screen is destroyed. Polls run on a paused executor, so each one happens only
 * when the test drains it.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

public class TransportTest extends AppTest {

    /** Starts GridActivity for the stored student and clicks the named tile once the menu is loaded. */
    static GridActivity clickTile(String name) throws Exception {
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        GridView tiles = grid.findViewById(R.id.gridview);
        // The menu adapter is set only once the menu has loaded, so the loop must wait for it.
        waitFor(() -> tiles.getAdapter() != null);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh tile just to read its label;
            // every tile whose label matches is clicked, with its position also passed as the id.
            View tile = tiles.getAdapter().getView(i, null, tiles);
            if (((TextView) tile.findViewById(R.id.imgnames)).getText().toString().equals(name)) tiles.performItemClick(tile, i, i);
        }
        return grid;
    }

    /** Waits for the activity to start the given screen (skipping other intents, e.g. permission requests) and returns its intent. */
    static Intent started(Activity from, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Consumes started intents one by one until a match is found. Intents without a
            // component, or for other screens, are dropped and cannot be returned later.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** A bus not started shows the dialog; a started one opens Transport, whose polls place the marker and move it. */
    @Test
    public void transportTileShowsNotStartedOrTracksBus() throws Exception {
        // Student ST103's bus is answered as not started, while ST101's is running.
        storeStudent("SC1001", "ST103", "Meena", "C5A");
        clickTile("TRANSPORT");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ocp_tv2) != null);
        assertEquals("Bus has not started yet. Please wait! We will notify you once it starts.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ocp_tv2)).getText().toString());

        // Clearing the database leaves Asha, ST101, as the only stored student for the second
        // click.
        RuntimeEnvironment.getApplication().deleteDatabase("SchoolParent");
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        GridActivity grid = clickTile("TRANSPORT");
        Intent intent = started(grid, Transport.class);
        assertEquals("1", intent.getStringExtra("vehicle_type"));
        PausedExecutorService polls = new PausedExecutorService();
        // Transport's AsyncTasks go to this executor, so each poll runs only when runAll is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(polls);
        Transport transport = Robolectric.buildActivity(Transport.class, intent).setup().get();
        // A second of looper time lets the first poll be submitted; runAll runs it, and idle then
        // delivers its result on the main thread, which places the marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        polls.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Marker bus = transport.map.markers.get(0);
        assertEquals(17.3850, bus.getPosition().latitude, 1e-9);
        assertEquals(78.4867, bus.getPosition().longitude, 1e-9);
        // Three more seconds bring the next poll due; after it runs, five seconds of looper time
        // let the marker's move to the new point finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        polls.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(17.3900, bus.getPosition().latitude, 1e-9);
        assertEquals(78.4920, bus.getPosition().longitude, 1e-9);
        // The rotation is the bearing of the move: dLat 0.005 and dLng 0.0053 give atan(1.06),
        // about 46.67 degrees.
        assertEquals(Math.toDegrees(Math.atan(0.0053 / 0.005)), bus.rotation, 0.01);
        // The second position moves the existing marker instead of adding another.
        assertEquals(1, transport.map.markers.size());
        // shutdownNow drops any poll still queued so it cannot run after the test.
        polls.shutdownNow();
    }

    /** The location updates that the screen asks for stop when it is left. */
    @Test
    public void leavingTransportStopsLocationUpdates() {
        // With the coarse permission granted and the network provider enabled, setting up
        // Transport registers exactly one network location request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<Transport> screen = Robolectric.buildActivity(Transport.class).setup();
        assertEquals(1, shadowOf(location).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(location).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }
}
