/*
 * Marks topics as favourites through the detail screen, then opens the favourites screen from the
 * navigation drawer. It checks the two tabs, their colours, the lists and the detail navigation
 * started from them.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTestCase {

    /**
     * Uses the detail screen's menu, so the flag is stored the same way a user sets it.
     */
    private static void markFavourite(int guideRow, int position) {
        DetailScreenActivity screen = DetailTest.openTopic(guideRow, position);
        shadowOf(screen).clickMenuItem(R.id.action_favorite);
    }

    private static FavoriteTabActivity openFavourites() {
        MainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        return follow(main, FavoriteTabActivity.class);
    }

    /**
     * Selects the page and runs the main looper so the fragment's view exists before it is read.
     */
    private static View page(FavoriteTabActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        return ((TabAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void tabsListTheFavouritesAndLeftRightWalkOnlyThem() {
        // Hajj positions 1 and 3 are topics 2 and 4, so the Hajj tab lists two rows and the Umrah
        // tab shows its no-data text.
        markFavourite(0, 1);
        markFavourite(0, 3);
        FavoriteTabActivity screen = openFavourites();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals("Hajj guide", pager.getAdapter().getPageTitle(0));
        assertEquals("Umrah guide", pager.getAdapter().getPageTitle(1));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The selected title colour must differ both from the tab bar's fill and from the
        // unselected title colour.
        int bar = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        int selected = tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0);
        assertNotEquals("the selected tab's title reads on its bar", bar, selected);
        assertNotEquals("the selected tab stands apart", tabs.getTabTextColors().getDefaultColor(), selected);

        View hajj = page(screen, 0);
        RecyclerView grid = hajj.findViewById(R.id.list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("4. Stoning the Jamarat", text(row(grid, 1), R.id.content));
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.noDataTV).getVisibility());

        row(page(screen, 0).findViewById(R.id.list), 1).findViewById(R.id.main_layout).performClick();
        DetailScreenActivity detail = follow(screen, DetailScreenActivity.class);
        assertEquals("Guide 4", DetailTest.title(detail));
        // Opened from favourites, right from Guide 4 toasts as the last topic, and left goes to
        // Guide 2, skipping topic 3, which is not a favourite.
        detail.findViewById(R.id.right).performClick();
        assertEquals("This is the last topic", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.left).performClick();
        assertEquals("Guide 2", DetailTest.title(detail));
    }
}
