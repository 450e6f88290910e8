/*
 * Lets a parent change their password and keeps the local copies in step with the server. onCreate
 * reads the school id and reg id from the first SchoolParent row and wires the submit button. The
 * button checks the three fields, then calls changePassword, which posts to the server. Only a
 * "success" answer leads to storePassword, which writes the new password to the database row and
 * to the Users prefs before the screen returns to GridActivity. storePassword reopens the database
 * through databasePath, so it relies on onCreate having built that path first.
 */
package com.pridevio.ingenium;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened after login and from the profile: changes the parent's password on the school server, then
 * stores it in the SchoolParent row and in the Users prefs' user_data entries of the same reg id.
 */
public class Changepassword extends AppCompatActivity {

    /**
     * Rebuilt in every onCreate from the platform's data directory before databasePath is derived
     * from it.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    /**
     * Set only in onCreate; storePassword reopens the same file through it.
     */
    String databasePath;
    SQLiteDatabase database;
    /**
     * Both come from the first SchoolParent row; regId is the uemail column and is the key
     * storePassword matches in the table and in user_data. If the read in onCreate throws, both
     * stay null.
     */
    String schoolId, regId;
    EditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
    Button submitButton;

    /**
     * Posts school_id, reg_id, the current password and the new one to the change password endpoint.
     */
    private void changePassword(final String newPassword) {
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", schoolId);
            json.put("reg_id", regId);
            // The current password is trimmed, like the new and confirm values in onClick, so
            // surrounding spaces never reach the server.
            json.put("password", currentPasswordInput.getText().toString().trim());
            json.put("new_password", newPassword);
            new JsonPostTask(Changepassword.this, json, getString(R.string.Link) + ApiEndpoints.changePassword, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // No answer leaves the screen open and stores nothing, so the user can retry.
                    if (response == null || TextUtils.isEmpty(response)) {
                        Toast.makeText(Changepassword.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint signals success with the string "success" under the key
                        // named by R.string.resp, not "1" as the list screens expect. Any other
                        // value stores nothing locally.
                        if (jsonObject.getString(getString(R.string.resp)).equals("success")) {
                            // If storing throws, the catch below prints it and skips the success
                            // toast and the return to the grid, although the server has already
                            // accepted the change.
                            storePassword(newPassword);
                            Toast.makeText(Changepassword.this, "Password changed successfully", Toast.LENGTH_LONG).show();
                            onBackPressed();
                        } else {
                            // A refusal shows the server's own "message"; if that key is missing,
                            // getString throws into the catch and no toast appears.
                            Toast.makeText(Changepassword.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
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
     * The student chooser copies user_data back into the row, so both keep the new password.
     */
    private void storePassword(String newPassword) throws Exception {
        ContentValues values = new ContentValues();
        values.put("upwd", newPassword);
        // The handle opened in onCreate was closed there, so a new one is opened here and closed
        // right after the update.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        // Every row whose uemail equals regId gets the new upwd; with no match the update changes
        // nothing.
        database.update("SchoolParent", values, "uemail=?", new String[]{regId});
        database.close();

        SharedPreferences prefs = getSharedPreferences("Users", Context.MODE_PRIVATE);
        // user_data holds a JSON array as a string; a missing entry defaults to "[]", so the loop
        // runs zero times and "[]" is written back.
        JSONArray users = new JSONArray(prefs.getString("user_data", "[]"));
        for (int i = 0; i < users.length(); i++) {
            // All entries with this reg id are updated, not only the first, because the loop never
            // breaks.
            if (users.getJSONObject(i).getString("uemail").equals(regId)) {
                users.getJSONObject(i).put("upwd", newPassword);
            }
        }
        // commit writes synchronously before onBackPressed starts GridActivity; its boolean result
        // is not checked.
        prefs.edit().putString("user_data", users.toString()).commit();
    }

    /**
     * Back always returns to GridActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        // finish removes this screen from the stack, then GridActivity is opened fresh rather than
        // returned to.
        finish();
        startActivity(new Intent(Changepassword.this, GridActivity.class));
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
        setContentView(R.layout.activity_changepassword);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("CHANGE PASSWORD");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            // From API 17 the path comes from the app's dataDir; older builds take the parent of
            // the files directory. Both give "<app data>/databases/SchoolParent".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            } else {
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,uemail from SchoolParent", null);
            // Only the first row is read.
            cursor.moveToFirst();
            // On an empty table moveToFirst returns false and getString throws; the catch prints
            // it and the ids stay null.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            regId = cursor.getString(cursor.getColumnIndex("uemail"));
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentPasswordInput = findViewById(R.id.etCurrentPwd);
        newPasswordInput = findViewById(R.id.etNewPwd);
        confirmPasswordInput = findViewById(R.id.etConfirmPwd);
        submitButton = findViewById(R.id.btnChangePwd);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = newPasswordInput.getText().toString().trim();
                // Only the new password is trimmed before its length check; the other two fields
                // are checked raw, so a field of spaces counts as filled.
                if (currentPasswordInput.length() == 0 || newPassword.length() == 0 || confirmPasswordInput.length() == 0) {
                    Toast.makeText(getApplicationContext(), "fields should not be empty", Toast.LENGTH_LONG).show();
                } else if (!newPassword.equals(confirmPasswordInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "New password and confirm password do not match", Toast.LENGTH_LONG).show();
                } else {
                    changePassword(newPassword);
                }
            }
        });
    }
}
