package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void splashOpensMainScreenWithThreeRowsAndSeedsTopics() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Hajj guide", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("Umrah guide", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
        assertEquals("More Islamic apps", ((TextView) list.getChildAt(2).findViewById(R.id.content)).getText().toString());

        Realm realm = Realm.getDefaultInstance();
        assertEquals(4, realm.where(HajjModel.class).findAll().size());
        assertEquals("Sa'i and shaving", realm.where(UmrahModel.class).equalTo("id", 3).findFirst().getTitle());
    }
}
