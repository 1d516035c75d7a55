/*
 * Stand-in for Google Mobile Ads (old API; no version with it is served). See AdLoader.java.
 * show() opens the loaded test ad and closes it again at once: there is no ad screen here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoader.answer(context, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                adListener.onAdOpened();
                adListener.onAdClosed();
            });
        }
    }
}
