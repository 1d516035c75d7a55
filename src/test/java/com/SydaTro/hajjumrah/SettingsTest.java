/*
 * Tests the settings screen, opened from the main drawer. The reminder switch, interval and time
 * are checked through the next alarm in ShadowAlarmManager. Other tests cover a language change,
 * which reseeds the Realm topics and makes the main screen restart, and the notification the alarm
 * posts. Device locale broadcasts reseed only for a new language. The main field keeps the screen
 * that openSettings came from, so a test can check what happens to it later.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

    private MainActivity main;

    private SettingsActivity openSettings() {
        main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        return follow(main, SettingsActivity.class);
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Lets a test call onContextItemSelected directly without opening the context menu; the title
     * becomes the interval label.
     */
    private static RoboMenuItem item(int id, String title) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setTitle(title);
        return item;
    }

    private static String hajjTitle(int id) {
        return Realm.getDefaultInstance().where(HajjModel.class).equalTo("id", id).findFirst().getTitle();
    }

    @Test
    public void reminderSwitchCancelsAndSetsTheAlarm() {
        SettingsActivity settings = openSettings();
        // By default the reminder repeats every 3 × INTERVAL_DAY = 259,200,000 ms.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarms(settings).peekNextScheduledAlarm().interval);

        // Each click toggles the reminder. Off cancels the alarm and hides the entry settings; on
        // schedules it again with the same interval.
        settings.findViewById(R.id.notification_layout).performClick();
        assertFalse(Utils.isLocalNotificationOn(settings));
        assertEquals(null, alarms(settings).peekNextScheduledAlarm());
        assertEquals(View.GONE, settings.findViewById(R.id.entry_layout).getVisibility());

        settings.findViewById(R.id.notification_layout).performClick();
        assertTrue(Utils.isLocalNotificationOn(settings));
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarms(settings).peekNextScheduledAlarm().interval);
    }

    @Test
    public void intervalMenuAndTimePickerReschedule() {
        SettingsActivity settings = openSettings();
        settings.onContextItemSelected(item(R.id.action_once_weekly, "Weekly"));
        assertEquals("Weekly", ((TextView) settings.findViewById(R.id.interval)).getText().toString());
        // Weekly means 7 × INTERVAL_DAY = 604,800,000 ms.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms(settings).peekNextScheduledAlarm().interval);

        settings.findViewById(R.id.time_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7 and 5 are stored zero-padded as "07:05", and the next alarm fires at 07:05 local time.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", Utils.getAlarmTime(settings));
        assertEquals("07:05", ((TextView) settings.findViewById(R.id.timeTV)).getText().toString());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarms(settings).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(java.util.Calendar.MINUTE));
    }

    @Test
    public void newLanguageIsStoredReseedsTheTopicsAndRestartsTheMainScreen() {
        SettingsActivity settings = openSettings();
        // French stores "fr", reseeds the topics in French and switches the resources' locale.
        settings.onContextItemSelected(item(R.id.action_french, "French"));
        idle();
        assertEquals("fr", Utils.getLanguage(settings));
        assertEquals("Station à Arafat", hajjTitle(3));
        assertEquals("fr", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Clearing the queue leaves only what onResume starts. Main, left behind settings,
        // finishes and starts itself again after the language change.
        shadowOf(main).clearNextStartedActivities();
        main.onResume();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
        SettingsActivity settings = openSettings();
        // Sending the alarm's PendingIntent directly posts one notification, and a tap on it opens
        // SplashActivity.
        alarms(settings).peekNextScheduledAlarm().operation.send();
        idle();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hajj and Umrah Guide", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void deviceLanguageChangeReseedsOnlyWhenTheLanguageDiffers() {
        Context context = RuntimeEnvironment.getApplication();
        startMain();
        Locale device = Locale.getDefault();
        try {
            Realm realm = Realm.getDefaultInstance();
            // Copied out of Realm, marked favourite and written back; the flag survives only if no
            // reseed replaces the row.
            HajjModel kept = realm.copyFromRealm(realm.where(HajjModel.class).equalTo("id", 3).findFirst());
            kept.setFavorite(true);
            realm.executeTransaction(r -> r.insertOrUpdate(kept));
            // The locale is unchanged, so the language stays "en" and nothing is reseeded.
            context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            idle();
            assertEquals("en", Utils.getLanguage(context));
            assertTrue(realm.where(HajjModel.class).equalTo("id", 3).findFirst().isFavorite());

            // With German, the stored language stays "en" and the favourite stays in place.
            Locale.setDefault(Locale.GERMAN);
            context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            idle();
            assertEquals("en", Utils.getLanguage(context));
            assertTrue(realm.where(HajjModel.class).equalTo("id", 3).findFirst().isFavorite());

            // Russian changes the stored language and reseeds the topics in Russian.
            Locale.setDefault(new Locale("ru"));
            context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            idle();
            assertEquals("ru", Utils.getLanguage(context));
            assertEquals("Стояние на Арафате", hajjTitle(3));
        } finally {
            // Restores the JVM default so later tests are not affected.
            Locale.setDefault(device);
        }
    }
}
