/*
 * Shows a school vehicle's live position on a map by polling a server and moving a bus marker
 * toward each new fix. onCreate loads the school and student ids from the local SchoolParent
 * database, sets up the map and device location updates, and starts a Handler loop only when the
 * device is online and both ids are present. Each poll calls one of two fetch methods, chosen by
 * the intent's vehicle_type extra. Both methods parse a latitude and longitude and share the
 * vehicleLatLng, vehicleMarker and map fields: they create the marker on the first fix and move it
 * on later ones. onDestroy stops the loop and the location listener.
 */
package com.pridevio.ingenium;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.network.JsonPostTask;

import org.json.JSONObject;

/**
 * Device fixes reach onLocationChanged here only through direct calls in onCreate;
 * requestLocationUpdates is given separate anonymous listeners.
 */
public class Transport extends AppCompatActivity implements LocationListener {
    LocationManager locationManager = null;
    /**
     * Holds whichever anonymous listener onCreate registered, so onDestroy can unregister it; it
     * stays null when none was registered.
     */
    LocationListener locationListener;
/**
 * Created on the first successful fix together with vehicleLatLng, so the fetch methods treat a
 * non-null vehicleLatLng as proof that this marker exists.
 */
Marker vehicleMarker;
    /**
     * A 2000 m circle around the first fix, with transparent stroke and fill; it is never moved
     * afterwards.
     */
    Circle vehicleCircle;
    /**
     * Obtained in onCreate and may be null; responses that arrive while it is null are parsed but
     * not drawn.
     */
    GoogleMap map;
    /**
     * Static, so shared with any other instance of this activity; onCreate rebuilds it before each
     * use.
     */
    private static   String databaseDir = "";
    private static   String databaseName = "SchoolParent";
    String databaseFilePath;
    SQLiteDatabase database;
    /**
     * Last device location passed to onLocationChanged; the map's own my-location layer tracks the
     * device separately.
     */
    LatLng currentLatLng;
    /**
     * 2 * 60 * 1000 = 120000 ms between device location updates; a minimum distance of 0 means
     * updates are not filtered by movement.
     */
    Long locationIntervalMs = 2*60*1000L;
    float locationMinDistance = 0;

    /**
     * Last fix received from the server. Null means no marker exists yet, which sends both fetch
     * methods into their first-fix branch.
     */
    LatLng vehicleLatLng;
    ImageView logoImage;
    /**
     * Filled from the database in onCreate and left empty if the read fails, in which case polling
     * never starts.
     */
    String schoolId = "";
    String classId = "";
    String studentId ="";
    String routeName = "";
    String vehicleNumber = "";
    String transportAccountId ="";

    Boolean hasInternet = false;
    ConnectionChecker connectionChecker;
    // timer handling
    Handler handler;
    /**
     * Maps a fraction from 0 to 1 onto a point between two coordinates; animateMarker uses it on
     * every frame.
     */
    private  interface LocationInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);
        class LinearLatLngInterpolator implements LocationInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude moves linearly: with a at 10, b at 20 and a fraction of 0.25, lat = 10
                // * 0.25 + 10 = 12.5.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // take the shorter way across the 180th meridian
                if (Math.abs(lngDelta) > 180) {
                    // From 179 to -179 the raw delta is -358; subtracting -360 gives 2, so at a
                    // fraction of 0.5 the longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // The sum can leave the -180..180 range, for example 181 at a fraction of 1 in
                // that case; LatLng wraps it back to -179.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }
    /**
     * Slides the marker from its current position to finalPosition over 3 seconds, one step per
     * animation frame, and keeps the camera on it at zoom 17.5. A null marker does nothing. The 3
     * s length matches the delay with which the poll loop reposts itself.
     */
    private void animateMarker(final LatLng finalPosition, final Marker marker) {

        if (marker != null) {
            // The start is read once, so every frame interpolates from this fixed origin even
            // though setPosition keeps moving the marker.
            final LatLng startPosition = marker.getPosition();
            final LatLng target=new LatLng(finalPosition.latitude,finalPosition.longitude);
            final LocationInterpolator interpolator = new LocationInterpolator.LinearLatLngInterpolator();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3*1000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // An exception in one frame is caught and ignored, so later frames still run.
                    try {
                        float fraction = valueAnimator.getAnimatedFraction();
                        LatLng newPosition = interpolator.interpolate(fraction, startPosition, target);
                        marker.setPosition(newPosition);
                       // moveCamera jumps without its own animation on every frame, so the view
                       // tracks the marker instead of trailing it.
                       map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPosition).zoom(17.5f).build()));
                        // The bearing is computed from the fixed start to the final point, so it
                        // is the same on every frame.
                        marker.setRotation(computeBearing(startPosition, new LatLng(finalPosition.latitude, finalPosition.longitude)));
                    } catch (Exception ex) {
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only calls the superclass; nothing extra happens when the slide ends.
                    super.onAnimationEnd(animation);
                }
            });
            valueAnimator.start();

        }
    }
    /**
     * Asks the server for the route's position by posting schoolId and studentId as JSON to the
     * Link resource plus the routeLocation endpoint. Status "1" places or moves the bus marker,
     * status "2" closes this screen, and an empty or null response shows a retry toast. A parse
     * error, such as a missing or non-numeric coordinate, is printed and that fix is dropped; the
     * next poll tries again.
     */
    private void fetchRouteLocation(String schoolId, String studentId) {

        try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("schoolId", schoolId);
                jsonObject.put("studentId", studentId);
                String url=getString(R.string.Link)+ApiEndpoints.routeLocation;
                new JsonPostTask(Transport.this, jsonObject,
                        url, new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // TextUtils.isEmpty is also true for null, so both null and "" reach the
                        // toast branch.
                        if ((response != null) && (!TextUtils.isEmpty(response))) {
                            Log.e("response", response);
                            try {
                                JSONObject response1 = new JSONObject(response);
                                if (response1.getString("status").equals("1")) {
                                    // Coordinates arrive as strings and go through
                                    // Double.parseDouble, so "12.97" becomes 12.97.
                                    LatLng latLng = new LatLng(Double.parseDouble(response1.getString("latitude")), Double.parseDouble(response1.getString("longitude")));
                                    if(map!=null) {
                                        if (vehicleLatLng != null) {
                                            LatLng vfinalLatLng = vehicleMarker.getPosition();
                                            Log.e("vfinalPosition", vehicleLatLng + "  " + latLng);
                                            // The marker animates only when both coordinates
                                            // differ from the last fix. If either one is equal,
                                            // including an exact repeat, it is set in place and
                                            // rotated to 90 degrees.
                                            if ((vehicleLatLng.latitude != latLng.latitude) && (vehicleLatLng.longitude != latLng.longitude)) {
                                                Log.e("vMarker", "vMarker");
                                                animateMarker(latLng, vehicleMarker);
                                            } else {
                                                Log.e("vMarkerFalse", "vMarker");
                                                vehicleMarker.setPosition(latLng);
                                                vehicleMarker.setRotation(90.0f);
                                            }
                                            // The tracked position is the new fix, not the marker's
                                            // position, which an animation has only begun to move.
                                            vehicleLatLng=latLng;

                                        } else {
                                            Log.e("bbbb", "bbbbbb");

                                            // vehicleLatLng is set and the marker is created in
                                            // the same step, so the next response takes the branch
                                            // above.
                                            vehicleLatLng=latLng;
                                            // The title comes from routeName in the first response
                                            // only; later responses do not change it.
                                            vehicleMarker = map.addMarker(new MarkerOptions().position(vehicleLatLng)
                                                    .title(response1.getString("routeName"))
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));
                                            // The radius is in metres.
                                            vehicleCircle = map.addCircle(new CircleOptions().center(vehicleLatLng).radius(2000)
                                                    .strokeColor(Color.TRANSPARENT).strokeWidth(1).fillColor(Color.TRANSPARENT));
                                            // The camera zooms to 18 on the first fix;
                                            // animateMarker later holds it at 17.5.
                                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(vehicleLatLng, 18.0f));
                                        }
                                    }

                                }else if(response1.getString("status").equals("2")){
                                    // Finishing leads to onDestroy, which stops the poll loop.
                                    finish();
                                }
                        } catch (Exception pe) {
                            pe.printStackTrace();
                        }
                    } else {
                        // Every empty response shows this toast, so repeated failures at the 3 s
                        // interval queue repeated toasts.
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();
    } catch(
    Exception ex)
    {
        ex.printStackTrace();
    }
}

    /**
     * Works like fetchRouteLocation against a different service. The account id and device number
     * go into the URL built on the getVehicleLatLong resource, an empty JSON object is posted, and
     * a fix is accepted when Status equals "success".
     */
    private void fetchVehicleLocation(String vehicleNumber, String transportAccountId) {

        try {
                JSONObject jsonObject = new JSONObject();

                // For the values acc7 and bus12 the URL is the resource text followed by
                // "acc7&deviceID=bus12"; both values are appended exactly as given.
                String url=getString(R.string.getVehicleLatLong)+transportAccountId+"&deviceID="+vehicleNumber;
                Log.e("url", url);
                Log.e("sending", jsonObject.toString());
                new JsonPostTask(Transport.this, jsonObject,
                        url, new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if ((response != null) && (!TextUtils.isEmpty(response))) {
                            Log.e("response", response);
                            try {
                                JSONObject response1 = new JSONObject(response);
                                if (response1.getString("Status").equals("success")) {
                                    // Lat/Long holds both values in one string split on '/':
                                    // "12.97/77.59" gives a latitude of 12.97 and a longitude of
                                    // 77.59. A string with no '/' throws on index 1, and the fix
                                    // is dropped.
                                    LatLng latLng = new LatLng(Double.parseDouble(response1.getString("Lat/Long").split("/")[0]), Double.parseDouble(response1.getString("Lat/Long").split("/")[1]));
                                    if(map!=null) {
                                        if (vehicleLatLng != null) {
                                            LatLng vfinalLatLng = vehicleMarker.getPosition();
                                            Log.e("vfinalPosition", vehicleLatLng + "  " + latLng);
                                            if ((vehicleLatLng.latitude != latLng.latitude) && (vehicleLatLng.longitude != latLng.longitude)) {
                                                Log.e("vMarker", "vMarker");
                                                animateMarker(latLng, vehicleMarker);
                                            } else {
                                                Log.e("vMarkerFalse", "vMarker");
                                                vehicleMarker.setPosition(latLng);
                                                vehicleMarker.setRotation(90.0f);
                                            }
                                            vehicleLatLng=latLng;

                                        } else {
                                            Log.e("bbbb", "bbbbbb");

                                            vehicleLatLng=latLng;
                                            // On this path the first marker gets an empty title.
                                            vehicleMarker = map.addMarker(new MarkerOptions().position(vehicleLatLng)
                                                    .title("")
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));
                                            vehicleCircle = map.addCircle(new CircleOptions().center(vehicleLatLng).radius(2000)
                                                    .strokeColor(Color.TRANSPARENT).strokeWidth(1).fillColor(Color.TRANSPARENT));
                                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(vehicleLatLng, 18.0f));
                                        }
                                    }

                                }else if(response1.getString("status").equals("2")){
                                    finish();
                                }
                        } catch (Exception pe) {
                            pe.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }).execute();
    } catch(
    Exception ex)
    {
        ex.printStackTrace();
    }
}

    /**
     * Returns a compass bearing in degrees from latLng1 to latLng2, with 0 as north and angles
     * growing clockwise. It picks the quadrant from the direction of each move and takes atan of
     * the longitude change over the latitude change. Degrees of latitude and longitude are treated
     * as equal lengths.
     */
    private float computeBearing(LatLng latLng1, LatLng latLng2) {

        // The four conditions below cover every ordering of the coordinates, so -1 survives only
        // when a coordinate is NaN.
        double bearing = -1.0;
        /*latLng1 = position before the marker moves, latLng2 = position to move to*/

        double deltaLong = Math.abs(latLng1.longitude - latLng2.longitude);
        // The deltas are absolute, so direction comes only from the branch conditions. A zero
        // deltaLat with a non-zero deltaLong gives Infinity, whose atan is 90 degrees: a move due
        // east lands in the second branch as 90, and a move due west lands in the third as 270.
        double deltaLat = Math.abs(latLng1.latitude - latLng2.latitude);
        if ((latLng1.latitude < latLng2.latitude) && (latLng1.longitude < latLng2.longitude))//First quadrant
        {
            // North-east: 1 north and 1 east gives atan(1) = 45.
            bearing = Math.toDegrees(Math.atan(deltaLong / deltaLat));
        } else if ((latLng1.latitude >= latLng2.latitude) && (latLng1.longitude < latLng2.longitude))//Second quadrant
        {
            // South-east: 180 minus the angle, so 1 south and 1 east gives 135.
            bearing = 90 - Math.toDegrees(Math.atan(deltaLong / deltaLat)) + 90;
        } else if ((latLng1.latitude >= latLng2.latitude) && (latLng1.longitude >= latLng2.longitude))//Third quadrant
        {
            // South-west: 180 plus the angle, so 225 for equal moves. When both points are
            // identical this branch runs with 0/0 and returns NaN.
            bearing = Math.toDegrees(Math.atan(deltaLong / deltaLat)) + 180;
        } else if ((latLng1.latitude < latLng2.latitude) && (latLng1.longitude >= latLng2.longitude))//Forth quadrant
        {
            // North-west: 360 minus the angle, so 315 for equal moves.
            bearing = 90 - Math.toDegrees(Math.atan(deltaLong / deltaLat)) + 270;
        }

        return (float) bearing;
    }

    /**
     * Queues the first poll one second out; handler must already exist, and onCreate creates it
     * just before calling this.
     */
    public void schedulePoll() {

        handler.postDelayed(pollRunnable, 1000);
    }
    /**
     * Each run starts one fetch and then reposts itself after 3 s. Polls continue until onDestroy
     * removes the callback.
     */
    public Runnable pollRunnable = new Runnable() {
        public void run() {
            // vehicle_type "1" selects the route service, using ids from the database; any other
            // value selects the vehicle service, using the vehicleNumber and transport_account_id
            // extras from the intent.
            if (getIntent().getStringExtra("vehicle_type").equals("1")) {
                fetchRouteLocation(schoolId, studentId);
            }else {
                fetchVehicleLocation(getIntent().getStringExtra("vehicleNumber"), getIntent().getStringExtra("transport_account_id"));
            }
            // The repost happens right after the fetch is started, so the 3 s are measured between
            // requests, not from each response.
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * The order matters: the database ids are read before polling is decided, setContentView comes
     * before findViewById and the map lookup, and the handler is created only when polling starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("Transport");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Cursor cursor = null;
        try {
            // Both statics are reset here, so a value left by another instance does not carry
            // over.
            databaseDir = "";
            databaseName = "SchoolParent";
            // Both branches end in the databases folder under the app's data directory.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            } else {
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
            }

            databaseFilePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
            // More columns are selected than are read: only school_id and student_id from the
            // first row are used. On an empty table moveToFirst finds no row, getString throws and
            // both ids stay empty.
            cursor = database.rawQuery("select school_name,school_id,class_id,student_id,class_type,uemail,upwd from SchoolParent", null);
            cursor.moveToFirst();
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the cursor and the database whether or not the read
            // fails; no handle is kept for later.
            if(cursor!=null) cursor.close();
            if(database!=null) database.close();
        }


        setContentView(R.layout.maplayout);
        logoImage = (ImageView) findViewById(R.id.cl_imageView);
        // The map lookup can return null, and later drawing code checks map first.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // Shows the device's own location dot while keeping the default my-location button
            // hidden.
            map.setMyLocationEnabled(true);

        }

      // All device location work is skipped without coarse location permission; polling the
      // vehicle does not depend on this permission.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager providerManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE); // Getting LocationManager object from System Service LOCATION_SERVICE
            boolean isNetworkLocationEnabled = providerManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // Getting network status
            boolean isGPSLocationEnabled = providerManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // Getting GPS provider status
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Creating a criteria object to retrieve provider
            Criteria criteria = new Criteria();

            // Getting the name of the best provider
            String provider = locationManager.getBestProvider(criteria, false);
            // The provider was chosen with enabledOnly false, so it may be disabled, and its
            // cached fix can be null.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                System.out.println("Provider " + provider + " has been selected.");
                // Called directly to store the fix in currentLatLng.
                onLocationChanged(location);
                Log.e("sssss",location.getLatitude()+"");

            } else {
                Log.e("sssssnoooo","cccccc");
            }
            // With neither provider on, the user is offered the location settings and no updates
            // are registered.
            if (!isGPSLocationEnabled && !isNetworkLocationEnabled) { // GPS/Network status is not enabled
                Toast.makeText(getApplicationContext(), "No Network or No GPS Enabled", Toast.LENGTH_LONG).show();

                // Setting Dialog Title
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("SETTINGS");
                // Setting Dialog Message
                alertDialog.setMessage("Network is not enabled! Want to go to settings menu?");

                // On pressing Settings button and navigating to Settings Menu
                alertDialog.setPositiveButton(
                        "Settings", new DialogInterface.OnClickListener() {
                            // Opens the system location settings and leaves this screen through
                            // onBackPressed.
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                onBackPressed();
                            }
                        });

                // On pressing Cancel button and cancelling the dialog
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            } else {
                try {
                    // Network is preferred: when it is on, GPS is not registered even if it is
                    // also enabled.
                    if (isNetworkLocationEnabled) {
                        try {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                    locationIntervalMs,
                                    locationMinDistance, locationListener = new LocationListener() {
                                        @Override
                                        public void onLocationChanged(Location currentLocation) {
                                            Log.e("Networkkkk11",currentLocation+"");
                                        }

                                        @Override
                                        public void onStatusChanged(String provider, int status, Bundle extras) {

                                        }

                                        @Override
                                        public void onProviderEnabled(String provider) {

                                        }

                                        @Override
                                        public void onProviderDisabled(String provider) {

                                        }
                                    });
                            // Fills currentLatLng at once from the network provider's cached fix,
                            // if there is one.
                            Location location3 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location3 != null) {// Getting location co-ordinates
                                onLocationChanged(location3);
                            }
                        } catch (SecurityException v) {
                            v.printStackTrace();
                        }
                    } else
                    if (isGPSLocationEnabled) {
                        // GPS updates are requested only when no last known location was found
                        // earlier; otherwise no listener is registered and locationListener stays
                        // null.
                        if (location == null) {
                            try {
                                locationManager.requestLocationUpdates(
                                        LocationManager.GPS_PROVIDER,
                                        locationIntervalMs,
                                        locationMinDistance, locationListener = new LocationListener() {

                                            @Override
                                            public void onLocationChanged(Location currentLocation) {
                                                Log.e("Networkkkk22",currentLocation+"");
                                            }

                                            @Override
                                            public void onProviderDisabled(String provider) {
                                            }

                                            @Override
                                            public void onProviderEnabled(String provider) {
                                            }

                                            @Override
                                            public void onStatusChanged(String provider,
                                                                        int status, Bundle extras) {
                                            }
                                        });
                                Location location2 = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                if (location2 != null) {
// Getting location co-ordinates
                                    onLocationChanged(location2);


                                }
                            } catch (SecurityException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (SecurityException er) {
                    er.printStackTrace();
                }
            }
        }

         // The check comes after the map and location setup, so a missing connection only skips
         // polling and the map still shows.
         connectionChecker = new ConnectionChecker(getApplicationContext());
         hasInternet = connectionChecker.isConnected();
        if (hasInternet) {
            // Polling needs both ids, even on the vehicle path whose request takes its values from
            // intent extras.
            if (schoolId.length() > 0 && studentId.length() > 0) {
                // Created here on the main thread, so the poll runnable runs on that thread's
                // looper.
                handler = new Handler();
                schedulePoll();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks stops the runnable from reposting after the activity is gone;
        // handler is null when polling never started.
        if(handler!=null&&pollRunnable!=null) {
            handler.removeCallbacks(pollRunnable);
        }
        // locationListener is set only after locationManager was assigned, so a non-null listener
        // means the manager is there too.
        if(locationListener!=null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only records the fix as currentLatLng; the vehicle marker is driven entirely by server
        // responses.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
         currentLatLng = new LatLng(latitude, longitude);
        Log.e("bbbb", currentLatLng + "bbbbbb");

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button before the default handling runs.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
