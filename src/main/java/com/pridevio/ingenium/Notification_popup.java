/*
 * Shows one notification message as a popup and handles its acknowledgement. onCreate reads the
 * message and notification id from intent extras, and school_id from the local SchoolParent table.
 * Tapping submit while online does one of two things. For the id "showcase" it opens
 * ShowCase_updated. For any other id it posts school_id and notification_id to the acknowledgement
 * endpoint and opens NotifTabsActivity. When offline, the request JSON is saved in default shared
 * preferences instead and the popup closes. Back is ignored, so submit is the way out.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification_popup extends AppCompatActivity {

    /**
     * The database file and table are both named SchoolParent. Only the first row is read, for
     * school_id and school_name.
     */
    String databasePath, schoolId, notificationId, schoolName, databaseDir = "", databaseName = "SchoolParent";
    SQLiteDatabase database;
    JSONObject requestJson;
    TextView messageView, schoolNameView;
    Button submitButton;

    /**
     * A "success" status finishes the activity. Any other status is shown as a toast, and a null
     * or empty response asks the user to retry.
     */
    private void sendNotificationAck(final JSONObject requestJson, final String url) {
        new JsonPostTask(this, requestJson, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        // Here the key is the literal "status", and a missing key lands in the
                        // catch without any toast.
                        String status = new JSONObject(response).getString("status");
                        if (status.equals("success")) {
                            finish();
                        } else {
                            Toast.makeText(Notification_popup.this, "" + status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    Toast.makeText(Notification_popup.this, "Please Retry", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute();
    }

    @Override
    public void onBackPressed() {

        // Back is ignored; the popup is closed through the submit button
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_notification_popup);

        messageView = (TextView) findViewById(R.id.message);
        schoolNameView = (TextView) findViewById(R.id.schoolname);
        submitButton = (Button) findViewById(R.id.submit);

        Log.e("msgasd", getIntent().getStringExtra("msg"));
        messageView.setText(getIntent().getStringExtra("msg"));
        // Compared against "showcase" in the submit handler, which decides whether an
        // acknowledgement is sent at all.
        notificationId = getIntent().getStringExtra("notification_id");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
        } else {
            databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
        }

        databasePath = databaseDir + databaseName;
        // openOrCreateDatabase creates the file if missing. The query below needs the SchoolParent
        // table to already have a row.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        Cursor dataCursor = database.rawQuery("select school_id,school_name from SchoolParent", null);
        dataCursor.moveToFirst();
        schoolId = dataCursor.getString(dataCursor.getColumnIndex("school_id"));
        schoolName = dataCursor.getString(dataCursor.getColumnIndex("school_name"));
        dataCursor.close();
        database.close();
        // The header uses the app name resource plus " - Notification", not the school name read
        // above.
        schoolNameView.setText(getResources().getString(R.string.app_name) + " - Notification");

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built before the connectivity check, so the offline branch has a request to
                // store.
                requestJson = new JSONObject();
                try {
                    requestJson.put("school_id", schoolId);
                    requestJson.put("notification_id", notificationId);
                } catch (JSONException e) {
                    Log.e("Exception", "" + e);

                }

                ConnectionChecker connectionChecker = new ConnectionChecker(Notification_popup.this);
                boolean connected = connectionChecker.isConnected();
                if (connected) {
                    try {
                        Intent intent;
                        // A "showcase" id opens ShowCase_updated with frompop set to "yes" and
                        // posts no acknowledgement.
                        if (notificationId.equals("showcase")) {
                            intent = new Intent(Notification_popup.this, ShowCase_updated.class);
                            intent.putExtra("frompop", "yes");
                            startActivity(intent);
                        } else {
                            requestJson = new JSONObject();
                            requestJson.put("school_id", schoolId);
                            requestJson.put("notification_id", notificationId);
                            Log.e("Json_dta_Id", requestJson.toString());
                            // The post is started before NotifTabsActivity opens, and its reply is
                            // handled in sendNotificationAck.
                            sendNotificationAck(requestJson, getString(R.string.Link) + ApiEndpoints.NOTIFICATION_ACK);
                            intent = new Intent(Notification_popup.this, NotifTabsActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException jex) {
                        jex.printStackTrace();
                    }
                    // Runs for both online branches, and also after a JSONException, so the popup
                    // closes in every online case.
                    finish();
                } else {
                    // Offline: keep the request so it can be sent later
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Notification_popup.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stored under the single key "jsonobject", so a later offline submit replaces
                    // any request saved earlier.
                    editor.putString("jsonobject", requestJson.toString());
                    editor.commit();
                    Log.e("sharedpref", ((sharedPreferences.getString("jsonobject", "num"))));
                    Log.e("jsonobj", requestJson.toString());
                    finish();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and above this also removes the task from the recents list.
                        finishAndRemoveTask();
                    }
                }
            }
        });

    }

}
