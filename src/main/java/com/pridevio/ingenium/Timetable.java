/*
 * Shows the class timetable image for the stored parent session in a zoomable view. onCreate reads
 * the school and class ids from the first row of the local SchoolParent database and closes it. If
 * the device is online and both ids are present, loadTimetable posts them to the timetable
 * endpoint. A success response carries an image URL, which Glide loads into the TouchImageView.
 * Back and the up arrow both return to the grid screen.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Timetable extends AppCompatActivity {
	private static String databaseName = "SchoolParent";
	private static String databaseDir = "";
	String databasePath = "";
	SQLiteDatabase database;
    ArrayList<?> items;
	String schoolId = "";
	String classId = "";
    TouchImageView timetableView;
	ConnectionChecker connectivity;
	Boolean isOnline = false;

	/**
	 * Runs asynchronously through JsonPostTask. Its outcome appears only as the loaded image or a
	 * toast, never as a return value.
	 */
	public void loadTimetable() {
		try {
			JSONObject object = new JSONObject();
			object.put("school_id", schoolId);
			object.put("class_id", classId);

			String url = this.getString(R.string.Link) + ApiEndpoints.TIMETABLE;
			JsonPostTask obj = new JsonPostTask(Timetable.this, object, url, new ResponseListener() {
				@Override
				public void onResponse(String response) {
					try {
						if (response != null && !TextUtils.isEmpty(response)) {
							try {
								JSONObject json = new JSONObject(response);
								// The key for the status field comes from a string resource.
								String status = json.getString(getString(R.string.resp));
								if (status.equals("success")) {
									String timeTable_Url = json.getString("time_table");
									// A fixed placeholder image URL means no timetable exists, so
									// a toast is shown instead of loading it.
									if (!timeTable_Url.equals("https://erp.campus.example//images/no_timetable.png")) {
										Glide.with(getApplicationContext())
												.asBitmap()
												.load(timeTable_Url)
												.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(timetableView) {
													@Override
													protected void setResource(Bitmap resource) {
														// Only delegates to the base target, which sets the
														// bitmap on the view.
														super.setResource(resource);
													}
												});
									} else {
										Toast.makeText(Timetable.this, "TimeTable Not Available", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(Timetable.this, "Please Try Again", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Timetable.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			obj.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes this screen and opens the grid, rather than relying on the back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, GridActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_img);
		items = new ArrayList<>();
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
		ab.setTitle("TIME TABLE");
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(new ColorDrawable(Color.TRANSPARENT));
		ab.setDisplayShowTitleEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
		ab.setDisplayHomeAsUpEnabled(true);

        timetableView=findViewById(R.id.ttimg);

		Cursor cursor = null;
		try {
			// On older platforms the databases directory is derived from the parent of the files
			// directory, which gives the same dataDir/databases location.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				databaseDir = getApplicationInfo().dataDir + "/databases/";
			} else {
				databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
			}
			databasePath = databaseDir + databaseName;
			database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			cursor = database.rawQuery("select school_name,school_id,class_id from SchoolParent", null);
			// On an empty table the reads below throw; the catch then leaves both ids empty and no
			// request is made.
			cursor.moveToFirst();

			schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
			classId = cursor.getString(cursor.getColumnIndex("class_id"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is only needed for these two ids, so it is closed right away.
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}

		connectivity = new ConnectionChecker(getApplicationContext());
		isOnline = connectivity.isConnected();
		if (isOnline) {
			// Both ids must be non-empty; otherwise nothing is loaded and no message is shown.
			if ((classId.length() > 0) && (schoolId.length() > 0)) {
				loadTimetable();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar up arrow behaves exactly like back.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
