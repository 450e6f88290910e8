/*
 * Checks the fees screen for a stored student: the term rows, the invoice list, an invoice's
 * detail dialog, the PDF download, the terms dialog and the pay button. A single test walks these
 * steps on one Fees_Act, reusing row views built from the adapters, whose click handlers act on
 * that activity. texts joins several TextViews of one row into one string, so each assertion fixes
 * every field and its order at once.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeesTest extends AppTest {

    /**
     * Appends each id's text and a ";" in the order given; an id absent from the row makes
     * findViewById return null and the getText call throw.
     */
    private static String texts(View row, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(((TextView) row.findViewById(id)).getText()).append(";");
        return out.toString();
    }

    @Test
    public void termsInvoiceDetailsAndUnpaidPayment() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        Fees_Act fees = Robolectric.buildActivity(Fees_Act.class, new Intent(RuntimeEnvironment.getApplication(), Fees_Act.class)).setup().get();
        ListView terms = fees.findViewById(R.id.lvFeeTerms), invoices = fees.findViewById(R.id.lvInvoices);
        // The two lists are filled from separate server replies, so the wait holds until both
        // reach their counts: 3 terms and 2 invoices.
        waitFor(() -> terms.getAdapter().getCount() == 3 && invoices.getAdapter().getCount() == 2);
        // The fields per term row in the order asserted: term, amount, pending fee, total, due
        // date and status.
        int[] ids = {R.id.term, R.id.amount, R.id.pendingFee, R.id.total_amount, R.id.due_date, R.id.status};
        ListAdapter termRows = terms.getAdapter();
        assertEquals("Term 1;\u20B9 5000;\u20B9 0;\u20B9 5000;Due Date : 30-06-2026;PAID;", texts(termRows.getView(0, null, terms), ids));
        View term2 = termRows.getView(1, null, terms);
        // Term 2 shows 2000 in amount and 3000 pending, which add up to its 5000 total, and its
        // status is UNPAID.
        assertEquals("Term 2;\u20B9 2000;\u20B9 3000;\u20B9 5000;Due Date : 30-11-2026;UNPAID;", texts(term2, ids));
        assertEquals("Term 3;\u20B9 0;\u20B9 4000;\u20B9 4000;Due Date : 31-03-2027;UNPAID;", texts(termRows.getView(2, null, terms), ids));
        View invoice = invoices.getAdapter().getView(0, null, invoices);
        assertEquals("#INV1001;Asha Rao;5000;", texts(invoice, R.id.txtRecieptNo, R.id.txtStudentName, R.id.txtAmount));

        // Clicking an invoice row loads its fee heads and opens them in a dialog, hence the wait
        // for the latest dialog.
        invoice.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog details = ShadowDialog.getLatestDialog();
        // The footer amount is the sum of the heads listed below it: 4500 + 500 = 5000.
        assertEquals("\u20B9 5000;", texts(details.findViewById(R.id.footer), R.id.txtAmount));
        ListView heads = details.findViewById(R.id.feeDetails);
        assertEquals("Tuition Fee Term 1;\u20B9 4500;", texts(heads.getAdapter().getView(0, null, heads), R.id.txtRecieptNo, R.id.txtAmount));
        assertEquals("Transport Fee Term 1;\u20B9 500;", texts(heads.getAdapter().getView(1, null, heads), R.id.txtRecieptNo, R.id.txtAmount));

        // The download button writes the invoice under the external cache folder and then starts
        // an intent of type application/pdf; next waits for that start.
        invoice.findViewById(R.id.download).performClick();
        Intent open = SplashActivityTest.next(fees);
        assertEquals("application/pdf", open.getType());
        assertTrue(new File(fees.getExternalCacheDir(), "Ingenium/Invoices/INV1001.pdf").length() > 0);

        term2.findViewById(R.id.tandc).performClick();
        TextView conditions = ShadowDialog.getLatestDialog().findViewById(R.id.descc);
        // Only the start of the terms text is checked.
        assertTrue(conditions.getText().toString().startsWith("1.Greenfield Public School"));

        // The pay button is shown on the unpaid term; here the payment does not complete, and the
        // screen reports that with a toast.
        assertEquals(View.VISIBLE, term2.findViewById(R.id.paynow).getVisibility());
        term2.findViewById(R.id.paynow).performClick();
        assertEquals("Payment was not completed", ShadowToast.getTextOfLatestToast());
    }
}
