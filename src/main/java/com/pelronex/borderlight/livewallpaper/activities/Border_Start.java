/*
 * Serves as the app's hub screen with three buttons. Two of them open the settings and privacy
 * screens with explicit intents, and this screen stays on the back stack. The third asks the
 * system's live-wallpaper preview to open preselected on BorderLightWall, where the user confirms.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelronex.borderlight.livewallpaper.BorderLightWall;
import com.pelronex.borderlight.livewallpaper.R;

/**
 * Home screen: opens the settings and the privacy policy, and asks the system to set this app's
 * live wallpaper.
 */
public class Border_Start extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_start);

        findViewById(R.id.openSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Border_Start.this, Border_MainSettings.class));
            }
        });

        findViewById(R.id.openPrivacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Border_Start.this, Border_Privacy.class));
            }
        });

        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The component extra names this app's wallpaper service, so the system preview
                // opens on it directly instead of on a list.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Border_Start.this, BorderLightWall.class));
                startActivity(intent);
            }
        });
    }
}
