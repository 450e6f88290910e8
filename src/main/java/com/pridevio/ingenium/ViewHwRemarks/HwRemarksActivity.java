/*
 * Lists the homework a student has submitted, with a subject dropdown to filter it. onCreate calls
 * loadStudentData to read the student and school ids from the local SchoolParent table, then
 * loadHomework posts them to the homework-remarks endpoint. Its callback rebuilds the parallel
 * subjectNames and subjectIds lists behind the spinner. It also turns each homework entry into an
 * HwRemarkItem and hands the list, with matching file names, to a new HwRemarksAdapter.
 * loadStudentData must run first, because loadHomework reads schoolId from the field and is given
 * studentId.
 */
package com.pridevio.ingenium.ViewHwRemarks;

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
import android.widget.Spinner;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwRemarksActivity extends AppCompatActivity {
    /**
     * Static and shared by every instance; databaseDir is reassigned in loadStudentData.
     */
    private static String databaseName = "SchoolParent", databaseDir = "";
    String studentName, classId, schoolId, userEmail, studentId;
    SQLiteDatabase database;
    /**
     * Filled by the response callback and passed to the list adapter created there.
     */
    ArrayList<HwRemarkItem> homeworkItems = new ArrayList<>();
    /**
     * Gets one entry per HwRemarkItem added, in the same order: the raw files string for image
     * items and the full file URL for PDF items.
     */
    ArrayList<String> fileNames=new ArrayList<>();
    /**
     * subjectNames and subjectIds are parallel, and a spinner position indexes both. Position 0 is
     * the "Select Subject" placeholder, whose id is "0".
     */
    ArrayList<String> subjectNames=new ArrayList<>();
    ArrayList<String> subjectIds=new ArrayList<>();
    HwRemarksAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Spinner subjectSpinner;  String  databaseFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwremarks);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("My HomeWork");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initViews();
        loadStudentData();
        // The placeholder sits in the lists before the reply arrives; the callback clears it and
        // adds it again.
        subjectNames.add("Select Subject");
        subjectIds.add("0");
        // Uses studentId as loaded above, which is null if the database read failed.
        loadHomework(studentId);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvHwRemarks);
        subjectSpinner = findViewById(R.id.spSubjects);
    }

    private void loadHomework(String studentId) {
        JSONObject req = new JSONObject();
        try {
            req.put("student_id", studentId);
            req.put("school_id", schoolId);
            // The endpoint path is appended to the base address from R.string.Link.
            String url = getResources().getString(R.string.Link) + ApiEndpoints.HW_REMARKS;
            JsonPostTask jsonPostTask = new JsonPostTask(HwRemarksActivity.this, req, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // Because the lists are cleared first, a null response leaves both empty,
                    // without even the placeholder.
                    subjectNames.clear();
                    subjectIds.clear();
                    if (response != null) {
                        subjectNames.add("Select Subject");
                        subjectIds.add("0");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A count of 0 or less shows the "no homework" dialog below. A missing
                            // "count" throws JSONException, which is only logged.
                            if (jsonObject.getInt("count") > 0) {
                                String status = jsonObject.getString("status");
                                // With a positive count but any status other than "success",
                                // nothing is shown and no list adapter is set.
                                if (status.equals("success")) {
                                    // Without "subjects" the spinner gets no adapter or listener,
                                    // but the homework list is still built.
                                    if (jsonObject.has("subjects")) {
                                        JSONArray subjects = jsonObject.getJSONArray("subjects");
                                        for (int j = 0; j < subjects.length(); j++) {
                                            JSONObject eachSubject = subjects.getJSONObject(j);
                                            String subjectName = eachSubject.getString("subject_name");
                                            String subjectId = eachSubject.getString("subject_id");
                                            subjectNames.add(subjectName);
                                            subjectIds.add(subjectId);
                                        }
                                        // The spinner adapter is built on subjectNames itself, so
                                        // its rows follow that list's order, which matches
                                        // subjectIds.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                                HwRemarksActivity.this, android.R.layout.simple_dropdown_item_1line,
                                                subjectNames);
                                        subjectSpinner
                                                .setAdapter(adapter);
                                        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                                // position 0 is the "Select Subject" placeholder
                                                if (position != 0) {
                                                    // Example: with subjects X (id "7") and Y (id "9"),
                                                    // choosing Y at position 2 passes "9" to
                                                    // filterBySubject. Choosing the placeholder does
                                                    // nothing, so an earlier filter stays in place.
                                                    String itemSelected = subjectIds.get(position);
                                                    // This refers to the list adapter field, not the
                                                    // local spinner adapter; the field is assigned
                                                    // further down in this same callback.
                                                    HwRemarksActivity.this.adapter.filterBySubject(itemSelected, "1");
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    }
                                    // getJSONArray throws if "homework" is missing, so such a
                                    // reply ends in the catch with no list shown.
                                    JSONArray homeworks = jsonObject.getJSONArray("homework");
                                    homeworkItems.clear();
                                    if (homeworks.length() != 0) {
                                        for (int i = 0; i < homeworks.length(); i++) {
                                            JSONObject jsonObject1 = homeworks.getJSONObject(i);
                                            // category "1" is an image submission, "2" a pdf
                                            if (jsonObject1.getString("category").equals("1")) {
                                                HwRemarkItem hwRemarkItem = new HwRemarkItem();
                                                // Only the first name in the comma-separated files
                                                // value is used. For "a.jpg,b.jpg" the URL ends in
                                                // schoolId + "/a.jpg".
                                                hwRemarkItem.setImageUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + jsonObject1.getString("files").split(",")[0]);
                                                // Parses the server timestamp and rewrites it as
                                                // day/month/year with a 12-hour clock and AM/PM,
                                                // reusing the same formatter for output via
                                                // applyPattern.
                                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                                try {
                                                    Date d = input.parse(jsonObject1.getString("created_date"));
                                                    input.applyPattern("dd/MM/yyyy hh:mm a");
                                                    hwRemarkItem.setDate(input.format(d));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                hwRemarkItem.setCategory("1");
                                                hwRemarkItem.setSubjectName(jsonObject1.getString("subject_name"));
                                                hwRemarkItem.setComments(jsonObject1.getString("comments"));
                                                hwRemarkItem.setFiles(jsonObject1.getString("files"));
                                                hwRemarkItem.setSubjectId(jsonObject1.getString("subject_id"));
                                                // Stores the whole files string, not just the first
                                                // name used for the image URL.
                                                fileNames.add(jsonObject1.getString("files"));
                                                homeworkItems.add(hwRemarkItem);
                                            } else if (jsonObject1.getString("category").equals("2")) {
                                                HwRemarkItem hwRemarkItem = new HwRemarkItem();
                                                hwRemarkItem.setFileUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + jsonObject1.getString("files"));
                                                // Stores the drawable resource id as text in the
                                                // image URL field, standing for the PDF icon.
                                                hwRemarkItem.setImageUrl(String.valueOf(R.drawable.pdf_view));
                                                // Unlike image items above, PDF dates are kept
                                                // exactly as the server sent them.
                                                hwRemarkItem.setDate(jsonObject1.getString("created_date"));
                                                hwRemarkItem.setSubjectName(jsonObject1.getString("subject_name"));
                                                hwRemarkItem.setComments(jsonObject1.getString("comments"));
                                                hwRemarkItem.setFiles(jsonObject1.getString("files"));
                                                hwRemarkItem.setSubjectId(jsonObject1.getString("subject_id"));
                                                hwRemarkItem.setCategory("2");
                                                homeworkItems.add(hwRemarkItem);
                                                fileNames.add(hwRemarkItem.getFileUrl());
                                            }
                                        }
                                    } else {
                                        // The dialog can only be closed with Okay, which finishes
                                        // the activity; the empty list adapter below is still set
                                        // first.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(HwRemarksActivity.this);
                                        builder.setCancelable(false);
                                        builder.setMessage("You Haven't Submitted Any HomeWork Yet");
                                        builder.setPositiveButton("Okay", (dialogInterface, i) -> {
                                            finish();
                                        });
                                        builder.show();
                                    }
                                    // The layout manager and list adapter are created anew on each
                                    // successful reply, for both the filled and the empty homework
                                    // cases.
                                    layoutManager = new LinearLayoutManager(HwRemarksActivity.this, RecyclerView.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);
                                    // The adapter receives both homeworkItems and fileNames;
                                    // setItems then passes homeworkItems again.
                                    adapter = new HwRemarksAdapter(HwRemarksActivity.this, homeworkItems,fileNames);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setItems(homeworkItems);
                                }
                            } else {
                                // Same dialog as above, here for a count of zero or less; no list
                                // adapter is set on this path.
                                AlertDialog.Builder builder = new AlertDialog.Builder(HwRemarksActivity.this);
                                builder.setCancelable(false);
                                builder.setMessage("You Haven't Submitted Any HomeWork Yet");
                                builder.setPositiveButton("Okay", (dialogInterface, i) -> {
                                    finish();
                                });
                                builder.show();
                            }
                        } catch (JSONException e) {
                            // A malformed or missing field in any entry stops the parse there.
                            // Items read before it stay in homeworkItems, but no list adapter is
                            // set.
                            e.printStackTrace();
                        }

                    }
                }
            });
            jsonPostTask.execute();
        } catch (JSONException e) {
            // Only a failure to put the ids into req ends here, before any request is sent.
            e.printStackTrace();
        }
    }

    private void loadStudentData() {
        Cursor cursor = null;
        try {
            // Chooses dataDir on API 17 and up, otherwise the parent of the files dir, both
            // followed by "/databases/".
            databaseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? getApplicationInfo().dataDir + "/databases/"
                    : getFilesDir().getParentFile().getPath()
                    + "/databases/";
            databaseFile = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database
                    .rawQuery("select uemail,student_name,class_id,school_id,student_id from SchoolParent",
                            null);
            // Only the first row is used. An empty table makes getString throw, leaving all five
            // fields null.
            cursor.moveToFirst();
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            studentName = cursor.getString(cursor.getColumnIndex("student_name"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed once the values are copied; later code uses only the strings.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, and super is still called.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
