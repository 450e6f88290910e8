/*
 * Launches SplashActivity and checks which screen follows it. A new install goes to login. A
 * stored student goes to the grid, with the class id refreshed from the server. A suspended school
 * gets a dialog instead. The splash() helper finishes the session load right after onCreate, and
 * the later assertions depend on that order.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    /** Starts the splash as the launcher does; its session load finishes before the logo animation ends. */
    static SplashActivity splash() throws Exception {
        PausedExecutorService session = new PausedExecutorService();
        // Sending AsyncTasks to a paused executor holds the session load until runAll drains it
        // synchronously. Resetting the override to null afterwards returns later tasks to the
        // normal executor.
        ShadowPausedAsyncTask.overrideExecutor(session);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        session.runAll();
        session.shutdown();
        ShadowPausedAsyncTask.overrideExecutor(null);
        SplashActivity splash = controller.start().postCreate(null).resume().visible().get();
        // Moves the main looper clock five seconds ahead, so messages the splash posted with a
        // delay of up to that long get run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent next(Activity activity) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the get on the next line returns
        // the same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newInstallOpensLogin() throws Exception {
        assertEquals(ParentLogin.class.getName(), next(splash()).getComponent().getClassName());
    }

    /** The stored login (reg id and password) stays out of the log. */
    @Test
    public void storedSessionOpensGridAndStoresServerClassId() throws Exception {
        // The stored class id OLD differs from the server's C5A, so the wait on class_id proves
        // the splash writes back the server's value.
        storeStudent("SC1001", "ST101", "Asha", "OLD");
        assertEquals(GridActivity.class.getName(), next(splash()).getComponent().getClassName());
        waitFor(() -> "C5A".equals(ParentLoginTest.stored("class_id")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("GPS1001") || log.msg.contains("parent123")));
    }

    @Test
    public void suspendedSchoolShowsSuspendedDialog() throws Exception {
        // The server answers school SC1634 as suspended.
        storeStudent("SC1634", "ST900", "Ravi", "C1");
        SplashActivity splash = splash();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("School has been Suspended. Please contact School Admin",
                ((TextView) dialog.findViewById(R.id.ocp_tv2)).getText().toString());
        // No screen is started while the suspension dialog is shown.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
