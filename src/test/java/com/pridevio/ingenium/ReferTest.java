/*
 * Drives the referral flow through Robolectric. The voucher screen reads its offer from the
 * "refer" preferences, and its button opens ReferFriend. ReferFriend then posts a referral, which
 * the test checks by reading the school's referrals array from SchoolServer. Both screens act for
 * the student stored by storeStudent.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridevio.ingenium.Refer.ReferFriend;
import com.pridevio.ingenium.Refer.ReferNowActivity;
import com.pridevio.ingenium.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReferTest extends AppTest {

    /** The voucher shows the stored offer; a referral without a mobile is not added, a full one reaches the server and returns home. */
    @Test
    public void referralReachesServerAndReturnsHome() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        JSONObject school = SchoolServer.school("SC1001");
        // The preferences are filled from the server's own school record, so the title and amount
        // match what SchoolServer holds; commit() writes synchronously, so the values are present
        // before ReferNowActivity reads them during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences("refer", Context.MODE_PRIVATE).edit()
                .putString("referral_title", school.getString("referral_title"))
                .putString("referral_amount", school.getString("referral_amount")).commit();
        ReferNowActivity now = Robolectric.buildActivity(ReferNowActivity.class).setup().get();
        assertEquals("Refer a family, get a fee waiver", ((TextView) now.findViewById(R.id.vocher_name)).getText().toString());
        assertEquals("500", ((TextView) now.findViewById(R.id.vocher_price)).getText().toString());
        now.findViewById(R.id.refer_btn).performClick();
        Intent next = shadowOf(now).getNextStartedActivity();
        assertEquals(ReferFriend.class.getName(), next.getComponent().getClassName());

        ReferFriend refer = Robolectric.buildActivity(ReferFriend.class, next).setup().get();
        // The array is read once and checked again after each click, so the test relies on a
        // referral being appended to this same JSONArray; before is the index the new entry must
        // land at.
        JSONArray referrals = school.getJSONArray("referrals");
        int before = referrals.length();
        ((EditText) refer.findViewById(R.id.refername_txt)).setText("Ravi Kumar");
        refer.findViewById(R.id.referbtn).performClick();
        // The toast is the only sign of the rejected attempt, so waitFor polls for it before the
        // count is compared.
        waitFor(() -> "Not Added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, referrals.length());
        assertNull(shadowOf(refer).getNextStartedActivity());

        ((EditText) refer.findViewById(R.id.refermobile_txt)).setText(" 9876543210 ");
        refer.findViewById(R.id.referbtn).performClick();
        waitFor(() -> "Sucess".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = referrals.getJSONObject(before);
        assertEquals("ST101", sent.getString("student_id"));
        assertEquals("Ravi Kumar", sent.getString("referral_name"));
        assertEquals("9876543210", sent.getString("referral_mobile"));
        // After a successful send the screen moves on to the home grid.
        assertEquals(GridActivity.class.getName(), shadowOf(refer).getNextStartedActivity().getComponent().getClassName());
    }
}
