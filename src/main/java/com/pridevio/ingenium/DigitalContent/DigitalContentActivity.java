/*
 * Shows the digital content list for the student's class and plays a picked item. onCreate reads
 * the school and class ids from the first SchoolParent row and sets the list's click handler. If a
 * connection is present, it calls loadContent. The response fills titles and videoIds side by
 * side, so a list position indexes both. A tap sends that item's video id to Video_player in the
 * "code" extra.
 */
package com.pridevio.ingenium.DigitalContent;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.ConnectionChecker;
import com.pridevio.ingenium.GridActivity;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.Video_player;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the digital content of the student's class; a tap plays the item's video in Video_player.
 * The school and class ids come from the first row of the local SchoolParent table.
 */
public class DigitalContentActivity extends AppCompatActivity {

    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    SQLiteDatabase database;
    /**
     * Defaults to "" so that a failed database read posts empty strings rather than nulls.
     */
    String schoolId = "", classId = "";
    ListView contentList;
    /**
     * Kept parallel with videoIds: entry i of each belongs to the same content item, and the click
     * handler depends on that.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> videoIds = new ArrayList<String>();

    /**
     * Posts school_id and class_id to the digital content endpoint and lists each item's title.
     */
    private void loadContent() {
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", schoolId);
            json.put("class_id", classId);
            new JsonPostTask(DigitalContentActivity.this, json, getString(R.string.Link) + ApiEndpoints.digitalContent, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint signals success with "1" under the key named by
                        // R.string.resp; any other value leaves the list empty.
                        if (jsonObject.getString(getString(R.string.resp)).equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("contents");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each title is added before its video_id is read. If an item
                                // lacks a key, getString throws, the adapter is never set, and
                                // nothing is shown.
                                titles.add(jsonArray.getJSONObject(i).getString("title"));
                                videoIds.add(jsonArray.getJSONObject(i).getString("video_id"));
                            }
                            // The adapter is built once, after all items are read, so the list
                            // appears only when the whole response parses.
                            contentList.setAdapter(new ArrayAdapter<String>(DigitalContentActivity.this, android.R.layout.simple_list_item_1, titles));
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
     * Back always returns to GridActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        // finish removes this screen, then GridActivity is opened fresh rather than returned to.
        finish();
        startActivity(new Intent(DigitalContentActivity.this, GridActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evholist);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("DIGITAL CONTENT");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            // From API 17 the path comes from the app's dataDir; older builds take the parent of
            // the files directory, giving "<app data>/databases/SchoolParent".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        contentList = findViewById(R.id.evhlist);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DigitalContentActivity.this, Video_player.class);
                intent.putExtra("code", videoIds.get(position));
                startActivity(intent);
            }
        });

        // Without a connection no request is made; the toast is shown and the list stays empty.
        if (new ConnectionChecker(getApplicationContext()).isConnected()) {
            loadContent();
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
