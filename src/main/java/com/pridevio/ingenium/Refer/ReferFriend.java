/*
 * Sends a friend referral to the server for the student stored on the device. onCreate reads the
 * student and school ids from the first row of the local SchoolParent table and wires the send
 * button to sendReferral. sendReferral builds a JSON body from those ids, the two text fields and
 * the recipient list, then posts it through JsonPostTask. The reply is parsed in a callback that
 * shows a toast and, on a "success" status, opens GridActivity.
 */
package com.pridevio.ingenium.Refer;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.GridActivity;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReferFriend extends AppCompatActivity {
    /**
     * Both values are static, so every instance shares them; databaseDir is rebuilt in each
     * onCreate before it is used.
     */
    private static String databaseName = "SchoolParent", databaseDir = "";
    Button sendButton;
    /**
     * studentId starts as "" while schoolId starts null, so if the database read fails the request
     * carries an empty student id and a null school id.
     */
    String schoolName = "", schoolId, studentName = "", rollNumber = "", classType = "", userPwd = "", studentId = "";
    SQLiteDatabase database;
    TextView referNameText,referMobileText;
    String  databaseFile;
    /**
     * Joined into the "sendto" field in list order.
     */
    ArrayList<String> selectedRecipients = new ArrayList<>();
    Boolean sent = false;

private void sendReferral() {
    try {
        // List.toString() gives "[a, b]"; turn it into "a,b"
        String commaSeparatedString = selectedRecipients.toString().replaceAll(", ", ",");
        // For ["a","b"] the string is "[a,b]", so start is 0 and end is 4, giving "a,b". For an
        // empty list the string is "[]", so start is 0, end is 1 and the substring is "".
        int start = commaSeparatedString.indexOf("[");
        int end = commaSeparatedString.lastIndexOf("]");
        JSONObject req = new JSONObject();
        req.put("student_id", studentId);
        // Both text fields are trimmed, so leading and trailing spaces never reach the server, and
        // an empty field is sent as "".
        req.put("referral_name", referNameText.getText().toString().trim());
        req.put("sendto", commaSeparatedString.substring(start + 1, end));
        req.put("school_id", schoolId);
        req.put("referral_mobile", referMobileText.getText().toString().trim());
        // The base address comes from the R.string.Link resource, with the endpoint path appended.
        String url = getString(R.string.Link) + ApiEndpoints.REFER_FRIEND;
        Log.e("url", url);
        Log.e("sending", req.toString());
        // The listener below is the only place the reply is handled, so nothing after execute()
        // should depend on it.
        JsonPostTask jsonPostTask = new JsonPostTask(ReferFriend.this, req, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            Log.e("response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The status key name comes from R.string.resp. A missing key or
                            // non-JSON body throws into the inner catch, which asks to try again.
                            String res = jsonObject.getString(getString(R.string.resp));
                            // Any status other than the exact string "success" counts as a
                            // failure.
                            if (!res.equals("success")) {
                                Toast.makeText(ReferFriend.this, "Not Added", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ReferFriend.this, "Sucess", Toast.LENGTH_LONG).show();
                                // GridActivity is started on top of this screen, which is not
                                // finished, so back returns here.
                                startActivity(new Intent(ReferFriend.this, GridActivity.class));
                            }
                        } catch (Exception e) {
                            // malformed responses are not taken as sent
                            Toast.makeText(ReferFriend.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reached for a null or empty body.
                        Toast.makeText(ReferFriend.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Errors thrown while showing toasts or starting GridActivity end here and are
                    // only logged.
                    e.printStackTrace();
                }
            }
        });
        jsonPostTask.execute();
    } catch (Exception e) {
        // A JSONException while building req stops the send before any request is made, and is
        // only logged.
        e.printStackTrace();
    }
}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        sendButton = findViewById(R.id.referbtn);
        referNameText = findViewById(R.id.refername_txt);
        referMobileText = findViewById(R.id.refermobile_txt);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("REFER TO FRIEND");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Cursor cursor = null;
        try {
            // Picks the app's private databases folder: dataDir on API 17 and up, otherwise the
            // parent of the files dir, both ending in "/databases/".
            databaseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? getApplicationInfo().dataDir + "/databases/"
                    : getFilesDir().getParentFile().getPath()
                    + "/databases/";
            databaseFile = databaseDir + databaseName;
            // Opens the file, creating an empty one if absent; in that case the query fails
            // because the table is missing, and the catch leaves the ids at their defaults.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            cursor = database
                    .rawQuery("select school_name,school_id,class_id,student_id,class_type,uemail,upwd from SchoolParent",
                            null);
            // Only the first row is read. If the table is empty, moveToFirst returns false and
            // getString throws, which the catch below absorbs.
            cursor.moveToFirst();
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are both closed here, so sendReferral relies only on the copied
            // id strings.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReferral();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key, and super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
