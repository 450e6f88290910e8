/*
 * Binds CircularItem objects to rows showing a title and a thumbnail, and turns a thumbnail tap
 * into navigation. Category "1" rows load the item's image URL with Glide; a tap opens the image
 * gallery screen, but only once write-storage permission is granted. Category "2" rows show a
 * fixed PDF drawable; a tap hands the item's URL to whatever app handles ACTION_VIEW. The items
 * and files lists are the same objects the activity filled, and files is read here only for its
 * size.
 */
package com.pridevio.ingenium.Circulars;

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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.Showcase_image_gallery;

import java.util.ArrayList;

public class CircularsAdapter extends RecyclerView.Adapter<CircularsAdapter.CircularViewHolder> {

    private ArrayList<CircularItem> items;
    private ArrayList<String> files;
    private Context context;

    /**
     * Stores the caller's lists by reference. The context must be an Activity, because the
     * permission request casts it to one.
     */
    public CircularsAdapter(Context context, ArrayList<CircularItem> items, ArrayList<String> files) {
        this.context = context;
        this.items = items;
        this.files = files;
    }

    @Override
    public CircularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_item, parent, false);
        return new CircularViewHolder(v);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission with request code 0. The tapped image does not open afterwards, so
     * the user has to tap it again once the permission is granted.
     */
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public void onBindViewHolder(final CircularViewHolder holder, final int position) {

        holder.title.setText(items.get(position).getTitle());

        // Only categories "1" and "2" get an image and a click listener. Any other category only
        // has its title set.
        if (items.get(position).getCategory().equals("1")) {
            // The background drawable shows until the bitmap arrives. The overridden setResource
            // just delegates, so the bitmap is displayed as loaded.
            Glide.with(context).asBitmap().load(items.get(position).getImage())
                    .placeholder(R.drawable.background).into(new BitmapImageViewTarget(holder.image) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasStoragePermission()) {

                        Intent intent = new Intent(context, Showcase_image_gallery.class);
                        // Passes the comma-separated file list of this post, so the gallery can
                        // page through all of its files.
                        intent.putExtra("images", items.get(position).getFiles());
                        intent.putExtra("title_head", "CIRCULARS");
                        intent.putExtra("title", items.get(position).getTitle());
                        // Total is the size of the whole files list, i.e. every category "1" and
                        // "2" post, not the number of files in this post.
                        intent.putExtra("Total", files.size());
                        // Converted to 1-based: the first row, position 0, is sent as 1.
                        intent.putExtra("position", position + 1);
                        // Needed because the start is done through a plain Context rather than
                        // through an Activity method.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                }


            });
        } else if (items.get(position).getCategory().equals("2")) {
            // PDF rows always show the pdf_bg drawable; the item's image field is not used here.
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.pdf_bg)
                    .placeholder(R.drawable.background)
                    .into(new BitmapImageViewTarget(holder.image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                        }
                    });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = items.get(position).getUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no installed app can
                    // handle the URL.
                    v.getContext().startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title and thumbnail views of one circular_item row so binding does not search the
     * view tree again.
     */
    public class CircularViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public CircularViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvCircularTitle);
            image = itemView.findViewById(R.id.ivCircular);
        }
    }
}
