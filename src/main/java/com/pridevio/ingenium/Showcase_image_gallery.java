/*
 * Shows a swipeable image gallery. onCreate sets the action bar title and subtitle from the
 * "title_head" and "title" extras, reads the school id from a local SQLite file, splits the
 * "images" extra into file names and then installs GalleryAdapter on the pager. The adapter builds
 * each page when it is needed from the shared schoolId and images fields. The order of steps in
 * onCreate sets both fields before the adapter is attached.
 */
package com.pridevio.ingenium;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Shows the images named in the "images" extra (comma-separated file names), one page each from the
 * first, from Image_url + school id + "/" + name. The school id comes from the first row of SchoolParent.
 */
public class Showcase_image_gallery extends AppCompatActivity {

    /**
     * Static, so the value is shared by every instance and rewritten on each onCreate.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    SQLiteDatabase database;
    String schoolId;
    String[] images;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle(getIntent().getStringExtra("title_head"));
        actionBar.setSubtitle(getIntent().getStringExtra("title"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            // On API 17 and later the app's data directory is used directly; older versions reach
            // the same folder as the parent of the files directory.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            else
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
            databasePath = databaseDir + databaseName;
            // Opens the file if it exists or creates an empty one; on a fresh empty file the query
            // fails, the exception is caught below and schoolId stays null.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id from SchoolParent", null);
            // Only the first row is read.
            cursor.moveToFirst();
            // With no rows, moveToFirst returns false and getString throws; the catch logs it and
            // leaves schoolId null.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: "a.jpg,b.jpg" gives two pages; "a.jpg," gives one, because split drops trailing
        // empty strings; an empty extra gives one page with an empty name.
        images = getIntent().getStringExtra("images").split(",");
        viewPager = findViewById(R.id.galleryPager);
        viewPager.setAdapter(new GalleryAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates pages on demand from the activity's images and schoolId fields.
     */
    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(Showcase_image_gallery.this, null);
            // Example: school id 12 and name a.jpg load Image_url followed by 12/a.jpg; a null id
            // puts the text null in that place.
            Glide.with(Showcase_image_gallery.this).load(getString(R.string.Image_url) + schoolId + "/" + images[position]).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }
    }
}
