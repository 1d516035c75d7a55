/*
 * Shows one image full screen and closes without animation when the image is tapped. Glide loads
 * it from the "image" extra, with the resource id from the "id" extra as its placeholder.
 */
package com.SydaTro.hajjumrah;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FullImageView extends AppCompatActivity {

    private boolean zoomOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);

        ImageView myImage = findViewById(R.id.imageView1);

        // The launching intent must carry extras, since getExtras() is dereferenced without a
        // check.
        String image = getIntent().getExtras().getString("image");
        getIntent().getExtras().getInt("gudieType");
        int placeholderId = getIntent().getExtras().getInt("id");
        // AUTOMATIC lets Glide pick the disk caching for the source it loads.
        Glide.with(FullImageView.this)
                .load(image).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderId)
                .into(myImage);


        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }
}
