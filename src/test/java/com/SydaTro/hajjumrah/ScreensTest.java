/*
 * Tests what the main screen starts. Back opens an exit screen, and its answer is fed back to main
 * as an activity result. A rating dialog appears after enough counted launches. The share button
 * and drawer items start external intents, and launch extras pass through the splash screen.
 * Helpers read each started intent from the Robolectric shadow and follow it to the next activity.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.SydaTro.hajjumrah.ui.home.TopicListActivity;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestCase {

    /**
     * Store link that the rate actions open.
     */
    private static final String STORE = "market://details?id=com.SydaTro.hajjumrah";

    /**
     * Robolectric removes the intent it returns, so each call gives the next one, and null once
     * none are left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ExitActivity pressBack(MainActivity main) {
        main.onBackPressed();
        return follow(main, ExitActivity.class);
    }

    /**
     * Clicks the button, then hands the exit screen's result code and intent to main through
     * receiveResult.
     */
    private static void answer(MainActivity main, ExitActivity exit, int button) {
        exit.findViewById(button).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, ExitActivity.class), shadowOf(exit).getResultCode(),
                shadowOf(exit).getResultIntent());
    }

    @Test
    public void backOpensExitWithItsInterstitialAndYesClosesTheApp() {
        MainActivity main = startMain();
        ExitActivity exit = pressBack(main);
        // Opening the exit screen shows its interstitial.
        assertTrue(Utils.isExitAdShow);
        answer(main, exit, R.id.noBtn);
        assertFalse(main.isFinishing());

        // Static flags are reset between the two exits.
        Utils.changeFlags();
        answer(main, pressBack(main), R.id.yesBtn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitInterstitialIsNotShownOncePaid() {
        MainActivity main = startMain();
        Utils.setUserPurchased(main);
        pressBack(main);
        assertFalse(Utils.isExitAdShow);
        // Once paid, the flag stays false and the interstitial stays loaded and unused.
        assertTrue(Utils.getExitAds().isLoaded());
    }

    @Test
    public void ratingDialogOffersTheStoreUntilToldNotToRemind() {
        // RATTING_COUNT increments before launch make the next main screen show the rating dialog;
        // its positive button opens the store.
        for (int i = 0; i < Utils.RATTING_COUNT; i++) {
            Utils.incrementRatting(RuntimeEnvironment.getApplication());
        }
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, nextStarted(main).getDataString());

        for (int i = 0; i < Utils.RATTING_COUNT; i++) {
            Utils.incrementRatting(main);
        }
        startMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(Utils.isDoNotRemind(main));

        for (int i = 0; i < Utils.RATTING_COUNT; i++) {
            Utils.incrementRatting(main);
        }
        // A further full count after do-not-remind opens no new dialog, so the number of shown
        // dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareRateAndLinksOpenWhatTheySay() {
        MainActivity main = startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.findViewById(R.id.fab).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, which holds the share text.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.message_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_SEND, ((Intent) nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Each drawer link opens a view intent whose data is the store URI or the named string
        // resource.
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(STORE, nextStarted(main).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_policy, 0);
        assertEquals(main.getString(R.string.privacy_policy), nextStarted(main).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        assertEquals(main.getString(R.string.terms_condition), nextStarted(main).getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        assertEquals(main.getString(R.string.contact_us), nextStarted(main).getDataString());
    }

    @Test
    public void informationItemOpensTheInformationScreenWhichUpCloses() {
        TopicListActivity topics = TopicsTest.openGuide(0);
        shadowOf(topics).clickMenuItem(R.id.action_information);
        InformationActivity information = follow(topics, InformationActivity.class);
        // The first ImageButton in the toolbar is the Up button.
        find(information.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(information.isFinishing());
    }

    /**
     * Starts the splash screen with the extras a notification would carry, moves the looper 3 s
     * forward and follows to the main screen.
     */
    private static MainActivity launchFromNotification(Intent extras) {
        SplashActivity splash = start(SplashActivity.class, extras);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, MainActivity.class);
    }

    @Test
    public void launchExtrasOpenTheLinkOrTheTopic() {
        // A "url" extra becomes the data of the main screen's intent.
        Intent link = new Intent().putExtra("url", "hajjumrah://guide/detail?topic=3");
        SplashActivity splash = start(SplashActivity.class, link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("hajjumrah://guide/detail?topic=3", nextStarted(splash).getDataString());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Guide "2" is the Umrah guide, and topic "2" is its zero-based position 1, Tawaf.
        MainActivity main = launchFromNotification(new Intent().putExtra("topic", "2").putExtra("guide", "2"));
        Intent detail = nextStarted(main);
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        assertTrue(detail.getStringExtra("item").contains("\"title\":\"Tawaf\""));

        // No topic 9 exists in guide 1, so only a toast is shown.
        launchFromNotification(new Intent().putExtra("topic", "9").putExtra("guide", "1"));
        assertEquals("This topic is not available", ShadowToast.getTextOfLatestToast());
    }
}
