/*
 * Shows a splash animation, then decides where to send the user based on a parent session stored
 * on the device and a server check of the school. A background task opens the SchoolParent
 * database and loads the login flag, school id and student id from its first row into fields. When
 * the animation ends, those fields feed two requests. A student info request writes the returned
 * class id back into the same database. A school status request, on success, opens either the
 * login screen or the main grid. The push token is fetched only when none is stored, and is kept
 * in shared preferences so the student info request can send it.
 */
package com.pridevio.ingenium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Connectivity captured once in onCreate. At animation end it chooses between the school
     * status request and the offline dialog, while the student info request rechecks connectivity
     * on its own.
     */
    boolean online;
    SharedPreferences prefs;
    String savedToken;
    /**
     * Opened by LoadSessionTask on a background thread and left open so fetchStudentInfo can
     * update it; that method closes it after its update.
     */
    SQLiteDatabase database;
    String fcmToken;
    /**
     * Defaults until LoadSessionTask reads the first SchoolParent row: "0" means no saved login
     * and "1" a logged-in parent. If the task has not finished by animation end, these defaults
     * are what both requests send.
     */
    String loginState = "0";
    String schoolId = "";
    String studentId = "";

    /**
     * Called only after the school status check succeeds. The isFinishing guard stops a screen
     * being started once this activity is already closing. For "0" the login screen opens without
     * finishing this activity; for "1" this activity finishes and the grid opens; any other stored
     * value leaves the user on the splash.
     */
    private void openNextScreen() {
        if (isFinishing()) return;
        if (loginState.equals("0")) {
            startActivity(new Intent(this, ParentLogin.class));
        } else if (loginState.equals("1")) {
            finish();
            startActivity(new Intent(this, GridActivity.class));
        }
    }

    /**
     * Posts the stored ids and push token to the student info endpoint. On success it copies the
     * returned class_id into every SchoolParent row whose student_id matches the one returned. It
     * relies on the database field having been opened by LoadSessionTask.
     */
    private void fetchStudentInfo() {
        try {

            // The token written by saveToken; empty if the token lookup has not yet succeeded.
            String fcmId = prefs.getString("Notification", "");
            JSONObject object=new JSONObject();
            object.put("school_id",schoolId);
            object.put("student_id",studentId);
            object.put("gcm_id",fcmId);

            String url = getString(R.string.Link) + "get-student-info.php";
            Log.e("url", url);
            Log.e("sending", object.toString());

            JsonPostTask studentInfoTask = new JsonPostTask(SplashActivity.this, object, url,new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Try to grab data from response
                        if (response != null && !TextUtils.isEmpty(response)) {
                            // There is some data in the response
                            try {
                                Log.e("response123",response);
                                JSONObject json = new JSONObject(response);
                                String status = json.getString("status");

                                if (status.equals("success")) {

                                    // Read only to log the current rows before the update; the
                                    // cursor is closed right away.
                                    Cursor cursor = database.rawQuery("select id,school_id,student_id,class_id from SchoolParent", null);
                                    Log.e("DataDb", DatabaseUtils.dumpCursorToString(cursor));
                                    cursor.close();
                                    String stClassId = json.getString("class_id");
                                    String stStudentdId = json.getString("student_id");
                                    ContentValues values = new ContentValues();
                                    values.put("class_id", stClassId);
                                    String where = "student_id=?";
                                    // The rows to update are chosen by the student_id from the
                                    // response, not the locally stored one.
                                    database.update("SchoolParent", values, where, new String[]{stStudentdId});
                                    // Closes the shared handle, so any later use of database in
                                    // this activity would need it reopened.
                                    database.close();
                                } else {
                                    Toast.makeText(SplashActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            Toast.makeText(SplashActivity.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });
            studentInfoTask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks Firebase for the instance id asynchronously. The listener is scoped to this activity,
     * so it is removed if the activity stops before the result arrives.
     */
    private void openTokenListener() {

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                fcmToken = result.getToken();
                saveToken(fcmToken);
            }
        });
    }

    /**
     * Stores the token under the key Notification in the FCM_Token preferences; apply writes it
     * asynchronously.
     */
    private void saveToken(String fcmToken) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Notification", fcmToken);
        editor.apply();
    }
    /**
     * Posts the request to the school status endpoint. A status of success moves on through
     * openNextScreen. Status "3" shows a suspension popup and any other status a generic error
     * popup; in both cases the popup's button finishes this activity. An empty body only shows a
     * toast and leaves the user on the splash.
     */
    public void checkSchoolStatus(JSONObject request, String url) {

        JsonPostTask statusTask = new JsonPostTask(SplashActivity.this, request, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {

                            openNextScreen();

                        } else {
                            // Here the status is already known not to be success; "3" is the only
                            // value given its own message.
                            if (json.getString("status").equals("3")) {
                                final Dialog dialog = new Dialog(SplashActivity.this);
                                // Not cancelable, so the button, which finishes the activity, is
                                // the only way out.
                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setGravity(Gravity.CENTER);
                                dialog.setContentView(R.layout.ocnfrm_pop);
                                Button o_btn = (Button) dialog.findViewById(R.id.ocp_button);
                                TextView o_tv2 = (TextView) dialog.findViewById(R.id.ocp_tv2);
                                o_tv2.setText("School has been Suspended. Please contact School Admin");
                                o_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {

                                        finish();

                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                final Dialog dialog = new Dialog(SplashActivity.this);
                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setGravity(Gravity.CENTER);
                                dialog.setContentView(R.layout.ocnfrm_pop);
                                Button o_btn = (Button) dialog.findViewById(R.id.ocp_button);
                                TextView o_tv2 = (TextView) dialog.findViewById(R.id.ocp_tv2);
                                o_tv2.setText("Something went wrong. Please contact School Admin");
                                o_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                        finish();

                                    }
                                });
                                dialog.show();

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {

                    Toast.makeText(SplashActivity.this, "Server Busy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        statusTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session task starts before the layout and preferences are set up; it only touches
        // the database and the session fields, so it does not depend on them.
        new LoadSessionTask().execute();
        setContentView(R.layout.splash);
        // The FCM_Token preferences hold the push token that fetchStudentInfo sends as gcm_id.
        prefs = getSharedPreferences("FCM_Token", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.splash);
        savedToken = prefs.getString("Notification", "");

        if (savedToken.isEmpty()) {
            openTokenListener();
        }

        final ImageView iv = (ImageView) findViewById(R.id.imageView);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        iv.startAnimation(animation);
        iv.setVisibility(View.VISIBLE);
        ConnectionChecker connect = new ConnectionChecker(SplashActivity.this);
        online = connect.isConnected();
        Timer timer = new Timer();

        // After 3000 ms the task cancels its own Timer, which ends the timer's thread; nothing
        // else is triggered by it.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
            }
        }, 3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // All routing waits for the entry animation to finish, by which point LoadSessionTask
            // is expected to have filled schoolId and studentId.
            @Override
            public void onAnimationEnd(Animation animation) {

                // Checked again here, separately from online, so this request and the status
                // request can take different paths if connectivity changed during the animation.
                if (new ConnectionChecker(SplashActivity.this).isConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchStudentInfo();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "No Internent", Toast.LENGTH_SHORT).show();
                }
                // The status check carries only the school id.
                if (online) {
                    try {

                        JSONObject request = new JSONObject();
                        request.put("school_id", schoolId);
                        Log.e("TheJsonObject", "133   " + request);
                        String url = getString(R.string.Link) + "school-status.php";
                        checkSchoolStatus(request, url);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                        AlertDialog ad = new AlertDialog.Builder(SplashActivity.this).create();
                        ad.setTitle("Info");
                        ad.setMessage("Internet not available, Please check your internet connectivity and try again");
                        ad.setIcon(android.R.drawable.ic_dialog_alert);

                        // Retry starts a fresh copy of this activity and finishes the current one,
                        // which reruns the whole startup sequence.
                        ad.setButton("Retry", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Intent restart = new Intent(SplashActivity.this, SplashActivity.class);
                                startActivity(restart);
                                finish();
                            }

                        });
                        ad.setCancelable(false);
                        ad.show();

                    }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    /**
     * Loads the saved session off the UI thread. Results are written straight into the activity's
     * fields rather than returned, so onPostExecute has nothing to do.
     */
    private class LoadSessionTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {


        }


        @Override
        protected String doInBackground(String... params) {

            try {

                // Creates the database and table on first launch, so the query below returns an
                // empty cursor instead of failing.
                database = openOrCreateDatabase("SchoolParent",
                        MODE_PRIVATE, null);
                String createTable = "CREATE TABLE IF NOT EXISTS SchoolParent"
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,school_name varchar,student_name varchar,student_id varchar,uemail varchar,upwd varchar,utype varchar,class_type varchar,class_id varchar,mute varchar,ulogin varchar,gcm_id text)";
                database.execSQL(createTable);

                Cursor cursor = database
                        .rawQuery(
                                "select ulogin,school_id,student_id from SchoolParent",
                                null);
                if (cursor == null) {
                    Log.e("Cursor null","Cursor null");
                } else {
                    // No saved row means not logged in.
                    if (cursor.getCount() == 0) {
                        loginState = "0";
                    } else {
                        Log.e("Cursor", DatabaseUtils.dumpCursorToString(cursor));
                        // Only the first row is used; its columns follow the select order ulogin,
                        // school_id, student_id.
                        cursor.moveToFirst();
                        loginState = cursor.getString(0);
                        schoolId = cursor.getString(1);
                        studentId = cursor.getString(2);

                    }
                    cursor.close();
                }

            }catch (Exception e) {
                // Any failure leaves the defaults in place, which openNextScreen treats as not
                // logged in.
                e.printStackTrace();
            }

            return null;
        }
    }
}
