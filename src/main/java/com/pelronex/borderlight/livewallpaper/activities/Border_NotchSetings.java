/*
 * Binds two SeekBars to the notch width and height in the wallpaper's prefs file. The wallpaper
 * reads these prefs on every frame, so each drag shows on the next frame.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

import com.pelronex.borderlight.livewallpaper.R;

/**
 * The notch's width and height. Each SeekBar starts at its stored value and saves every change,
 * as on the settings screen.
 */
public class Border_NotchSetings extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_notchsettings);

        // The same file name as the wallpaper's PREFS constant, and every key carries that name
        // plus a dot, which is the form the wallpaper looks up.
        final SharedPreferences prefs = getSharedPreferences("com.pelronex.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);
        // Ids and keys are paired by index, so the two arrays must keep the same length and order.
        int[] ids = {R.id.seekBarNotchWidth, R.id.seekBarNotchHeight};
        String[] keys = {"notchwidth", "notchheight"};
        for (int i = 0; i < ids.length; i++) {
            final String key = "com.pelronex.borderlight.livewallpaper.borderlightwall." + keys[i];
            SeekBar seekBar = findViewById(ids[i]);
            // The progress is set before the listener is attached, so loading the stored value
            // doesn't write it back; a key that was never stored gives 0.
            seekBar.setProgress(prefs.getInt(key, 0));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // apply writes in the background, and every progress change is stored, whether
                    // it comes from the user or from code.
                    prefs.edit().putInt(key, progress).apply();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {}

                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }
    }
}
