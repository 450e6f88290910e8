/*
 * Lets a parent pick one PDF through the system document picker and upload it as a homework reply
 * for a chosen subject. onCreateView reads the stored login row (school, class and student ids)
 * from the local SQLite database, then posts the school and student ids to fetch the subject list
 * that fills the spinner. Tapping the PDF icon requests storage read access and opens the picker,
 * and onActivityResult keeps the picked Uri and shows its display name. The upload button checks
 * that this name ends in .pdf, then a background task resolves the Uri to a file path and sends a
 * multipart request with the ids, after which GridActivity is opened.
 */
package com.pridevio.ingenium.HomeWorkReply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pridevio.ingenium.ConnectionChecker;
import com.pridevio.ingenium.GridActivity;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfUploadFragment extends Fragment {
    View rootView;
    ImageView choosePdfView;
    Button uploadButton;
    TextView pdfNameView;
    SQLiteDatabase database;
    /**
     * Static, so every instance shares it; onCreateView rewrites it before building databasePath.
     */
    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    String email;
    String studentName;
    /**
     * Copied from the first SchoolParent row in onCreateView; selectedSubjectId stays null until
     * the spinner reports a selection.
     */
    String classId, studentId, selectedSubjectId,schoolId;
    Spinner subjectSpinner;
    /**
     * Parallel lists: a spinner position indexes both, so a name and its id must always be
     * appended together.
     */
    ArrayList<String> subjectNames = new ArrayList<String>();
    ArrayList<String> subjectIds = new ArrayList<String>();
    /**
     * pdfUriString and pdfName are set in onActivityResult; pdfName becomes the text the upload
     * button tests.
     */
    String mute,loginStatus,pdfUriString,pdfName = null;
    // indicate the connectivity status
    ConnectionChecker networkChecker;
    /**
     * Recorded once in onCreateView; the click handlers check again with a fresh ConnectionChecker
     * at the moment they run.
     */
    Boolean connected = Boolean.FALSE;
    File pdfFile;
    private Uri pdfUri;
    /**
     * Posts params to url through JsonPostTask and, in the response callback, expects a JSON
     * object with status, count and a subjects array of subject_id/subject_name pairs. Each pair
     * is appended to both lists and the adapter and listener are set again on every pass, so after
     * the loop the spinner shows all subjects. A count of zero only shows a toast, a positive
     * count with a status other than success leaves the spinner empty, and malformed JSON is
     * printed and ignored.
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
                                 // The position maps straight into subjectIds, e.g. the third name
                                 // shown gives subjectIds.get(2).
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
/**
 * Returns at once if read access is already granted; otherwise it requests it with code 123, the
 * code onRequestPermissionsResult matches. The request is asynchronous, so the caller carries on
 * without waiting for the answer.
 */
private void requestStoragePermission()
{
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED)
        return;

    //And finally ask for the permission
    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
}
  @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result reaching this
        // fragment is taken as a PDF pick.
        if (resultCode == Activity.RESULT_OK) {
            // getData() carries the picked document's Uri; its string form decides below how the
            // display name is found.
            pdfUri = data.getData();
            pdfUriString = pdfUri.toString();
            Log.e("FileName",pdfUriString);
            pdfFile = new File(pdfUriString);
            pdfNameView.setText("");
            if (pdfUriString.startsWith("content://"))
            {
                Cursor cursor = null;
                try {
                    cursor = getActivity().
                            getContentResolver().query(pdfUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        pdfName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("pdfnameeeee>>>>  ",pdfName);
                    }
                } finally {
                    // Closed in finally so the cursor is released even when reading the column
                    // throws.
                    if (cursor != null) cursor.close();
                }
            }
            else if (pdfUriString.startsWith("file://"))
            {
                pdfName = pdfFile.getName();
                Log.d("pdfFilenameeeee>>>>  ",pdfName);
            }
            // This text is what the upload button later tests for the .pdf ending.
            pdfNameView.setText(pdfName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Inflates the layout, reads the stored session, starts the subject fetch and wires both
     * buttons; each network action checks connectivity again when it is triggered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         rootView= inflater.inflate(R.layout.uploadhwpdf, container, false);
        choosePdfView = (ImageView) rootView.findViewById(R.id.choosePdf);
        uploadButton = (Button) rootView.findViewById(R.id.btnupPdf);
        pdfNameView = (TextView) rootView.findViewById(R.id.pdf_name);
        subjectSpinner = (Spinner) rootView.findViewById(R.id.spSubjects);
        networkChecker = new ConnectionChecker(getActivity());
        connected = networkChecker.isConnected();
        Cursor cursor = null;
        try {
        // From API 17 the data directory comes from ApplicationInfo, below that from the parent of
        // the files directory; either way the path ends in databases/SchoolParent under the app's
        // data directory.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            databaseDir = getActivity().getApplicationInfo().dataDir + "/databases/";
        }
        else {
            // For < 4.2
            databaseDir = getActivity().getFilesDir().getParentFile().getPath() + "/databases/";
        }
        databasePath = databaseDir + databaseName;
        // If the table is missing or has no rows, the query or read throws, the catch prints it
        // and the id fields remain null.
        database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        String query = "select uemail,student_name,mute,ulogin,class_id,student_id,school_id from SchoolParent";
        cursor = database.rawQuery(query, null);
        // Only the first row is read, so the table is taken to hold the single logged-in parent.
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
        // Both are closed here, so the fragment keeps only the copied strings and never holds the
        // database open.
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
                // The URL is the base link string resource plus the endpoint constant; the call
                // returns at once and the spinner fills when the response arrives.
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
        choosePdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionChecker cd = new ConnectionChecker(getActivity());
                if (cd.isConnected())
                {
                    // Permission is only requested here; the picker below opens whether or not it
                    // has been granted yet.
                    requestStoragePermission();
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // EXTRA_LOCAL_ONLY asks the picker for documents already on the device, and
                    // setType limits the choice to application/pdf.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.setType("application/pdf");
                    intent = Intent.createChooser(intent, "Select PDF");
                        // Started from the fragment, so the result is delivered to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                }
                else {
                    Toast.makeText(getActivity(), "Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionChecker cd = new ConnectionChecker(getActivity());
                if (cd.isConnected())
                {
                    // The check is on the shown display name only, not the file contents: an empty
                    // view or a name with another extension gets a toast and nothing is uploaded.
                    if ((pdfNameView.getText().toString().trim().equals(" ")) || (!(pdfNameView.getText().toString()).endsWith(".pdf")))
                    {
                        Toast.makeText(getActivity(),"Please Select .pdf file",Toast.LENGTH_LONG).show();
                    }
                    else {
                        uploadPdf();
                    }
                }
                else {
                    Toast.makeText(getActivity(),"Please Check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }




    /**
     * Shows a non-cancelable progress dialog in onPreExecute, uploads on a background thread
     * through a local AsyncTask and dismisses the dialog in onPostExecute whatever the outcome.
     */
    private  void uploadPdf()
    {
    ProgressDialog uploadSubmit = new ProgressDialog(getActivity());
        @SuppressLint("StaticFieldLeak")
        class PdfUploadTask extends AsyncTask<Void, Void, String>
        {

            @Override
            protected String doInBackground(Void... voids) {
                String upLoadServerUri = getString(R.string.Link)+ ApiEndpoints.HOMEWORK_PDF_UPLOAD;
                // FilePathResolver.getPath turns the picked Uri into a file path for the multipart
                // request; a null result means no path was found and only a toast is shown.
                String filename = FilePathResolver.getPath(getActivity(), pdfUri);

                if (filename == null)
                {
                    // doInBackground runs off the main thread, so the toast is posted with
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"Please move your PDF file to internal storage & try again.", Toast.LENGTH_LONG).show();
                        }
                    });

                }
                else
                {
                    try
                    {
                        // A random UUID gives each upload its own id for the upload service.
                        String uploadId = UUID.randomUUID().toString();

                        // The file goes in the files part with the school, class, subject and
                        // student ids as form fields, and up to 3 retries are allowed; the string
                        // startUpload returns becomes the task result.
                        return new MultipartUploadRequest(getActivity(), uploadId, upLoadServerUri)
                                .addFileToUpload(filename, "files")
                                .addParameter("school_id", schoolId)
                                .addParameter("class_id", classId)
                                .addParameter("subject_id", selectedSubjectId)
                                .addParameter("student_id",studentId)
                                .setMaxRetries(3)
                                .startUpload();
                    }
                    catch (Exception exc) {
                        // toasts must be shown on the UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), exc.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Reached after a null path or a caught exception, so onPostExecute receives null.
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                uploadSubmit.dismiss();
                // A non-null result shows the success toast and opens GridActivity in a new,
                // cleared task; a null result opens GridActivity on top of the current stack
                // without a toast.
                if(response!=null) {
                    Log.e("uploadResponse",response);
                    Toast.makeText(getActivity(), "Pdf Uploaded Successfully", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getContext(), GridActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else startActivity(new Intent(getActivity(), GridActivity.class));

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uploadSubmit.setMessage("Please wait... While we upload");
                uploadSubmit.setIndeterminate(false);
                uploadSubmit.setCancelable(false);
                uploadSubmit.show();
            }
        }
        PdfUploadTask pdfUploadTask = new PdfUploadTask();
        pdfUploadTask.execute();
    }


    /**
     * Matches the 123 used in requestStoragePermission; an empty grantResults array, as after a
     * cancelled request, falls into the denied branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == 123) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(getActivity(), "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

}
