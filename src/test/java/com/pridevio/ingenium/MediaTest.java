/*
 * Robolectric tests for three media screens. They cover the video player, the DIGITAL CONTENT list
 * and the picture gallery. Each test builds its activity from an Intent whose extras carry the
 * input. It then reads the resulting views, or reads the Intent the screen started from the
 * activity's shadow. The gallery test finds the visible page with the helper shown, which matches
 * each pager child's left edge against the pager's scroll offset. That is why the test waits for a
 * laid-out pager before checking which page holds a drawable.
 */
package com.pridevio.ingenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pridevio.ingenium.DigitalContent.DigitalContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MediaTest extends AppTest {

    @Test
    public void videoPlayerShowsTheVideoIdGiven() {
        // The "code" extra is the player's only input, and the test expects the same string back
        // as the text of youtube_view.
        Video_player player = Robolectric.buildActivity(Video_player.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_player.class).putExtra("code", "aBc123XyZ")).setup().get();
        assertEquals("aBc123XyZ", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
    }

    /** The DIGITAL CONTENT screen lists the stored class's items and a tap plays that item's video. */
    @Test
    public void digitalContentListsClassItemsAndPlaysTapped() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        DigitalContentActivity screen = Robolectric.buildActivity(DigitalContentActivity.class).setup().get();
        ListView items = screen.findViewById(R.id.evhlist);
        // The adapter may not be set yet when setup returns, so the test waits for it before
        // reading rows.
        waitFor(() -> items.getAdapter() != null);
        assertEquals(List.of("Road safety for children", "Fractions made easy"), GridActivityTest.texts(items, android.R.id.text1));
        // The row view comes from the adapter rather than from the ListView's children, so the
        // click works without a layout pass; position 1 picks the second item.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), played.getComponent().getClassName());
        // The started Intent must carry the second item's code, which shows that the click
        // position chooses the item.
        assertEquals("fR4cT10nS5a", played.getStringExtra("code"));
    }

    /** A post tapped in its second row opens at its first picture, which alone of the three gets its image (the others are missing). */
    @Test
    public void galleryOpensAtFirstPicture() throws Exception {
        storeStudent("SC1001", "ST101", "Asha Rao", "C5A");
        // "Total" is 3 and "position" is 2, yet the pager below is expected to sit at item 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Showcase_image_gallery.class)
                .putExtra("images", "circular_uniform1.png,missing1.png,missing2.png").putExtra("title_head", "CIRCULARS")
                .putExtra("title", "Winter uniform").putExtra("Total", 3).putExtra("position", 2);
        ViewPager pager = Robolectric.buildActivity(Showcase_image_gallery.class, intent).setup().get().findViewById(R.id.galleryPager);
        assertEquals(0, pager.getCurrentItem());
        // The width must be positive because shown compares child positions to the scroll offset,
        // which only mean something after layout; the second condition waits until the first
        // picture is decoded.
        waitFor(() -> pager.getWidth() > 0 && shown(pager).getDrawable() != null);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child other than the visible one must have no drawable, because the other two
            // file names do not load.
            if (pager.getChildAt(i) != shown(pager)) assertNull(((TouchImageView) pager.getChildAt(i)).getDrawable());
        }
    }

    /** The page the pager shows: laid out where it is scrolled to. */
    private static TouchImageView shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child whose left edge equals scrollX is the one in view; for example, page 0 has
            // left 0 while the pager is scrolled to 0.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (TouchImageView) pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }
}
