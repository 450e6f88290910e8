/*
 * Backs a ListView of fee terms, one row per Circular, reading the amounts, status and due date
 * from the Circular's fields and deciding which controls each row shows. getView binds each row
 * through a cached FeeViewHolder and attaches two click handlers on every bind. One reads the
 * school name from the local SQLite database and shows a terms dialog. The other hands the row's
 * data to the FeePaymentListener given to setPaymentListener. The fees list is read by index on
 * every bind and tap, so the caller keeps ownership of it.
 */
package com.pridevio.ingenium.fees;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.pridevio.ingenium.R;
import com.pridevio.ingenium.models.Circular;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeeAdapter extends BaseAdapter {


    static {
        // Runs once when the class loads and turns on AppCompat's support for vector drawables
        // from resources for the whole process, not just this adapter.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }



    Context context;
    /**
     * Receives Pay now taps; it stays null until setPaymentListener is called.
     */
    FeePaymentListener paymentListener;
    /**
     * Indexed directly on every bind and tap, so edits to this list appear only after the host
     * calls notifyDataSetChanged.
     */
    ArrayList<Circular> fees;
    /**
     * schoolName, schoolId and studentId start empty and are refilled from the local database on
     * each terms tap; if that read fails they keep their previous values.
     */
    String schoolName = "", muteFlag = "", schoolId = "", studentId = "";
    /**
     * Static, so the directory built during a tap is shared by every FeeAdapter instance; the
     * database file name is fixed.
     */
    private static String databaseName = "SchoolParent", databaseDir = "";
    /**
     * Opened and closed within a single terms tap; afterwards the field still refers to the closed
     * database.
     */
    SQLiteDatabase db;
    String databasePath;


    public FeeAdapter(Context context, ArrayList<Circular> fees) {
        this.context = context;

        this.fees = fees;


    }

    public void setPaymentListener(FeePaymentListener listener){

        this.paymentListener = listener;
    }

    /**
     * Implemented by the host to begin a payment. The adapter passes the row position, the pending
     * amount, the title twice (as term title and term name), the raw due-date string and
     * getEndTime() as the term id.
     */
    public interface FeePaymentListener {
        public void startPayment(int position,String pendingAmount,String termTitle,String termName,String dueDate,String termId);
    }


    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Circular, so callers that need the fee must
        // index fees.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final FeeViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A null convertView means a fresh row, so views are looked up once and cached in a holder
        // stored as the row's tag. A recycled row reuses that holder.
        if (convertView == null) {
            holder = new FeeViewHolder();
            row = inflater.inflate(R.layout.fee_list_item_row, parent, false);
            holder.termView = (TextView) row.findViewById(R.id.term);
            holder.amountView = (TextView) row.findViewById(R.id.amount);
            holder.dueDateView = (TextView) row.findViewById(R.id.due_date);
            holder.pendingFeeView = (TextView) row.findViewById(R.id.pendingFee);
            holder.statusView = (TextView) row.findViewById(R.id.status);
            holder.totalAmountView = (TextView) row.findViewById(R.id.total_amount);
            holder.termsView = (TextView) row.findViewById(R.id.tandc);
            holder.payNowButton = (Button) row.findViewById(R.id.paynow);
            // Keeps the layout's own due-date colours so a recycled row that was turned red can be
            // reset further down.
            holder.dueDateColors = holder.dueDateView.getTextColors();
            row.setTag(holder);


        } else {
            holder = (FeeViewHolder) row.getTag();
        }
        holder.termView.setText(fees.get(position).getTitle());
        // getAuthor() is shown as the total and getStartTime() as the pending sum, so this column
        // is their difference. For example, "5000" and "1500" give "₹ 3500". Both must be integer
        // strings, or parseInt throws and the row fails to bind.
        holder.amountView.setText("\u20B9 " + (Integer.parseInt(fees.get(position).getAuthor()) - Integer.parseInt(fees.get(position).getStartTime())));
        holder.pendingFeeView.setText("\u20B9 " + fees.get(position).getStartTime());

        holder.totalAmountView.setText("\u20B9 " + fees.get(position).getAuthor());

        // When getLocation() is "No", Pay now and the terms link are always hidden; otherwise both
        // appear only on an unpaid row. getDate() "2" alone means UNPAID and any other value means
        // PAID. The due date is visible only when the row is unpaid.
        if (fees.get(position).getLocation().equals("No")) {
            if (fees.get(position).getDate().equals("2")) {
                holder.statusView.setText("UNPAID");
                holder.payNowButton.setVisibility(View.GONE);
                holder.termsView.setVisibility(View.GONE);
                holder.dueDateView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setText("PAID");
                holder.payNowButton.setVisibility(View.GONE);
                holder.termsView.setVisibility(View.GONE);
                holder.dueDateView.setVisibility(View.GONE);
            }
        } else {
            if (fees.get(position).getDate().equals("2")) {
                holder.statusView.setText("UNPAID");
                holder.payNowButton.setVisibility(View.VISIBLE);
                holder.termsView.setVisibility(View.VISIBLE);
                holder.dueDateView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setText("PAID");
                holder.payNowButton.setVisibility(View.GONE);
                holder.termsView.setVisibility(View.GONE);
                holder.dueDateView.setVisibility(View.GONE);

            }

        }
        // getDescription() holds the due date as yyyy-MM-dd. Any other pattern throws
        // ParseException, and the catch leaves the due-date text and colours as the row last had
        // them.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date dt2 = null;
        try {
            dt2 = inputFormat.parse(fees.get(position).getDescription());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Formatting today and parsing it back drops the time of day, so dt1 is today's
            // midnight. A due date of today therefore compares equal, not earlier.
            String currentTime = dateFormat.format(new Date());
            Date dt1 = null;
            dt1 = dateFormat.parse(currentTime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String date = sdf.format(dt2);
            holder.dueDateView.setText("Due Date : " + date);

            // The due date is red only when it has passed and the status is not PAID; otherwise it
            // gets back the row's own colour, which a recycled row may have turned red.
            if (dt2.getTime() < dt1.getTime() && !holder.statusView.getText().toString().equals("PAID"))
            {
                holder.dueDateView.setTextColor(Color.RED);
                holder.statusView.setTextColor(Color.RED);
            }
            else
            {
                holder.dueDateView.setTextColor(holder.dueDateColors);
            }
            Log.e("darrrr",fees.get(position).getDate().equals("2")+holder.statusView.getText().toString());

            // This block sets the final status colour and overrides the red set above. Unpaid and
            // due after today gets one fixed hex colour; unpaid and overdue gets red. Everything
            // else gets another fixed hex colour, including an unpaid row due exactly today, since
            // neither comparison holds.
            if (dt2.getTime() > dt1.getTime() && fees.get(position).getDate().equals("2"))
            {
                holder.statusView.setTextColor(Color.parseColor("#3e3e3e"));
            }
            else if (dt2.getTime() < dt1.getTime() && fees.get(position).getDate().equals("2"))
            {
                holder.statusView.setTextColor(Color.RED);
            }else
            {
                holder.statusView.setTextColor(Color.parseColor("#0c903e"));
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Listeners are replaced on every bind, so a recycled row always acts on its current
        // position.
        holder.termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Cursor c = null;
                try {

                    // API 17 and above take the data directory from ApplicationInfo; older
                    // releases derive it as the parent of the files directory. Both paths end in
                    // the app's databases folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        databaseDir = context.getApplicationInfo().dataDir + "/databases/";
                    } else {

                        databaseDir = context.getFilesDir().getParentFile().getPath() + "/databases/";
                    }
                    databasePath = databaseDir + databaseName;

                    db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                    // Only the first row of the SchoolParent table is used. With an empty table
                    // the getString calls throw, the catch absorbs the exception, and the dialog
                    // shows the earlier school name.
                    c = db.rawQuery("select school_name,school_id,student_id,gcm_id from SchoolParent", null);
                    Log.e("schol name", DatabaseUtils.dumpCursorToString(c));
                    c.moveToFirst();
                    schoolName = c.getString(c.getColumnIndex("school_name"));
                    schoolId = c.getString(c.getColumnIndex("school_id"));
                    studentId = c.getString(c.getColumnIndex("student_id"));

                } catch (Exception ex) {

                    ex.printStackTrace();

                } finally {
                    // Closing in finally releases the cursor and the database whether or not the
                    // read succeeded.
                    if (c != null) c.close();
                    if (db != null) db.close();
                }
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_terms__condicctions);
                Button accept = (Button) dialog.findViewById(R.id.accept);
                TextView tv = (TextView) dialog.findViewById(R.id.descc);
                // The school name read above is spliced into the first clause of the text.
                tv.setText("1." + schoolName + "will not store any of your Bank credentials / Card details, the system will redirect you to concerned Bank pages only to complete your transaction.\n\n" +
                        "2. There is No refund(s) / No Cancellations / No charge backs are allowed for the transactions done through this channel.\n\n" +
                        "3. In case of any dispute regarding the payments, you are requested to contact school administrator.\n\n" +
                        "4. Transaction fees charged would be borne by cardholder for any payment.\n\n" +
                        "5." + "Transaction fees charged would not be refunded/ reversed for any refund or reversal and chargeback of any transaction.\n");
                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                Window window = dialog.getWindow();
                // FILL_PARENT on both axes makes the terms dialog cover the whole window.
                window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                dialog.show();
            }


        });
        holder.payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The payment is not started when nothing is pending.
                    if (!fees.get(position).getStartTime().equals("0")) {
                        // The pending amount checked above is passed as the first string.
                        // getDescription() is passed in its raw yyyy-MM-dd form, not the
                        // dd-MM-yyyy text shown in the row.
                        paymentListener.startPayment(position ,fees.get(position).getStartTime(), fees.get(position).getTitle(), fees.get(position).getTitle(), fees.get(position).getDescription(), fees.get(position).getEndTime());

                    } else {
                        Toast.makeText(context, "You don't have any  dues", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any exception here, including a null paymentListener, is only logged, and
                    // the tap does nothing visible.
                    Log.e("Exception", ex.toString());

                }
            }
        });
        return row;

    }



    static class FeeViewHolder {
        TextView termView;
        TextView amountView;
        TextView dueDateView;
        TextView pendingFeeView;
        TextView statusView;
        TextView totalAmountView;
        TextView termsView;
        Button payNowButton;
        ColorStateList dueDateColors;
    }
}
