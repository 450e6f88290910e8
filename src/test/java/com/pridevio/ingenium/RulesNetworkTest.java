/*
 * Checks two network helpers. ConnectionChecker is tested against the shadowed
 * ConnectivityManager's active network. JsonPostTask is tested for a refused port, an HTTP error
 * page and a normal reply from the local server on port 8321.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

public class RulesNetworkTest extends AppTest {

    @Test
    public void connectionCheckerIsOfflineWithoutActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectionChecker checker = new ConnectionChecker(app);
        assertTrue(checker.isConnected());
        // Robolectric reports an active network by default, so clearing the active network info is
        // what turns isConnected() false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(checker.isConnected());
    }

    /**
     * Posts {"school_id":"SC1001"} to url and waits until the listener has stored a reply. The
     * AtomicReference carries that reply from the task's callback to the test thread.
     */
    static String post(String url) throws Exception {
        AtomicReference<String> response = new AtomicReference<>();
        new JsonPostTask(RuntimeEnvironment.getApplication(), new JSONObject().put("school_id", "SC1001"), url, response::set).execute();
        waitFor(() -> response.get() != null);
        return response.get();
    }

    /** The listener gets "" when the server can't be reached or answers an HTTP error, the body otherwise. */
    @Test
    public void requestTaskHandsEmptyResponseOnFailure() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves a
        // port nobody listens on, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", post("http://127.0.0.1:" + closedPort + "/api/school-status.php"));
        assertEquals("", post("http://127.0.0.1:8321/api/no-such-endpoint.php"));
        assertEquals("{\"status\":\"success\"}", post("http://127.0.0.1:8321/api/school-status.php"));
    }
}
