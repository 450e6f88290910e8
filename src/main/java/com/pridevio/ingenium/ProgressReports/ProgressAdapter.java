/*
 * Binds a list of exam results to rows that show the exam type and a fixed document image. Tapping
 * a row's image hands that position to DownloadClickListener, which downloads the file and then
 * calls openFile through DownloadCallback. openFile turns the local file into a shareable URI,
 * chooses a MIME type from its extension and asks the system for a viewer app. The adapter shares
 * its context and exams list with those listeners.
 */
package com.pridevio.ingenium.ProgressReports;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridevio.ingenium.R;

import java.io.File;
import java.util.ArrayList;

public class ProgressAdapter extends BaseAdapter {

    // Declare Variables

    Context context;
    ArrayList<ExamResult> exams;
    static {
        // Runs once when the class loads and lets vector drawables be loaded from resources on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView title;
        TextView badge;
        ImageView image;
    }

    public ProgressAdapter(Context context, ArrayList<ExamResult> exams) {
        this.context = context;
        this.exams = exams;
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names whatever exam currently sits at that index.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        // A null view means there is no recycled row, so one is inflated and its holder is built
        // and stored as the tag; otherwise the stored holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.progress_new_item, parent, false);

            holder.title = (TextView) view.findViewById(R.id.showcase_title);
            holder.badge = (TextView) view.findViewById(R.id.img);

            holder.image = (ImageView) view.findViewById(R.id.showcase_image);

            view.setTag(holder);


        } else {

            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(exams.get(position).getExamType());

        // Every row loads the same pdf_bg drawable; the custom target only forwards to the default
        // setResource.
        Glide.with(context).asBitmap()
                .load(R.drawable.pdf_bg)
                .into(new BitmapImageViewTarget(holder.image) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
                });

        // A new listener is set on every bind, so a recycled row downloads the exam at its current
        // position, not the one it showed before.
        holder.image.setOnClickListener(new DownloadClickListener(this, position));
        return view;

    }

    /**
     * Opens a downloaded file in an external viewer; if no installed app can handle the intent, it
     * shows a toast instead of throwing.
     */
    final void openFile(File url) {

        try {

            Uri uri;

            // Before Android N a plain file URI is used; from N on a content URI from FileProvider
            // is used, and the authority must match a provider declared under that name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                uri = Uri.fromFile(url);

            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.pridevio.ingenium.GenericFileProvider", url);
            }
            Log.e("URL", uri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Lets the viewer app read the content URI without holding storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            String mimeType;
            // The checks look for each extension anywhere in the full path, and the first branch
            // that matches wins. For example, "7.pdf" reaches the pdf branch and gives
            // application/pdf, and "scan.png" reaches the image branch, where the ternary picks
            // image/png.
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                mimeType = "application/msword";
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                mimeType = "application/pdf";
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                mimeType = "application/vnd.ms-powerpoint";
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                mimeType = "application/vnd.ms-excel";
            } else if (url.toString().contains(".zip") || url.toString().contains(".rar")) {
                // ZIP Files
                mimeType = "application/zip";
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                mimeType = "application/rtf";
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV audio file
                mimeType = "audio/x-wav";
            } else if (url.toString().contains(".gif")) {
                // GIF file
                mimeType = "image/gif";
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG or PNG file
                mimeType = url.toString().contains(".png") ? "image/png" : "image/jpeg";
            } else if (url.toString().contains(".txt")) {
                // Text file
                mimeType = "text/plain";
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                mimeType = "video/*";
            } else {
                // An unknown extension falls back to any type, so the system chooser decides which
                // app opens it.
                mimeType = "*/*";
            }
            intent.setDataAndType(uri, mimeType);
            // Lets startActivity succeed even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Reached when no activity matches the URI and MIME type pair.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }
}
