/*
 * Runs the home screen of the parent app. It reads the active student from the first SchoolParent
 * row in local SQLite, asks the server which modules the school enables, and draws them as a tile
 * grid. When the server lists none it knows, all eighteen built-in tiles are shown instead. Tile
 * data lives in five parallel arrays indexed alike, which onCreate merges into the m1 map keyed by
 * module id, and a tap opens the matching screen. Other JsonPostTask requests upload a saved
 * payload, fetch the student name, load school details and banners (only with storage permission),
 * and check transport status.
 */
package com.pridevio.ingenium;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pridevio.ingenium.Circulars.CircularsActivity;
import com.pridevio.ingenium.DigitalContent.DigitalContentActivity;
import com.pridevio.ingenium.OnlineClasses.OnlineActivity;
import com.pridevio.ingenium.PlanningModule.PlannersActivity;
import com.pridevio.ingenium.ProgressReports.ProgressnewActivity;
import com.pridevio.ingenium.Refer.ReferNowActivity;
import com.pridevio.ingenium.activities.HomeWorkTabsActivity;
import com.pridevio.ingenium.adapters.BannerAdapter;
import com.pridevio.ingenium.adapters.UserAdapter;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.models.Profile;
import com.pridevio.ingenium.models.Record;
import com.pridevio.ingenium.network.JsonPostTask;
import com.pridevio.ingenium.views.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Implements View.OnClickListener, but its onClick only logs the view id. Tile, avatar, overlay
 * and dialog actions are wired through anonymous listeners set in onCreate, the two grid builders
 * and the dialog code.
 */
public class GridActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared handle that is reopened with openOrCreateDatabase on db_path at each use and closed
     * straight after: in onCreate, in loadStudentsFromDb and in the profile switcher.
     */
    SQLiteDatabase db;
    /**
     * Static, so it is shared by every instance. It is set to the databases directory, without the
     * file name, each time the path is rebuilt.
     */
    private static String dbDirPath = "";
    /**
     * Database file name, joined to the databases directory to form db_path; it is the same text
     * as the table name the queries use.
     */
    private static String dbName = "SchoolParent";
    /**
     * Cursor for the one-row read in onCreate, closed there before the database is closed.
     */
    Cursor c;
    TextView sc_name, std_name;
    CircularImageView circularImageView;
    /**
     * Image addresses for the banner pager. fetchSchoolDetails only appends to this list and never
     * clears it, so each successful call adds its images after any already present.
     */
    ArrayList<String> bannerUrls;
    TwoWayView users_list;
    ViewPager bannerPager;
    BannerAdapter bannerAdapter;
    /**
     * Gets its adapter and tap listener from whichever of loadGridMenu or setupHomeGrid runs;
     * onCreate calls setExpanded(true) on it.
     */
    ExpandableHeightGridView1 gridview;
    RelativeLayout re_lay;
    /**
     * Profile-switcher overlay: hidden at start, shown by an avatar tap, and hidden again by a tap
     * on it or on re_lay.
     */
    LinearLayout root_lay;
    UserAdapter userAdapter;
    /**
     * Read from the database in onCreate. The header shows the app name until fetchSchoolDetails
     * sets the school name returned by the server.
     */
    String schoolname = "";
    String db_path, notification_id;
    /**
     * Stays empty until onCreate reads the database. The menu, student-info, details and transport
     * requests all send it, so a failed read sends an empty id to each.
     */
    String school_id = "";
    String student_id = "";
    /**
     * Server module ids. Entry i pairs with imgid[i], gridtext[i], colors[i] and backgrounds[i],
     * and all five arrays have 18 entries. onCreate indexes them together, so adding a module
     * means adding one entry at the same index in each array.
     */
    String module_ids[] = {"23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "39", "42", "47", "49", "51", "53"};
    /**
     * Maps module id to Record and is filled in onCreate. The Record fields carry tile data under
     * other names: size holds the icon resource, name the label, type the colour string and path
     * the background colour.
     */
    HashMap<String, Record> m1 = new HashMap<String, Record>();
    /**
     * Icon resource ids in tile order. The position checks in setupHomeGrid assume this exact
     * order.
     */
    Integer[] imgid = {
            R.drawable.ic_homework,
            R.drawable.ic_inotification,
            R.drawable.ic_showcase,
            R.drawable.ic_timetable,
            R.drawable.ic_exam_timetable,
            R.drawable.ic_suser,
            R.drawable.ic_icalendar,
            R.drawable.ic_attendance,
            R.drawable.ic_ssettings,
            R.drawable.ic_school_bus,
            R.drawable.rupee2,
            R.drawable.ic_preport,
            R.drawable.menu, R.drawable.referal_pic, R.drawable.parent_app, R.drawable.digital_content, R.drawable.circular_icon, R.drawable.planner

    };
    /**
     * Tile labels. The tap handler of the server-driven grid compares these exact strings, so
     * changing a label here needs the same change in its equals check.
     */
    String gridtext[] = {
            "HOMEWORK",
            "NOTIFICATIONS",
            "SHOWCASE",
            "TIME TABLE",
            "EXAM TIMETABLE",
            "PROFILE",
            "CALENDAR",
            "ATTENDANCE",
            "SETTINGS",
            "TRANSPORT",
            "FEES",
            "PROGRESS REPORT",
            "MENU", "REFER NOW", "ONLINE CLASSES", "DIGITAL CONTENT", "CIRCULARS", "PLANNERS"
    };
    String colors[] = {
            "#c2185b",
            "#ff9800",
            "#00bcd4",
            "#cddc39",
            "#e91e63",
            "#ffc107",
            "#03a9f4",
            "#39b885",
            "#4caf50",
            "#673ab7",
            "#3f51b5",
            "#673ab7",
            "#4caf50", "#c2185b", "#c2185b", "#ff9800", "#00bcd4", "#00bcd4"
    };
    /**
     * Tile background colours as #RRGGBB strings. GridAdapter passes each one to Color.parseColor,
     * which throws on a malformed entry.
     */
    String backgrounds[] = {
            "#CD3539", "#945287", "#00AEEC", "#41A65E", "#F2CB3F", "#DC853D", "#CD3539", "#664E88", "#945287", "#00AEEC", "#41A65E", "#F2CB3F", "#CD3539", "#CD3539", "#CD3539", "#945287", "#00AEEC", "#00AEEC"
    };

    /**
     * Backs the profile-switcher list and is rebuilt from user_data on each avatar tap.
     * loadStudentsFromDb also appends its rows here.
     */
    ArrayList<Profile> students = new ArrayList<>();
    ArrayList<Profile> student_datas = new ArrayList<>();
    /**
     * id of the SchoolParent row read in onCreate. The switcher updates that row in place rather
     * than inserting a new one.
     */
    String parent_id = "";
    String student_name = "";

    static {
        // Runs once when the class loads, before any instance exists, and turns on AppCompat's
        // process-wide flag for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Posts the payload saved under jsonobject in the default preferences. Only a success status
     * clears that key to an empty string, which is the value onCreate tests. Any other outcome
     * keeps the payload, so it is sent again on a later launch while online.
     */
    private void uploadPendingData(JSONObject jsonObject, String url) {
        new JsonPostTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty body shows a retry toast and leaves the saved payload untouched.
                if (response == null || response.equals("")) {
                    Toast.makeText(GridActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        String status = jsonObject1.getString("status");
                        if (status.equals("success")) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GridActivity.this).edit();
                            // An empty string, not a removed key, marks that nothing is pending;
                            // onCreate checks for exactly this value.
                            editor.putString("jsonobject", "");
                            // commit writes synchronously, unlike the apply calls used for the
                            // overlay flag.
                            editor.commit();
                            Log.e("sharedpref", status);
                        } else {
                            // Any other status text is shown as it arrives, and the payload stays
                            // saved.
                            Toast.makeText(GridActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts the school id and builds the grid from the returned modules, keeping only ids found in
     * m1, in the server's order. For example, modules 23, 99 and 39 give the tiles HOMEWORK and
     * MENU with id_array ["23","39"], and 99 is dropped. An empty list, or one with no known id,
     * falls back to setupHomeGrid.
     */
    private void loadGridMenu(JSONObject jsonObject, String url) {

        new JsonPostTask(this, jsonObject, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.e("school_menu", response);
                if (response == null || response.equals("")) {
                    Toast.makeText(GridActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        String status = jsonObject1.getString("status");
                        if (status.equals("success")) {

                            JSONArray jsonArray = jsonObject1.getJSONArray("modules");
                            // An empty modules array shows the full built-in grid instead.
                            if (jsonArray.length() == 0) {
                                setupHomeGrid();
                            } else {
                                // The five lists stay parallel: each known module adds exactly one
                                // entry to every list, so index i in each describes the same tile.
                                ArrayList<String> names = new ArrayList<>();
                                ArrayList<String> types = new ArrayList<>();
                                ArrayList<String> paths = new ArrayList<>();
                                ArrayList<String> ids = new ArrayList<>();
                                ArrayList<Integer> icons = new ArrayList<>();
                                names.clear();
                                types.clear();
                                ids.clear();
                                icons.clear();
                                paths.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // Ids are compared as strings because the m1 keys are the
                                    // strings from module_ids. getInt throws if module_id is
                                    // missing or not numeric, and that sends the whole response
                                    // into the catch below.
                                    if (m1.containsKey("" + jsonObject2.getInt("module_id"))) {
                                        names.add(m1.get("" + jsonObject2.getInt("module_id")).getName());
                                        types.add(m1.get("" + jsonObject2.getInt("module_id")).getType());
                                        paths.add(m1.get("" + jsonObject2.getInt("module_id")).getPath());
                                        ids.add("" + jsonObject2.getInt("module_id"));
                                        icons.add(m1.get("" + jsonObject2.getInt("module_id")).getSize());
                                    }
                                }

                                // Converted to arrays because GridAdapter takes arrays and the tap
                                // listener needs final values to capture.
                                final String[] menuNames = names.toArray(new String[names.size()]);
                                final String[] menuColors = types.toArray(new String[types.size()]);
                                final String[] menuBackgrounds = paths.toArray(new String[paths.size()]);
                                final String[] id_array = ids.toArray(new String[ids.size()]);
                                final Integer[] menuIcons = icons.toArray(new Integer[icons.size()]);
                                // Every returned id was unknown, so this falls back just as an
                                // empty list does.
                                if (menuNames.length == 0) {
                                    setupHomeGrid();
                                } else {
                                    // menuColors carries each Record's type and menuBackgrounds
                                    // its path, in the argument order GridAdapter expects.
                                    GridAdapter gridAdapter = new GridAdapter(GridActivity.this, menuNames, R.layout.gridview_layout, menuIcons, menuColors, menuBackgrounds);
                                    gridview.setAdapter(gridAdapter);
                                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Taps are routed by the label found through id_array,
                                            // not by raw position, because the server decides
                                            // which tiles exist and in what order. Position i
                                            // indexes id_array, which lines up with the adapter's
                                            // arrays.
                                            if (m1.get(id_array[i]).getName().equals("HOMEWORK")) {
                                                Log.e("position", i + m1.get(id_array[i]).getName());
                                                // Homework opens at once only when write storage is
                                                // granted. Otherwise the permission is requested
                                                // with code 0, and onRequestPermissionsResult opens
                                                // homework when that result arrives.
                                                if (hasStoragePermission()) {
                                                    Intent intent = new Intent(GridActivity.this, HomeWorkTabsActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    requestStoragePermission();
                                                }
                                            }
                                            if (m1.get(id_array[i]).getName().equals("NOTIFICATIONS")) {
                                                Intent intent = new Intent(GridActivity.this, NotifTabsActivity.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("SHOWCASE")) {
                                                Intent intent = new Intent(GridActivity.this, ShowCase_updated.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("CIRCULARS")) {
                                                Intent intent = new Intent(GridActivity.this, CircularsActivity.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("TIME TABLE")) {
                                                Intent intent = new Intent(GridActivity.this, Timetable.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("EXAM TIMETABLE")) {
                                                Intent intent = new Intent(GridActivity.this, Examtimetable.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("PROFILE")) {
                                                Intent intent = new Intent(GridActivity.this, Myprofile.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("CALENDAR")) {
                                                Intent intent = new Intent(GridActivity.this, Parent_Calendar.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("ATTENDANCE")) {
                                                Intent intent = new Intent(GridActivity.this, Attendance.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("SETTINGS")) {
                                                Intent intent = new Intent(GridActivity.this, Parent_Settings.class);
                                                startActivity(intent);
                                            }
                                            // Transport checks connectivity first because
                                            // openTransport must ask the server whether the
                                            // vehicle is running before any screen opens.
                                            if (m1.get(id_array[i]).getName().equals("TRANSPORT")) {
                                                ConnectionChecker checker = new ConnectionChecker(GridActivity.this);
                                                if (checker.isConnected()) {
                                                    openTransport(school_id, student_id);
                                                } else {
                                                    Toast.makeText(GridActivity.this, "Please Turnon Internet", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            if (m1.get(id_array[i]).getName().equals("FEES")) {
                                                Intent intent = new Intent(GridActivity.this, Fees_Act.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("PROGRESS REPORT")) {
                                                Intent intent = new Intent(GridActivity.this, ProgressnewActivity.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("ONLINE CLASSES")) {
                                                Intent intent = new Intent(GridActivity.this, OnlineActivity.class);
                                                startActivity(intent);
                                            }

                                            if (m1.get(id_array[i]).getName().equals("DIGITAL CONTENT")) {
                                                Intent intent = new Intent(GridActivity.this, DigitalContentActivity.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("PLANNERS")) {
                                                Intent intent = new Intent(GridActivity.this, PlannersActivity.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("CONNECT")) {
                                                Intent intent = new Intent(GridActivity.this, Connect_page.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("MENU")) {
                                                Intent intent = new Intent(GridActivity.this, Menu.class);
                                                startActivity(intent);
                                            }
                                            if (m1.get(id_array[i]).getName().equals("REFER NOW")) {
                                                Intent intent = new Intent(GridActivity.this, ReferNowActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // A non-success status is shown as text, and no adapter is set, so the
                            // grid shows no tiles.
                            Toast.makeText(GridActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Parse errors are only logged; this path does not fall back to
                        // setupHomeGrid.
                        Log.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Opens the system overlay-permission screen for this package with request code 123, but only
     * on API 23 and up and only while the permission is missing. onActivityResult records the
     * outcome.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 123);
            }
        }
    }

    /**
     * Asks the transport-status endpoint about this student's vehicle. Status "1" opens Transport,
     * status "2" shows a notice that the bus has not started, and any other status or an empty
     * body shows a retry toast.
     */
    private void openTransport(String schoolId, String studentId) {
        try {
            JSONObject parent1 = new JSONObject();
            parent1.put("schoolId", schoolId);
            parent1.put("studentId", studentId);
            String url = getString(R.string.Link) + ApiEndpoints.TRANSPORT_STATUS;
            new JsonPostTask(GridActivity.this, parent1, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        Log.e("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                Intent intent = new Intent(GridActivity.this, Transport.class);
                                intent.putExtra("vehicle_type", jsonObject.getString("vehicle_type"));
                                // Example: vehicle_type "1" passes only that extra. Type "2" also
                                // reads vehicleNumber and transport_account_id; getString throws
                                // if either is absent, which lands in the catch and opens nothing.
                                if (jsonObject.getString("vehicle_type").equals("2")) {
                                    intent.putExtra("vehicleNumber", jsonObject.getString("vehicleNumber"));
                                    intent.putExtra("transport_account_id", jsonObject.getString("transport_account_id"));
                                }
                                startActivity(intent);
                            } else if (jsonObject.getString("status").equals("2")) {
                                Dialog dialog = new Dialog(GridActivity.this);
                                dialog.setCancelable(true);
                                // A transparent window background leaves only the inflated
                                // ocnfrm_pop layout visible.
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                // requestWindowFeature has to run before setContentView, or
                                // Android throws.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setGravity(Gravity.CENTER);
                                dialog.setContentView(R.layout.ocnfrm_pop);
                                Button ocp_button = (Button) dialog.findViewById(R.id.ocp_button);
                                TextView ocp_tv2 = (TextView) dialog.findViewById(R.id.ocp_tv2);
                                ocp_tv2.setText("Bus has not started yet. Please wait! We will notify you once it starts.");
                                ocp_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is captured by the listener as an effectively
                                        // final local.
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the school id, the student id and the saved token (key Notification in the FCM_Token
     * preferences, empty when absent) to get-student-info.php. On success it sets the name view to
     * first_name, replacing the name that onCreate set from the database and user_data.
     */
    private void loadStudentInfo(String schoolId, String studentId) {
        try {
            // This is where the shared fb_prefs field gets its value; it is read nowhere earlier.
            fb_prefs = getSharedPreferences("FCM_Token", Context.MODE_PRIVATE);
            String fcm_id = fb_prefs.getString("Notification", "");
            JSONObject parent = new JSONObject();
            parent.put("school_id", schoolId);
            parent.put("student_id", studentId);
            parent.put("gcm_id", fcm_id);
            String url = getString(R.string.Link) + "get-student-info.php";
            Log.e("url", url);
            Log.e("sending", parent.toString());
            new JsonPostTask(this, parent, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            Log.e("Student_DATA", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("success")) {
                                    std_name.setText(jsonObject.getString("first_name"));
                                } else {
                                    Toast.makeText(GridActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null or empty body means no usable reply, so only a toast is shown
                            // and the name view is left as it was.
                            Toast.makeText(GridActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while WRITE_EXTERNAL_STORAGE is granted right now. It is checked on each homework
     * tap rather than cached, so a permission revoked in settings is noticed.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests write storage with request code 0. Case 0 of onRequestPermissionsResult then opens
     * homework, whatever the grant result is.
     */
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * The code argument is only logged. It is 2 when checkStoragePermission finds the permission
     * already held, and 0 after a fresh grant.
     */
    private void loadSchoolDetailsIfOnline(int code) {
        Log.e("xx", "" + code);
        ConnectionChecker checker = new ConnectionChecker(getApplicationContext());
        if (checker.isConnected()) {
            fetchSchoolDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles only request 123 from requestOverlayPermission. It stores overlay_enabled "1" when
     * the user granted the permission and leaves the stored value alone otherwise. TargetApi lets
     * Settings.canDrawOverlays compile, and the request is only sent on API 23 and up.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (Settings.canDrawOverlays(this)) {
                userPrefs.edit().putString("overlay_enabled", "1").apply();
            }
        }
    }

    /**
     * Below API 23 overlay drawing needs no runtime grant, so the result is true. Otherwise it
     * reports the current system setting.
     */
    public boolean canDrawOverlays() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return true;
        } else if ((!Settings.canDrawOverlays(this))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the slide-left animations for the pending transition as this screen goes to the
        // background.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the slide-right animations for the pending transition as this screen returns.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the banner Timer so its thread stops posting page changes once the activity is
        // gone. timer is null when fetchSchoolDetails never reached its success path.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onClick(View v) {
        Log.e("view_id", "" + v.getId());
    }

    /**
     * Back starts the launcher home screen instead of returning to the previous activity, then
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * fb_prefs is assigned in loadStudentInfo. userPrefs (file Users) is assigned early in
     * onCreate and holds user_data and overlay_enabled.
     */
    SharedPreferences fb_prefs, userPrefs;

    // Logs a fixed sample number with all but the last four digits masked
    public void logMaskedNumber() {
        String input = "1234567890987654";
        StringBuilder output = new StringBuilder();

        // Keeps indices 12 to 15 and writes * for every other index, adding a space after indices
        // 3, 7 and 11. A 16-character input therefore prints as three masked groups of four
        // followed by its last four characters; characters past index 15 would also print masked.
        for (int i = 0; i < input.length(); i++) {
            if ((i == 12 || i == 13 || i == 14 || i == 15)) {
                output.append(input.charAt(i));
            } else {
                output.append("*");
                if (i == 3) {
                    output.append(" ");
                }
                if (i == 7) {
                    output.append(" ");
                }
                if (i == 11) {
                    output.append(" ");
                }
            }
        }
        Log.e("number", output.toString());
    }

    /**
     * Order matters here. m1 must be filled before the menu callback reads it, and school_id and
     * student_id must be read from the database before the menu, student-info and details requests
     * send them.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logMaskedNumber();
        // userPrefs has to be assigned before the user_data read, the avatar listener and the
        // overlay checks below.
        userPrefs = getSharedPreferences("Users", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();

        actionBar.hide();
        bannerPager = findViewById(R.id.cvp);
        gridview = findViewById(R.id.gridview);
        gridview.setExpanded(true);
        sc_name = findViewById(R.id.sc_name);
        std_name = findViewById(R.id.std_name);
        bannerUrls = new ArrayList<>();
        notification_id = getIntent().getStringExtra("notification_id");
        ConnectionChecker checker = new ConnectionChecker(GridActivity.this);
        // A pending upload is tried only when online; offline, the saved payload waits for a later
        // launch.
        if (checker.isConnected()) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (!preferences.getString("jsonobject", "").equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(preferences.getString("jsonobject", ""));
                    uploadPendingData(jsonObject, getString(R.string.Link) + ApiEndpoints.PENDING_UPLOAD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Builds m1 by index across the five arrays. The bound is module_ids.length, so a
        // companion array shorter than it would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < module_ids.length; i++) {
            Record record = new Record();
            record.setSize(imgid[i]);
            record.setName(gridtext[i]);
            record.setType(colors[i]);
            record.setPath(backgrounds[i]);
            m1.put(module_ids[i], record);
        }
        Log.e("sizzzze", "" + m1.size());
        try {
            // API 17 and up read dataDir; older versions use the parent of the files directory.
            // Both paths end in /databases/.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                db_path = getApplicationInfo().dataDir + "/databases/";
            } else {
                db_path = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            dbDirPath = db_path;
            db_path = db_path + dbName;
            // Only the first row is read, and it supplies the ids for all later requests. A
            // missing table or empty table throws; the exception is printed and the ids stay empty
            // strings.
            db = SQLiteDatabase.openOrCreateDatabase(db_path, null);
            c = db.rawQuery("select id,school_name,school_id,student_name,student_id,gcm_id,uemail,upwd,utype,mute,ulogin,class_id,class_type from SchoolParent", null);
            c.moveToFirst();
            parent_id = c.getString(c.getColumnIndex("id"));
            schoolname = c.getString(c.getColumnIndex("school_name"));
            // The header shows the app name for now; fetchSchoolDetails later puts the server's
            // school name here.
            sc_name.setText(getResources().getString(R.string.app_name));
            school_id = c.getString(c.getColumnIndex("school_id"));
            // The database name is shown first. The user_data match below, and then
            // loadStudentInfo, may overwrite it.
            std_name.setText(c.getString(c.getColumnIndex("student_name")));
            student_id = c.getString(c.getColumnIndex("student_id"));
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        circularImageView = findViewById(R.id.circularImageView);
        users_list = findViewById(R.id.users_list);
        re_lay = findViewById(R.id.Relativelayout);
        root_lay = findViewById(R.id.root_layout);
        root_lay.setVisibility(View.GONE);
        re_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root_lay.setVisibility(View.GONE);
            }
        });

        try {
            // user_data holds a JSON array of saved student accounts, and the entry whose
            // student_id matches the database row supplies the name and avatar. When the key is
            // absent, parsing the empty string throws and the avatar stays as the layout set it.
            JSONArray students = new JSONArray(userPrefs.getString("user_data", ""));
            for (int f = 0; f < students.length(); f++) {
                JSONObject jsonObject = students.getJSONObject(f);
                if (jsonObject.getString("student_id").equals(student_id)) {
                    std_name.setText(jsonObject.getString("student_name"));
                    // Glide shows the duser drawable until the profile image loads, and also when
                    // it fails.
                    Glide.with(this).load(jsonObject.getString("student_profile")).placeholder(R.drawable.duser).into(circularImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        circularImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root_lay.setVisibility(View.VISIBLE);
                try {
                    JSONArray users = new JSONArray(userPrefs.getString("user_data", ""));
                    // Cleared before rebuilding so repeated avatar taps do not duplicate entries.
                    students.clear();
                    for (int p = 0; p < users.length(); p++) {
                        JSONObject jsonObject = users.getJSONObject(p);
                        Profile profile = new Profile();
                        // The Profile fields are reused: address holds the photo address and photo
                        // holds the student name, which is the field the ADD test compares.
                        profile.setAddress(jsonObject.getString("student_profile"));
                        profile.setPhoto(jsonObject.getString("student_name"));
                        students.add(profile);
                        Log.e("student_datas", profile.getAddress() + "\n" + students.get(p).getPhoto());
                    }
                    // Allows up to three accounts. With fewer, a trailing ADD entry leads to the
                    // login screen. Example: two saved accounts give three rows, the last being
                    // ADD; three accounts give no ADD row.
                    if (students.size() < 3) {
                        Profile profile = new Profile();
                        profile.setAddress("add");
                        profile.setPhoto("ADD");
                        students.add(profile);
                    }
                    userAdapter = new UserAdapter(GridActivity.this, R.layout.user_item, students, "");
                    users_list.setAdapter(userAdapter);
                    users_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes both students and users. They line up because ADD,
                            // the only extra entry, comes after every user.
                            if (!students.get(position).getPhoto().equals("ADD")) {
                                // Called both before and after the row update. Each call reads
                                // every table row and appends it to students.
                                loadStudentsFromDb();
                                ContentValues val = new ContentValues();
                                try {
                                    val.put("school_id", users.getJSONObject(position).getString("school_id"));
                                    val.put("uemail", users.getJSONObject(position).getString("uemail"));
                                    val.put("upwd", users.getJSONObject(position).getString("upwd"));
                                    val.put("utype", users.getJSONObject(position).getString("utype"));
                                    val.put("mute", users.getJSONObject(position).getString("mute"));
                                    val.put("ulogin", users.getJSONObject(position).getString("ulogin"));
                                    val.put("school_name", users.getJSONObject(position).getString("school_name"));
                                    val.put("student_name", users.getJSONObject(position).getString("student_name"));
                                    val.put("student_id", users.getJSONObject(position).getString("student_id"));
                                    val.put("class_id", users.getJSONObject(position).getString("class_id"));
                                    val.put("class_type", users.getJSONObject(position).getString("class_type"));
                                    // gcm_id is written as an empty string for the switched
                                    // account.
                                    val.put("gcm_id", "");
                                    db = SQLiteDatabase.openOrCreateDatabase(db_path, null);
                                    String whereClause = "id" + "=?";
                                    // Overwrites the row found by parent_id instead of inserting
                                    // one. A missing key in the chosen account throws above, which
                                    // skips the update and the restart.
                                    db.update("SchoolParent", val, whereClause, new String[]{parent_id});
                                    db.close();
                                    loadStudentsFromDb();
                                    // Starting a new GridActivity makes onCreate reread the
                                    // updated row; finish removes the old instance.
                                    Intent intent = new Intent(GridActivity.this, GridActivity.class);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                root_lay.setVisibility(View.GONE);
                                // The home extra is set to "true" when opening the login screen
                                // from here.
                                startActivity(new Intent(GridActivity.this, ParentLogin.class).putExtra("home", "true"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Registered again on each avatar tap. A tap on the overlay itself hides it.
                root_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root_lay.setVisibility(View.GONE);
                    }
                });

            }
        });

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < imgid.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("imgnames", gridtext[i]);
            hm.put("images", Integer.toString(imgid[i]));
            aList.add(hm);
        }
        ConnectionChecker checker1 = new ConnectionChecker(this);
        // The menu request needs school_id, so it runs after the database read. Offline, only a
        // toast appears and the grid gets no adapter.
        if (checker1.isConnected()) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("school_id", school_id);
                Log.e("jsonObject", jsonObject1.toString());
                loadGridMenu(jsonObject1, "" + getResources().getString(R.string.Link) + "get-school-menu.php");
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(this, "Please Check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
        // Storage permission gates the school-details request. checkStoragePermission calls
        // fetchSchoolDetails only when write storage is granted, either at once or after the
        // permission result.
        checkStoragePermission();
        loadStudentInfo(school_id, student_id);
        // On API 23 and up the stored overlay flag is first refreshed from the live setting, so
        // the test below matches canDrawOverlays. When the flag is not "1", a dialog that cannot
        // be cancelled sends the user to the overlay settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canDrawOverlays()) {
                userPrefs.edit().putString("overlay_enabled", "0").apply();
            } else {
                userPrefs.edit().putString("overlay_enabled", "1").apply();
            }

            if (!userPrefs.getString("overlay_enabled", "").equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Please Allow Display Popup Permissions");
                builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestOverlayPermission();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }

    }

    /**
     * Reads every SchoolParent row into a Profile: name gets school_name, email school_id, phone
     * student_id and photo student_name. Each Profile goes into both the returned list and the
     * students field. db_path is rebuilt the same way as in onCreate. The do-while expects at
     * least one row; on an empty table the first getString throws.
     */
    public List<Profile> loadStudentsFromDb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            db_path = this.getApplicationInfo().dataDir + "/databases/";
        } else {
            db_path = this.getFilesDir().getParentFile().getPath() + "/databases/";
        }
        dbDirPath = db_path;
        db_path = db_path + dbName;
        db = SQLiteDatabase.openOrCreateDatabase(db_path, null);
        Cursor cursor = db.rawQuery("SELECT * FROM SchoolParent", null);
        List<Profile> profiles1 = new ArrayList<>();
        Log.e("getting", "" + cursor.getCount());
        cursor.moveToFirst();
        do {
            Profile profile = new Profile();
            profile.setName(cursor.getString(cursor.getColumnIndex("school_name")));
            profile.setEmail(cursor.getString(cursor.getColumnIndex("school_id")));
            profile.setPhone(cursor.getString(cursor.getColumnIndex("student_id")));
            profile.setPhoto(cursor.getString(cursor.getColumnIndex("student_name")));
            students.add(profile);
            profiles1.add(profile);
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
        Log.e("student_datas", "" + students.size());
        return profiles1;
    }

    /**
     * Posts school_id. When the status field named by R.string.resp is "1", it sets the header,
     * saves the referral title and amount to the refer preferences, fills bannerUrls, attaches the
     * banner adapter and starts a Timer that moves the pager.
     */
    public void fetchSchoolDetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("school_id", school_id);
            String url = getString(R.string.Link) + ApiEndpoints.SCHOOL_DETAILS;
            Log.e("url", url);
            Log.e("sending", jsonObject.toString());
            new JsonPostTask(GridActivity.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {
                            Log.e("response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString(getString(R.string.resp)).equals("1")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("schoolDetails");
                                    sc_name.setText(jsonObject1.getString("school_name"));
                                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("refer", Context.MODE_PRIVATE).edit();
                                    editor.putString("referral_title", jsonObject1.getString("referral_title"));
                                    editor.putString("referral_amount", jsonObject1.getString("referral_amount"));
                                    Log.e("tittleamount", "" + jsonObject1.getString("referral_title") + jsonObject1.getString("referral_amount"));
                                    editor.commit();
                                    if (!jsonObject1.isNull("banner_images")) {
                                        // banner_images is a comma-separated list of file names,
                                        // each prefixed with the top-level image_url: image_url
                                        // "base/" with "a.jpg,b.jpg" gives "base/a.jpg" and
                                        // "base/b.jpg". isNull is also true for an absent key, so
                                        // a missing key takes the images branch.
                                        int size = jsonObject1.getString("banner_images").split(",").length;
                                        for (int i = 0; i < size; i++) {
                                            bannerUrls.add(jsonObject.getString("image_url") + jsonObject1.getString("banner_images").split(",")[i]);
                                        }
                                        Log.e("arraylist", bannerUrls.toString());

                                    } else {
                                        JSONArray jsonArray = jsonObject.getJSONArray("images");
                                        if (jsonArray.length() == 0) {
                                            // An empty images array still adds one fixed entry, so
                                            // the pager is never given an empty list.
                                            bannerUrls.add("asdfgg");
                                        } else {
                                            try {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    bannerUrls.add(jsonArray.get(i).toString());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    bannerAdapter = new BannerAdapter(GridActivity.this, bannerUrls);
                                    bannerPager.setAdapter(bannerAdapter);
                                    // The Handler binds to the looper of the thread running this
                                    // callback. The Timer thread posts refresh to it, so pager
                                    // changes happen on that thread and not on the Timer's.
                                    final Handler handler = new Handler();
                                    final Runnable refresh = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Wraps around. With three banners, ticks show pages
                                            // 0, 1 and 2; then currentpage reaches 3, equals
                                            // getCount and resets to 0. The post-increment means
                                            // the page shown is the value before the increment.
                                            if (currentpage == bannerAdapter.getCount()) {
                                                currentpage = 0;
                                            }
                                            bannerPager.setCurrentItem(currentpage++, true);
                                        }
                                    };
                                    // The first tick comes after DELAY_MS (600 ms) and later ticks
                                    // every PERIOD_MS (4000 ms), so each banner stays about four
                                    // seconds.
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(refresh);
                                        }
                                    }, DELAY_MS, PERIOD_MS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(GridActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Next banner page index, shared across timer ticks and kept within the adapter's count by the
     * wrap check in refresh.
     */
    int currentpage = 0;
    final long DELAY_MS = 600;//delay in milliseconds before task is to be executed
    /**
     * Interval between banner page changes, in milliseconds.
     */
    final long PERIOD_MS = 4000;
    /**
     * Created by fetchSchoolDetails and cancelled in onDestroy.
     */
    Timer timer;


    /**
     * Drives the write-storage flow using write_sdcard in the permission preferences: 0 means
     * never asked, 1 granted earlier and 2 denied, as onRequestPermissionsResult stores them. With
     * the permission held it loads school details at once. Otherwise state 0 requests the
     * permission with code 11, and any other state shows a blocking dialog whose button opens the
     * app's settings page.
     */
    public void checkStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(GridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            int writeSdcardState = getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).getInt("write_sdcard", 0);
            if (writeSdcardState == 2) {
                final Dialog dialog = new Dialog(GridActivity.this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.miss);
                // Neither back nor an outside tap closes this dialog, so its button, which opens
                // settings, is the only way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                TextView text = (TextView) dialog.findViewById(R.id.mtextView);
                text.setText("You have denied the permission required to use gallery.\n " +
                        "You can grant the permissions from example family app permissions in settings.");
                Button b = (Button) dialog.findViewById(R.id.mbutton);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK opens settings in its own task, and NO_HISTORY with
                        // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
            } else if (writeSdcardState == 0) {
                // When the system says a rationale is due, nothing happens: no request is made and
                // school details do not load on this launch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(GridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                    // Requests write and read together under code 11. The result decides
                    // write_sdcard and whether school details load.
                    ActivityCompat.requestPermissions(GridActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
                }
            } else {
                // Reached for state 1 (granted earlier, revoked since) and any other stored value;
                // it shows the same dialog, naming the app.
                final Dialog dialog = new Dialog(GridActivity.this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.miss);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                TextView text = (TextView) dialog.findViewById(R.id.mtextView);
                text.setText("You have denied the permission required to use gallery.\n You can grant the permissions from " + getResources().getString(R.string.app_name) + " app permissions in settings.");
                Button b = (Button) dialog.findViewById(R.id.mbutton);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
            }
        } else {
            loadSchoolDetailsIfOnline(2);
        }
    }


    /**
     * Fallback grid showing all 18 built-in tiles in array order. Taps are routed by position, so
     * positions 0 to 17 must stay in step with gridtext: 0 homework, 9 transport, 12 menu, 17
     * planners. Unlike the server-driven grid, homework opens here without the storage check.
     */
    public void setupHomeGrid() {

        GridAdapter g = new GridAdapter(this, gridtext, R.layout.gridview_layout, imgid, colors, backgrounds);
        gridview.setAdapter(g);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(GridActivity.this, HomeWorkTabsActivity.class);
                    startActivity(intent);
                }
                if (position == 1) {
                    Intent intent = new Intent(GridActivity.this, NotifTabsActivity.class);
                    startActivity(intent);
                }
                if (position == 2) {
                    Intent intent = new Intent(GridActivity.this, ShowCase_updated.class);
                    startActivity(intent);
                }
                if (position == 3) {
                    Intent intent = new Intent(GridActivity.this, Timetable.class);
                    startActivity(intent);
                }
                if (position == 4) {
                    Intent intent = new Intent(GridActivity.this, Examtimetable.class);
                    startActivity(intent);
                }
                if (position == 5) {
                    Intent intent = new Intent(GridActivity.this, Myprofile.class);
                    startActivity(intent);
                }
                if (position == 6) {
                    Intent intent = new Intent(GridActivity.this, Parent_Calendar.class);
                    startActivity(intent);
                }
                if (position == 7) {
                    Intent intent = new Intent(GridActivity.this, Attendance.class);
                    startActivity(intent);
                }
                if (position == 8) {
                    Intent intent = new Intent(GridActivity.this, Parent_Settings.class);
                    startActivity(intent);
                }
                if (position == 9) {
                    // Same as the server-driven grid: transport needs a connection for the status
                    // request in openTransport.
                    ConnectionChecker checker = new ConnectionChecker(GridActivity.this);
                    if (checker.isConnected()) {
                        openTransport(school_id, student_id);
                    } else {
                        Toast.makeText(GridActivity.this, "Please Turnon Internet", Toast.LENGTH_LONG).show();
                    }
                }
                if (position == 10) {
                    Intent intent = new Intent(GridActivity.this, Fees_Act.class);
                    startActivity(intent);
                }
                if (position == 11) {
                    Intent intent = new Intent(GridActivity.this, ProgressnewActivity.class);
                    startActivity(intent);
                }
                if (position == 12) {
                    Intent intent = new Intent(GridActivity.this, Menu.class);
                    startActivity(intent);
                }
                if (position == 13) {
                    Intent intent = new Intent(GridActivity.this, ReferNowActivity.class);
                    startActivity(intent);
                }
                if (position == 14) {
                    Intent intent = new Intent(GridActivity.this, OnlineActivity.class);
                    startActivity(intent);
                }
                if (position == 15) {
                    Intent intent = new Intent(GridActivity.this, DigitalContentActivity.class);
                    startActivity(intent);
                }
                if (position == 16) {
                    Intent intent = new Intent(GridActivity.this, CircularsActivity.class);
                    startActivity(intent);
                }
                if (position == 17) {
                    Intent intent = new Intent(GridActivity.this, PlannersActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Code 11 comes from checkStoragePermission and code 0 from requestStoragePermission. Code 16,
     * the follow-up read request, falls to default and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11:
                // Only the first result, write storage, decides the outcome; the read result at
                // index 1 is not examined.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storing 1 means a later revocation reaches the settings dialog in
                    // checkStoragePermission instead of a new request.
                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 1).commit();
                    loadSchoolDetailsIfOnline(0);
                    // After a grant, read storage is requested again under code 16 when no
                    // rationale is due.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(GridActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(GridActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                16);
                    }
                } else {
                    // Storing 2 makes the next launch show the settings dialog instead of asking
                    // again.
                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 2).commit();
                    Toast.makeText(GridActivity.this, "You have denied the permission required to use gallery", Toast.LENGTH_LONG).show();
                }
                break;
            case 0:
                // Opens homework without looking at grantResults.
                startActivity(new Intent(GridActivity.this, HomeWorkTabsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over parallel arrays. getCount returns names.length, and getView reads icons and
     * backgrounds at the same position, so those arrays must be at least as long as names. getItem
     * and getItemId both return the position itself.
     */
    private class GridAdapter extends BaseAdapter {

        int layoutId;
        Integer[] icons;
        Context ctx;
        String[] names;
        String[] colors;
        String[] backgrounds;

        public GridAdapter(Context context, String[] names, int layoutId, Integer[] icons, String[] colors, String[] backgrounds) {
            ctx = context;
            this.names = names;
            this.colors = colors;
            this.backgrounds = backgrounds;
            this.icons = icons;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder pattern: a new row is inflated and its child views found once, then
            // cached in the row's tag. A recycled convertView reuses that holder, so icon, text
            // and background are all reset on every call.
            GridViewHolder holder;
            View row = convertView;
            if (row == null) {
                holder = new GridViewHolder();
                row = LayoutInflater.from(ctx).inflate(R.layout.gridview_layout, parent, false);
                holder.icon = (ImageView) row.findViewById(R.id.images);
                holder.name = (TextView) row.findViewById(R.id.imgnames);
                holder.min_lay = (LinearLayout) row.findViewById(R.id.min_lay);
                row.setTag(holder);
            } else {
                holder = (GridViewHolder) row.getTag();
            }
            holder.icon.setImageResource(icons[position]);
            holder.name.setText(names[position]);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            holder.min_lay.setBackgroundColor(Color.parseColor(backgrounds[position]));
            return row;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It caches one row's icon, label and
     * background container.
     */
    static class GridViewHolder {

        ImageView icon;
        LinearLayout min_lay;
        TextView name;

    }
}
