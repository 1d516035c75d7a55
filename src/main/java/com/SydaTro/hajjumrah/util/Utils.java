/*
 * Gathers the app's shared helpers around one private preferences file: typed getters and setters
 * for font size, purchase state, alarm settings, language and one-way first-run flags, plus
 * wrap-around counters that the ad and rating prompts read back. It also loads a localized JSON
 * asset whose name comes from the stored or device language, and seeds the Realm Hajj and Umrah
 * tables from it when they are empty. Copy helpers move six fields between HajjModel, UmrahModel
 * and CommonModel. The exit interstitial and two shown flags are static and shared by every
 * caller, and getExitAds returns null until InitializeExitAd has run. A scheduler turns the stored
 * alarm time and frequency flags into a repeating AlarmManager alarm.
 */
package com.SydaTro.hajjumrah.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.SydaTro.hajjumrah.MainActivity;
import com.SydaTro.hajjumrah.R;
import com.SydaTro.hajjumrah.model.CommonModel;
import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static except setNotificationBasedOnCondition, which needs an instance.
 */
public class Utils {
    /**
     * These codes are compared in getLanguage and become part of asset file names such as
     * "hajj_ar.json".
     */
    public static final String AR = "ar";
    public static final String EN = "en";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Names the single private SharedPreferences file that every getter and setter below reads and
     * writes, so renaming it leaves values saved under the old name unread.
     */
    public static final String PREFS = "preference";
    public static final String ITEM_SKU_ADREMOVAL = "com.sydatro.hajjumrah.removeads";
    public static final String FR = "fr";
    public static final String IN = "in";
    public static final String ML = "ml";
    public static final String RU = "ru";
    public static final String UR = "ur";
    public static int NATIVE_BANNER_AD_COUNT = 5;
    /**
     * Upper bound of the detail-ad counter: incrementForDetailAd counts from 0 up to this value
     * and then wraps to 0.
     */
    public static int DETAIL_AD_COUNT = 8;
    public static int RATTING_COUNT = 5;
    public static int API_CALL_INTERVAL = 7;
    public static int EXIT_AD_COUNT = 5;
    /**
     * Both flags are static and shared by every caller, and changeFlags resets both to false.
     */
    public static boolean isLoadingAdShow = false;
    public static boolean isExitAdShow = false;
    /**
     * Holds null until InitializeExitAd runs, and each run replaces it with a new ad object.
     */
    public static InterstitialAd exitAds;

    public static int getDetailFontSize(Context context) {
        // Falls back to 26 when no size has been saved, and the key must match the one the setter
        // writes.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("font_zise", 26);
    }

    public static void setDetailFontSize(Context context, int size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following getDetailFontSize already sees the new size.
        editor.putInt("font_zise", size).apply();
    }

    /**
     * Only ever writes true, and nothing in this class clears the flag.
     */
    public static void setUserPurchased(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_purchased", true).apply();
    }

    public static boolean isUserPurchased(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("is_purchased", false);
    }

    public static InterstitialAd getExitAds() {
        return exitAds;
    }

    /**
     * Starts loading straight away so the ad may be ready when a caller shows it, and clears
     * isExitAdShow for the new ad.
     */
    public static void InitializeExitAd(final Context context) {
        exitAds = new InterstitialAd(context);
        exitAds.setAdUnitId(context.getString(R.string.interstitial_exit_ad));
        exitAds.loadAd(new AdRequest.Builder().build());
        isExitAdShow = false;
        exitAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after close lets the same object be shown again later without another
                // InitializeExitAd call.
                exitAds.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Marks that the exit ad was actually displayed, and changeFlags or a new
                // InitializeExitAd clears it.
                isExitAdShow = true;
            }
        });
    }

    /**
     * Cycles the stored count 0, 1, up to DETAIL_AD_COUNT and back to 0. With the value 8 the
     * counter returns to 0 on the ninth call, and callers read it through getDetailsAdCount.
     */
    public static void incrementForDetailAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        int total_ads = sharedPreferences.getInt("detail_ads", 0);
        if (total_ads >= DETAIL_AD_COUNT)
            sharedPreferences.edit().putInt("detail_ads", 0).apply();
        else {
            sharedPreferences.edit().putInt("detail_ads", total_ads + 1).apply();
        }
    }

    /**
     * The default "10:30" has the HH:mm shape that setNotificationBasedOnCondition splits on the
     * colon.
     */
    public static String getAlarmTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getString("alarm_time", "10:30");
    }

    public static void storeAlarmTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alarm_time", time).apply();
    }

    /**
     * Notifications default to on, while the frequency getters below default to three-day only.
     */
    public static boolean isLocalNotificationOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean("is_local_alarm_on", true);
    }

    public static void setLocalNotification(Context context, boolean isTrue) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_local_alarm_on", isTrue).apply();
    }

    public static boolean isOneDayAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean("local_one_day", false);
    }

    public static boolean isThreeDayAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean("local_three_day", true);
    }

    public static boolean isWeeklyAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean("local_week", false);
    }

    public static void setOneDayAlarm(Context context, boolean isTrue) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("local_one_day", isTrue).apply();
    }

    public static void setThreeDayAlarm(Context context, boolean isTrue) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("local_three_day", isTrue).apply();
    }

    public static void setWeekAlarm(Context context, boolean isTrue) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("local_week", isTrue).apply();
    }

    /**
     * Wraps the same way as incrementForDetailAd: with RATTING_COUNT at 5, a stored 5 becomes 0
     * and any lower value grows by one.
     */
    public static void incrementRatting(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        int total_ratting = sharedPreferences.getInt("increment_ratting", 0);
        if (total_ratting >= RATTING_COUNT) {
            sharedPreferences.edit().putInt("increment_ratting", 0).apply();
        } else {
            sharedPreferences.edit().putInt("increment_ratting", total_ratting + 1).apply();
        }
    }

    public static int getRattingCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("increment_ratting", 0);
    }

    public static int getDetailsAdCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("detail_ads", 0);
    }

    /**
     * With EXIT_AD_COUNT at 5, a stored 5 resets to 0 and a stored 2 becomes 3.
     */
    public static void incrementForExitInterstitilAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        int total_ads = sharedPreferences.getInt("exit_ads", 0);
        if (total_ads >= EXIT_AD_COUNT) {
            sharedPreferences.edit().putInt("exit_ads", 0).apply();
        } else {
            sharedPreferences.edit().putInt("exit_ads", total_ads + 1).apply();
        }
    }

    public static int getExitAdCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("exit_ads", 0);
    }

    /**
     * When nothing is stored, saves and returns the current time, so later calls return that
     * first-use time until storeDate replaces it.
     */
    public static String getStoredDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sharedPreferences.getString("stored_date", "").isEmpty()) {
            // Locale.US keeps the digits ASCII whatever the device locale, so the stored text can
            // be parsed back with the same pattern.
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            String dateString = format.format(new Date());
            sharedPreferences.edit().putString("stored_date", dateString).apply();
            Log.d("API Date: ", dateString);
            return dateString;
        } else {
            String date = sharedPreferences.getString("stored_date", "");
            Log.d("API Date: ", date);
            return date;
        }
    }

    public static void storeDate(Context context, String date) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("stored_date", date).apply();
    }

    /**
     * Defaults to true and setNotFirstTime only ever writes false, so the flag flips once and
     * stays.
     */
    public static boolean isFirstTimeAPI(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_first_API", true);
    }

    public static void setNotFirstTime(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_first_API", false).apply();
    }

    public static boolean isFirstTimeNotification(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_first_notification", true);
    }

    public static void setFirstTimeNotification(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_first_notification", false).apply();
    }

    /**
     * Defaults to false and setDoNotRemind only writes true.
     */
    public static boolean isDoNotRemind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_do_not_remind", false);
    }

    public static void setDoNotRemind(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("is_do_not_remind", true).apply();
    }

    /**
     * Builds the file name from category and language, reads the asset into a byte array sized by
     * available(), and decodes it as UTF-8.
     */
    public static String readJSONFromAsset(Context context, int category, AssetManager assets) {
        String filename = getFileNameAsPerLocale(context, category);

        String json = null;
        try {

            InputStream is = assets.open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable asset gives the caller null instead of an exception.
            return null;
        }
        return json;
    }

    /**
     * Returns true when Wi-Fi, mobile or the active network reports a connection, checked in that
     * order. The active-network check also counts transports of other types.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();

    }

    /**
     * Copies six fields (id, title, description, favorite, image and shareTitle) into a new
     * HajjModel, and any other field keeps its default.
     */
    public static HajjModel getHajjObject(CommonModel commonModel) {
        HajjModel model = new HajjModel();

        model.setId(commonModel.getId());
        model.setTitle(commonModel.getTitle());
        model.setDescription(commonModel.getDescription());
        model.setFavorite(commonModel.isFavorite());
        model.setImage(commonModel.getImage());
        model.setShareTitle(commonModel.getShareTitle());

        return model;
    }

    /**
     * Copies the same six fields as getHajjObject, into a new UmrahModel.
     */
    public static UmrahModel getUmrahObject(CommonModel commonModel) {
        UmrahModel model = new UmrahModel();

        model.setId(commonModel.getId());
        model.setTitle(commonModel.getTitle());
        model.setDescription(commonModel.getDescription());
        model.setFavorite(commonModel.isFavorite());
        model.setImage(commonModel.getImage());
        model.setShareTitle(commonModel.getShareTitle());

        return model;
    }

    /**
     * Reverse of getHajjObject, using the same six fields.
     */
    public static CommonModel getCommonObject(HajjModel model) {
        CommonModel commonModel = new CommonModel();

        commonModel.setId(model.getId());
        commonModel.setTitle(model.getTitle());
        commonModel.setDescription(model.getDescription());
        commonModel.setFavorite(model.isFavorite());
        commonModel.setImage(model.getImage());
        commonModel.setShareTitle(model.getShareTitle());

        return commonModel;
    }

    public static CommonModel getCommonObject(UmrahModel model) {
        CommonModel commonModel = new CommonModel();

        commonModel.setId(model.getId());
        commonModel.setTitle(model.getTitle());
        commonModel.setDescription(model.getDescription());
        commonModel.setFavorite(model.isFavorite());
        commonModel.setImage(model.getImage());
        commonModel.setShareTitle(model.getShareTitle());

        return commonModel;
    }

    /**
     * Keeps the input order; an empty list gives an empty list, and a null list throws
     * NullPointerException at size().
     */
    public static List<CommonModel> getHajjObjects(List<HajjModel> list) {
        List<CommonModel> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HajjModel model = list.get(i);
            CommonModel commonModel = getCommonObject(model);
            data.add(commonModel);
        }
        return data;
    }

    public static List<CommonModel> getUmrahObjects(List<UmrahModel> list) {
        List<CommonModel> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UmrahModel model = list.get(i);
            CommonModel commonModel = getCommonObject(model);
            data.add(commonModel);
        }
        return data;
    }

    /**
     * A saved value takes priority over the device language in getLanguage.
     */
    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("language", language).apply();
    }

    /**
     * The stored choice always wins, and the device language only picks the default when nothing
     * is stored. For example, a device set to "fr" with nothing stored gives "fr", and one set to
     * "de" gives "en".
     */
    public static String getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        //Read device language
        String lang = Locale.getDefault().getLanguage();
        Log.d(Utils.class.getSimpleName(), "Language is: " + lang);

        if (lang.toLowerCase().equals(AR))
            return sharedPreferences.getString("language", AR);
        else if (lang.toLowerCase().equals(FR))
            return sharedPreferences.getString("language", FR);
        else if (lang.toLowerCase().equals(IN))
            return sharedPreferences.getString("language", IN);
        else if (lang.toLowerCase().equals(ML))
            return sharedPreferences.getString("language", ML);
        else if (lang.toLowerCase().equals(RU))
            return sharedPreferences.getString("language", RU);
        else if (lang.toLowerCase().equals(UR))
            return sharedPreferences.getString("language", UR);
        else
            return sharedPreferences.getString("language", EN);
    }

    /**
     * Builds a new UmrahModel for each element in the same order, copying the same six fields one
     * by one.
     */
    public static List<UmrahModel> convertToUmrahModel(List<HajjModel> list) {
        List<UmrahModel> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UmrahModel model = new UmrahModel();
            HajjModel hajjmodel = list.get(i);
            model.setDescription(hajjmodel.getDescription());
            model.setFavorite(hajjmodel.isFavorite());
            model.setId(hajjmodel.getId());
            model.setImage(hajjmodel.getImage());
            model.setShareTitle(hajjmodel.getShareTitle());
            model.setTitle(hajjmodel.getTitle());

            newList.add(model);
        }
        return newList;
    }

    public void setNotificationBasedOnCondition(Context context, AlarmManager alarmManager, PendingIntent pendingIntent) {
        // Cancelling first drops any earlier schedule for the same PendingIntent, so if no
        // frequency flag is on, no alarm remains.
        alarmManager.cancel(pendingIntent);
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());

        String time = Utils.getAlarmTime(context);
        String[] parts = time.split(":");
        // A stored time without a colon, or with parts that are not numbers, throws here
        // (ArrayIndexOutOfBoundsException or NumberFormatException).
        int hour = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);

        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minutes);
        // A time that has already passed today starts tomorrow, else the alarm would fire at once.
        if (mCal.getTimeInMillis() <= System.currentTimeMillis()) {
            // For example, a stored "10:30" at 11:00 gives tomorrow at 10:30, and at 09:00 it
            // gives today at 10:30.
            mCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // The flags are checked in the order one-day, three-day, weekly, so when several are on,
        // the shortest interval wins.
        if (isOneDayAlarm(context)) {
            // 1 day
            long one_day_milli = 24 * 60 * 60 * 1000;
            // The start time is the next moment with the stored hour and minute. Seconds and
            // milliseconds are left at the current values.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), one_day_milli, pendingIntent);
        } else if (isThreeDayAlarm(context)) {
            // 3 day
            long three_day_milli = 3 * 24 * 60 * 60 * 1000;
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000, which fits in an int, so the int product is
            // exact before it is widened to long.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), three_day_milli, pendingIntent);
        } else if (Utils.isWeeklyAlarm(context)) {
            // 7 day
            long week_milli = 7 * 24 * 60 * 60 * 1000;
            // 604,800,000 also fits in an int, so this product is exact too.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(), week_milli, pendingIntent);
        }
    }


    /**
     * For example, "<p>A<br />B</p>" becomes "A\n\nB". Only the exact "<br />" form turns into a
     * blank line, "<br>" is removed like any other tag, and null input throws.
     */
    public static String removeHTMLTags(String data) {
        String result = data.replace("<br />", "\n\n").replaceAll("\\<.*?\\>", "");
        Log.d("Removed HTML Tags", "After removing HTML Tags: " + result);
        return result.trim();
    }

    /**
     * Resets both static ad-shown flags together.
     */
    public static void changeFlags() {
        isLoadingAdShow = false;
        isExitAdShow = false;
    }

    /**
     * Category 1 picks Hajj and any other value picks Umrah, so category 2 with language "ur"
     * gives "umrah_ur.json".
     */
    public static String getFileNameAsPerLocale(Context context, int category) {
        StringBuilder path = new StringBuilder();
        if (category == 1)
            path.append("hajj_");
        else
            path.append("umrah_");

        // Get language and add to filename
        path.append(getLanguage(context));
        path.append(".json");

        Log.d(Utils.class.getSimpleName(), "Asset File name is: " + path.toString());
        return path.toString();
    }

    /**
     * Seeds the table only when it is empty, so the asset for the language in effect then is the
     * one loaded, and this method never reloads it after a later language change.
     */
    public static void checkAndStoreInitialHajjData(Context context, Realm realm) {
        RealmResults<HajjModel> modelRealmResults = realm.where(HajjModel.class).findAll();
        if (modelRealmResults != null && modelRealmResults.isEmpty()) {
            Log.d(Utils.class.getSimpleName(), "~~~~~~~~~  HAJJ DATA ARE NOT AVAILABLE  ~~~~~~~~");
            String jsonData = readJSONFromAsset(context, 1, context.getAssets());
            Log.d(Utils.class.getSimpleName(), "hhhh" + jsonData);
            // Parsing and insertion run in one transaction, so an exception inside the lambda
            // cancels it and the table stays empty.
            realm.executeTransaction(realm1 -> {
                RealmList<HajjModel> realmList = new RealmList<>();
                // The TypeToken keeps the generic element type, so Gson builds HajjModel objects
                // rather than maps.
                realmList.addAll(new Gson().fromJson(jsonData, new TypeToken<List<HajjModel>>() {
                }.getType()));
                realm1.insertOrUpdate(realmList);
            });
        } else {
            // When data is already present, this branch only logs.
            Log.d(Utils.class.getSimpleName(), "~~~~~~~~~  HAJJ DATABASE AVAILABLE WITH DATA  ~~~~~~~~");
            String lang = Locale.getDefault().getLanguage();
            Log.d(MainActivity.class.getSimpleName(), "Language is: " + lang);
        }
    }

    /**
     * Follows the same flow as checkAndStoreInitialHajjData, reading the category 2 asset into
     * UmrahModel rows.
     */
    public static void checkAndStoreInitialUmrahData(Context context, Realm realm) {
        RealmResults<UmrahModel> umrahModelRealmResults = realm.where(UmrahModel.class).findAll();
        if (umrahModelRealmResults != null && umrahModelRealmResults.isEmpty()) {
            Log.d(Utils.class.getSimpleName(), "~~~~~~~~~  UMRAH DATA ARE NOT AVAILABLE  ~~~~~~~~");
            String jsonData = readJSONFromAsset(context, 2, context.getAssets());
            Log.d(Utils.class.getSimpleName(), "hhhh" + jsonData);
            realm.executeTransaction(realm1 -> {
                RealmList<UmrahModel> realmList = new RealmList<>();
                realmList.addAll(new Gson().fromJson(jsonData, new TypeToken<List<UmrahModel>>() {
                }.getType()));
                realm1.insertOrUpdate(realmList);
            });
        } else {
            Log.d(Utils.class.getSimpleName(), "~~~~~~~~~  UMRAH DATABASE AVAILABLE WITH DATA  ~~~~~~~~");
            String lang = Locale.getDefault().getLanguage();
            Log.d(MainActivity.class.getSimpleName(), "Language is: " + lang);
        }
    }


}
