/*
 * Shows the remove-ads product's title, description and price from the shared billing state, and
 * loads that state first if the client or details are missing. Tapping the buy button starts the
 * billing flow. The purchase result reaches this screen only as an EventBus event, so the screen
 * registers in onCreate and unregisters in onDestroy.
 */
package com.SydaTro.hajjumrah;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Offers the remove-ads product and starts its purchase flow. The purchase itself is handled by
 * HajjUmrahApplication, whose event closes this screen.
 */
public class InAppBillingActivity extends AppCompatActivity {

    private TextView productTV;
    private Button buyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);
        EventBus.getDefault().register(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_remove_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        productTV = findViewById(R.id.productTV);
        buyBtn = findViewById(R.id.buyBtn);
        // Reads the shared client and details at the moment of the tap, not when the listener is
        // set.
        buyBtn.setOnClickListener(v -> HajjUmrahApplication.mBillingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setSkuDetails(HajjUmrahApplication.mSkuDetails).build()));

        // The ownership flag is ignored here: owned or not, the screen shows the product once the
        // details are loaded.
        if (HajjUmrahApplication.mBillingClient == null || HajjUmrahApplication.mSkuDetails == null) {
            HajjUmrahApplication.updateBillingAndSkuDetails(purchased -> showProduct());
        } else {
            showProduct();
        }
    }

    private void showProduct() {
        SkuDetails skuDetails = HajjUmrahApplication.mSkuDetails;
        // With no details, the text and the button are left as the layout set them.
        if (skuDetails != null) {
            productTV.setText(skuDetails.getTitle() + "\n" + skuDetails.getDescription() + "\n" + skuDetails.getPrice());
            buyBtn.setEnabled(true);
        }
    }

    @Subscribe
    public void onMessageEvent(HajjUmrahEvents.PurchasedEvents event) {
        Toast.makeText(this, R.string.message_purchased, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so that a language changed elsewhere takes effect here.
        HajjUmrahApplication.setLanguageToApp(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
