/*
 * Shows the student's online classes. onCreate reads the student's details from the first row of
 * the local SchoolParent SQLite table and posts the student id to the online-classes endpoint
 * through JsonPostTask. The ResponseListener callback turns each returned class into an
 * OnlineClass and hands the list to OnlineClassAdapter. initViews creates classList, the callback
 * fills it in place, and the adapter keeps that same list object. A response code of 4 shows a
 * dialog that closes the screen instead.
 */
package com.pridevio.ingenium.OnlineClasses;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.ingenium.R;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    OnlineClassAdapter classAdapter;
    LinearLayoutManager layoutManager;
    ArrayList<OnlineClass> classList;
    SQLiteDatabase database;
    /**
     * Static, so every instance shares it; onCreate overwrites it before each use.
     */
    private static String dbDirectory = "";
    private static String dbName = "SchoolParent";
    /**
     * The strings start empty and the ids start null, and they keep those values if the database
     * read below fails.
     */
    String muteStatus = "", dbPath, userLogin = "", schoolId, classId, userEmail = "", studentId;
    String studentName = "";

    /**
     * Must run before loadClasses, because the response callback adds to classList and sets up
     * recyclerView.
     */
    private void initViews(){
        recyclerView = findViewById(R.id.recycler_subjects);
        classList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setTitle("Online Classes");
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        ab.setDisplayHomeAsUpEnabled(true);

        initViews();

        Cursor cursor = null;
        try {
            // Both branches resolve the app's private databases directory: from API 17 through the
            // application info, before that through the parent of the files directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dbDirectory = getApplicationInfo().dataDir + "/databases/";
            } else {
                dbDirectory = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            dbPath = dbDirectory + dbName;
            // openOrCreate makes an empty database file if none exists; the query below then fails
            // on the missing table, and the catch handles it.
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery("select uemail,student_name,mute,ulogin,class_id,school_id,"+
                    "student_id from SchoolParent", null);
            // Only the first row is read; on an empty table moveToFirst returns false, the
            // getString calls throw, and the catch leaves the fields at their defaults.
            cursor.moveToFirst();
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            studentName = cursor.getString(cursor.getColumnIndex("student_name"));
            muteStatus = cursor.getString(cursor.getColumnIndex("mute"));
            userLogin = cursor.getString(cursor.getColumnIndex("ulogin"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the cursor and database even when the read throws; the
            // request below needs only the strings already read.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Only the student id goes into the request; the other values read above are not sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("student_id",studentId);
            loadClasses(jsonObject);
        }
            catch (Exception e){
            e.printStackTrace();
        }

    }

    private void loadClasses(JSONObject jsonObject){
        JsonPostTask jsonPosts = new JsonPostTask(OnlineActivity.this, jsonObject, getString(R.string.Link) + ApiEndpoints.onlineClasses, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    Log.e("Online_Classes", object.toString());
                    // The integer code is compared as text. Code 1 means classes may follow and 4
                    // means none; any other code adds nothing, leaving the list empty.
                    String suc = String.valueOf(object.getInt("success"));
                    if (suc.equals("1")) {
                        if (object.has("classes")) {
                            JSONArray array = object.getJSONArray("classes");
                            // isNull(0) is true both for an empty array and when the first entry
                            // is JSON null, so either case shows the toast instead of rows.
                            if(array.isNull(0)){
                                Toast.makeText(OnlineActivity.this, "Classes Not Available", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                for (int i = 0; i < array.length(); i++) {
                                    // The teacher name comes from first_name and the join link
                                    // from description. A missing key throws JSONException and
                                    // ends the loop, keeping the rows added so far.
                                    String subject = array.getJSONObject(i).getString("subject_name");
                                    String startDate = array.getJSONObject(i).getString("start_date");
                                    String startTime = array.getJSONObject(i).getString("start_time");
                                    String endTime = array.getJSONObject(i).getString("end_time");
                                    String teacherName = array.getJSONObject(i).getString("first_name");
                                    String classLink = array.getJSONObject(i).getString("description");
                                    OnlineClass onlineClass = new OnlineClass();
                                    onlineClass.setSubjectName(subject);
                                    onlineClass.setStartDate(startDate);
                                    onlineClass.setStartTime(startTime);
                                    onlineClass.setEndTime(endTime);
                                    onlineClass.setClassLink(classLink);
                                    onlineClass.setTeacherName(teacherName);
                                    classList.add(onlineClass);
                                }
                            }
                        }
                    }
                        else if(suc.equals("4")){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(OnlineActivity.this);
                        // The dialog cannot be cancelled, so Okay, which finishes the activity, is
                        // the only way out.
                        dialog.setCancelable(false);
                        dialog.setMessage("Classes Not Available");
                        dialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the adapter is attached even when parsing failed or
                // found no classes, showing whatever classList holds at that point.
                layoutManager = new LinearLayoutManager(OnlineActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // The application context is passed here, which is why OnlineClassAdapter adds
                // FLAG_ACTIVITY_NEW_TASK when it opens a class link.
                classAdapter = new OnlineClassAdapter(getApplicationContext(), classList);
                recyclerView.setAdapter(classAdapter);
            }
        });
        jsonPosts.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back; the item is still passed to super and its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
