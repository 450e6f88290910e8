/*
 * Drives the circulars and planners screens through shared helpers. The helper open stores a
 * student, waits for the rows, lays out the list and checks the titles in order. The helper check
 * grants storage permission, taps the first row's image and verifies the gallery Intent's extras.
 * It then taps the second row and expects an ACTION_VIEW of the PDF under the school's files URL.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.ingenium.Circulars.CircularsActivity;
import com.pridevio.ingenium.PlanningModule.PlannersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Circulars and planners: rows from the server, an image row opens the gallery, a PDF row its URL. */
public class PostsTest extends AppTest {

    @Test
    public void circularsOpenGalleryAndPdf() throws Exception {
        // For circulars, the first tap happens before the permission is granted, so it must start
        // a permission request for write storage rather than the gallery.
        Activity a = open(CircularsActivity.class, "Winter uniform", "Exam schedule");
        row(a, 0).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        check(a, "circular_uniform1.png,circular_uniform2.png", "CIRCULARS", "Winter uniform", "circular_exams.pdf");
    }

    @Test
    public void plannersOpenGalleryAndPdf() throws Exception {
        Activity a = open(PlannersActivity.class, "December planner", "Term planner");
        check(a, "planner_dec.png", "PLANNERS", "December planner", "planner_term.pdf");
    }

    /**
     * Each call stores the same student first, so the rows come from that school's server data.
     */
    private static Activity open(Class<? extends Activity> screen, String... titles) throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        Activity a = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = a.findViewById(R.id.rvCirculars);
        waitFor(() -> list.getAdapter() != null);
        // The list is laid out by hand so its rows exist as child views before their titles are
        // read.
        list.measure(480, 1600);
        list.layout(0, 0, 480, 1600);
        // The item count must equal the number of expected titles, so an extra or a missing row
        // fails.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], text(list.getChildAt(i), R.id.tvCircularTitle));
        return a;
    }

    private static View row(Activity a, int i) {
        // The tap target is the image view inside row i, not the row itself.
        return ((RecyclerView) a.findViewById(R.id.rvCirculars)).getChildAt(i).findViewById(R.id.ivCircular);
    }

    private static void check(Activity a, String images, String head, String title, String pdf) {
        // With the permission granted, the same first-row tap now opens the gallery.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(a, 0).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Showcase_image_gallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals(images, gallery.getStringExtra("images"));
        assertEquals(head, gallery.getStringExtra("title_head"));
        assertEquals(title, gallery.getStringExtra("title"));
        // The gallery gets "Total" 2 and "position" 1 for either screen, even though the planner
        // post lists one image.
        assertEquals(2, gallery.getIntExtra("Total", 0));
        assertEquals(1, gallery.getIntExtra("position", 0));
        row(a, 1).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The PDF row opens a plain URL built from the school's files path and the post's file
        // name.
        assertEquals("http://127.0.0.1:8321/files/SC1001/" + pdf, view.getDataString());
    }
}
