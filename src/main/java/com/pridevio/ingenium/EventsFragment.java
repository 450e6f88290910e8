/*
 * Lists the school's events for the parent's class and opens a detail screen for the tapped one.
 * onCreateView reads school_id and class_id from the first row of the local SchoolParent table.
 * Only when the device is online and both ids are non-empty does it post them to the events
 * endpoint. The response callback fills parallel lists with one entry per event and shows the
 * event names in the list view, and the click listener uses the tapped position to pick the
 * matching id.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class EventsFragment extends Fragment {
    ListView eventList;
    SQLiteDatabase database;
    String databaseFilePath;
    /**
     * The per-event lists are filled in the same loop, so index i in each one refers to the same
     * event; the list view shows eventNames, so its positions line up with eventIds.
     */
    ArrayList<String> eventNames=new ArrayList<String>();
    ArrayList<String> eventDescriptions=new ArrayList<String>();
    ArrayList<String> eventImages=new ArrayList<String>();
    ArrayList<String> eventCategories=new ArrayList<String>();
    ArrayList<String> eventIds=new ArrayList<String>();
    Boolean hasInternet = false;
    ConnectionChecker connectionChecker;
    String schoolId="";
    String classId="";
    /**
     * Static, so these lists are shared by every instance of the fragment and outlive view
     * recreation.
     */
    static ArrayList<String> eventTitles=new ArrayList<>();
    static ArrayList<String> eventDates=new ArrayList<>();
    static ArrayList<Bitmap> bitmaps=new ArrayList<>();
    private static String databaseDir ="";
    private static String databaseName="SchoolParent";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.evholist,container,false);
        Cursor cursor=null;
        try {
            // databaseDir is reset on each call.
            databaseDir = "";
           if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                databaseDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            } else {
                databaseDir = getActivity().getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databaseFilePath =databaseDir+databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath,null);
            cursor=database.rawQuery("select school_name,school_id,class_id from SchoolParent",null);
            // On an empty table the cursor has no first row and getString throws; the catch leaves
            // schoolId and classId empty, so no request is sent.
            cursor.moveToFirst();
            schoolId=cursor.getString(cursor.getColumnIndex("school_id"));
            classId=cursor.getString(cursor.getColumnIndex("class_id"));
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            // Both handles are closed in finally, so the database is held open only for this one
            // read.
            if(cursor!=null) cursor.close();
            if(database!=null) database.close();
        }
        eventList=(ListView)v.findViewById(R.id.evhlist);
        connectionChecker = new ConnectionChecker(getActivity());
        hasInternet = connectionChecker.isConnected();
        if (hasInternet) {
            // Without both ids the request is skipped with no message, leaving the list empty.
            if (schoolId.length() > 0 && classId.length() > 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("school_id", schoolId);
                    object.put("class_id", classId);
                    new JsonPostTask(getActivity(), object, getString(R.string.Link) + ApiEndpoints.eventsList, new ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // The status key's name comes from the resp string resource, and
                                // only the value "1" counts as success; any other value leaves the
                                // list unchanged.
                                if (json.getString(getString(R.string.resp)).equals("1")) {
                                    JSONArray events = json.getJSONArray("events");
                                    for (int i = 0; i < events.length(); i++) {
                                        // Every event must carry all five keys. A missing key
                                        // throws, which ends the loop and skips setAdapter, so
                                        // entries added earlier stay in the lists but are not
                                        // shown.
                                        JSONObject event = events.getJSONObject(i);
                                        eventIds.add(event.getString("event_id"));
                                        eventNames.add(event.getString("event_name"));
                                        eventDescriptions.add(event.getString("description"));
                                        eventDates.add(event.getString("date"));
                                        eventCategories.add(event.getString("category"));
                                    }
                                    // The adapter is set only after the loop has added every
                                    // event.
                                    eventList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, eventNames));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The listener is set whether or not data loaded; with no adapter there are no rows to
        // tap.
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i =new Intent(getActivity(),FulldescofEventsHolidays.class);
                // The position indexes eventIds directly, which works because eventIds and
                // eventNames are appended together.
                i.putExtra("event_id",eventIds.get(position));
               startActivity(i);

            }
        });
        return v;
    }
}
