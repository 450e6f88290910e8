/*
 * Renders planner entries as rows of a title and a thumbnail, and makes each thumbnail open its
 * planner. Category 1 entries load their image URL with Glide and, once WRITE_EXTERNAL_STORAGE is
 * granted, open Showcase_image_gallery with the entry's comma-separated file list. Category 2
 * entries show a fixed PDF image and open their file URL with ACTION_VIEW. The context must be an
 * Activity because the permission request casts it to one. fileNames is the parallel list
 * PlannersActivity builds, and this class uses only its size.
 */
package com.pridevio.ingenium.PlanningModule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.Showcase_image_gallery;

import java.util.ArrayList;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.CircularHolder> {

    private ArrayList<CircularItem> items;
    private ArrayList<String> fileNames;
    private Context context;


    public CircularAdapter(Context context, ArrayList<CircularItem> items, ArrayList<String> fileNames){
        this.context = context;
        this.items = items;
        this.fileNames = fileNames;
    }

    @Override
    public void onBindViewHolder(CircularHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // Category "1" is an image planner, category "2" a PDF
        if (items.get(position).getCategory().equals("1")){
            // Glide shows the placeholder while the image loads, and loading into the holder's
            // ImageView lets Glide cancel any earlier load for that recycled view.
            RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap()
                    .load(items.get(position).getImageSource())
                    .placeholder(R.drawable.background);
            glideRequest.into(new BitmapImageViewTarget(holder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasStoragePermission()){
                        Intent i = new Intent(context, Showcase_image_gallery.class);
                        // images carries the whole comma-separated file string, not a list. Total
                        // is the size of fileNames, which has one entry per planner rather than
                        // per image. position is one-based, so the first row sends 1.
                        i.putExtra("images", items.get(position).getFiles());
                        i.putExtra("title_head", "PLANNERS");
                        i.putExtra("title", items.get(position).getTitle());
                        i.putExtra("Total", fileNames.size());
                        i.putExtra("position", position + 1);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    else{
                        // Nothing in this adapter reopens the gallery after the user answers; the
                        // row has to be tapped again once permission is granted.
                        requestStoragePermission();
                    }

                }
            });
        } else if (items.get(position).getCategory().equals("2")) {
            RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap()
                    .load(R.drawable.pdf_bg)
                    .placeholder(R.drawable.background);
            glideRequest.into(new BitmapImageViewTarget(holder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the clicked view's context rather than the adapter's field; if no
                    // installed app handles the URL, startActivity throws
                    // ActivityNotFoundException.
                    String url = items.get(position).getFileUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    v.getContext().startActivity(i);
                }
            });
        }

    }

    private boolean hasStoragePermission(){
        // Only write access to external storage is checked, and the gallery opens only when it is
        // granted.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        else{
            return false;
        }
    }

    private void requestStoragePermission(){
        // Both calls cast the context to Activity, so a non-activity context throws
        // ClassCastException here; request code 0 identifies the reply the activity gets in
        // onRequestPermissionsResult.
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions((Activity) context,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);
    }

    @Override
    public CircularHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.circular_item, parent,
                false);
        return new CircularHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counts the same list object PlannersActivity filled.
        return items.size();
    }

    public class CircularHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        public CircularHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvCircularTitle);
            imageView = itemView.findViewById(R.id.ivCircular);
        }
    }
}
