/*
 * Opens Timetable for two students of the same school. One class has a timetable image. The other
 * class gets the server's no-timetable answer, which must leave the view empty and show a toast.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TimetableTest extends AppTest {

    /** The class timetable loads into the zoomable view; the server's no-timetable image gives a toast instead. */
    @Test
    public void timetableLoadsOrSaysNotAvailable() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        Timetable timetable = Robolectric.buildActivity(Timetable.class).setup().get();
        waitFor(() -> timetable.timetableView.getDrawable() != null);

        // Deleting the SchoolParent database removes the first student, so Kiran of class C6B is
        // the only stored student when the second screen opens.
        RuntimeEnvironment.getApplication().deleteDatabase("SchoolParent");
        storeStudent("SC1001", "ST102", "Kiran", "C6B");
        Timetable none = Robolectric.buildActivity(Timetable.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("TimeTable Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(none.timetableView.getDrawable());
    }
}
