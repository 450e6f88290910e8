/*
 * Checks two parent screens against the in-process school server: the calendar web page whose
 * address is built from the stored SchoolParent row, and the events and holidays tabs with their
 * detail screen. Each test first stores a logged-in student with storeStudent, because the
 * activities read that row while they set up. The calendar test changes the stored password and
 * builds the activity a second time, since the URL is only composed during setup.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CalendarEventsTest extends AppTest {

    /** A password with &, + or a space reaches the server as it was typed. */
    @Test
    public void calendarLoadsUrlOfStoredRow() {
        // The row must exist before buildActivity, because the calendar reads school id, reg id
        // and password from it during setup.
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        Parent_Calendar calendar = Robolectric.buildActivity(Parent_Calendar.class).setup().get();
        WebView web = calendar.findViewById(R.id.parent_webView1);
        // The expected URL carries the stored school_id, uemail and upwd as the query parameters
        // school_id, reg_id and password, in that order.
        assertEquals("http://127.0.0.1:8321/api/calendar-android.php?school_id=SC1001&reg_id=GPS1001&password=parent123",
                shadowOf(web).getLastLoadedUrl());

        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SchoolParent", Context.MODE_PRIVATE, null);
        // The update has no WHERE, so every stored row gets this password; an unescaped & would
        // start a new parameter, + would decode to a space, and a raw space would break the URL.
        db.execSQL("update SchoolParent set upwd='Asha&Ravi+1 2'");
        db.close();
        calendar = Robolectric.buildActivity(Parent_Calendar.class).setup().get();
        // Uri.getQueryParameter decodes the query, so getting back exactly the typed text shows
        // the screen encoded each character before loading.
        Uri url = Uri.parse(shadowOf((WebView) calendar.findViewById(R.id.parent_webView1)).getLastLoadedUrl());
        assertEquals("GPS1001 Asha&Ravi+1 2", url.getQueryParameter("reg_id") + " " + url.getQueryParameter("password"));
    }

    @Test
    public void tabsSwitchPagesAndEventsOpenTheirDetails() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        // The bar and the pager must follow each other both ways: selecting tab 1 moves the pager
        // to item 1, and moving the pager to item 0 selects tab 0.
        Parent_EvAndHolActivity screen = Robolectric.buildActivity(Parent_EvAndHolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Parent_EvAndHolActivity.class)).setup().get();
        ActionBar bar = screen.getSupportActionBar();
        ViewPager pager = screen.findViewById(R.id.pager);
        bar.selectTab(bar.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());

        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the first page's list without going through the adapter.
        ListView events = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
                .getView().findViewById(R.id.evhlist);
        // The adapter is set only when the server's reply arrives, so the main looper is idled
        // until then.
        waitFor(() -> events.getAdapter() != null);
        ListAdapter adapter = events.getAdapter();
        StringBuilder rows = new StringBuilder();
        // Each row view comes straight from the adapter and is read as a TextView; joining with
        // ";" makes the expected string fix the order too.
        for (int i = 0; i < adapter.getCount(); i++) rows.append(((TextView) adapter.getView(i, null, events)).getText()).append(";");
        assertEquals("Annual Day;Winter break;Science fair;", rows.toString());
        // Tapping row 2 must start the detail screen with that row's event id, E3, taken from the
        // row's data.
        events.performItemClick(adapter.getView(2, null, events), 2, 2);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(FulldescofEventsHolidays.class.getName(), details.getComponent().getClassName());
        assertEquals("E3", details.getStringExtra("event_id"));
        FulldescofEventsHolidays full = Robolectric.buildActivity(FulldescofEventsHolidays.class, details).setup().get();
        TextView name = full.findViewById(R.id.tvEventName);
        // The detail screen fetches the event by id, so its texts fill in only after the reply.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Science fair|2027-01-15|Class V projects on display.", name.getText() + "|"
                + ((TextView) full.findViewById(R.id.tvEventDate)).getText() + "|" + ((TextView) full.findViewById(R.id.tvEventDesc)).getText());
    }
}
