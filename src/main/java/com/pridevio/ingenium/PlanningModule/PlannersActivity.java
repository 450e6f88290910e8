/*
 * Loads the student's planners. onCreate calls loadUserData, which copies the ids from the first
 * row of the local SchoolParent table into fields. It then calls loadPlanners, which posts the
 * student, school and class ids to the planners endpoint through JsonPostTask. The
 * ResponseListener parses the posts array into CircularItem objects, appends them to planners and
 * fileNames, and attaches a CircularAdapter over those same lists. loadUserData has to run first,
 * because loadPlanners reads schoolId and classId straight from the fields and builds file URLs
 * from schoolId.
 */
package com.pridevio.ingenium.PlanningModule;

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

/**
 * This class loads the list of planners from the server and displays it to the user
 * in the form of RecyclerView.
 */

public class PlannersActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SQLiteDatabase database;
    /**
     * Static and shared across instances; loadUserData reassigns it before each use.
     */
    private static String dbDirectory = "";
    private static String dbName = "SchoolParent";

    String dbPath, schoolId, classId, studentId, studentName, userEmail;
    /**
     * Created with the activity and only ever appended to. The adapter is handed these same
     * objects, and fileNames gets one entry per accepted post, in the same order as planners.
     */
    ArrayList<CircularItem> planners = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();

    private void initViews() {
        recyclerView = findViewById(R.id.rvCirculars);
    }

    /**
     * The outer catch handles a JSONException while building the request body, and the inner catch
     * in the callback handles any failure while parsing the response.
     */
    private void loadPlanners(final String sid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("student_id", sid);
            jsonObject.put("school_id", schoolId);
            jsonObject.put("class_id", classId);
            JsonPostTask jsonPosts = new JsonPostTask(PlannersActivity.this, jsonObject, getResources().getString(R.string.Link)+ ApiEndpoints.planners, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    Log.e("gettingPlanners",response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // status is read as text here, not as the numeric code OnlineActivity
                        // uses. Any value other than success is shown as a toast, and no adapter
                        // is attached.
                        String status = object.getString("status");
                        if (status.equals("success")) {
                            JSONArray array = object.getJSONArray("posts");
                            if (array.length()!=0){
                                for (int i = 0; i < array.length(); i++) {
                                    // This local shadows the request body of the same name and
                                    // holds only the current post.
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    if (jsonObject.getString("category").equals("1")) {
                                        CircularItem ma = new CircularItem();
                                        // The thumbnail is the first name in the comma-separated
                                        // list. For example, files a.jpg,b.jpg gives Image_url
                                        // followed by the school id, a slash and a.jpg, while the
                                        // full string is kept for the gallery.
                                        ma.setImageSource(getResources().getString(R.string.Image_url) + schoolId + "/" + jsonObject.getString("files").split(",")[0]);
                                        ma.setTitle(jsonObject.getString("title"));
                                        ma.setCategory("1");
                                        ma.setSubtitle("");
                                        ma.setFiles(jsonObject.getString("files"));
                                        // Image planners add the raw files string to fileNames,
                                        // while PDF planners add their full URL.
                                        fileNames.add(jsonObject.getString("files"));
                                        planners.add(ma);
                                    }
                                    else if (jsonObject.getString("category").equals("2")){
                                        CircularItem ma = new CircularItem();
                                        ma.setFileUrl(getResources().getString(R.string.Image_url) + schoolId + "/" + jsonObject.getString("files").split(",")[0]);
                                        ma.setImageSource(String.valueOf(R.drawable.pdf_view));
                                        ma.setTitle(jsonObject.getString("title"));
                                        ma.setCategory("2");
                                        planners.add(ma);
                                        fileNames.add(ma.getFileUrl());
                                    }
                                }
                            }
                            else{
                                // Only an empty posts array reaches here. The dialog cannot be
                                // cancelled, so Okay, which finishes the activity, is the only way
                                // out.
                                AlertDialog.Builder builder = new AlertDialog.Builder(PlannersActivity.this);
                                builder.setMessage("Planners Not Available");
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
                            // Runs for both empty and non-empty results, but only if the whole
                            // loop parsed; an exception on any post jumps to the catch, and no
                            // adapter is attached.
                            layoutManager = new LinearLayoutManager(PlannersActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            // Passes the activity itself, which CircularAdapter needs because it
                            // casts its context to Activity for permission requests.
                            CircularAdapter adapter = new CircularAdapter(PlannersActivity.this, planners, fileNames);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(PlannersActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            jsonPosts.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loadUserData(){
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dbDirectory = getApplicationInfo().dataDir + "/databases/";
            } else {
                dbDirectory = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            dbPath = dbDirectory + dbName;
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery("select uemail,student_name,class_id,school_id,"+
                    "student_id from SchoolParent", null);
            // Only the first row is used; on an empty table the reads throw, the catch logs it,
            // and the ids stay null.
            cursor.moveToFirst();
            userEmail = cursor.getString(cursor.getColumnIndex("uemail"));
            studentName = cursor.getString(cursor.getColumnIndex("student_name"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the cursor and database even on failure; afterwards only
            // the strings already read are needed.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulars);
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        ab.setTitle("PLANNERS");
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(new ColorDrawable(Color.TRANSPARENT));
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        ab.setDisplayHomeAsUpEnabled(true);
        initViews();
        loadUserData();
        loadPlanners(studentId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
