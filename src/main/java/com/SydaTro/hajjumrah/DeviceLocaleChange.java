package com.SydaTro.hajjumrah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.SydaTro.hajjumrah.util.Utils;

import io.realm.Realm;

import java.util.Locale;

/**
 * Handles device locale changes. It keeps the stored app language in sync with the device and
 * reseeds the guide data when the language changes.
 */
public class DeviceLocaleChange extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String initialLanguage = Utils.getLanguage(context);
        final String language = Locale.getDefault().getLanguage();
        Log.d(Utils.class.getSimpleName(), "Language is: " + language);
        // Only ar, fr, in, ml, ru, ur and en are accepted. Any other device language keeps the
        // previously stored one.
        Utils.setLanguage(context, language.toLowerCase().equals("ar") ? "ar"
                : (language.toLowerCase().equals("fr") ? "fr"
                : (language.toLowerCase().equals("in") ? "in"
                : (language.toLowerCase().equals("ml") ? "ml"
                : (language.toLowerCase().equals("ru") ? "ru"
                : (language.toLowerCase().equals("ur") ? "ur"
                : (language.toLowerCase().equals("en") ? "en" : initialLanguage)))))));
        // This compares the mapped language just stored, so an unsupported device language changes
        // nothing. When it differs from the previous value, all Realm data is deleted and the Hajj
        // and Umrah data are stored again in the new language.
        if(!Utils.getLanguage(context).equals(initialLanguage)) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
            Utils.checkAndStoreInitialHajjData(context, realm);
            Utils.checkAndStoreInitialUmrahData(context, realm);
            realm.close();
        }
        HajjUmrahApplication.setLanguageToApp(context);
    }
}
