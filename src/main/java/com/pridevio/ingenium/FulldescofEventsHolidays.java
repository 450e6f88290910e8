/*
 * Shows one event's details. onCreate reads the school and class ids from the first SchoolParent
 * row, takes the event id from the "event_id" extra and binds the three text views. If a
 * connection is present, loadEvent fetches every event of the class and writes the fields of the
 * one whose id matches. If none matches, the views keep their layout text. Back is not overridden
 * here, so both the back key and the Up arrow return to the screen that opened this one.
 */
package com.pridevio.ingenium;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened by a tap on an event of EventsFragment: shows the name, date and description of the event
 * whose id comes in the "event_id" extra, from the events of the stored school and class.
 */
public class FulldescofEventsHolidays extends AppCompatActivity {

    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    SQLiteDatabase database;
    /**
     * The school and class ids default to "", so a failed database read posts empty strings.
     * eventId is null when the extra is absent, and then no event matches.
     */
    String schoolId = "", classId = "", eventId;
    TextView eventName, eventDate, eventDescription;

    /**
     * Posts school_id and class_id to the events endpoint and shows the event with eventId.
     */
    private void loadEvent() {
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", schoolId);
            json.put("class_id", classId);
            new JsonPostTask(FulldescofEventsHolidays.this, json, getString(R.string.Link) + ApiEndpoints.eventsList, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint signals success with "1" under the key named by
                        // R.string.resp; any other value leaves the views unchanged.
                        if (jsonObject.getString(getString(R.string.resp)).equals("1")) {
                            JSONArray events = jsonObject.getJSONArray("events");
                            for (int i = 0; i < events.length(); i++) {
                                JSONObject event = events.getJSONObject(i);
                                // Ids are compared as strings, for example "12" against "12". The
                                // loop does not stop at a match, so if several events share an id,
                                // the last one's text stays.
                                if (event.getString("event_id").equals(eventId)) {
                                    eventName.setText(event.getString("event_name"));
                                    eventDate.setText(event.getString("date"));
                                    eventDescription.setText(event.getString("description"));
                                }
                            }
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up calls the default onBackPressed, which closes this screen and returns to the one
        // beneath it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fulldesc_event);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("EVENT DETAILS");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 the path comes from the app's dataDir; older builds take the parent
                // of the files directory, giving "<app data>/databases/SchoolParent".
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            } else {
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,class_id from SchoolParent", null);
            // Only the first row is read.
            cursor.moveToFirst();
            // On an empty table moveToFirst returns false and getString throws; the catch prints
            // it and the ids keep their "" defaults.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before loadEvent is called, because the response handler compares each event
        // against it.
        eventId = getIntent().getStringExtra("event_id");
        eventName = findViewById(R.id.tvEventName);
        eventDate = findViewById(R.id.tvEventDate);
        eventDescription = findViewById(R.id.tvEventDesc);

        // Without a connection no request is made and the fields keep their layout text.
        if (new ConnectionChecker(getApplicationContext()).isConnected()) {
            loadEvent();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
