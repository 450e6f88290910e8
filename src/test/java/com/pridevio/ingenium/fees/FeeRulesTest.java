/*
 * Checks three fee-screen adapters against the Robolectric application. FeeAdapter is checked for
 * row text, colours and visibilities built from a Circular. CalendarEventAdapter is checked for a
 * colour per status code and the highlighting of events on a selected date. InvoiceAdapter is
 * checked for the MIME type it picks from a file name and the FileProvider URI it opens.
 */
package com.pridevio.ingenium.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.pridevio.ingenium.AppTest;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.models.CalendarEvent;
import com.pridevio.ingenium.models.Circular;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeeRulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String day(int offset) {
        // Formats today plus offset days as yyyy-MM-dd, so due dates are relative to when the test
        // runs; multiplying by the long DAY_IN_MILLIS keeps the arithmetic in long.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * DateUtils.DAY_IN_MILLIS));
    }

    /**
     * FeeAdapter reads a fee from Circular's general fields: author is the total, startTime the
     * pending amount, date the status code, location whether online payment applies, and
     * description the due date.
     */
    private static Circular fee(String total, String pending, String status, String online, String due) {
        Circular fee = new Circular();
        fee.setTitle("Term");
        fee.setAuthor(total);
        fee.setStartTime(pending);
        fee.setDate(status);
        fee.setLocation(online);
        fee.setDescription(due);
        return fee;
    }

    /** Row as "paid;status;status colour;due date colour;pay,terms,due visibility". */
    private static String row(FeeAdapter adapter, ListView list, int position) {
        // Each call inflates a fresh row, so earlier rows cannot leak into it; visibilities print
        // as View constants, 0 for VISIBLE and 8 for GONE.
        View row = adapter.getView(position, null, list);
        TextView status = row.findViewById(R.id.status), due = row.findViewById(R.id.due_date);
        return ((TextView) row.findViewById(R.id.amount)).getText() + ";" + status.getText() + ";"
                + Integer.toHexString(status.getCurrentTextColor()) + ";" + Integer.toHexString(due.getCurrentTextColor()) + ";"
                + row.findViewById(R.id.paynow).getVisibility() + "," + row.findViewById(R.id.tandc).getVisibility() + "," + due.getVisibility();
    }

    @Test
    public void feeRowsPaidAmountStatusAndDueColours() {
        ArrayList<Circular> fees = new ArrayList<>(List.of(fee("5000", "1500", "2", "Yes", day(3)), fee("4000", "4000", "2", "Yes", day(-3)),
                fee("4000", "1000", "2", "No", day(-3)), fee("3000", "0", "1", "Yes", day(-3)), fee("3000", "3000", "2", "Yes", day(0))));
        FeeAdapter adapter = new FeeAdapter(app, fees);
        ListView list = new ListView(app);
        // The default colour of a plain TextView is what a due date that is not overdue keeps.
        String plainHex = Integer.toHexString(new TextView(app).getCurrentTextColor());
        // Paid is total minus pending, 5000 - 1500 = 3500. Status 2 with a due date three days
        // ahead shows UNPAID in grey, the due date keeps its plain colour, and pay, terms and due
        // date all show.
        assertEquals("\u20B9 3500;UNPAID;ff3e3e3e;" + plainHex + ";0,0,0", row(adapter, list, 0));
        // Overdue by three days with status 2 turns both status and due date red; nothing is paid
        // yet, so 0 is shown.
        assertEquals("\u20B9 0;UNPAID;ffff0000;ffff0000;0,0,0", row(adapter, list, 1));
        // Online "No" hides pay now and the terms, but the due date still shows.
        assertEquals("\u20B9 3000;UNPAID;ffff0000;ffff0000;8,8,0", row(adapter, list, 2));
        // Status 1 reads PAID in green and hides pay, terms and due date.
        assertEquals("\u20B9 3000;PAID;ff0c903e;" + plainHex + ";8,8,8", row(adapter, list, 3));
        // A due date of today is not overdue: UNPAID stays green and the due date keeps its plain
        // colour.
        assertEquals("\u20B9 0;UNPAID;ff0c903e;" + plainHex + ";0,0,0", row(adapter, list, 4));
    }

    private static Event event(String date, String description) {
        // The description carries "label,code"; the adapter shows the label and picks the colour
        // from the code.
        return new Event(Color.MAGENTA, 1000L, new CalendarEvent() {
            @Override
            public String getDate() {
                return date;
            }

            @Override
            public String getDescription() {
                return description;
            }
        });
    }

    @Test
    public void calendarColourCodesAndSelectedDate() {
        List<Event> events = new ArrayList<>(List.of(event("2026-12-20", "Annual Day,1"), event("2026-12-20", "Sports,2"),
                event("2026-12-25", "Break,3"), event("2027-01-01", "Trip,4"), event("2027-01-02", "Other,9")));
        Event first = events.get(0);
        CalendarEventAdapter adapter = new CalendarEventAdapter(app, events);
        // Selecting position 0 with date 2026-12-20 marks both events on that date, and the first
        // Event is replaced by a new object with the same colour and time.
        adapter.markEventSelected(0, "2026-12-20");
        assertNotSame(first, events.get(0));
        assertEquals(Color.MAGENTA, events.get(0).getColor());
        assertEquals(1000L, events.get(0).getTimeInMillis());
        String[] labels = {"Annual Day", "Sports", "Break", "Trip", "Other"};
        // Codes 1 to 4 map to yellow, red, green and blue; code 9 has no colour, so its colour
        // view gets no background.
        int[] colours = {0xFFFFEB3B, 0xFFF44336, 0xFF4CAF50, 0xFF2196F3};
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        for (int i = 0; i < events.size(); i++) {
            // createViewHolder and bindViewHolder are the public RecyclerView.Adapter calls that
            // run onCreateViewHolder and onBindViewHolder.
            CalendarEventAdapter.CalendarEventViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            boolean selected = i < 2;
            // Selection is kept on the event data as status "2"; every other event has "1".
            assertEquals(selected ? "2" : "1", ((CalendarEvent) events.get(i).getData()).getStatus());
            assertEquals(labels[i], holder.descriptionView.getText().toString());
            if (i < 4) assertEquals(colours[i], ((GradientDrawable) holder.colorView.getBackground()).getColor().getDefaultColor());
            else assertNull(holder.colorView.getBackground());
            // Selected rows get a magenta background with white text; the rest are transparent
            // with #0f243f text.
            assertEquals(selected ? Color.MAGENTA : Color.TRANSPARENT, ((ColorDrawable) holder.rowLayout.getBackground()).getColor());
            assertEquals(selected ? Color.WHITE : Color.parseColor("#0f243f"), holder.descriptionView.getCurrentTextColor());
        }
    }

    @Test
    public void invoiceFileTypesByName() {
        InvoiceAdapter adapter = new InvoiceAdapter(app, R.layout.fees_invoice_row, new ArrayList<>());
        String[] cases = {"a.docx", "application/msword", "a.pdf.txt", "application/pdf", "c.xlsx", "application/vnd.ms-excel",
                "d.zip", "application/zip", "h.png", "image/png", "j.mp4", "video/*", "k.bin", "*/*"};
        for (int i = 0; i < cases.length; i += 2) {
            adapter.openInvoiceFile(new File(app.getExternalCacheDir(), cases[i]));
            Intent view = shadowOf(app).getNextStartedActivity();
            // The file name doubles as the assertion message, so a failing case names itself.
            assertEquals(cases[i], cases[i + 1], view.getType());
            // The file is shared through the app's FileProvider authority rather than as a plain
            // file path.
            assertEquals("com.pridevio.ingenium.GenericFileProvider", view.getData().getAuthority());
        }
        // checkActivities(true) makes Robolectric reject intents no activity can handle, so the
        // start fails and the adapter shows its toast instead.
        shadowOf(app).checkActivities(true);
        adapter.openInvoiceFile(new File(app.getExternalCacheDir(), "z.pdf"));
        assertEquals("No application found which can open the file", ShadowToast.getTextOfLatestToast());
    }
}
