/*
 * Tests Utils' reminder scheduling and language choice against Robolectric's Android framework.
 * The scheduling helper stores the three reminder flags, runs setNotificationBasedOnCondition on a
 * real AlarmManager and reads the repeat interval back from Robolectric's shadow.
 */
package com.SydaTro.hajjumrah.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Long scheduledInterval(boolean daily, boolean threeDays, boolean weekly) {
        Utils.setOneDayAlarm(context, daily);
        Utils.setThreeDayAlarm(context, threeDays);
        Utils.setWeekAlarm(context, weekly);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("reminder"), PendingIntent.FLAG_IMMUTABLE);
        new Utils().setNotificationBasedOnCondition(context, alarmManager, intent);
        // peekNextScheduledAlarm is null when nothing is scheduled; otherwise interval is the
        // repeat period in milliseconds, for example 259200000 for three days.
        return shadowOf(alarmManager).peekNextScheduledAlarm() == null ? null
                : shadowOf(alarmManager).peekNextScheduledAlarm().interval;
    }

    @Test
    public void dailyBeatsThreeDaysBeatsWeeklyAndNoneLeavesTheAlarmCancelled() {
        // The flags act in priority order: with all three set the daily interval wins, dropping
        // daily gives three days, and weekly alone gives seven.
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY), scheduledInterval(true, true, true));
        assertEquals(Long.valueOf(3 * AlarmManager.INTERVAL_DAY), scheduledInterval(false, true, true));
        assertEquals(Long.valueOf(7 * AlarmManager.INTERVAL_DAY), scheduledInterval(false, false, true));
        assertNull(scheduledInterval(false, false, false));
    }

    @Test
    public void languageDefaultsToTheDevicesWhenKnownElseEnglishAndAStoredOneWins() {
        Locale device = Locale.getDefault();
        try {
            // Per these assertions, French is kept as "fr" while German falls back to "en", and a
            // stored "ur" then overrides the German device default.
            Locale.setDefault(Locale.FRENCH);
            assertEquals("fr", Utils.getLanguage(context));
            Locale.setDefault(Locale.GERMAN);
            assertEquals("en", Utils.getLanguage(context));
            Utils.setLanguage(context, "ur");
            assertEquals("ur", Utils.getLanguage(context));
        } finally {
            // Restores the JVM default locale, which is process-wide and would otherwise leak into
            // later tests.
            Locale.setDefault(device);
        }
    }
}
