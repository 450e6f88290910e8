/*
 * Screen that lists a student's exam reports for a chosen academic year. onCreate reads the school
 * and student ids from the local SchoolParent database, and selecting a year in the spinner maps
 * it to a server number and calls fetchExamResults. That call posts a JSON request through
 * JsonPostTask, and postRequest's callback rebuilds the shared exams list and gives it to a new
 * ProgressAdapter. The spinner's first selection callback arrives after layout, once onCreate has
 * returned, so the ids read there are set before the first request.
 */
package com.pridevio.ingenium.ProgressReports;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.ConnectionChecker;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressnewActivity extends AppCompatActivity {
    Spinner academicYearSpinner;
    /**
     * The database file and its table have the same name, and the query below uses it as the table
     * name.
     */
    private static String databaseName = "SchoolParent";
    private static String databaseDir = "";
    String schoolId, classId;
    String classType = "", studentId = "";
    SQLiteDatabase database;
    String databasePath;

    Button homeButton;

    ListView progressList;
    ArrayList<ExamResult> exams;

    LinearLayout noDataLayout;
    ArrayList<String> academicYears;

    /**
     * Posts school_id, student_id and academic_year to the exam results endpoint; when offline it
     * shows a toast and sends nothing, and a JSON building failure is only logged.
     */
    private void fetchExamResults(String year) {
        boolean isConnected = new ConnectionChecker(this).isConnected();

        if (isConnected) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("school_id", schoolId);
                payload.put("student_id", studentId);
                payload.put("academic_year", year);
                // The endpoint is the base address from the Link string resource with the script
                // name appended.
                String url = getResources().getString(R.string.Link) + "get-updated-exam-results.php";
                postRequest(payload, url);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        } else {
            Toast.makeText(ProgressnewActivity.this, "Your not connected to internet",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresspdf);

        academicYears = new ArrayList<>();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Progress Report");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressList = findViewById(R.id.progressList);
        noDataLayout = findViewById(R.id.nodataLay);
        homeButton = findViewById(R.id.homebutton);
        academicYearSpinner = findViewById(R.id.academic_year);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        exams = new ArrayList<>();

        academicYears.add("2020-2021");

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                academicYears);
        academicYearSpinner.setAdapter(yearAdapter);

        // Setting the adapter makes the spinner report its first item as selected, which triggers
        // the first fetch without any user action.
        academicYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only "2019-2020" (sent as "1") and "2020-2021" (sent as "2") lead to a request;
                // any other label does nothing. Because the list holds only "2020-2021", "2" is
                // what gets sent.
                String year = academicYearSpinner.getItemAtPosition(i).toString();
                // The server identifies academic years by number
                if (year.equals("2019-2020")) {
                    fetchExamResults("1");
                } else if (year.equals("2020-2021")) {
                    fetchExamResults("2");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Cursor cursor = null;
        try {

            // Both branches resolve to the app's private data directory plus "/databases/"; older
            // platforms derive it from the parent of the files directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            else
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";

            databasePath = databaseDir + databaseName;


            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

            // Only the first row is read; school_name and class_type are selected, but only the
            // four id and type columns are kept.
            String query = "select school_name,school_id,class_id,class_type,student_id from "
                    + databaseName;

            cursor = database.rawQuery(query, null);

            // If the table is empty, the following getString calls throw, the catch prints the
            // trace, schoolId and classId stay null and studentId stays "", so later requests
            // carry those values.
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            classType = cursor.getString(cursor.getColumnIndex("class_type"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // The cursor and database are closed even after a failure, because all values were
            // copied into fields before the finally block runs.
            if (database != null) database.close();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow goes through onBackPressed, which finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the payload on JsonPostTask and handles the string response in the listener.
     */
    private void postRequest(JSONObject payload, String url) {
        JsonPostTask task = new JsonPostTask(ProgressnewActivity.this, payload, url,
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty response only shows a retry toast; a status other than
                        // "success" changes nothing on screen.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject resposneObj = new JSONObject(response);
                                String status = resposneObj.getString("status");
                                // A missing status or count field throws a JSONException, which
                                // the catch below logs, leaving the list as it was.
                                int count = resposneObj.getInt("count");

                                if (status.equals("success")) {
                                    if (count > 0) {
                                        String url = resposneObj.getString("url");

                                        JSONArray examsArray = resposneObj.getJSONArray("exams");

                                        // Clearing first keeps repeated fetches from adding
                                        // duplicates, since the same list object is reused.
                                        exams.clear();

                                        for (int i = 0; i < examsArray.length(); i++) {
                                            JSONObject examObj = examsArray.getJSONObject(i);
                                            ExamResult examResult = new ExamResult();
                                            examResult.setExamType(examObj.getString("type_of_exam"));
                                            // Each exam's URL is the response's base url with
                                            // examtype_id appended, and its file is named by the
                                            // same id, so examtype_id "7" gives "<url>7" saved as
                                            // "7.pdf".
                                            examResult.setUrl(url + examObj.getString("examtype_id"));
                                            examResult.setFileName(examObj.getString("examtype_id") + ".pdf");
                                            exams.add(examResult);
                                        }

                                        // A new adapter is set on each successful response, so
                                        // rows are rebuilt from the refilled list.
                                        progressList.setAdapter
                                                (new ProgressAdapter(ProgressnewActivity.this, exams));

                                    } else {
                                        // A count of zero hides the list and shows the no-data
                                        // layout in its place.
                                        progressList.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ProgressnewActivity.this, "Please Retry", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        task.execute();
    }

}
