/*
 * Shows the student's fee terms and invoices and starts payments. onCreate reads the school and
 * student ids from the first SchoolParent row and binds FeeAdapter and InvoiceAdapter to the terms
 * and invoices lists. It then fires loadFeeTerms and loadInvoices. Each load clears and refills
 * its own list in place and notifies its adapter, so the adapters must exist before the requests
 * are sent. FeeAdapter reaches startPayment through FeePaymentListener. A completed payment calls
 * loadFeeTerms again, which replaces the terms with the server's current state.
 */
package com.pridevio.ingenium;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.payment.gateway.PaymentGateway;
import com.pridevio.ingenium.constants.ApiEndpoints;
import com.pridevio.ingenium.fees.FeeAdapter;
import com.pridevio.ingenium.fees.InvoiceAdapter;
import com.pridevio.ingenium.listeners.ResponseListener;
import com.pridevio.ingenium.models.Assignment;
import com.pridevio.ingenium.models.Circular;
import com.pridevio.ingenium.network.JsonPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the student's fee terms and invoices. The school and student ids come from the first row
 * of the local SchoolParent table. Payments go to the payment gateway.
 */
public class Fees_Act extends AppCompatActivity implements FeeAdapter.FeePaymentListener {

    private static String databaseDir = "";
    private static String databaseName = "SchoolParent";
    String databasePath;
    SQLiteDatabase database;
    /**
     * Both come from the first SchoolParent row and stay null if that read throws.
     */
    String schoolId, studentId;
    ListView termsList, invoicesList;
    /**
     * The terms and invoices lists are shared with the adapters, so they are refilled in place
     * rather than replaced.
     */
    ArrayList<Circular> terms = new ArrayList<Circular>();
    ArrayList<Assignment> invoices = new ArrayList<Assignment>();
    /**
     * Both adapters are created in onCreate before the loads start, because each response handler
     * notifies them.
     */
    FeeAdapter feeAdapter;
    InvoiceAdapter invoiceAdapter;

    /**
     * Posts school_id and student_id to the fee terms endpoint. The terms are kept in Circular
     * fields as FeeAdapter reads them.
     */
    private void loadFeeTerms() {
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", schoolId);
            json.put("student_id", studentId);
            new JsonPostTask(Fees_Act.this, json, getString(R.string.Link) + ApiEndpoints.feeTerms, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    // A missing terms answer shows a toast; the invoices load handles the same
                    // case silently.
                    if (response == null || TextUtils.isEmpty(response)) {
                        Toast.makeText(Fees_Act.this, "Unable to contact server.Please Try Again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString(getString(R.string.resp)).equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("terms");
                            // Cleared only after a "1" answer, so a reload after payment replaces
                            // the rows instead of appending to them, and a failed reload keeps the
                            // old rows.
                            terms.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject term = jsonArray.getJSONObject(i);
                                Circular fee = new Circular();
                                // Fields are reused: title is term_name, author total_fee,
                                // startTime pending_fee, description due_date, date fee_status,
                                // location online_payment, and endTime term_id.
                                fee.setTitle(term.getString("term_name"));
                                fee.setAuthor(term.getString("total_fee"));
                                fee.setStartTime(term.getString("pending_fee"));
                                fee.setDescription(term.getString("due_date"));
                                fee.setDate(term.getString("fee_status"));
                                fee.setLocation(term.getString("online_payment"));
                                fee.setEndTime(term.getString("term_id"));
                                terms.add(fee);
                            }
                            // A key missing from any term throws before this line. The list then
                            // holds only the terms read so far and the adapter is not notified.
                            feeAdapter.notifyDataSetChanged();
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

    /**
     * Posts school_id and student_id to the invoices endpoint. The invoices are kept in Assignment
     * fields as InvoiceAdapter reads them.
     */
    private void loadInvoices() {
        try {
            JSONObject json = new JSONObject();
            json.put("school_id", schoolId);
            json.put("student_id", studentId);
            new JsonPostTask(Fees_Act.this, json, getString(R.string.Link) + ApiEndpoints.invoices, new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response == null || TextUtils.isEmpty(response)) {
                        // No answer leaves the invoices as they were, with no toast.
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString(getString(R.string.resp)).equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("invoices");
                            invoices.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject invoiceJson = jsonArray.getJSONObject(i);
                                Assignment invoice = new Assignment();
                                // Fields are reused: title is invoice_no, description
                                // student_name, date amount, teacher file_url, and subject
                                // file_name.
                                invoice.setTitle(invoiceJson.getString("invoice_no"));
                                invoice.setDescription(invoiceJson.getString("student_name"));
                                invoice.setDate(invoiceJson.getString("amount"));
                                invoice.setTeacher(invoiceJson.getString("file_url"));
                                invoice.setSubject(invoiceJson.getString("file_name"));
                                invoices.add(invoice);
                            }
                            // Like the terms load, this notifies only after every invoice parses.
                            invoiceAdapter.notifyDataSetChanged();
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

    /**
     * The gateway answers whether the payment was made; a paid term is shown again from the server.
     */
    @Override
    public void startPayment(int position, String pendingAmount, String termTitle, String termName, String dueDate, String termId) {
        // Only the pending amount and the term name go to the gateway; the other arguments from
        // FeeAdapter are not passed on.
        PaymentGateway.startPayment(this, pendingAmount, termName, new PaymentGateway.PaymentCallback() {
            @Override
            public void onPaymentResult(boolean paid) {
                if (paid) {
                    // Only the terms are reloaded after a payment; the invoices list keeps what it
                    // showed before.
                    loadFeeTerms();
                } else {
                    Toast.makeText(Fees_Act.this, "Payment was not completed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Back always returns to GridActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        // finish removes this screen, then GridActivity is opened fresh rather than returned to.
        finish();
        startActivity(new Intent(Fees_Act.this, GridActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.ab_bg)));
        actionBar.setTitle("FEES");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        actionBar.setDisplayShowTitleEnabled(true);

        try {
            // From API 17 the path comes from the app's dataDir; older builds take the parent of
            // the files directory, giving "<app data>/databases/SchoolParent".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                databaseDir = getApplicationInfo().dataDir + "/databases/";
            } else {
                databaseDir = getFilesDir().getParentFile().getPath() + "/databases/";
            }
            databasePath = databaseDir + databaseName;
            database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
            Cursor cursor = database.rawQuery("select school_id,student_id from SchoolParent", null);
            // Only the first row is read.
            cursor.moveToFirst();
            // On an empty table moveToFirst returns false and getString throws; the catch prints
            // it and both ids stay null.
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
            studentId = cursor.getString(cursor.getColumnIndex("student_id"));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        termsList = findViewById(R.id.lvFeeTerms);
        invoicesList = findViewById(R.id.lvInvoices);
        feeAdapter = new FeeAdapter(this, terms);
        // Links FeeAdapter to startPayment here; a pay action in a row calls back into this
        // activity.
        feeAdapter.setPaymentListener(this);
        termsList.setAdapter(feeAdapter);
        // InvoiceAdapter draws each invoice with the fees_invoice_row layout.
        invoiceAdapter = new InvoiceAdapter(this, R.layout.fees_invoice_row, invoices);
        invoicesList.setAdapter(invoiceAdapter);

        // Both requests start without a connection check. A terms failure shows a toast; an
        // invoices failure shows nothing.
        loadFeeTerms();
        loadInvoices();
    }
}
