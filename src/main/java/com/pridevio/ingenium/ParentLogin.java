/*
 * Signs a parent in against the server and records each returned student locally. The login button
 * checks that the device is online, that both fields are filled, and that the typed id is not
 * already in the "user_data" JSON array in the "Users" preferences; only then does it call
 * registerStudent. registerStudent posts the id, password, spinner-derived school id and stored
 * push token, and its callback writes each returned student to the SchoolParent SQLite table and
 * appends it to "user_data" before opening Changepassword. onCreate sets up the table, records its
 * row count in rowCount, and opens the long-lived database handle that the callback writes through
 * and onDestroy closes.
 */
package com.pridevio.ingenium;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentLogin extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Reassigned in onCreate according to the API level, so its initial empty value is never used
     * to build a path.
     */
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolParent";
    /**
     * Row count of SchoolParent taken once in onCreate; in registerStudent, zero means every
     * returned student is inserted, and any other value means only the first student overwrites
     * row id 1.
     */
    int rowCount;
    String gcmId;
    HashMap<String, String> cache = new HashMap<String, String>();
    /**
     * Spinner labels; onItemSelected compares against the second and third by exact text, so
     * renaming them changes which school id is sent.
     */
    private String[] schoolNames = {"Location", "Attapur", "katedan"};

    EditText usernameInput;
    EditText passwordInput;
    Spinner schoolSpinner;
    Button loginButton;
    /**
     * Short-lived handle used only in onCreate to create the table and count its rows; it is
     * closed there.
     */
    SQLiteDatabase database;
    /**
     * Handle opened on the full file path and kept open until onDestroy; the response callback
     * writes through it.
     */
    SQLiteDatabase parentDatabase;
    Context context;
    SharedPreferences prefs;
    String selectedSchool;
    ArrayList<String> names = new ArrayList<String>();
    String databaseFile;
    ConnectionChecker connectionChecker;
    String schoolId;
    int timeoutSeconds = 15;
    int retryCount = 0;
    boolean busy = false;
    Boolean isConnected = false;
    String regId;
    String password;

    /**
     * regId and password must already have been set by the click handler, and schoolId by
     * onItemSelected (it is null until the spinner reports a selection); the push token comes from
     * the "FCM_Token" preferences under "Notification", defaulting to an empty string.
     */
    public void registerStudent(){
        SharedPreferences gcmPrefs = getSharedPreferences("FCM_Token",MODE_PRIVATE);
        gcmId = gcmPrefs.getString("Notification","");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", regId);
            jsonObject.put("school_id", schoolId);
            jsonObject.put("password", password);
            jsonObject.put("gcm_id", gcmId);

            // Full URL is the base link string resource followed by the endpoint constant.
            String url = getString(R.string.Link) + ApiEndpoints.studentRegister;

            JsonPostTask jsonPostTask = new JsonPostTask(ParentLogin.this, jsonObject, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    // Stays "0" unless at least one student passes through the loop; the final
                    // branch uses it to choose between moving on and the retry toast.
                    String respCode = "0";
                    String respMessage;
                    try {
                        // A null or empty body shows its own message and returns early, so the
                        // generic "Please try again" toast is not also shown.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(ParentLogin.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject jsonObject1 = new JSONObject(response);
                        // The response key name comes from a string resource; if that key is
                        // missing, getString throws and the outer catch shows "Please try again".
                        respMessage = jsonObject1.getString(getString(R.string.resp));

                        // Only the exact text "success" leads to processing students; any other
                        // message sets respCode to "0".
                        if (respMessage.equals("success")) {
                            try {
                                JSONArray studentsJsonArray = jsonObject1.getJSONArray("student_details");
                                for (int i = 0; i < studentsJsonArray.length(); ++i) {
                                    JSONObject studentObj = studentsJsonArray.getJSONObject(i);
                                    String studentName = studentObj.getString("first_name");
                                    String studentSchoolId = studentObj.getString("school_id");
                                    String studentClassId = studentObj.getString("class_id");
                                    String user_type = studentObj.getString("user_type");
                                    String class_type = studentObj.getString("class_type");
                                    String student_id = studentObj.getString("student_id");
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("school_id", studentSchoolId);
                                    // The stored credentials are read from the input fields again
                                    // when the response arrives, after trimming, rather than taken
                                    // from regId and password.
                                    contentValues.put("uemail", usernameInput.getText().toString().trim());
                                    contentValues.put("upwd", passwordInput.getText().toString().trim());
                                    contentValues.put("utype", user_type);
                                    contentValues.put("mute", "1");
                                    contentValues.put("ulogin", "1");
                                    contentValues.put("school_name", schoolSpinner.getSelectedItem().toString());
                                    contentValues.put("student_name", studentName);
                                    contentValues.put("student_id", student_id);
                                    contentValues.put("class_id", studentClassId);
                                    contentValues.put("class_type", class_type);
                                    contentValues.put("gcm_id", gcmId);
                                    // Example: with rowCount 0 and three students, three rows are
                                    // inserted; with rowCount 2, only i == 0 updates row id 1, and
                                    // the other two students are only appended to user_data.
                                    if (rowCount == 0) {
                                        parentDatabase.insert("SchoolParent", null, contentValues);
                                    } else if (i == 0) {
                                        parentDatabase.update("SchoolParent", contentValues, ("id=1"),null);
                                    }
                                    // the login counts as successful once a student has been written to the database
                                    respCode = "1";
                                    try {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // The first student ever starts a fresh array; later ones
                                        // parse the saved array and append. apply updates the
                                        // in-memory preferences at once, so the next iteration
                                        // already sees the array and takes the else branch.
                                        if(prefs.getString("user_data", "empty").equals("empty")) {
                                            JSONArray jsonArray = new JSONArray();
                                            JSONObject jsonObject2 = new JSONObject();
                                            jsonObject2.put("school_id", studentSchoolId);
                                            jsonObject2.put("uemail", usernameInput.getText().toString().trim());
                                            jsonObject2.put("upwd", passwordInput.getText().toString().trim());
                                            jsonObject2.put("utype", user_type);
                                            jsonObject2.put("mute", "1");
                                            jsonObject2.put("ulogin", "1");
                                            jsonObject2.put("school_name", schoolSpinner.getSelectedItem());
                                            jsonObject2.put("student_name", studentName);
                                            jsonObject2.put("student_id", student_id);
                                            jsonObject2.put("class_id", studentClassId);
                                            jsonObject2.put("class_type", class_type);
                                            jsonObject2.put("gcm_id", gcmId);
                                            // Profile URL is the image base string, then the
                                            // student's school id, a slash and the "image" field,
                                            // e.g. base + "X/pic.jpg" for school "X" and image
                                            // "pic.jpg".
                                            jsonObject2.put("student_profile",  getString(R.string.Image_url)+studentSchoolId+"/"+studentObj.getString("image"));
                                            jsonArray.put(jsonObject2);
                                            editor.putString("user_data", jsonArray.toString());
                                            editor.apply();
                                        } else{
                                            // The array is parsed again on every iteration, so
                                            // each append builds on the value saved by the
                                            // previous iteration.
                                            JSONArray jsonAr = new JSONArray(prefs.getString("user_data", ""));
                                            JSONObject jsonObject2 = new JSONObject();
                                            jsonObject2.put("school_id", studentSchoolId);
                                            jsonObject2.put("uemail", usernameInput.getText().toString().trim());
                                            jsonObject2.put("upwd", passwordInput.getText().toString().trim());
                                            jsonObject2.put("utype", user_type);
                                            jsonObject2.put("mute", "1");
                                            jsonObject2.put("ulogin", "1");
                                            jsonObject2.put("school_name", schoolSpinner.getSelectedItem());
                                            jsonObject2.put("student_name", studentName);
                                            jsonObject2.put("student_id", student_id);
                                            jsonObject2.put("class_id", studentClassId);
                                            jsonObject2.put("class_type", class_type);
                                            jsonObject2.put("gcm_id", gcmId);
                                            jsonObject2.put("student_profile",  getString(R.string.Image_url)+studentSchoolId+"/"+studentObj.getString("image"));
                                            jsonAr.put(jsonObject2);
                                            editor.putString("user_data", jsonAr.toString());
                                            editor.commit();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any failure while building or saving a preference entry
                                        // stops the loop; students already handled stay written,
                                        // and respCode keeps its value.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // A missing "student_details" or student field lands here; if this
                                // happens before the first student is handled, respCode is still
                                // "0" and the retry toast follows.
                                e.printStackTrace();
                            }
                        } else{
                            respCode = "0";
                        }

                        // On success the server's message is shown and Changepassword is started;
                        // this activity stays on the back stack.
                        if(!respCode.equals("0")) {
                            Toast.makeText(getApplicationContext(),
                                    respMessage, Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent(ParentLogin.this, Changepassword.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Only starts the request; the outcome is handled later in the listener above.
            jsonPostTask.execute();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen instead of returning to the previous activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "Users" preferences hold the user_data array shared by the duplicate check and the
        // response handler.
        prefs = getSharedPreferences("Users", Context.MODE_PRIVATE);
        try {
            database = openOrCreateDatabase("SchoolParent", Context.MODE_PRIVATE, null);
            // Because id is AUTOINCREMENT, the first row inserted into a new table gets id 1,
            // which is the row the update in registerStudent targets.
            database.execSQL("CREATE TABLE IF NOT EXISTS SchoolParent(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,school_name varchar,student_name varchar,student_id varchar,uemail varchar,upwd varchar,utype varchar,class_type varchar,class_id varchar,mute varchar,ulogin varchar,gcm_id text)");
            context = this;
            Cursor cursor = database.rawQuery("select count(*) from SchoolParent", null);
            cursor.moveToFirst();
            rowCount = cursor.getInt(0);
            cursor.close();
            // Closed right away; later writes go through parentDatabase.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // On API 17 and later the path comes from dataDir; on older versions it is derived from
        // the files directory's parent. Both point into the app's databases folder, where the file
        // opened by name above lives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databaseDirectory = getApplicationInfo().dataDir + "/databases/";

        } else {
            databaseDirectory = getFilesDir().getParentFile().getPath() + "/databases/";

        }
        databaseFile = databaseDirectory + databaseName;

        parentDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        connectionChecker = new ConnectionChecker(getApplicationContext());
        // Taken once here; the click handler checks connectivity again on every tap.
        isConnected = connectionChecker.isConnected();
        setContentView(R.layout.paren_newlogin1);
        // Replaces the activity reference assigned earlier with the application context.
        context=getApplicationContext();
        usernameInput = (EditText) findViewById(R.id.etparenUsername1);
        passwordInput = (EditText) findViewById(R.id.etparenpwd1);
        schoolSpinner = (Spinner) findViewById(R.id.mrng);
        loginButton = (Button) findViewById(R.id.login_parensub1);

        ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, schoolNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSpinner.setAdapter(arrayAdapter);
        schoolSpinner.setOnItemSelectedListener(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionChecker.isConnected()) {
                    // Checks the raw length before trimming, so text made only of spaces passes
                    // and becomes an empty string once trimmed.
                    if(usernameInput.length()>0 && passwordInput.length()>0){
                        regId = usernameInput.getText().toString().trim();
                        password = passwordInput.getText().toString().trim();
                        // Duplicate check: both the saved uemail values and the typed id are
                        // lower-cased, so a saved "ABC1" blocks a typed "abc1".
                        if(!prefs.getString("user_data", "empty").equals("empty")) {
                            try {
                                JSONArray jsonArray = new JSONArray(prefs.getString("user_data", "empty"));
                                ArrayList<String> user_log_details = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    user_log_details.add(jsonObject2.getString("uemail").toLowerCase());
                                    Log.e("dataaa", jsonObject2.getString("uemail") + "   " + regId);
                                }
                                if (!user_log_details.contains(regId.toLowerCase())) {
                                    registerStudent();
                                } else {
                                    Toast.makeText(ParentLogin.this,"Student Already Added !", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            registerStudent();
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), "fields should not be empty", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handle opened in onCreate that the response callback used.
        parentDatabase.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the label from the spinner rather than from position; any label other than the two
        // named ones, including the first entry, falls to the last id.
        selectedSchool = schoolSpinner.getSelectedItem().toString();
        if (selectedSchool.equals("Attapur")) {
            schoolId = "SC1634";
        } else if(selectedSchool.equals("katedan")) {
            schoolId = "SC1639";
        } else {
            schoolId = "SC1001";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
