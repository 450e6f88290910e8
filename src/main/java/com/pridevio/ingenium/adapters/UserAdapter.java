/*
 * Supplies the rows of a student chooser list. getView reuses a row or inflates one from the given
 * layout, writes the text from getPhoto() and loads the picture from getAddress() with Glide.
 * Positions double as item ids.
 */
package com.pridevio.ingenium.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.models.Profile;

import java.util.ArrayList;

/**
 * Student chooser rows: the photo from getAddress() and the name from getPhoto(). The "ADD" row
 * shows its text and no photo.
 */
public class UserAdapter extends BaseAdapter {

    Context context;
    int layoutResId;
    ArrayList<Profile> students;

    /**
     * The layout must contain user_image and user_name views.
     */
    public UserAdapter(Context context, int layoutResId, ArrayList<Profile> students, String unused) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.students = students;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates only when none is.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        ImageView image = row.findViewById(R.id.user_image);
        ((TextView) row.findViewById(R.id.user_name)).setText(students.get(position).getPhoto());
        // A recycled row may still show a previous student's photo, so the ADD row clears the
        // image instead of leaving it.
        if (students.get(position).getPhoto().equals("ADD")) {
            Glide.with(context).clear(image);
        } else {
            Glide.with(context).load(students.get(position).getAddress()).into(image);
        }
        return row;
    }
}
