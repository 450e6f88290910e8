/*
 * Tests the progress report list and its file opening. The first test taps an exam row, which
 * downloads that report into the app's external cache. The file is compared with the stub server's
 * copy, and the test checks the content URI Intent that opens it as a PDF. The stub server's data
 * is then edited so the next download fails, which must give a toast and close the dialog. The
 * second test calls ProgressAdapter.openFile directly and checks the MIME type chosen for each
 * extension.
 */
package com.pridevio.ingenium.ProgressReports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.pridevio.ingenium.AppTest;
import com.pridevio.ingenium.R;
import com.pridevio.ingenium.server.SchoolServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class ProgressReportTest extends AppTest {

    /** The year's exams are listed; a row's report downloads into the cache folder and opens as a PDF; a failed download says so. */
    @Test
    public void examReportDownloadsAndOpens() throws Exception {
        storeStudent("SC1001", "ST101", "Asha", "C5A");
        ProgressnewActivity a = Robolectric.buildActivity(ProgressnewActivity.class).setup().get();
        ListView list = a.findViewById(R.id.progressList);
        // Rows arrive after setup returns, so the test waits for the adapter before laying out and
        // reading them.
        waitFor(() -> list.getAdapter() != null);
        list.measure(480, 1600);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Unit Test 1", text(list.getChildAt(0), R.id.showcase_title));
        assertEquals("Half Yearly", text(list.getChildAt(1), R.id.showcase_title));
        // This taps the second exam's image, which starts its download.
        list.getChildAt(1).findViewById(R.id.showcase_image).performClick();
        // peekNextStartedActivity waits for the open Intent without consuming it, so
        // getNextStartedActivity can still read it below.
        waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        File report = new File(a.getExternalCacheDir(), "Ingenium/Invoices/8.pdf");
        // The saved file must match the stub server's report byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/SC1001/results/ST101_2_8.pdf").toPath()), Files.readAllBytes(report.toPath()));
        Intent open = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is exposed through the app's file provider under its external cache path, not
        // as a file URI.
        assertEquals("content://com.pridevio.ingenium.GenericFileProvider/external_cache/Ingenium/Invoices/8.pdf", open.getDataString());
        // The read-grant flag must be set so the viewing app can open the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The first exam's file entry on the stub server is pointed at a file that does not exist,
        // so the next download fails.
        SchoolServer.school("SC1001").getJSONArray("exam_results").getJSONObject(0).put("file", "results/missing.pdf");
        list.getChildAt(0).findViewById(R.id.showcase_image).performClick();
        waitFor(() -> "Download failed. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** openFile picks the MIME type by the file's extension, ".doc" before ".docx" and unknown as any. */
    @Test
    public void openFileChoosesMimeByExtension() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty list is enough here, because only openFile is called.
        ProgressAdapter adapter = new ProgressAdapter(app, new ArrayList<>());
        String[] cases = {"a.docx", "application/msword", "a.pdf", "application/pdf", "a.pptx", "application/vnd.ms-powerpoint",
                "a.xls", "application/vnd.ms-excel", "a.rar", "application/zip", "a.rtf", "application/rtf", "a.mp3", "audio/x-wav",
                "a.gif", "image/gif", "a.png", "image/png", "a.txt", "text/plain", "a.mp4", "video/*", "a.bin", "*/*"};
        // The index steps by 2, so each pass reads one name and its expected type.
        for (int i = 0; i < cases.length; i += 2) {
            adapter.openFile(new File(app.getExternalCacheDir(), cases[i]));
            // The file name is the assertion message, so a failure shows which case broke.
            assertEquals(cases[i], cases[i + 1], shadowOf(app).getNextStartedActivity().getType());
        }
    }
}
