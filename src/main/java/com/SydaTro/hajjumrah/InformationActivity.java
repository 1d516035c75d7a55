/*
 * Shows the information layout under a toolbar whose up arrow finishes the screen, and reapplies
 * the stored language each time the screen resumes.
 */
package com.SydaTro.hajjumrah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A plain screen about the app, closed by the up arrow.
 */
public class InformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_information);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so a language chosen elsewhere applies on
        // return.
        HajjUmrahApplication.setLanguageToApp(this);
    }
}
