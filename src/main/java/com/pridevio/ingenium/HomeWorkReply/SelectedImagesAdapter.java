/*
 * Adapts a list of bitmaps to rows, each showing one bitmap in its selected_image view. The list
 * given to the constructor or to updateImages is held by reference.
 */
package com.pridevio.ingenium.HomeWorkReply;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridevio.ingenium.R;

import java.util.ArrayList;

/**
 * Shows the picked homework photos, one layoutResId row with its ImageView each.
 */
public class SelectedImagesAdapter extends BaseAdapter {

    Context context;
    int layoutResId;
    ArrayList<Bitmap> images;

    public SelectedImagesAdapter(Context context, int layoutResId, ArrayList<Bitmap> images, String unused) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.images = images;
    }

    /**
     * Swaps in the context and the list, then notifies the view so it redraws from the new list.
     */
    public void updateImages(Context context, ArrayList<Bitmap> images) {
        this.context = context;
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the bitmaps carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is; a new row is inflated against the parent without being
        // attached, so the ListView can add it itself.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        ((ImageView) row.findViewById(R.id.selected_image)).setImageBitmap(images.get(position));
        return row;
    }
}
