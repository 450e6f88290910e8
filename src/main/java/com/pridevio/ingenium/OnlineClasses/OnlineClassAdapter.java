/*
 * Binds OnlineClass entries to online_class_item rows and decides for each row whether Join opens
 * the class link. onCreateViewHolder inflates the row, and ItemHolder caches its views plus the
 * Join button's original background. onBindViewHolder fills the texts and compares the class's
 * start date with the device's current date. It then sets either a gray button that only shows a
 * toast or the original button that opens the link. The list is the caller's own object, so
 * getItemCount follows changes made to it.
 */
package com.pridevio.ingenium.OnlineClasses;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.ingenium.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OnlineClassAdapter extends RecyclerView.Adapter<OnlineClassAdapter.ItemHolder> {

    private ArrayList<OnlineClass> classes;
    private Context context;


    public OnlineClassAdapter(Context context, ArrayList<OnlineClass> classes){
        this.context = context;
        this.classes = classes;

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.subjectName.setText(classes.get(position).getSubjectName());
        holder.dateView.setText(classes.get(position).getStartDate());
        holder.teacherName.setText("Teacher : "+classes.get(position).getTeacherName());
        holder.timingsView.setText(classes.get(position).getStartTime()+" - "+classes.get(position).getEndTime());
        Date c = new Date();
        // The pattern pads day and month to two digits and uses the device's default time zone, so
        // a start date stored without leading zeros never equals today's string.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        // Only classes scheduled for today can be joined
        if(!formattedDate.equals(classes.get(position).getStartDate())){
            // Both branches replace the click listener and the background, so a recycled holder
            // never keeps the previous row's action or look.
            holder.joinButton.setBackground(context.getResources().getDrawable(R.drawable.border2_gray));
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Class Not Available", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            holder.joinButton.setBackground(holder.joinBackground);
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound, and the link is read from the
                    // list at that index when the button is clicked.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(classes.get(position).getClassLink()));
                    // Needed when starting an activity from a non-activity context, such as the
                    // application context OnlineActivity passes in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.online_class_item, parent,
                false);
        return new ItemHolder(v);
    }


    @Override
    public int getItemCount() {
        return classes.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView subjectName, dateView, timingsView, teacherName;
        Button joinButton;
        Drawable joinBackground;
        public ItemHolder(View itemView) {
            super(itemView);
            subjectName = itemView.findViewById(R.id.subject_name);
            dateView = itemView.findViewById(R.id.incoming_date);
            timingsView = itemView.findViewById(R.id.timings);
            joinButton = itemView.findViewById(R.id.join_btn);
            // Read once, before any bind changes it, so today's rows can get the original look
            // back on recycled holders.
            joinBackground = joinButton.getBackground();
            teacherName = itemView.findViewById(R.id.teacher_name);
        }
    }
}
