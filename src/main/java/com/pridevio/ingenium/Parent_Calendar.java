/*
 * Shows the school calendar page in a WebView. onCreate reads the school id, registration id and
 * password from the first row of the SchoolParent table, which is the same file that ParentLogin
 * writes. It builds a query URL from them and loads it only when all three values are non-empty.
 * Both the back button and the toolbar's up arrow open GridActivity.
 */
package com.pridevio.ingenium;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class Parent_Calendar extends AppCompatActivity {

	WebView webView;
	SQLiteDatabase database;
	private static String databaseDirectory = "";
	private static String databaseName = "SchoolParent";
	String databaseFile;
	/**
	 * Empty defaults let the length checks below work when the database read fails.
	 */
	String schoolId = "", classId = "", classType = "", regId = "", password = "";
	String calendarUrl = "";
	Boolean connected = false;
	@Override
	public void onBackPressed() {
		// Starts GridActivity instead of finishing, so this screen stays on the back stack.
		Intent intent=new Intent(this, GridActivity.class);
		startActivity(intent);
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
				R.color.ab_bg)));
		actionBar.setTitle("CALENDAR");
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
		actionBar.setDisplayHomeAsUpEnabled(true);

		Cursor cursor = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				databaseDirectory = getApplicationInfo().dataDir + "/databases/";

			} else {
				databaseDirectory = getFilesDir().getParentFile().getPath() + "/databases/";

			}
			databaseFile = databaseDirectory + databaseName;
			database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
			// Only the first row returned is used, whichever student it belongs to.
			cursor = database.rawQuery("select school_name,school_id,class_id,class_type,uemail,upwd from SchoolParent", null);
			// On an empty table moveToFirst fails and the getString call throws; the catch closes
			// both handles, the fields stay empty, and no URL is built.
			cursor.moveToFirst();
			schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
			classId = cursor.getString(cursor.getColumnIndex("class_id"));
			classType = cursor.getString(cursor.getColumnIndex("class_type"));
			regId = cursor.getString(cursor.getColumnIndex("uemail"));
			password = cursor.getString(cursor.getColumnIndex("upwd"));
			cursor.close();

			database.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}
		if (schoolId.length()>0 && regId.length()>0 && password.length()>0) {
			// Uri.encode escapes reserved characters in the id and password, e.g. "a&b" becomes
			// "a%26b"; the school id is added as it is.
			calendarUrl = getString(R.string.Link)+"calendar-android.php?school_id=" + schoolId
					+ "&reg_id=" + Uri.encode(regId) + "&password=" + Uri.encode(password);
		}

		setContentView(R.layout.web);
		webView = (WebView) findViewById(R.id.parent_webView1);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			ProgressDialog progressDialog;

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with a plain message loaded as HTML.
				webView.loadData("You may not connected to internet or Your internet connection may be down? Please restart your app.",
						"text/html", "UTF-8");
			}

		});
		// With no URL built, the WebView stays blank.
		if(calendarUrl.length()>0){
			webView.loadUrl(calendarUrl);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow runs the same path as the back button.
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
