/*
 * Tests parent login. The login is checked against the school chosen in the spinner. A success
 * stores the student in the SchoolParent SQLite table and appends each child to the "user_data"
 * JSON array in the "Users" preferences. The next screen is then Changepassword. The helper stored
 * reads the first table row back as a comma-joined string. The helper login follows a new install
 * from the splash screen to the login screen and submits the given credentials. The tests also
 * cover a duplicate login, a parent with two children, empty fields and a school that does not
 * know the login.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ParentLoginTest extends AppTest {

    /** The first SchoolParent row's columns, joined by commas. */
    static String stored(String columns) {
        // The database is opened by name in private mode; the finally block closes it again after
        // each read.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SchoolParent", Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("select " + columns + " from SchoolParent", null)) {
            // An empty table gives null, so a test can tell "no row" apart from a row of empty
            // values.
            if (!c.moveToFirst()) return null;
            // Columns are read in the order they are listed in the select; for example,
            // "student_id,ulogin" could give "ST101,1".
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append(",").append(c.getString(i));
            return row.toString();
        } finally {
            db.close();
        }
    }

    /** A new install: the splash opens the login, where the parent signs in. */
    static ParentLogin login(String regId, String password) throws Exception {
        // The login screen is built from the Intent the splash screen starts, matching a first
        // launch.
        Intent next = SplashActivityTest.next(SplashActivityTest.splash());
        ParentLogin login = Robolectric.buildActivity(ParentLogin.class, next).setup().get();
        ((EditText) login.findViewById(R.id.etparenUsername1)).setText(regId);
        ((EditText) login.findViewById(R.id.etparenpwd1)).setText(password);
        login.findViewById(R.id.login_parensub1).performClick();
        return login;
    }

    @Test
    public void validLoginStoresStudentAndOpensChangepassword() throws Exception {
        ParentLogin login = login("GPS1001", "parent123");
        assertEquals(Changepassword.class.getName(), SplashActivityTest.next(login).getComponent().getClassName());
        // The first row holds the school, the student, the class, the login name, the password and
        // a login flag of 1.
        assertEquals("SC1001,ST101,Asha,C5A,GPS1001,parent123,1", stored("school_id,student_id,student_name,class_id,uemail,upwd,ulogin"));
        // A "[]" default turns a missing key into an empty array rather than a parse error.
        JSONArray users = new JSONArray(login.getSharedPreferences("Users", Context.MODE_PRIVATE).getString("user_data", "[]"));
        JSONObject user = users.getJSONObject(0);
        assertEquals(1, users.length());
        assertEquals("ST101 GPS1001 C5A http://127.0.0.1:8321/files/SC1001/students/ST101.png", user.getString("student_id") + " "
                + user.getString("uemail") + " " + user.getString("class_id") + " " + user.getString("student_profile"));

        // Submitting the same login again shows a toast and starts nothing.
        login.findViewById(R.id.login_parensub1).performClick();
        assertEquals("Student Already Added !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.etparenUsername1)).setText("GPS1002");
        ((EditText) login.findViewById(R.id.etparenpwd1)).setText("parent456");
        login.findViewById(R.id.login_parensub1).performClick();
        assertEquals(Changepassword.class.getName(), SplashActivityTest.next(login).getComponent().getClassName());
        // The second parent adds two children, so the array grows from 1 to 3 entries.
        assertEquals(3, new JSONArray(login.getSharedPreferences("Users", Context.MODE_PRIVATE).getString("user_data", "[]")).length());
    }

    /** The login screen keeps the student when it is the first screen to make the table. */
    @Test
    public void loginOpenedFirstStoresStudent() throws Exception {
        // Here the login screen is built directly, without the splash screen, so it is the first
        // screen to create the table.
        ParentLogin login = Robolectric.buildActivity(ParentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etparenUsername1)).setText("GPS1001");
        ((EditText) login.findViewById(R.id.etparenpwd1)).setText("parent123");
        login.findViewById(R.id.login_parensub1).performClick();
        SplashActivityTest.next(login);
        assertEquals("ST101,1", stored("student_id,ulogin"));
    }

    /** Every child of a parent is stored for the chooser; the row the screens read is the first child. */
    @Test
    public void twoChildParentStoresBothChildren() throws Exception {
        ParentLogin login = login("GPS1002", "parent456");
        SplashActivityTest.next(login);
        // The table row holds the first child only, while both children go into the preferences
        // array.
        assertEquals("ST102,Kiran,GPS1002", stored("student_id,student_name,uemail"));
        JSONArray users = new JSONArray(login.getSharedPreferences("Users", Context.MODE_PRIVATE).getString("user_data", "[]"));
        assertEquals(2, users.length());
        assertEquals("ST103 Meena C5A parent456", users.getJSONObject(1).getString("student_id") + " " + users.getJSONObject(1).getString("student_name")
                + " " + users.getJSONObject(1).getString("class_id") + " " + users.getJSONObject(1).getString("upwd"));

        // The storage permission is granted before GridActivity starts.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        grid.findViewById(R.id.circularImageView).performClick();
        // The chooser lists both children, followed by an ADD entry.
        assertEquals(List.of("Kiran", "Meena", "ADD"), GridActivityTest.texts(grid.findViewById(R.id.users_list), R.id.user_name));
    }

    /** The login is checked at the school chosen in the spinner. */
    @Test
    public void emptyFieldsAndAnotherSchoolAreRefused() throws Exception {
        // An empty password is refused with a toast before any screen is started.
        ParentLogin login = login("GPS1001", "");
        assertEquals("fields should not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((Spinner) login.findViewById(R.id.mrng)).setSelection(1);
        // Idling the main looper lets the spinner's selection take effect before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.etparenpwd1)).setText("parent123");
        login.findViewById(R.id.login_parensub1).performClick();
        // This refusal comes from the server check, so the test waits for the toast.
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
