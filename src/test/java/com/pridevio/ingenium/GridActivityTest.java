/*
 * Tests the home grid: tiles built from the server's module list for the school, the student
 * chooser filled from the Users preferences, the built-in tile list used when the school has no
 * modules, and the school details loaded after the storage permission is granted. grid() stores a
 * SchoolParent row and a Users entry and waits until the tile adapter is set; texts and click read
 * and tap AdapterView rows by building each row from the adapter. These helpers are static with
 * package access.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridevio.ingenium.Circulars.CircularsActivity;
import com.pridevio.ingenium.DigitalContent.DigitalContentActivity;
import com.pridevio.ingenium.OnlineClasses.OnlineActivity;
import com.pridevio.ingenium.PlanningModule.PlannersActivity;
import com.pridevio.ingenium.ProgressReports.ProgressnewActivity;
import com.pridevio.ingenium.Refer.ReferNowActivity;
import com.pridevio.ingenium.activities.HomeWorkTabsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class GridActivityTest extends AppTest {

    /** Adds a student to the Users prefs the way ParentLogin writes user_data. */
    static void addUser(String regId, String studentId, String name, String classId) throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Users", Context.MODE_PRIVATE);
        // Reads the stored JSON list, or an empty one, and appends, so students appear in the
        // order they were added; the chooser lists them in that order.
        JSONArray users = new JSONArray(prefs.getString("user_data", "[]"));
        users.put(new JSONObject().put("school_id", "SC1001").put("uemail", regId).put("upwd", "pw").put("utype", "1")
                .put("mute", "1").put("ulogin", "1").put("school_name", "Location").put("student_name", name)
                .put("student_id", studentId).put("class_id", classId).put("class_type", "1").put("gcm_id", "")
                .put("student_profile", "http://127.0.0.1:8321/files/SC1001/students/" + studentId + ".png"));
        // commit writes synchronously, so an activity built right after reads the new list.
        prefs.edit().putString("user_data", users.toString()).commit();
    }

    /** Asha's home grid, once the server's menu is on it. */
    static GridActivity grid() throws Exception {
        // Storage is granted before setup here, while grantedStorageLoadsSchoolDetails instead
        // answers the request the grid makes itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        addUser("GPS1001", "ST101", "Asha", "C5A");
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        AdapterView<?> tiles = grid.findViewById(R.id.gridview);
        // The tile adapter is set only once the server's module list has arrived.
        waitFor(() -> tiles.getAdapter() != null);
        return grid;
    }

    /**
     * Each row is built by getView(i, null, list), a fresh view rather than one on screen, so rows
     * outside the visible area are read too.
     */
    static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(text(list.getAdapter().getView(i, null, list), textId));
        return texts;
    }

    static void click(AdapterView<?> list, int position) {
        // The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tilesAreTheSchoolsModulesInServerOrderAndOpenTheirScreens() throws Exception {
        GridActivity grid = grid();
        AdapterView<?> tiles = grid.findViewById(R.id.gridview);
        // The expected names follow the server's module order for SC1001; the screens list below
        // uses the same order, so tile i must start screens.get(i).
        assertEquals(List.of("HOMEWORK", "NOTIFICATIONS", "TIME TABLE", "PROFILE", "CALENDAR", "TRANSPORT", "FEES",
                "PROGRESS REPORT", "REFER NOW", "ONLINE CLASSES", "DIGITAL CONTENT", "CIRCULARS", "PLANNERS"), texts(tiles, R.id.imgnames));
        assertEquals("Asha", ((TextView) grid.findViewById(R.id.std_name)).getText().toString());
        List<Class<?>> screens = List.of(HomeWorkTabsActivity.class, NotifTabsActivity.class, Timetable.class, Myprofile.class,
                Parent_Calendar.class, Transport.class, Fees_Act.class, ProgressnewActivity.class, ReferNowActivity.class,
                OnlineActivity.class, DigitalContentActivity.class, CircularsActivity.class, PlannersActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // next takes each tap's started intent off the queue, so every pass sees only the
            // start its own tap caused.
            click(tiles, i);
            assertEquals(screens.get(i).getName(), SplashActivityTest.next(grid).getComponent().getClassName());
        }
    }

    @Test
    public void chooserListsStudentsAndSwitchesOrAdds() throws Exception {
        addUser("GPS1002", "ST102", "Kiran", "C6B");
        GridActivity grid = grid();
        // Tapping the profile image shows the chooser, whose layout must then be visible.
        grid.findViewById(R.id.circularImageView).performClick();
        AdapterView<?> users = grid.findViewById(R.id.users_list);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.root_layout).getVisibility());
        // The student added first comes first, then the one grid() adds, and an ADD row closes the
        // list.
        assertEquals(List.of("Kiran", "Asha", "ADD"), texts(users, R.id.user_name));

        // ADD opens the login screen to add another student.
        click(users, 2);
        assertEquals(ParentLogin.class.getName(), SplashActivityTest.next(grid).getComponent().getClassName());

        // Choosing a student rewrites the SchoolParent row with that student's id, name, class and
        // reg id, then starts the grid again.
        click(users, 0);
        assertEquals("ST102,Kiran,C6B,GPS1002", ParentLoginTest.stored("student_id,student_name,class_id,uemail"));
        assertEquals(GridActivity.class.getName(), SplashActivityTest.next(grid).getComponent().getClassName());
    }

    /** Without modules from the server the built-in grid shows, and its last tiles, MENU to PLANNERS, open their screens. */
    @Test
    public void builtInGridTilesOpenTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // School SC1634 gets no modules from the server and no Users entry is added, so the
        // built-in tile list shows.
        storeStudent("SC1634", "ST900", "Ravi", "C1");
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        AdapterView<?> tiles = grid.findViewById(R.id.gridview);
        waitFor(() -> tiles.getAdapter() != null);
        // subList(12, 18) holds positions 12 to 17, the last six tiles checked here.
        assertEquals(List.of("MENU", "REFER NOW", "ONLINE CLASSES", "DIGITAL CONTENT", "CIRCULARS", "PLANNERS"), texts(tiles, R.id.imgnames).subList(12, 18));
        List<Class<?>> screens = List.of(Menu.class, ReferNowActivity.class, OnlineActivity.class, DigitalContentActivity.class,
                CircularsActivity.class, PlannersActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // The tap position is offset by 12 so tile 12 + i matches screens.get(i).
            click(tiles, 12 + i);
            TransportTest.started(grid, screens.get(i));
        }
    }

    /** Granting the storage permission the grid asks for loads the school's details: name and referral offer. */
    @Test
    public void grantedStorageLoadsSchoolDetails() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        // setup leaves the grid's permission request recorded; answering it reports a grant for
        // each of the two permissions expected in that request.
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        SharedPreferences refer = grid.getSharedPreferences("refer", Context.MODE_PRIVATE);
        // The details arrive after the grant and are saved in the refer preferences, so the wait
        // holds until the title key exists.
        waitFor(() -> refer.contains("referral_title"));
        assertEquals("Refer a family, get a fee waiver;500", refer.getString("referral_title", "") + ";" + refer.getString("referral_amount", ""));
    }
}
