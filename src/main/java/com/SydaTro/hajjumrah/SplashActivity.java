/*
 * Shows a full-screen splash in the saved app language and starts the exit ad through Utils. After
 * 3000 ms it forwards to MainActivity: either plainly, with its topic and guide extras, or
 * followed by a view intent for a url extra. The forwarding is a runnable posted on the handler in
 * onCreate, and onDestroy and onBackPressed both remove it.
 */
package com.SydaTro.hajjumrah;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.SydaTro.hajjumrah.util.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        HajjUmrahApplication.setLanguageToApp(this);

    }

    public void openActivityWithoutExtra(){
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The language is set before setContentView so the layout inflates in the chosen locale.
        HajjUmrahApplication.setLanguageToApp(this);
        setContentView(R.layout.activity_splash);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /* Initializes the exit ad */
        Utils.InitializeExitAd(getApplicationContext());
        /* Opens the next screen after a short delay */
        handler.postDelayed(runnable, 3000);
    }

    /**
     * A field initializer runs before onCreate, so the handler exists when onCreate posts to it;
     * with no arguments it binds to the main thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // A recreated splash posts its own delay, so this instance's one must not fire too.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Removes the pending navigation and closes the app from the splash instead of opening
        // MainActivity.
        if(handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            finish();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getIntent().getExtras() != null) {
                // With a url extra, MainActivity is started first and then a view intent for the
                // url, so whatever handles the url opens on top of MainActivity.
                if (getIntent().hasExtra("url")) {
                    openActivityWithoutExtra();
                    //Check for Deep Link here
                    String value = getIntent().getExtras().getString("url");

                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                    appLinkIntent.setData(Uri.parse(value));
                    startActivity(appLinkIntent);
                    finish();
                    overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);

                } else if (getIntent().hasExtra("topic") && getIntent().hasExtra("guide")) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    i.putExtra("topic", getIntent().getExtras().getString("topic"));
                    i.putExtra("guide", getIntent().getExtras().getString("guide"));
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);


                }else {
                    openActivityWithoutExtra();

                }
            } else {
                openActivityWithoutExtra();
            }
        }
    };
}
