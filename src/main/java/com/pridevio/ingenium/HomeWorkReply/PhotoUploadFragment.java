/*
 * Lets a parent pick several photos with the Pix picker and submit them as a homework reply for a
 * chosen subject. onCreateView reads the stored session ids from the local SQLite database and
 * fetches the subject list into the spinner, as the PDF screen does. Each Pix result is decoded
 * into bitmaps that are appended to selectedBitmaps and shown in a horizontal list through
 * SelectedImagesAdapter. Upload encodes every bitmap as JPEG Base64, joins the strings with commas
 * into one files field and posts it as JSON through submitHomework, which opens GridActivity on
 * success.
 */
package com.pridevio.ingenium.HomeWorkReply;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.pridevio.ingenium.ConnectionChecker;
import com.pridevio.ingenium.GridActivity;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class PhotoUploadFragment extends Fragment {
   TextView photoHintView,uploadView;
   Spinner subjectSpinner;
    ImageView cameraButton,galleryButton;
    SQLiteDatabase database;
    /**
     * Static, so every instance shares it; onCreateView rewrites it before building databasePath.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    String email;
    String studentName;
    String classId, studentId, selectedSubjectId,schoolId;
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<String> subjectIds = new ArrayList<String>();
    String mute,loginStatus;
    SelectedImagesAdapter imageAdapter;
    TwoWayView imagesList;
    /**
     * Given to the adapter and only ever appended to, so picks accumulate across several visits to
     * the picker.
     */
    ArrayList<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    /**
     * Same subject fetch as in PdfUploadFragment: each subject_id/subject_name pair is appended to
     * the parallel lists, the spinner is rebound, and a spinner position indexes subjectIds to set
     * selectedSubjectId.
     */
    private void loadSubjects(JSONObject params,String url)
    {
        new JsonPostTask(getActivity(),params,url,new ResponseListener(){@Override public void onResponse(String result){try
        {
            JSONObject jsonObj = new JSONObject(result);
            String status = jsonObj.getString("status");
            Log.e("getSubjects",result);
            int count = jsonObj.getInt("count");
            if (count > 0) {
                if (status.equals("success"))
                {
                    JSONArray jsonArray = jsonObj.getJSONArray("subjects");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String subjectId = jsonArray.getJSONObject(i).
                                getString("subject_id");
                        String subjectname = jsonArray.getJSONObject(i).
                                getString("subject_name");
                        subjectNames.add(subjectname);
                        subjectIds.add(subjectId);
                        subjectSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, subjectNames));
                        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                selectedSubjectId = subjectIds.get(i);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }

                }
            } else {
                Toast.makeText(getActivity(), "Subjects Not Available",Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        }
        }).execute();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView= inflater.inflate(R.layout.uploadhwphotos, container, false);
        photoHintView = (TextView) rootView.findViewById(R.id.txtupphoto);
        uploadView = (TextView) rootView.findViewById(R.id.upload);
        subjectSpinner = (Spinner) rootView.findViewById(R.id.spSubjects);
        imagesList = (TwoWayView) rootView.findViewById(R.id.users_list);
        imageAdapter = new SelectedImagesAdapter(getActivity(), R.layout.selected_images_model_lay,selectedBitmaps,"");
        imagesList.setAdapter(imageAdapter);
        imagesList.setItemMargin(10);
        cameraButton = (ImageView) rootView.findViewById(R.id.imgcamera);
        galleryButton = (ImageView) rootView.findViewById(R.id.imageupload);
        Cursor cursor = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                databaseDir = getActivity().getApplicationInfo().dataDir + "/databases/";
            }
            else {
                // For < 4.2
                databaseDir = getActivity().getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databasePath = databaseDir + databaseName;
            // If the table is missing or empty the exception is printed and the ids stay null;
            // JSONObject.put with a null value removes the key, so such an id is later left out of
            // the request.
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            String query = "select uemail,student_name,mute,ulogin,class_id,student_id,school_id from SchoolParent";
            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            email = cursor.getString(cursor.getColumnIndex("uemail"));
            studentName = cursor.getString(cursor.getColumnIndex("student_name"));
            mute = cursor.getString(cursor.getColumnIndex("mute"));
            loginStatus = cursor.getString(cursor.getColumnIndex("ulogin"));
            classId = cursor.getString(cursor.getColumnIndex("class_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        ConnectionChecker cd = new ConnectionChecker(getActivity());
        if (cd.isConnected())
        {
            try
            {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("school_id", schoolId);
                jsonParams.put("student_id", studentId);
                loadSubjects(jsonParams,getString(R.string.Link)+ ApiEndpoints.SUBJECTS_LIST);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(getActivity(), "Please Check your internet connection",Toast.LENGTH_LONG).show();
        }
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionChecker cd = new ConnectionChecker(getActivity());
                if (cd.isConnected()) {
                    try {
                        ProgressDialog pd = new ProgressDialog(getActivity());
                        pd.setMessage("Uploading..");
                        pd.show();
                        ArrayList<String> image64Bytes = new ArrayList<>();
                        image64Bytes.clear();
                        // Each bitmap becomes one Base64 string; with no pictures selected the
                        // list stays empty and an empty files value is posted.
                        for (int i = 0; i < selectedBitmaps.size(); i++) {
                            image64Bytes.add(encodeImageToBase64(selectedBitmaps.get(i)));
                        }
                        pd.dismiss();
                          JSONObject jsonParams = new JSONObject();
                          jsonParams.put("school_id", schoolId);
                          jsonParams.put("student_id", studentId);
                          jsonParams.put("subject_id", selectedSubjectId);
                          jsonParams.put("class_id", classId);
                          // ArrayList.toString gives [a, b]; dropping the brackets and spaces
                          // leaves a,b, e.g. two images give first,second. NO_WRAP Base64 contains
                          // no commas, brackets or spaces, so the joined value splits back cleanly
                          // on commas.
                          String hwpicBytes = image64Bytes.toString().replace("[", "").replace("]", "").replace(" ", "");
                          jsonParams.put("files", hwpicBytes);
                          submitHomework(jsonParams, getString(R.string.Link)+ApiEndpoints.HOMEWORK_PHOTO_UPLOAD);
                    }catch (Exception e)
                    {
                e.printStackTrace();
                 }
            } else {
                    Toast.makeText(getActivity(),"Please Check Your Internet Connectivity !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The camera and gallery icons both open the same Pix picker.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                  openImagePicker(); }
        });
       galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
        return rootView;
    }
    /**
     * Starts Pix with request code 1234, up to 100 selections, back camera, videos excluded and
     * portrait orientation; onActivityResult accepts results only for the same code.
     */
    private void openImagePicker()
        {
        Pix.start(this, Options.init()
                .setRequestCode(1234)
                .setCount(100)
                .setFrontfacing(false)
                .setExcludeVideos(true)
                .setVideoDurationLimitinSeconds(30)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath("/pix/images"));
        }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 24 reopens the picker after a permission answer, whatever the grant result.
        if (requestCode == 24)
            openImagePicker();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same 1234 appears in openImagePicker.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234)
        {
            // Pix.IMAGE_RESULTS holds the chosen images as file paths, which decodeBitmap opens
            // directly.
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            Log.e("SelectedImages",returnValue.toString());
            // New picks are appended to the earlier ones rather than replacing them. A pick that
            // cannot be decoded is left out, as it could not be encoded for the upload.
            for (int i = 0; i < returnValue.size(); i++) {
                Bitmap bitmap = decodeBitmap(returnValue.get(i));
                if (bitmap != null) selectedBitmaps.add(bitmap);
            }
            // The adapter gets the whole grown list, so the strip shows old and new picks
            // together.
            imageAdapter.updateImages(getActivity(),selectedBitmaps);
        }
    }
    /**
     * Posts the JSON body through JsonPostTask. A null or empty response asks the user to try
     * again; status success shows a toast and opens GridActivity in a new, cleared task; any other
     * status shows a failure toast; malformed JSON is only printed.
     */
    public void submitHomework(JSONObject params,String url)
    {
        new JsonPostTask(getActivity(),params,url,new ResponseListener(){@Override public void onResponse(String result)
        {
            if (result!=null && !result.equals(""))
            {
                try
                {
                    JSONObject jsonObj = new JSONObject(result);
                    String status = jsonObj.getString("status");
                     if (status.equals("success"))
                     {
                        Toast.makeText(getActivity(),
                                "Your HomeWork/Assignment is Submitted Successfully",
                                Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getContext(), GridActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                     else
                         {
                         Toast.makeText(getActivity(), "Failed to Upload",Toast.LENGTH_LONG).show();
                         }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
                {
                Toast.makeText(getActivity(),
                        "Please try again",
                        Toast.LENGTH_SHORT).show();

            }
        }
        }).execute();
    }
    /**
     * Compresses at JPEG quality 90 and encodes with NO_WRAP, so the result is one line with no
     * line breaks, and every source image is sent as JPEG whatever its original format.
     */
    public String encodeImageToBase64(Bitmap b)
    {
        String encodedImage = "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        return encodedImage;
    }

    /**
     * Decodes the file at path at full size in ARGB_8888. Any exception, such as a missing file,
     * is printed and null is returned, and a stream that is not an image also yields null;
     * onActivityResult skips null results.
     */
    public Bitmap decodeBitmap(String path) {

        File file = null;
        Bitmap mbitmap = null;
        try {
            file = new File(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream stream = new FileInputStream(file);
            mbitmap = BitmapFactory.decodeStream(stream, null, o);
            stream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mbitmap;

    }

}
