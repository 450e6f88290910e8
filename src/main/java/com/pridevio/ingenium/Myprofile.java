/*
 * Shows the signed-in student's profile and picks gallery images. onCreate reads school_id and
 * student_id from the first row of the local SchoolParent SQLite table. If the device is online,
 * it posts them as JSON to the student-profile endpoint, and fetchProfile fills the text views and
 * the circular image from the reply. Permission results are saved in shared preferences, and a
 * granted code 11 opens the gallery picker. The picker's result comes back through
 * onActivityResult with request code 0, where the chosen image's file path is resolved and
 * checked.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;
import com.pridevio.ingenium.views.CircularImageView;

import java.io.File;

import org.json.JSONObject;

public class Myprofile extends AppCompatActivity {


    ImageView backButton, settingsButton, profileImageView;
    TextView changePasswordView, firstNameView, lastNameView, phoneView, classNameView, dobView, parentEmailView;
    /**
     * databaseDir starts empty and is filled in onCreate. databasePath is databaseDir plus
     * databaseName, which names both the database file and the table queried.
     */
    String schoolId, studentId, databasePath, databaseDir = "", databaseName = "SchoolParent", filePath = "";
    /**
     * Set once in onCreate from ConnectionChecker. It decides whether fetchProfile runs at all.
     */
    boolean connected;
    public SQLiteDatabase database;
    CircularImageView profileImage;
    /**
     * Read only in the request-code-100 branch of onActivityResult, which returns early while it
     * is null.
     */
    private Uri imageUri;

    static {
        // Allow vector drawables to be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Needs schoolId and studentId to be set first, so it is only called from onCreate after the
     * database read. The listener gets the raw response text and fills the views from it.
     */
    public void fetchProfile() {

        try {

            JSONObject json = new JSONObject();

            json.put("school_id", schoolId);
            json.put("student_id", studentId);


            String url = getString(R.string.Link) + ApiEndpoints.STUDENT_PROFILE;
            Log.e("url", url);
            Log.e("sending", json.toString());

            new JsonPostTask(Myprofile.this, json, url, new ResponseListener() {
                @Override
                public void onResponse(String response) {

                    try {
                        if (response != null && !TextUtils.isEmpty(response)) {

                            Log.e("response", response);

                            try {
                                JSONObject json_obj = new JSONObject(response);

                                // The status key comes from the string resource R.string.resp. Any
                                // value other than "success" is only logged and leaves the views
                                // as laid out.
                                String status = json_obj.getString(getString(R.string.resp));
                                if (status.equals("success")) {
                                    String firstName, lastName, parentEmail, contact, dob, className, imageURL;
                                    // Overwrites the ids read from the database with the server's
                                    // values. Later requests from this activity would use those.
                                    schoolId = json_obj.getString("school_id");
                                    studentId = json_obj.getString("student_id");
                                    // getString throws JSONException when a key is missing, so one
                                    // absent field skips every setText below it. The catch at the
                                    // end of this block absorbs that.
                                    firstName = json_obj.getString("first_name");
                                    lastName = json_obj.getString("last_name");
                                    dob = json_obj.getString("dob");
                                    contact = json_obj.getString("residence_phone");
                                    className = json_obj.getString("class_name");
                                    parentEmail = json_obj.getString("parent_email");
                                    classNameView.setText(className);
                                    dobView.setText(dob);
                                    parentEmailView.setText(parentEmail);
                                    firstNameView.setText(firstName);
                                    lastNameView.setText(lastName);
                                    phoneView.setText(contact);
                                    // The image is read after the text views are set. A missing
                                    // "image" key still leaves the text shown, with the image
                                    // unchanged.
                                    imageURL= json_obj.getString("image");

                                    // An empty URL shows the default duser drawable directly.
                                    // Otherwise Glide shows duser while loading and again if the
                                    // load fails.
                                    if(!imageURL.isEmpty()){
                                        Glide.with(Myprofile.this).asBitmap().load(imageURL).placeholder(R.drawable.duser).error(R.drawable.duser).into(profileImage);
                                    }else{
                                        profileImage.setImageResource(R.drawable.duser);
                                    }
                                } else {
                                    Log.e("else", status);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when the response is null or empty, which is taken to mean
                            // the server could not be reached.
                            Toast.makeText(Myprofile.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    /**
     * Uses request code 0, which is the branch onActivityResult handles for gallery picks. If no
     * app can handle ACTION_PICK, the exception text is shown as a toast.
     */
    private void openGallery() {
        // Create intent to Open Image applications like Gallery, Google
        // Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Start the Intent
        try {
            startActivityForResult(galleryIntent, 0);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Branches on the request code: 100 is a camera capture tracked by imageUri, 0 is a gallery
     * pick from openGallery, and any other code shows a generic failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (imageUri == null) {
                    return;
                }

                if (imageUri.getPath() != null) {

                    getContentResolver().getType(imageUri);

                }

                else{
                    Toast.makeText(getApplicationContext(), "Capturing image failed", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_LONG).show();
            } else {
                // The result code is appended to the message, so a custom result code such as 5
                // appears as "...image5".
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image"+resultCode, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                if (data != null) {

                    try {

                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri != null) {

                            // Asks the media provider only for the DATA column, which holds the
                            // file-system path of the chosen item.
                            String[] projection = {MediaStore.MediaColumns.DATA};
                            Cursor cursor = getContentResolver()
                                    .query(selectedImageUri, projection, null, null,
                                            null);
                            // Only the first row is read. A pick URI points at a single item.
                            cursor.moveToFirst();

                            getContentResolver().getType(selectedImageUri);

                            // This local shadows the field of the same name, so the field filePath
                            // keeps its empty default.
                            String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                            cursor.close();

                            if (filePath != null) {


                                File file = new File(filePath);
                                // isFile is false both for a path that no longer exists and for a
                                // directory. Either case shows the "Source File not exist" toast.
                                boolean exists = file.isFile();

                                if (!exists) {
                                    Toast.makeText(getApplicationContext(), "Source File not exist ",
                                            Toast.LENGTH_LONG)
                                            .show();
                                }

                            } else {
                                Toast.makeText(Myprofile.this,
                                        "Sorry, Failed to upload image", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(Myprofile.this,
                                    "Sorry, Failed to upload image", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Image Loading Failed", Toast.LENGTH_LONG)
                            .show();

                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled file upload", Toast.LENGTH_LONG)
                        .show();

            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to load file", Toast.LENGTH_LONG)
                        .show();

            }
        } else {
            Toast.makeText(getApplicationContext(), "Unable to capture the image..Please try again", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Results are stored in "Pridevio_ParentPerms" as 1 for granted and 2 for denied. Code 12
     * sets "camera" and code 11 sets "write_sdcard".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // commit writes synchronously, so the stored value is in place before this
                    // callback returns.
                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("camera", 1).commit();

                } else {
                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("camera", 2).commit();
                    Toast.makeText(Myprofile.this, "You have denied the permission required to use gallery", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Only this code carries on after a grant. It opens the gallery at once, so the user
            // does not have to tap again after granting.
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 1).commit();

                    openGallery();

                } else {
                    getSharedPreferences("Pridevio_ParentPerms", MODE_PRIVATE).edit().putInt("write_sdcard", 2).commit();

                    Toast.makeText(Myprofile.this, "You have denied the permission required to use gallery", Toast.LENGTH_LONG).show();
                }


                return;
            }
        }
    }

    /**
     * Finishes and starts GridActivity explicitly, so back always lands on the grid screen,
     * whatever was below in the stack.
     */
    @Override
    public void onBackPressed() {

        finish();
        startActivity(new Intent(Myprofile.this, GridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar, so the layout's own back and settings images stand in for it.
        getSupportActionBar().hide();
        setContentView(R.layout.profile);

        backButton = (ImageView) findViewById(R.id.backimage);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unlike onBackPressed, this only finishes, returning to whatever activity is
                // below in the stack.
                finish();
            }
        });

        settingsButton = (ImageView) findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Myprofile.this, Parent_Settings.class));

            }
        });
        firstNameView = (TextView) findViewById(R.id.fname);
        lastNameView = (TextView) findViewById(R.id.lname);
        phoneView = (TextView) findViewById(R.id.num);
        classNameView = (TextView) findViewById(R.id.cname);
        dobView = (TextView) findViewById(R.id.date);
        parentEmailView = (TextView) findViewById(R.id.mid);

        changePasswordView = (TextView) findViewById(R.id.chgepass);
        profileImageView = (ImageView) findViewById(R.id.image);
        profileImage = (CircularImageView) findViewById(R.id.circularImageView);

        // Connectivity is sampled once here. Reconnecting later does not trigger a fetch from this
        // activity.
        ConnectionChecker connectionChecker = new ConnectionChecker(getApplicationContext());
        connected = connectionChecker.isConnected();


        changePasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Myprofile.this, Changepassword.class);
                startActivity(intent);
            }
        });

        // Both branches resolve to the app's data directory plus "/databases/". dataDir is only
        // read on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databaseDir = getApplicationInfo().dataDir + "/databases/";
        } else {
            databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
        }

        databasePath = databaseDir + databaseName;
        // openOrCreateDatabase creates an empty file if none exists yet. The select below needs
        // the SchoolParent table to already hold a row.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

        Cursor dataCursor = database.rawQuery("select school_id,student_id from SchoolParent", null);

        // Only the first row is used. With rows for two students, the first returned supplies both
        // ids.
        dataCursor.moveToFirst();


        studentId = dataCursor.getString(dataCursor.getColumnIndex("student_id"));
        schoolId = dataCursor.getString(dataCursor.getColumnIndex("school_id"));
        dataCursor.close();
        // Closed right after reading, so the public database field is left holding a closed
        // handle.
        database.close();
        if (connected) {
            fetchProfile();
        } else {
            Toast.makeText(getApplicationContext(), "No Internent", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The home item goes through onBackPressed, giving the same return-to-grid behaviour. super is
     * still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
