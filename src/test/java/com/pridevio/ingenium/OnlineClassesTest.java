/*
 * Tests the online classes screen and its adapter. The first test loads two classes from the
 * server. Tapping join on today's class starts an ACTION_VIEW for its link, while the other class
 * only shows a "Class Not Available" toast. The second test feeds the adapter three classes
 * directly and rebinds one holder to each in turn. This shows that only the exact date counts as
 * today, and that a reused row gets its joinable background back.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.ingenium.OnlineClasses.OnlineActivity;
import com.pridevio.ingenium.OnlineClasses.OnlineClass;
import com.pridevio.ingenium.OnlineClasses.OnlineClassAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class OnlineClassesTest extends AppTest {
    /**
     * Start dates are written in this day/month/year pattern, so the test's dates compare the same
     * way the adapter's do.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Today's class opens its link; the class of another day only says it is not available. */
    @Test
    public void todaysClassOpensItsLink() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        OnlineActivity a = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_subjects);
        waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out the RecyclerView makes it create its child rows; without this,
        // getChildAt would return null.
        list.measure(480, 1600);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mathematics", text(list.getChildAt(0), R.id.subject_name));
        // The first class must carry today's date, which is why its join button opens the link
        // below.
        assertEquals(LocalDate.now().format(DAY), text(list.getChildAt(0), R.id.incoming_date));
        assertEquals("Teacher : John Mathew", text(list.getChildAt(1), R.id.teacher_name));
        list.getChildAt(0).findViewById(R.id.join_btn).performClick();
        // The join start is read from the application's shadow, which is where this tap's started
        // Intent is recorded.
        Intent join = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("http://127.0.0.1:8321/files/SC1001/class_link.html", join.getDataString());
        list.getChildAt(1).findViewById(R.id.join_btn).performClick();
        assertEquals("Class Not Available", ShadowToast.getTextOfLatestToast());
        // After the toast, no activity must have been started for the second class.
        assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
    }

    /** The today rule compares the whole date: the same day of another year or month is not today; a row reused for today's class looks joinable again. */
    @Test
    public void todayRuleComparesTheWholeDate() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<OnlineClass> classes = new ArrayList<>();
        // The three dates usually share today's day of the month but differ in year or month, so
        // only the third one equals today in full.
        for (LocalDate day : new LocalDate[]{LocalDate.now().minusYears(1), LocalDate.now().plusMonths(1), LocalDate.now()}) {
            OnlineClass c = new OnlineClass();
            c.setStartDate(day.format(DAY));
            c.setClassLink("http://127.0.0.1:8321/files/SC1001/class_link.html");
            classes.add(c);
        }
        OnlineClassAdapter adapter = new OnlineClassAdapter(app, classes);
        // A single holder is created and rebound for every class, to test how a reused row
        // behaves.
        OnlineClassAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // The background of a freshly created button is kept as the reference for the joinable
        // look.
        Drawable joinable = holder.itemView.findViewById(R.id.join_btn).getBackground();
        for (int i = 0; i < 2; i++) {
            adapter.onBindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.join_btn).performClick();
            // Each tap on a class that is not today adds one toast, so the count is 1 after the
            // first class and 2 after the second.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        adapter.onBindViewHolder(holder, 2);
        // After today's class is bound into the same holder, the button must hold the very same
        // Drawable, which shows the earlier non-joinable look was reset.
        assertSame(joinable, holder.itemView.findViewById(R.id.join_btn).getBackground());
    }
}
