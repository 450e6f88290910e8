/*
 * Tests that submitting the notification popup acknowledges the notification on the stub school
 * server. Online, the acknowledgement is sent at once and the notifications screen opens. Offline,
 * the request is saved in default shared preferences under "jsonobject". Starting GridActivity
 * later sends it and clears that key. Counts are taken relative to the acks already on the server,
 * so entries left by earlier tests do not matter.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pridevio.ingenium.server.SchoolServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationPopupTest extends AppTest {

    /**
     * Builds a popup whose Intent carries a fixed message and the given notification id, which is
     * the value the acknowledgement must carry.
     */
    static Notification_popup popup(String notificationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notification_popup.class)
                .putExtra("msg", "Annual Day is on 20 December.").putExtra("notification_id", notificationId);
        return Robolectric.buildActivity(Notification_popup.class, intent).setup().get();
    }

    static JSONArray acks() throws Exception {
        // optJSONArray returns null while the school has no "acks" entry, so callers handle null.
        return SchoolServer.school("SC1001").optJSONArray("acks");
    }

    /** Online, submit acknowledges and opens the notifications; offline, the request is kept and sent at the next GridActivity start. */
    @Test
    public void submitAcknowledgesNowOrAtNextStart() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        // The baseline is 0 when the array is missing, and otherwise its current length, so later
        // checks count only new acks.
        int before = acks() == null ? 0 : acks().length();
        Notification_popup online = popup("N1");
        online.submitButton.performClick();
        TransportTest.started(online, NotifTabsActivity.class);
        // The online ack reaches the server after the click, so the test waits for exactly one
        // more entry.
        waitFor(() -> acks() != null && acks().length() == before + 1);
        assertEquals("N1", acks().getJSONObject(before).getString("notification_id"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the GridActivity step.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Setting no active network makes the popup take the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        Notification_popup offline = popup("N2");
        offline.submitButton.performClick();
        // Offline, the request is stored as a JSON string holding the school id and the
        // notification id, instead of being sent.
        assertEquals("{\"school_id\":\"SC1001\",\"notification_id\":\"N2\"}",
                PreferenceManager.getDefaultSharedPreferences(offline).getString("jsonobject", ""));
        // The server count stays at one above the baseline, so nothing was sent offline.
        assertEquals(before + 1, acks().length());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is restored, starting GridActivity sends the kept request.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        waitFor(() -> acks().length() == before + 2);
        assertEquals("N2", acks().getJSONObject(before + 1).getString("notification_id"));
        // After sending, the key reads as empty, so the same request is not sent twice.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(grid).getString("jsonobject", "").isEmpty());
    }
}
