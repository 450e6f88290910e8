/*
 * Tests the homework reply tabs, where photos or a PDF are uploaded to the school server, and the
 * remarks screen that lists teachers' comments. page() finds a tab's fragment by its pager tag and
 * picks a subject once the list has loaded; pick() feeds a picker's result back as if the user had
 * chosen files. Uploads are checked against the last homework entry the server stored and against
 * the bytes in its upload folder. homework() appends entries to the server's data so the remarks
 * screen lists them, and rows() binds every RecyclerView row to read its comments, date and
 * subject.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.pridevio.ingenium.HomeWorkReply.PhotoUploadFragment;
import com.pridevio.ingenium.ViewHwRemarks.HwRemarksActivity;
import com.pridevio.ingenium.activities.HomeWorkTabsActivity;
import com.pridevio.ingenium.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HomeworkTest extends AppTest {
    /**
     * Each test gets a fresh folder, deleted after it, for the images and files it picks.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the homework tabs and returns the view of the given page once its subjects loaded, English chosen. */
    private View page(HomeWorkTabsActivity tabs, int index) throws Exception {
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<index>"; index 0 is the
        // photo page and 1 the PDF page in these tests.
        View root = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
        Spinner subjects = root.findViewById(R.id.spSubjects);
        // The subjects come from a server reply; selecting position 1 after three entries arrive
        // makes uploads carry SUB2 and remarks show English, as the assertions below check.
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        subjects.setSelection(1);
        // Idling runs the selection callback posted on the main looper before the page is used.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Clicks the picker button and answers the started picker with the result, forgetting the picker's start. */
    private static void pick(Activity activity, View button, Intent result) {
        button.performClick();
        // The result must be delivered for the very intent the button started, so the started
        // picker is taken first and its intent passed to receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Clearing the started queue leaves later checks with only the starts that follow the
        // pick.
        shadowOf(activity).clearNextStartedActivities();
    }

    private String jpeg(String name, int width, int height) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists, so each name may be used only
        // once per test.
        File file = tmp.newFile(name);
        // The image is blank; only its size tells the images apart, such as the height of 5
        // checked below.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** The home grid started after an upload, clearing the task (and no other start after it). */
    private static void assertGridClearsTask(Activity activity) {
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), grid.getComponent().getClassName());
        // Masking the flags checks that both are set while allowing others.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, grid.getFlags() & flags);
        // After the grid no other start may be queued.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    private static JSONObject lastHomework() throws Exception {
        JSONArray homework = SchoolServer.school("SC1001").getJSONArray("homework");
        // The server appends each new entry, so the last one is the upload just made.
        return homework.getJSONObject(homework.length() - 1);
    }

    @Test
    public void photosShowAndUploadInOrder() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        HomeWorkTabsActivity tabs = Robolectric.buildActivity(HomeWorkTabsActivity.class).setup().get();
        View root = page(tabs, 0);
        // This path is never created; of the three picked paths it is expected to be skipped,
        // leaving 2 images.
        String gone = new File(tmp.getRoot(), "gone.jpg").getPath();
        ArrayList<String> paths = new ArrayList<>(List.of(jpeg("a.jpg", 4, 3), gone, jpeg("b.jpg", 2, 5)));
        pick(tabs, root.findViewById(R.id.imgcamera), new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, paths));
        TwoWayView list = root.findViewById(R.id.users_list);
        assertEquals(2, list.getAdapter().getCount());
        ImageView second = (ImageView) list.getAdapter().getView(1, null, list);
        // Item 1 has height 5, so it is b.jpg: the order is kept after the missing file is
        // skipped.
        assertEquals(5, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());

        root.findViewById(R.id.upload).performClick();
        waitFor(() -> "Your HomeWork/Assignment is Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertGridClearsTask(tabs);
        JSONObject stored = lastHomework();
        // SUB2 comes from the chosen subject, and photos are stored with category 1, while the PDF
        // below gets 2.
        assertEquals("ST101 SUB2 1", stored.getString("student_id") + " " + stored.getString("subject_id") + " " + stored.getString("category"));
        // The stored names are comma separated, one per uploaded photo.
        String[] files = stored.getString("files").split(",");
        assertEquals(2, files.length);
        PhotoUploadFragment photos = (PhotoUploadFragment) tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        for (int i = 0; i < 2; i++) {
            // Each stored file must equal the bytes the fragment's own encoder makes for the
            // bitmap at the same position, so the photos went up in the order shown.
            assertArrayEquals(Base64.decode(photos.encodeImageToBase64((Bitmap) list.getAdapter().getItem(i)), Base64.NO_WRAP),
                    Files.readAllBytes(new File(SchoolServer.uploadDir(), "SC1001/" + files[i]).toPath()));
        }
    }

    @Test
    public void pdfRefusesOtherNamesUploadsAndShowsInRemarks() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        HomeWorkTabsActivity tabs = Robolectric.buildActivity(HomeWorkTabsActivity.class).setup().get();
        View root = page(tabs, 1);
        // A content URI from another app is not taken as a file, and the name field stays empty.
        pick(tabs, root.findViewById(R.id.choosePdf), new Intent().setData(Uri.parse("content://com.example.docs/essay.pdf")));
        assertEquals("", text(root, R.id.pdf_name));
        // A .txt file is accepted by the picker but refused at upload with a toast.
        pick(tabs, root.findViewById(R.id.choosePdf), new Intent().setData(Uri.fromFile(tmp.newFile("notes.txt"))));
        root.findViewById(R.id.btnupPdf).performClick();
        assertEquals("Please Select .pdf file", ShadowToast.getTextOfLatestToast());

        File pdf = tmp.newFile("essay.pdf");
        // The file only needs the PDF header; its bytes are compared with the stored copy below.
        Files.write(pdf.toPath(), "%PDF-1.4 essay".getBytes());
        pick(tabs, root.findViewById(R.id.choosePdf), new Intent().setData(Uri.fromFile(pdf)));
        assertEquals("essay.pdf", text(root, R.id.pdf_name));
        root.findViewById(R.id.btnupPdf).performClick();
        waitFor(() -> "Pdf Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertGridClearsTask(tabs);
        JSONObject stored = lastHomework();
        assertEquals("ST101 SUB2 2 essay.pdf", stored.getString("student_id") + " " + stored.getString("subject_id") + " "
                + stored.getString("category") + " " + stored.getString("file_name"));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(new File(SchoolServer.uploadDir(), "SC1001/" + stored.getString("files")).toPath()));

        // Writing comments on the stored JSON object changes the server's entry in place, so the
        // remarks screen lists this reply.
        stored.put("comments", "Neat essay");
        tabs.findViewById(R.id.remarks_rlay).performClick();
        Intent remarks = shadowOf(tabs).getNextStartedActivity();
        assertEquals(HwRemarksActivity.class.getName(), remarks.getComponent().getClassName());
        // The PDF reply's date appears as the raw created_date, the way remarkDatesConverted shows
        // for category 2.
        assertEquals(stored.getString("created_date") + "|English",
                rows(Robolectric.buildActivity(HwRemarksActivity.class, remarks).setup().get()).get("Neat essay"));
    }

    private static JSONObject homework(String subject, String category, String date, String comments) throws Exception {
        // The returned object is the one added to the server's list, so a caller can still change
        // what the server reports.
        JSONObject item = new JSONObject().put("student_id", "ST101").put("subject_id", subject).put("category", category)
                .put("files", "hw/ST101_fractions.png").put("created_date", date).put("comments", comments);
        SchoolServer.school("SC1001").getJSONArray("homework").put(item);
        return item;
    }

    /** Rows as shown: comments -> "date|subject". */
    private static Map<String, String> rows(HwRemarksActivity activity) throws Exception {
        // Rows are keyed by their comments, so two rows with the same comments would keep only the
        // last.
        RecyclerView list = activity.findViewById(R.id.rvHwRemarks);
        waitFor(() -> list.getAdapter() != null);
        Map<String, String> rows = new HashMap<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row gets a new holder of view type 0 bound to position i, so rows off screen
            // are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.put(text(holder.itemView, R.id.hw_comments), text(holder.itemView, R.id.hw_date) + "|" + text(holder.itemView, R.id.hw_subject));
        }
        return rows;
    }

    @Test
    public void remarksListedAndFilteredBySubject() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        // The added Science entry sits alongside the server's existing ones, such as the
        // Mathematics row checked next.
        homework("SUB3", "1", "2026-12-03 09:05:07", "Label the diagram");
        HwRemarksActivity activity = Robolectric.buildActivity(HwRemarksActivity.class).setup().get();
        assertEquals("02/12/2026 05:20 PM|Mathematics", rows(activity).get("Well done"));

        ((Spinner) activity.findViewById(R.id.spSubjects)).setSelection(3);
        // Idling lets the selection reload the list for the chosen subject before rows() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> science = rows(activity);
        assertEquals("03/12/2026 09:05 AM|Science", science.get("Label the diagram"));
        // Every remaining row must be Science, which shows the list is filtered rather than merely
        // containing the entry.
        for (String row : science.values()) assertTrue(row, row.endsWith("|Science"));
    }

    /** Image dates turn 12-hour (one-digit seconds parse), PDF dates stay raw, an unparsable date stays empty. */
    @Test
    public void remarkDatesConverted() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        // The seconds have one digit and must still parse; hour 00 becomes 12 in the 12-hour form,
        // giving 12:10 AM.
        homework("SUB2", "1", "2026-12-05 00:10:7", "midnight");
        // Category 2 marks a PDF reply, whose date is shown as stored.
        homework("SUB2", "2", "2026-12-06 18:30:00", "pdf reply");
        // A date in another format fails to parse; the row still shows, with an empty date.
        homework("SUB2", "1", "06/12/2026", "bad date");
        Map<String, String> rows = rows(Robolectric.buildActivity(HwRemarksActivity.class).setup().get());
        assertEquals("05/12/2026 12:10 AM|English", rows.get("midnight"));
        assertEquals("2026-12-06 18:30:00|English", rows.get("pdf reply"));
        assertEquals("|English", rows.get("bad date"));
    }
}
