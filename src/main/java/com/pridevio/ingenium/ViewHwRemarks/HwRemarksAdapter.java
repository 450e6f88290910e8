/*
 * Shows homework remark rows in a RecyclerView. It keeps two lists: allItems, the full set from
 * the constructor or setItems, and items, the rows actually shown. filterBySubject rebuilds items
 * from allItems, and setItems resets both. onBindViewHolder loads a drawable and makes the row
 * open the file for pdf items, and does a plain image load otherwise.
 */
package com.pridevio.ingenium.ViewHwRemarks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridevio.ingenium.R;

import java.util.ArrayList;

/**
 * Binds HwRemarkItem rows: date, subject, comments and the image (the pdf_view icon for a pdf,
 * whose row opens the pdf URL). filterBySubject shows one subject's items out of the full list.
 */
public class HwRemarksAdapter extends RecyclerView.Adapter<HwRemarksAdapter.RemarkViewHolder> {

    /**
     * The full set every filter starts from; filtering never changes it.
     */
    private ArrayList<HwRemarkItem> allItems;
    /**
     * The rows now displayed: either allItems itself or a filtered copy.
     */
    private ArrayList<HwRemarkItem> items;
    private Context context;

    /**
     * Both fields refer to the caller's list, so no copy is taken here.
     */
    public HwRemarksAdapter(Context context, ArrayList<HwRemarkItem> items, ArrayList<String> fileNames) {
        this.context = context;
        this.allItems = items;
        this.items = items;
    }

    public void setItems(ArrayList<HwRemarkItem> items) {
        this.allItems = items;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Keeps the items of subjectId. The caller passes flag "1" whenever a subject is chosen.
     */
    public void filterBySubject(String subjectId, String flag) {
        // A fresh list each time leaves allItems intact, so choosing another subject later still
        // filters from the full set; when nothing matches, the list is empty.
        items = new ArrayList<>();
        for (HwRemarkItem item : allItems) {
            if (item.getSubjectId().equals(subjectId)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RemarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hw_remark_item, parent, false);
        return new RemarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RemarkViewHolder holder, int position) {
        final HwRemarkItem item = items.get(position);
        holder.date.setText(item.getDate());
        holder.subject.setText(item.getSubjectName());
        holder.comments.setText(item.getComments());
        // For a pdf, the digits in imageUrl are parsed into a drawable resource id, and the row is
        // made to open the file URL.
        if (item.getCategory().equals("2")) {
            Glide.with(context).load(Integer.valueOf(item.getImageUrl())).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the pdf URL to whichever installed app handles viewing it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFileUrl())));
                }
            });
        } else {
            Glide.with(context).load(item.getImageUrl()).into(holder.image);
            // A recycled holder may still carry a listener from a pdf row it showed before, so
            // clearing it keeps image rows from opening anything.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RemarkViewHolder extends RecyclerView.ViewHolder {
        TextView date, subject, comments;
        ImageView image;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.hw_date);
            subject = itemView.findViewById(R.id.hw_subject);
            comments = itemView.findViewById(R.id.hw_comments);
            image = itemView.findViewById(R.id.hw_image);
        }
    }
}
