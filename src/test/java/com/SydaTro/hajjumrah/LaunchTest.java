/*
 * Covers cold start: the splash screen waits, then starts the main screen and finishes. The test
 * follows that intent to check the three rows of the main list and the topics seeded into Realm.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensMainScreenWithThreeRowsAndSeedsTopics() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // No activity has been started yet; the hand-off only runs when the paused main looper is
        // moved forward.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // Moving the looper forward 3 s runs the delayed start of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = start(MainActivity.class, next);
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hajj guide", text(row(list, 0), R.id.content));
        assertEquals("Umrah guide", text(row(list, 1), R.id.content));
        assertEquals("More Islamic apps", text(row(list, 2), R.id.content));

        Realm realm = Realm.getDefaultInstance();
        // Four Hajj topics are seeded, and the Umrah topic with id 3 carries its English title.
        assertEquals(4, realm.where(HajjModel.class).findAll().size());
        assertEquals("Sa'i and shaving", realm.where(UmrahModel.class).equalTo("id", 3).findFirst().getTitle());
    }
}
