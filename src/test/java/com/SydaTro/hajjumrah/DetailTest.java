/*
 * Checks the detail screen reached from the main list, from deep links and through the manifest.
 * It covers the topic text and title, stepping between topics, the favourite, font, share and play
 * menu items, and the full image view. Screens are opened as a user would: a click on a guide row
 * in MainActivity, then a click on a topic in the grid, with each started intent followed through
 * AppTestCase.follow.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.ui.home.TopicListActivity;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestCase {

    /**
     * guideRow is the zero-based row of the main list, 0 for Hajj and 1 for Umrah, and position is
     * the zero-based topic in that guide's grid.
     */
    static DetailScreenActivity openTopic(int guideRow, int position) {
        MainActivity main = startMain();
        row(main.findViewById(R.id.list), guideRow).findViewById(R.id.main_layout).performClick();
        TopicListActivity topics = follow(main, TopicListActivity.class);
        RecyclerView grid = topics.findViewById(R.id.list);
        row(grid, position).findViewById(R.id.main_layout).performClick();
        return follow(topics, DetailScreenActivity.class);
    }

    /**
     * The topic title is read from the collapsing toolbar, not from the support action bar.
     */
    static String title(DetailScreenActivity screen) {
        return ((CollapsingToolbarLayout) screen.findViewById(R.id.toolbar_layout)).getTitle().toString();
    }

    /**
     * Starts MainActivity first, as a launch would, then opens the detail screen directly with a
     * VIEW intent, skipping the lists.
     */
    static DetailScreenActivity deepLink(String link) {
        startMain();
        return start(DetailScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The Hajj guide holds four topics. Left on the first topic only toasts, right from Guide 1
     * reaches Guide 2, two more reach Guide 4, a fourth right only toasts, and left then steps
     * back to Guide 3.
     */
    @Test
    public void topicShowsTextTitleAndStepsWithinTheList() {
        DetailScreenActivity screen = openTopic(0, 0);
        assertEquals("Guide 1", title(screen));
        assertTrue(((TextView) screen.findViewById(R.id.textView)).getText().toString().startsWith("Before crossing the Miqat"));

        screen.findViewById(R.id.left).performClick();
        assertEquals("This is the first topic", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.right).performClick();
        assertEquals("Guide 2", title(screen));
        screen.findViewById(R.id.right).performClick();
        screen.findViewById(R.id.right).performClick();
        assertEquals("Guide 4", title(screen));
        screen.findViewById(R.id.right).performClick();
        assertEquals("This is the last topic", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.left).performClick();
        assertEquals("Guide 3", title(screen));
    }

    /**
     * Grid position 1 is the topic with id 2. Each click on the item flips its stored flag, so two
     * clicks bring it back to false.
     */
    @Test
    public void favouriteItemTogglesTheStoredFlag() {
        DetailScreenActivity screen = openTopic(0, 1);
        shadowOf(screen).clickMenuItem(R.id.action_favorite);
        assertTrue(Realm.getDefaultInstance().where(HajjModel.class).equalTo("id", 2).findFirst().isFavorite());
        shadowOf(screen).clickMenuItem(R.id.action_favorite);
        assertFalse(Realm.getDefaultInstance().where(HajjModel.class).equalTo("id", 2).findFirst().isFavorite());
    }

    /**
     * The seek bar runs from 0 to 52 and starts at 26. Moving it to 40 stores 40, and the text
     * view then reports 40 within half a unit.
     */
    @Test
    public void fontDialogStoresAndAppliesTheSize() {
        DetailScreenActivity screen = openTopic(1, 0);
        shadowOf(screen).clickMenuItem(R.id.action_font);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar seekBar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        assertEquals(52, seekBar.getMax());
        assertEquals(26, seekBar.getProgress());
        seekBar.setProgress(40);
        assertEquals(40, Utils.getDetailFontSize(screen));
        assertEquals(40f, ((TextView) screen.findViewById(R.id.textView)).getTextSize(), 0.5f);
    }

    /**
     * The chooser wraps a SEND intent whose text joins a header, the title and the body with blank
     * lines, and no break tags remain in it.
     */
    @Test
    public void fabSharesTheTopicAsPlainText() {
        DetailScreenActivity screen = openTopic(0, 2);
        screen.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Hajj and Umrah guide topic 3\n\nStanding at Arafat\n\nOn the 9th"));
        assertTrue(text.contains("Allah.\n\nThis standing"));
        assertFalse(text.contains("<br"));
    }

    /**
     * Each click toggles playback, swapping the toolbar icon between pause and play.
     */
    @Test
    public void playItemPlaysAndPausesTheTalbiyah() {
        DetailScreenActivity screen = openTopic(0, 0);
        shadowOf(screen).clickMenuItem(R.id.action_play);
        assertEquals(R.drawable.ic_pause, shadowOf(playIcon(screen)).getCreatedFromResId());
        shadowOf(screen).clickMenuItem(R.id.action_play);
        assertEquals(R.drawable.ic_play, shadowOf(playIcon(screen)).getCreatedFromResId());
    }

    private static android.graphics.drawable.Drawable playIcon(DetailScreenActivity screen) {
        androidx.appcompat.widget.Toolbar toolbar = screen.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_play).getIcon();
    }

    /**
     * The full-image intent carries the drawable resource in its id extra, and a tap on that image
     * finishes the screen.
     */
    @Test
    public void topImageOpensFullImageThatATapCloses() {
        DetailScreenActivity screen = openTopic(1, 2);
        screen.findViewById(R.id.topImageView).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(R.drawable.umrah3, full.getIntExtra("id", 0));
        FullImageView image = start(FullImageView.class, full);
        image.findViewById(R.id.imageView1).performClick();
        assertTrue(image.isFinishing());
    }

    /**
     * The link's topic and guideType choose what is shown. onNewIntent with a fresh link replaces
     * the shown topic, and a topic that does not exist toasts and finishes.
     */
    @Test
    public void deepLinkOpensTheTopicAndANewLinkReplacesIt() {
        DetailScreenActivity screen = deepLink("hajjumrah://guide/detail?topic=2&guideType=2");
        assertEquals("Guide 2", title(screen));
        assertTrue(((TextView) screen.findViewById(R.id.textView)).getText().toString().startsWith("Circle the Kaaba"));

        screen.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hajjumrah://guide/detail?topic=4")));
        assertEquals("Guide 4", title(screen));
        assertTrue(((TextView) screen.findViewById(R.id.textView)).getText().toString().startsWith("From the 10th"));

        screen.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hajjumrah://guide/detail?topic=9")));
        assertEquals("This topic is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * A link with no query opens Hajj topic 1. For the missing topic only create runs, and that
     * alone is enough for the screen to toast and finish.
     */
    @Test
    public void deepLinkWithoutQueryFallsBackToFirstHajjTopicAndUnknownTopicCloses() {
        assertEquals("Guide 1", title(deepLink("hajjumrah://guide/detail")));
        assertTrue(((TextView) deepLink("hajjumrah://guide/detail").findViewById(R.id.textView)).getText().toString()
                .startsWith("Before crossing"));

        DetailScreenActivity missing = Robolectric.buildActivity(DetailScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hajjumrah://guide/detail?topic=9&guideType=1"))).create().get();
        assertEquals("This topic is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    /**
     * Resolves the link through the package manager, so the manifest's intent filter is what gets
     * checked.
     */
    @Test
    public void manifestRoutesTheLinkToTheDetailScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hajjumrah://guide/detail?topic=1"));
        assertEquals(DetailScreenActivity.class.getName(),
                link.resolveActivity(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }
}
