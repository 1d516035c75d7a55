/*
 * Shows a confirm-exit screen that may first show an exit interstitial ad. It then returns the
 * user's choice to the caller as RESULT_OK with a boolean "closeIt" extra: true for yes, false for
 * no. Both buttons finish with no transition animation.
 */
package com.SydaTro.hajjumrah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.SydaTro.hajjumrah.util.Utils;

public class ExitActivity extends Activity {

    private AppCompatButton yesBtn, noBtn;

    @Override
    protected void onResume() {
        super.onResume();
        HajjUmrahApplication.setLanguageToApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        Utils.getExitAdCount(this);
        // The ad is shown only when it has loaded, neither the loading ad nor an exit ad is
        // flagged as showing, and the user has not purchased.
        if (Utils.getExitAds() != null && Utils.getExitAds().isLoaded() && !Utils.isLoadingAdShow && !Utils.isExitAdShow && !Utils.isUserPurchased(this)) {
            Utils.getExitAds().show();
        }

        Utils.incrementForExitInterstitilAd(this);

        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);

        yesBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("closeIt", true);
            setResult(Activity.RESULT_OK, intent);

            finish();
            overridePendingTransition(0, 0);
        });

        noBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("closeIt", false);
            setResult(Activity.RESULT_OK, intent);

            finish();
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Back does nothing, so the screen closes only through the two buttons, and each of them sets
     * a result.
     */
    @Override
    public void onBackPressed() {
    }
}
