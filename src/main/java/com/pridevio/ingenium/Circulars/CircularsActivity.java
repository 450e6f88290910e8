/*
 * Loads the signed-in student's identifiers from the local SQLite table, then posts them to the
 * circulars endpoint and shows the returned posts in a vertical RecyclerView. onCreate must call
 * loadStudentDetails before loadCirculars, because the request body reads the schoolId and classId
 * fields that the database step fills. The items and files lists build up inside the network
 * callback and are then handed to a new CircularsAdapter. An empty post list shows a modal dialog
 * that closes the screen.
 */
package com.pridevio.ingenium.Circulars;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularsActivity extends AppCompatActivity {

    /**
     * Static, so each call to loadStudentDetails overwrites it for every instance. It is rebuilt
     * before each use.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String userEmail;
    String studentName;
    String classId;
    String schoolId;
    String studentId;
    SQLiteDatabase database;
    String databaseFilePath;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Parallel to files: every category "1" or "2" post adds one entry to each list. The adapter
     * gets these same list objects.
     */
    ArrayList<CircularItem> items = new ArrayList<CircularItem>();
    ArrayList<String> files = new ArrayList<String>();

    private void bindViews() {
        recyclerView = findViewById(R.id.rvCirculars);
    }

    /**
     * The student id comes in as a parameter, but school and class ids are read from the fields
     * set by loadStudentDetails. If that step failed, they are still null here.
     */
    private void loadCirculars(String studentId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("student_id", studentId);
            jsonObject.put("school_id", schoolId);
            jsonObject.put("class_id", classId);

            // The endpoint is the base link string resource with the circulars path appended. The
            // listener runs when JsonPostTask delivers the response body.
            new JsonPostTask(this, jsonObject, getResources().getString(R.string.Link) + ApiEndpoints.circularsPath, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("status");

                        // Any status other than "success" skips parsing and only shows the status
                        // text in a toast.
                        if (status.equals("success")) {
                            JSONArray data = jsonObject.getJSONArray("posts");
                            if (data.length() != 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    // category "1": image circular, category "2": PDF circular
                                    if (object.getString("category").equals("1")) {
                                        CircularItem item = new CircularItem();
                                        // The thumbnail URL uses only the first entry of files.
                                        // For example, files "a.jpg,b.jpg" with schoolId "7" gives
                                        // Image_url + "7/a.jpg".
                                        item.setImage(getResources().getString(R.string.Image_url) + schoolId + "/" + object.getString("files").split(",")[0]);
                                        item.setTitle(object.getString("title"));
                                        item.setCategory("1");
                                        item.setSubtitle("");
                                        // The full comma-separated string is kept so the gallery
                                        // can show every file of the post, not just the first.
                                        item.setFiles(object.getString("files"));
                                        files.add(object.getString("files"));
                                        items.add(item);
                                    } else if (object.getString("category").equals("2")) {
                                        CircularItem item = new CircularItem();
                                        item.setUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + object.getString("files").split(",")[0]);
                                        // Stores a drawable resource id converted to text, not a
                                        // URL. The adapter draws category "2" rows from its own
                                        // drawable and does not read this value.
                                        item.setImage(String.valueOf(R.drawable.pdf_view));
                                        item.setTitle(object.getString("title"));
                                        item.setCategory("2");
                                        items.add(item);
                                        // For PDFs the files list gets the document URL, while
                                        // category "1" adds the raw file string, so entries of
                                        // this list differ in kind by category.
                                        files.add(item.getUrl());
                                    }
                                }
                            } else {
                                // The dialog cannot be cancelled, so the only way out is "Okay",
                                // which finishes the activity.
                                AlertDialog.Builder builder = new AlertDialog.Builder(CircularsActivity.this);
                                builder.setMessage("Circulars Not Available");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                            // The adapter is attached even when the list is empty, so the
                            // RecyclerView is set up in both branches.
                            layoutManager = new LinearLayoutManager(CircularsActivity.this, RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            CircularsAdapter adapter = new CircularsAdapter(CircularsActivity.this, items, files);
                            recyclerView.setAdapter(adapter);

                        } else {
                            Toast.makeText(CircularsActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception exception) {
                        // Malformed JSON or a missing key lands here. The exception is only
                        // logged, and the screen stays without an adapter.
                        Log.e("Exception", exception.toString());
                        exception.printStackTrace();
                    }
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first row of the SchoolParent table into the student fields. Any failure is
     * printed and leaves those fields null.
     */
    private void loadStudentDetails() {

        Cursor cursor = null;
        try {

            // From API 17 the data directory comes from ApplicationInfo. Older devices derive it
            // as the parent of the files directory. Both give the app's databases folder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            else
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";

            databaseFilePath = databaseDir + databaseName;

            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select uemail,student_name,class_id,school_id,student_id from SchoolParent", null);
            // On an empty table moveToFirst returns false and the following getString throws. The
            // catch below absorbs it, leaving the fields null.
            cursor.moveToFirst();
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            studentName = cursor.getString(cursor.getColumnIndex("student_name"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes both handles on success and on failure, so the database is
            // never kept open past this method.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulars);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("CIRCULARS");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        bindViews();
        loadStudentDetails();
        // The studentId passed here was set by the preceding loadStudentDetails call.
        loadCirculars(studentId);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }


}
