/*
 * Tests the guide rows of the main list, the topic grid they open, search in that grid and the
 * promotion row. Other test classes reach a guide's TopicListActivity through openGuide. It starts
 * the main screen, taps the given row and follows the intent that is started.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.ui.home.TopicListActivity;

import org.junit.Test;

public class TopicsTest extends AppTestCase {

    /**
     * Row 0 is the Hajj guide, row 1 the Umrah guide and row 2 the promotion.
     */
    static TopicListActivity openGuide(int row) {
        MainActivity main = startMain();
        row(main.findViewById(R.id.list), row).findViewById(R.id.main_layout).performClick();
        return follow(main, TopicListActivity.class);
    }

    private static void search(TopicListActivity screen, String query) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    @Test
    public void guideRowOpensGridOfItsTopicsAndATapOpensTheTopic() {
        TopicListActivity screen = openGuide(1);
        RecyclerView grid = screen.findViewById(R.id.list);
        assertEquals("Umrah guide", screen.getSupportActionBar().getTitle().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Grid rows are shown as "number. title"; the third is "3. Sa'i and shaving".
        assertEquals("3. Sa'i and shaving", text(row(grid, 2), R.id.content));

        // The second row gives position 1, guideType 2 for Umrah, not from favourites, and the
        // topic as JSON.
        row(grid, 1).findViewById(R.id.main_layout).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(2, detail.getIntExtra("guideType", -1));
        assertEquals(false, detail.getBooleanExtra("isFromFavorite", true));
        assertEquals(true, detail.getStringExtra("item").contains("\"title\":\"Tawaf\""));
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndEmptyQueryRestores() {
        TopicListActivity screen = openGuide(0);
        RecyclerView grid = screen.findViewById(R.id.list);
        View noData = screen.findViewById(R.id.noDataTV);

        search(screen, "TAW");
        // "TAW" matches "Tawaf" without regard to case, and the row keeps its number 2.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("2. Tawaf", text(row(grid, 0), R.id.content));

        search(screen, "no such topic");
        // No match leaves zero rows and shows the no-data view; an empty query brings back all
        // four and hides it.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noData.getVisibility());

        search(screen, "");
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void promotionRowAndItsDownloadButtonOpenTheStore() {
        MainActivity main = startMain();
        View promotion = row(main.findViewById(R.id.list), 2);
        String store = "https://play.google.com/store/apps/details?id=com.SydaTro.IslamicCalFree";

        // The row click starts the store link from the activity.
        promotion.findViewById(R.id.main_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(store, open.getDataString());

        promotion.findViewById(R.id.downloadBtn).performClick();
        // The download button starts it through the application context, so its intent is read
        // from the application's shadow.
        Intent download = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(store, download.getDataString());
        // Guide rows hide the download button.
        assertEquals(View.GONE, row(main.findViewById(R.id.list), 0).findViewById(R.id.downloadBtn).getVisibility());
    }
}
