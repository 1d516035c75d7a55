package com.SydaTro.hajjumrah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.ui.home.TopicListActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host here, Robolectric, as the launcher does: SplashActivity, the 3 s
 * splash, then the screen it opens, which is printed. With -Dopen.guide=1 (Hajj) or 2 (Umrah) it
 * then taps that guide's row, brings the network up and prints the topic grid once any guide
 * download has ended. Run by the README's start command.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("Shown: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppCompatActivity screen = (AppCompatActivity) start(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        print("After 3 s", screen);

        String guide = System.getProperty("open.guide");
        if (guide != null) {
            row(screen.findViewById(R.id.list), Integer.parseInt(guide) - 1).findViewById(R.id.main_layout).performClick();
            TopicListActivity topics = follow(screen, TopicListActivity.class);
            topics.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            View progress = topics.findViewById(R.id.my_progressBar);
            for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(20);
                idle();
            }
            print("Online", topics);
        }
    }

    private static void print(String when, AppCompatActivity screen) {
        System.out.println(when + ": " + screen.getClass().getSimpleName());
        System.out.println("Toolbar title: " + screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View message = row.findViewById(R.id.content_message);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.content)
                    + (message != null ? " - " + text(row, R.id.content_message) : ""));
        }
    }
}
