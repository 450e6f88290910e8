/*
 * Lists invoices held as Assignment objects. Tapping a row fetches and shows that invoice's fee
 * breakdown, and tapping the download icon saves the invoice file and opens it. The constructor
 * reads the school id once from the local SQLite database. requestInvoiceDetails sends that id
 * with the invoice id to the server, and its callback rebuilds the shared feeDetails list and
 * totalAmount before showFeeDetailsDialog displays them. On the download path, the file is saved
 * into the external cache and passed to openInvoiceFile, which picks a MIME type and hands the
 * file to another app.
 */
package com.pridevio.ingenium.fees;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import com.pridevio.ingenium.R;
import com.pridevio.ingenium.models.Assignment;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.network.JsonPostTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * totalAmount and feeDetails describe the last invoice fetched; each successful reply resets
     * both, and showFeeDetailsDialog reads them.
     */
    int totalAmount = 0;
    List<HashMap<String, String>> feeDetails = new ArrayList<HashMap<String, String>>();
    String userLogin = "", muteFlag = "", studentId = "";
    Context context;
    /**
     * Row layout supplied by the caller; it must contain the txtRecieptNo, txtStudentName,
     * txtAmount and download views that getView looks up.
     */
    int layoutResId;
    ArrayList<Assignment>invoices;
    /**
     * Read once in the constructor and sent with every details request; it stays null if that read
     * failed.
     */
    String schoolId;
    /**
     * Static, so the directory computed here is shared by every InvoiceAdapter instance.
     */
    private static String databaseName = "SchoolParent", databaseDir = "";
    SQLiteDatabase db;
    String databasePath;
    public InvoiceAdapter(Context context, int layoutResourceId, ArrayList<Assignment> invoices) {
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.invoices = invoices;
        Cursor c = null;
        // The database is opened, read and closed inside the constructor, so no handle stays open
        // while the adapter lives.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                databaseDir = context.getApplicationInfo().dataDir + "/databases/";
            } else {

                databaseDir = context.getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databasePath = databaseDir + databaseName;

            db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            // Only school_id from the first row is kept. Any failure, such as an empty table, is
            // swallowed and leaves schoolId null.
            c = db.rawQuery("select mute,ulogin,school_id,student_id from SchoolParent", null);
            c.moveToFirst();

            schoolId = c.getString(c.getColumnIndex("school_id"));

        } catch (Exception ex) {


        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
    }

    /**
     * Opens a downloaded file in whichever installed app handles its MIME type.
     */
    final void openInvoiceFile(final File file) {

        try {
            Uri url;
            // Below Android N a plain file URI is passed. From N on, a content URI comes from the
            // app's FileProvider authority, and FLAG_GRANT_READ_URI_PERMISSION lets the receiving
            // app read it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                url = Uri.fromFile(file);
            } else {
                url = FileProvider.getUriForFile(context, "com.pridevio.ingenium.GenericFileProvider", file);
            }

            Log.e("URL", url.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type is chosen by substring anywhere in the full path, and the first matching
            // branch wins. For example, a name ending .jpeg gives image/jpeg and one ending .png
            // gives image/png; a path matching no branch keeps the wildcard type.
            String type = "*/*";
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
            } else if (file.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                type = "application/vnd.ms-powerpoint";
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                type = "application/vnd.ms-excel";
            } else if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                type = "application/zip";
            } else if (file.toString().contains(".rtf")) {
                // RTF file
                type = "application/rtf";
            } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // WAV audio file
                type = "audio/x-wav";
            } else if (file.toString().contains(".gif")) {
                // GIF file
                type = "image/gif";
            } else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
                // Image file
                type = file.toString().contains(".png") ? "image/png" : "image/jpeg";
            } else if (file.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
            } else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                    file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                type = "video/*";
            }

            intent.setDataAndType(url, type);

            // Starting an activity from a context that is not an Activity throws without this
            // flag, and the adapter's context may be any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Only a missing handler app is caught; the user gets a toast instead of a crash.
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Builds a JSON body with the school id and the given invoice id and posts it through
     * JsonPostTask. The method returns at once, and the reply is handled in the ResponseListener
     * below.
     */
    public void requestInvoiceDetails(final String id) {
        try {
            JSONObject jSendData = new JSONObject();

            jSendData.put("school_id", schoolId);

            jSendData.put("invoice_id", id);

            // The base address comes from a string resource and the path from ApiEndpoints.
            String url = context.getString(R.string.Link) + ApiEndpoints.invoiceDetails;
            Log.e("url", url);


            Log.e("sending", jSendData.toString());
            JsonPostTask jSendPost = new JsonPostTask(context, jSendData, url, new ResponseListener() {

                @Override
                public void onResponse(String responseBody) {
                    JSONObject job;
                    JSONArray jArray;
                    try {
                        // A null or empty body is treated as no reply; the user is told to retry
                        // and the fee state stays unchanged.
                        if (responseBody == null || TextUtils.isEmpty(responseBody)) {
                            Toast.makeText(context, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                            return;

                        }
                        Log.e("response", responseBody);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    try {
                        job = new JSONObject(responseBody);
                        // The status key name comes from a string resource. Any value other than
                        // "1" ends silently with no dialog; a malformed reply asks to try again.
                        if (job.getString(context.getString(R.string.resp)).equals("1")) {
                            jArray = job.getJSONArray("invoice_details");
                            // Resetting before the loop stops the total and the list from carrying
                            // over between invoices. For example, two rows with fee 1200 and 800
                            // leave totalAmount at 2000, so the dialog header reads "₹ 2000" above
                            // two lines.
                            totalAmount = 0;
                            feeDetails.clear();
                            for (int y = 0; y < jArray.length(); y++) {
                                JSONObject job1 = jArray.getJSONObject(y);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("txtRecieptNo", job1.getString("fee_head") + " " + job1.getString("term_name"));
                                map.put("txtAmount", "\u20B9 " + job1.getString("fee"));
                                // "fee" must be an integer, or a numeric string org.json can
                                // coerce. Otherwise the catch skips the dialog, and feeDetails
                                // keeps the rows already added.
                                totalAmount = totalAmount + job1.getInt("fee");
                                feeDetails.add(map);
                            }
                            // Flag 1 keeps the dialog footer visible.
                            showFeeDetailsDialog(1);


                        }


                    } catch (Exception ex) {
                        Toast.makeText(context, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                    }

                }
            });

            jSendPost.execute();
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }
    }


    /**
     * Builds the dialog from the current feeDetails and totalAmount, so it must run after they are
     * filled. Flag 2 hides the footer and any other value leaves it shown.
     */
    public void showFeeDetailsDialog(int flag) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedescriptionpopup);
        dialog.setCancelable(true);

        TextView txtRecieptNo = (TextView) dialog.findViewById(R.id.txtRecieptNo);
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        LinearLayout footer = (LinearLayout) dialog.findViewById(R.id.footer);
        txtRecieptNo.setText("Fee Datails");
        txtAmount.setText("\u20B9 " + totalAmount);

        ListView listViewFeeDetails = (ListView) dialog.findViewById(R.id.feeDetails);
        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        if (flag == 2) {
            footer.setVisibility(View.GONE);
        }
        // Each map's txtRecieptNo and txtAmount values are copied into the views with the same ids
        // in the feedescription row layout.
        String FROM[] = {"txtRecieptNo", "txtAmount"};
        SimpleAdapter theAdapter = new SimpleAdapter(context, feeDetails, R.layout.feedescription, FROM,
                new int[]{R.id.txtRecieptNo, R.id.txtAmount}) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View layout = super.getView(position, convertView, parent);

                return layout;
            }

        };
        listViewFeeDetails.setAdapter(theAdapter);
        Window window = dialog.getWindow();
        // The dialog spans the full width but is only as tall as its content, over a transparent
        // window background.
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Assignment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        InvoiceViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A null convertView means a fresh row whose views are looked up once and cached in the
        // tagged holder; a recycled row reuses that holder.
        if (convertView == null) {
            holder = new InvoiceViewHolder();
            row = inflater.inflate(layoutResId, parent, false);
            holder.receiptNoView = (TextView) row.findViewById(R.id.txtRecieptNo);
            holder.studentNameView = (TextView) row.findViewById(R.id.txtStudentName);
            holder.amountView = (TextView) row.findViewById(R.id.txtAmount);
            holder.downloadView = (ImageView) row.findViewById(R.id.download);

            row.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) row.getTag();
        }
        // getTitle() is shown as the receipt number and is also the invoice id sent when the row
        // is tapped; getDate() fills the amount column.
        holder.receiptNoView.setText("#" + invoices.get(position).getTitle());
        holder.studentNameView.setText(invoices.get(position).getDescription());
        holder.amountView.setText(invoices.get(position).getDate());


        // Rebound on every bind so a recycled row requests details for the invoice now at its
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInvoiceDetails(invoices.get(position).getTitle());
            }
        });
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The downloader is initialised again on each tap, with its database enabled,
                // before the download starts.
                PRDownloaderConfig configuration = PRDownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .build();
                PRDownloader.initialize(context, configuration);

                Log.e("error",invoices.get(position).getTeacher().toString());
                // getTeacher() is the download URL and getSubject() the file name. The file is
                // saved in an Invoices folder under a directory named after the app in the
                // external cache.
                PRDownloader.download(invoices.get(position).getTeacher(), context.
                        getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices"
                        , invoices.get(position).getSubject()).build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {

                            @Override
                            public void onStartOrResume() {
                                Toast.makeText(context, "Downloading !", Toast.LENGTH_SHORT).show();
                            }
                        }).setOnPauseListener(new OnPauseListener(){

                            @Override
                            public void onPause() {

                            }
                        }).setOnCancelListener(new OnCancelListener() {

                        }).setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress downloadProgress) {

                            }
                        }).start(new OnDownloadListener() {
                            @Override
                            public void onError(Error error) {
                                Log.e("error", error.toString());
                                // On failure the user is asked to retry and nothing is opened.
                                Toast.makeText(context, "Download failed. Please Try Again", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDownloadComplete() {

                                // Rebuilds the same directory and file name given to download, so
                                // the file opened is the one just saved.
                                File src = new File(context.getExternalCacheDir() + "/" + context.getString(R.string.app_name) + "/Invoices", invoices.get(position).getSubject());
                                openInvoiceFile(src);
                            }
                        });


            }
        });
        return row;

    }

    static class InvoiceViewHolder {
        TextView receiptNoView;
        TextView studentNameView;
        TextView amountView;
        ImageView downloadView;


    }
}
