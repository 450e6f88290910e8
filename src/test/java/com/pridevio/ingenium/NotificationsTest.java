/*
 * Checks the notification inbox. The list must show two rows from the server, with each row's
 * class and subject texts. Tapping the first row starts Parent_NotificationView, and that Intent
 * is replayed into a real activity so its to, time, subject and body fields can be checked.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsTest extends AppTest {

    /** The inbox lists the student's notifications; a row opens Parent_NotificationView showing its texts. */
    @Test
    public void listsNotificationsAndOpensOne() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        NotifTabsActivity tabs = Robolectric.buildActivity(NotifTabsActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.lvnotf1);
        // The rows appear after the server reply, so the test waits until both children exist.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Class V - A", text(list.getChildAt(1), R.id.tvnotlist1));
        assertEquals("Maths test", text(list.getChildAt(1), R.id.tvnotlist3));
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        // The Intent recorded from the tap is reused below, so the detail screen gets exactly the
        // extras the inbox put in it.
        Intent intent = TransportTest.started(tabs, Parent_NotificationView.class);
        // The decor view covers the whole window, so text can look up every detail field from one
        // root.
        View view = Robolectric.buildActivity(Parent_NotificationView.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("All Parents", text(view, R.id.tvNotifTo));
        assertEquals("2026-12-01 09:30", text(view, R.id.tvNotifTime));
        assertEquals("Annual Day", text(view, R.id.tvNotifSubject));
        assertEquals("Annual Day is on 20 December. Parents are welcome.", text(view, R.id.tvNotifBody));
    }
}
