package com.pridevio.ingenium.fees;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.ingenium.R;
import com.pridevio.ingenium.models.CalendarEvent;

import java.util.List;

/**
 * RecyclerView adapter over calendar entries whose getData() payload is always cast to CalendarEvent; a
 * payload of any other type throws ClassCastException on bind or selection.
 */
public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.CalendarEventViewHolder> {

    public List<com.github.sundeepk.compactcalendarview.domain.Event> events;
    Context context;

    public CalendarEventAdapter(Context context, List<com.github.sundeepk.compactcalendarview.domain.Event> events) {

        this.events = events;
        this.context = context;

    }

    @Override
    public CalendarEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_event_list_item, parent, false);
        CalendarEventViewHolder holder = new CalendarEventViewHolder(itemView);
        return holder;
    }

    @Override
    public void onViewRecycled(CalendarEventViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void updateData(Context context, List<com.github.sundeepk.compactcalendarview.domain.Event> events){

        this.context = context;
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Every entry gets a status: "2" when its date equals data, "1" otherwise, so several entries
     * sharing that date are all marked. The list must support set().
     */
    public void markEventSelected(int position,String data){

        for (int i = 0;i<events.size();i++)
        {

            CalendarEvent even   = (CalendarEvent) events.get(i).getData();
            Log.e("getDate",even.getDate()+"sdsdadsd"+data);

            if (even.getDate().equals(data)) {
                even.setStatus("2");
            }else{
                even.setStatus("1");
            }

            // A new entry is built from the old getColor() and getTimeInMillis() plus the updated CalendarEvent, so
            // only the payload changes.
            com.github.sundeepk.compactcalendarview.domain.Event newEvent = new com.github.sundeepk.compactcalendarview.domain.Event(events.get(i).getColor(), events.get(i).getTimeInMillis(),even);

            events.set(i,newEvent);

        }

        // Statuses may change on any row, so the whole list is redrawn.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        Log.e("data","sdsdadsd");

    }

    @Override
    public void onBindViewHolder(CalendarEventViewHolder holder, int position) {

        com.github.sundeepk.compactcalendarview.domain.Event event = events.get(position);
        CalendarEvent calendarEvent   = (CalendarEvent) this.events.get(position).getData();

        // The description holds the label and a colour code separated by a comma
        holder.descriptionView.setText(calendarEvent.getDescription().toString().split(",")[0]);
        // The description must contain a comma, or index 1 throws. Codes 1 to 4 pick yellow, red,
        // green and blue; any other code clears the background.
        if (calendarEvent.getDescription().split(",")[1].equals("1"))
        {
            holder.colorView.setBackground(context.getResources().getDrawable(R.drawable.event_shape_yellow));
        }else if (calendarEvent.getDescription().split(",")[1].equals("2")){
            holder.colorView.setBackground(context.getResources().getDrawable(R.drawable.event_shape_red));
        }else if (calendarEvent.getDescription().split(",")[1].equals("3")){
            holder.colorView.setBackground(context.getResources().getDrawable(R.drawable.event_shape_green));
        }else if (calendarEvent.getDescription().split(",")[1].equals("4")){
            holder.colorView.setBackground(context.getResources().getDrawable(R.drawable.event_shape_blue));
        }else{
            holder.colorView.setBackground(null);
        }

        // Status "2" fills the row with the entry's getColor() colour and white text; any other status
        // sets a transparent row and dark text.
        if (calendarEvent.getStatus().equals("2")) {
            holder.rowLayout.setBackgroundColor(event.getColor());
            holder.descriptionView.setTextColor(Color.WHITE);
        } else {
            holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.descriptionView.setTextColor(Color.parseColor("#0f243f"));

        }

    }

    public class CalendarEventViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionView;
        View colorView;
        LinearLayout rowLayout;


        public CalendarEventViewHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.event_description);
            colorView = (View) itemView.findViewById(R.id.event_color);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.linear1);

        }
    }
}
