/*
 * Shows the student's notifications in a ListView inside a fragment. onCreateView reads the school
 * and student ids from the first row of the local SQLite table. If the network checker reports a
 * connection and both ids are non-empty, it posts them to the notifications endpoint. The response
 * fills four parallel string lists that NotificationAdapter turns into rows. Tapping a row copies
 * its text back out of the row views and opens Parent_NotificationView with it.
 */
package com.pridevio.ingenium;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListFragment extends Fragment {

    public static String[] parentNames = {"Arjun's Parents", "Meera Mam", "Vikram Sir", "Meera's Parents", "Arjun's Parents"};
    public static String[] notificationDates = {"Mar 28", "Mar 25", "Mar 23", "Mar 20", "Mar 18"};
    Context appContext;
    /**
     * Static and rewritten on every onCreateView before it is used.
     */
    private static String databaseDirectory = "";
    private static String databaseName = "SchoolParent";
    ListView listView;
    ConnectionChecker networkChecker;
    SQLiteDatabase database;
    /**
     * Four parallel lists: index i in each one belongs to the same notification. Each has to stay
     * the same length as the others for the adapter to index them safely.
     */
    ArrayList<String> toAddresses = new ArrayList<String>();
    ArrayList<String> times = new ArrayList<String>();
    ArrayList<String> messageBodies = new ArrayList<String>();
    ArrayList<String> subjects = new ArrayList<String>();
    Boolean isConnected = false;
    String databaseFilePath = "";
    /**
     * These start as empty strings. If the database read fails they stay empty, and the length
     * check below then skips the request.
     */
    String schoolId = "";
    String studentId = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notficationlist1, container, false);

        listView = (ListView) view.findViewById(R.id.lvnotf1);

        // The lists belong to the fragment instance, which can outlive its view. Clearing them
        // here keeps a recreated view from showing each notification twice.
        toAddresses.clear();
        times.clear();
        messageBodies.clear();
        subjects.clear();
        Cursor cursor = null;
        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                databaseDirectory = getActivity().getApplicationInfo().dataDir + "/databases/";
            else
                databaseDirectory = getActivity().getFilesDir().getParentFile().getPath() + "/databases/";

            databaseFilePath = databaseDirectory + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            cursor = database.rawQuery("select school_name,school_id,student_id from SchoolParent", null);
            // Only the first row is used. On an empty table the read below throws into the catch,
            // and the ids stay "".
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
        } catch (Exception expDB) {
            expDB.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        networkChecker = new ConnectionChecker(getActivity());
        isConnected = networkChecker.isConnected();

        // Without a connection only a toast appears, and the list is left without an adapter.
        if (isConnected) {
            if (schoolId.length() > 0 && studentId.length() > 0) {
                loadNotifications();
            }
        } else {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView tvNotTo = view.findViewById(R.id.tvnotlist1);
                TextView tvNotTime = view.findViewById(R.id.tvnotlist2);
                TextView tvNotmSub = view.findViewById(R.id.tvnotlist3);
                TextView tvNotmBody = view.findViewById(R.id.tvnotlist4);


                // Opens the detail screen when at least one of the four fields has text, and does
                // nothing for an all-empty row.
                if (tvNotTo.getText().length() > 0 || tvNotTime.getText().length() > 0 || tvNotmSub.getText().length() > 0 || tvNotmBody.getText().length() > 0) {
                    Intent viewActivity = new Intent(getActivity(), Parent_NotificationView.class);
                    viewActivity.putExtra("fromAct", "sent");
                    viewActivity.putExtra("to", tvNotTo.getText().toString().trim());
                    viewActivity.putExtra("time", tvNotTime.getText().toString().trim());
                    viewActivity.putExtra("subject", tvNotmSub.getText().toString().trim());
                    viewActivity.putExtra("body", tvNotmBody.getText().toString().trim());
                    startActivity(viewActivity);
                }
            }
        });
        appContext = getActivity();
        return view;
    }

    /**
     * Posts school_id and student_id, and on a "success" reply appends each notification to the
     * four lists before attaching a new adapter. It relies on onCreateView having filled the ids
     * and cleared the lists.
     */
    public void loadNotifications() {
        try {
            JSONObject object = new JSONObject();
            object.put("school_id", schoolId);
            object.put("student_id", studentId);

            String url = getString(R.string.Link) + ApiEndpoints.notificationsPath;
            Log.e("url", url);
            Log.e("sending", object.toString());

            new JsonPostTask(getActivity(), object, url, new ResponseListener() {

                @Override
                public void onResponse(String response) {

                    try {
                        // A null or empty body is reported as a server contact failure and nothing
                        // is parsed.
                        if (response == null || TextUtils.isEmpty(response)) {
                            Toast.makeText(getActivity(), "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonResponse = new JSONObject(response);
                            // The key for the status field comes from a string resource, not a
                            // literal.
                            String resp = jsonResponse.getString(getString(R.string.resp));

                            if (resp.equals("success")) {
                                // count arrives as a string. For "0" the loop is skipped, but an
                                // adapter is still attached, so the list simply shows no rows.
                                if (!jsonResponse.getString("count").equals("0")) {
                                    JSONArray jsonArray = jsonResponse.getJSONArray("notifications");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String to_address = jsonObject.getString("to_address");
                                        String time = jsonObject.getString("time");
                                        String subject = jsonObject.getString("subject");
                                        String message_body = jsonObject.getString("message_body");

                                        // add at index i inserts at position i. Because the lists
                                        // were cleared and i counts up from 0, this appends in
                                        // server order: i=0 goes to slot 0, i=1 to slot 1.
                                        toAddresses.add(i, to_address);
                                        times.add(i, time);
                                        messageBodies.add(i, message_body);
                                        subjects.add(i, subject);
                                    }
                                }
                                // Any resp value other than "success" leaves the list without an
                                // adapter.
                                listView.setAdapter(new NotificationAdapter(getActivity(), toAddresses, times, messageBodies, subjects));
                            }
                        }
                    } catch (Exception es) {
                        // Parse errors, such as a missing key, show a retry toast built from the
                        // list view's context.
                        Toast.makeText(listView.getContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per entry of four parallel string lists. The row count follows recipients, so
     * the other three lists must be at least that long.
     */
    public static class NotificationAdapter extends BaseAdapter {
        ArrayList<String> recipients;
        ArrayList<String> times;
        ArrayList<String> subjects;
        ArrayList<String> messages;
        Context context;
        private LayoutInflater inflater = null;

        /**
         * The argument order is recipients, times, messages, subjects; the caller passes
         * toAddresses, times, messageBodies, subjects in that order.
         */
        public NotificationAdapter(Context context, ArrayList<String> recipients, ArrayList<String> times, ArrayList<String> messages, ArrayList<String> subjects) {

            this.recipients = recipients;
            this.times = times;
            this.subjects = subjects;
            this.messages = messages;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return recipients.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than list data. Nothing in this adapter
            // needs the item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView recipientView;
            TextView timeView;
            TextView subjectView;
            TextView messageView;
            ImageView downloadView;
        }

        /**
         * Each call inflates a fresh row and fills it from the lists at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.notifacationlist_item, null);

            holder.recipientView = rowView.findViewById(R.id.tvnotlist1);
            holder.timeView = rowView.findViewById(R.id.tvnotlist2);
            holder.subjectView = rowView.findViewById(R.id.tvnotlist3);
            holder.messageView = rowView.findViewById(R.id.tvnotlist4);
            holder.downloadView = rowView.findViewById(R.id.download);
            // The download icon in the shared row layout is always hidden for notifications.
            holder.downloadView.setVisibility(View.GONE);

            // These TextViews are what the fragment's item click listener reads back to build the
            // detail screen's extras.
            holder.recipientView.setText(recipients.get(position));
            holder.timeView.setText(times.get(position));
            holder.subjectView.setText(subjects.get(position));
            holder.messageView.setText(messages.get(position));

            return rowView;
        }

    }
}
