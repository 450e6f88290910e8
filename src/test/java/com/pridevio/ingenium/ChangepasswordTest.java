/*
 * Drives the change-password screen that opens right after a parent logs in, and checks where the
 * new password ends up. ParentLoginTest.login and SplashActivityTest.next supply the intent the
 * login screen starts, and that intent builds Changepassword. The server's school data is a live
 * in-memory JSON object, so the @After step puts the original password back for the tests that
 * follow.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pridevio.ingenium.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangepasswordTest extends AppTest {

    /**
     * The first parent of school SC1001 in the server's data; writing to this object changes what
     * the server checks.
     */
    private static JSONObject parent() throws Exception {
        return SchoolServer.school("SC1001").getJSONArray("parents").getJSONObject(0);
    }

    @After
    public void restorePassword() throws Exception {
        // Runs after each test even when an assertion fails, so later logins with parent123 still
        // succeed.
        parent().put("password", "parent123");
    }

    /**
     * Fills current, new and confirm in that order and clicks; the click only starts the request,
     * so callers must wait for its outcome.
     */
    private static void submit(Changepassword screen, String current, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.etCurrentPwd)).setText(current);
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText(changed);
        ((EditText) screen.findViewById(R.id.etConfirmPwd)).setText(confirm);
        screen.findViewById(R.id.btnChangePwd).performClick();
    }

    /** Opened after login: a wrong current password is refused, the right one is changed everywhere and opens the grid. */
    @Test
    public void changeAfterLoginIsStoredAndWrongPasswordRefused() throws Exception {
        Intent opened = SplashActivityTest.next(ParentLoginTest.login("GPS1001", "parent123"));
        Changepassword screen = Robolectric.buildActivity(Changepassword.class, opened).setup().get();

        submit(screen, "wrong", "secret789", "secret789");
        // The toast shows that the server's refusal came back; after it no screen may be started
        // and the server's password must be unchanged.
        waitFor(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("parent123", parent().getString("password"));

        submit(screen, "parent123", "secret789", "secret789");
        // next waits for the grid to be started, so by then the change has completed and the
        // stored values can be checked.
        assertEquals(GridActivity.class.getName(), SplashActivityTest.next(screen).getComponent().getClassName());
        assertEquals("secret789", parent().getString("password"));
        // The new password must reach the SchoolParent row as well as the server.
        assertEquals("GPS1001,secret789", ParentLoginTest.stored("uemail,upwd"));
        // The user_data JSON list in the Users preferences keeps its own copy, which must be
        // updated too.
        JSONArray users = new JSONArray(screen.getSharedPreferences("Users", Context.MODE_PRIVATE).getString("user_data", "[]"));
        assertEquals("secret789", users.getJSONObject(0).getString("upwd"));
    }
}
