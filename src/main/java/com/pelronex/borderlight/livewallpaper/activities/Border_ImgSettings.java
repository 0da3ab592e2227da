/*
 * Previews the stored background image and lets the user pick another one. The picker's result
 * returns to onActivityResult, which copies the chosen content into app storage through
 * ImageAdapter and then refreshes the preview.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelronex.borderlight.livewallpaper.R;
import com.pelronex.borderlight.livewallpaper.adapter.ImageAdapter;

/**
 * Shows the imported image and picks another one.
 */
public class Border_ImgSettings extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_imgsettings);
        // If no image has been imported, decodeFile returns null and the preview stays empty.
        showImage();

        findViewById(R.id.pickImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ImageAdapter().pickImage(Border_ImgSettings.this);
            }
        });
    }

    private void showImage() {
        ((ImageView) findViewById(R.id.imagePreview)).setImageBitmap(BitmapFactory.decodeFile(new ImageAdapter().imageFile(this).getPath()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the one pickImage uses; cancelled results and a missing intent are
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            try {
                new ImageAdapter().importImage(intent.getData(), this);
                showImage();
            } catch (Exception e) {
                Toast.makeText(this, "Failed to import the image!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
