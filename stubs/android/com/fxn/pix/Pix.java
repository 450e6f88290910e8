// Stand-in for the camera and gallery image picker: start(fragment, options) opens this activity
// for result with the options' request code. It lists the images in the options' folder (under
// external storage); a tapped image comes back as RESULT_OK with its path in a String ArrayList
// extra under key IMAGE_RESULTS. Leaving without a tap gives RESULT_CANCELED.
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

public class Pix extends Activity {
    public static final String IMAGE_RESULTS = "image_results";

    public static void start(Fragment fragment, Options options) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), Pix.class).putExtra("folder", options.path), options.requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<>();
        File[] images = new File(Environment.getExternalStorageDirectory(), String.valueOf(getIntent().getStringExtra("folder")))
                .listFiles((dir, name) -> name.matches("(?i).*\\.(jpe?g|png)"));
        if (images != null) {
            for (File image : images) paths.add(image.getPath());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, picked));
            finish();
        });
        setContentView(list);
    }
}
