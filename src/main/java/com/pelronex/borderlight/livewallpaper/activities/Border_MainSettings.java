/*
 * The settings screen for the border light live wallpaper, where each control reads and writes one
 * key in the SharedPreferences file "com.pelronex.borderlight.livewallpaper.borderlightwall".
 * onCreate sets up a bottom banner and the shared interstitial helper, then wires the seek bars,
 * the notch and image switches, the deactivate button and the clipboard export and import buttons.
 * The deactivate button and the two buttons that open sub-screens run their action after a loaded
 * interstitial closes, or at once when none is loaded. onActivityResult and onResume keep the
 * image switch in step with the stored "enableimage" flag.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronex.borderlight.livewallpaper.R;
import com.pelronex.borderlight.livewallpaper.adapter.ImageAdapter;
import com.pelronex.borderlight.livewallpaper.adapter.SettingsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

public class Border_MainSettings extends AppCompatActivity {

    private AdView madview;
    private FrameLayout adContainerView;
    public TextView showNotchSettings,showImageSettings,deactive;
    public SharedPreferences prefs ;

    String TAG = "TAG";

    /**
     * Binds one seek bar to one int preference. The bar starts at the stored value, or 0 when the
     * key is absent. That first setProgress runs before the listener is attached, so it writes
     * nothing; every later progress change is saved at once with apply().
     */
    private void setupSeekBar(int id, final String key) {
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(prefs.getInt(key, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefs.edit().putInt(key, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Delegates to SettingsAdapter and returns its success flag, which the import button uses to
     * choose between reloading the screen and showing a failure toast.
     */
    public boolean importSettings(String raw) {
        return new SettingsAdapter(this).importSettings(raw);
    }

    /**
     * Only request code 1 with RESULT_OK and non-null data can turn the image on. Any other
     * result, including other request codes, stores false. onResume, which runs after this, then
     * sets the image switch from the stored flag.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (intent != null) {
                try {
                    // Any exception from importImage lands in the catch below, so a failed import
                    // leaves the image disabled.
                    new ImageAdapter().importImage(intent.getData(), Border_MainSettings.this);
                    prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", false).apply();
                    return;
                }
                return;
            }
            prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", false).apply();
            return;
        }
        prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", false).apply();
    }

    Animation animbounce;

    /**
     * Order matters here: ads first, then the views and listeners, and prefs before the first
     * setupSeekBar call.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_settings_constratint);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // The click handlers below read interstitialAd on the shared helper, so init has to run
        // before any of them can fire.
        InterstitialAdUtils.getSharedInstance().init(Border_MainSettings.this);

        adContainerView = findViewById(R.id.ad_view_container);
        madview = new AdView(this);
        madview.setAdUnitId(getString(R.string.banner_id));
        adContainerView.addView(madview);
        // madview is already in its container and has its unit id, so only a size and a request
        // remain to be set.
        loadBanner();

        showNotchSettings = findViewById(R.id.showNotchSettings);
        showImageSettings = findViewById(R.id.showImageSettings);
        deactive = findViewById(R.id.diactive);

        // Both sub-screen buttons start hidden; the switch setup further down shows whichever ones
        // are enabled.
        showImageSettings.setVisibility(View.GONE);
        showNotchSettings.setVisibility(View.GONE);

        animbounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);


// Deactivate clears the wallpaper only when the active live wallpaper belongs to this package,
// then opens Border_Start. If an interstitial is loaded, this work waits until it closes. If clear
// throws IOException, Border_Start is not opened, but the window flag is still set.
deactive.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        if(InterstitialAdUtils.getSharedInstance().interstitialAd.isLoaded()) {
            InterstitialAdUtils.getSharedInstance().showInterstitialAd(new AdCloseListener() {
                @Override
                public void onAdClosed() {


                    deactive.startAnimation(animbounce);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(Border_MainSettings.this);
                    // getWallpaperInfo is null when no live wallpaper is active, so that case does
                    // nothing.
                    if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()) ) {
                        try {
                            wallpaperManager.clear();
                            Intent intent = new Intent(Border_MainSettings.this,Border_Start.class);
                            startActivity(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                    }

                }
            });


        }else {

            deactive.startAnimation(animbounce);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Border_MainSettings.this);
            if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()) ) {
                try {
                    wallpaperManager.clear();
                    Intent intent = new Intent(Border_MainSettings.this,Border_Start.class);
                    startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            }

        }

    }
});



        // This must come before setupSeekBar, which reads prefs right away. The listeners
        // registered above only touch prefs later, when they run.
        this.prefs = getSharedPreferences("com.pelronex.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);

        setupSeekBar(R.id.seekBarSpeed, "com.pelronex.borderlight.livewallpaper.borderlightwall.cyclespeed");
        setupSeekBar(R.id.seekBarBorderSize, "com.pelronex.borderlight.livewallpaper.borderlightwall.bordersize");
        setupSeekBar(R.id.seekBarRadiusBottom, "com.pelronex.borderlight.livewallpaper.borderlightwall.radiusbottom");
        setupSeekBar(R.id.seekBarRadiusTop, "com.pelronex.borderlight.livewallpaper.borderlightwall.radiustop");

        Switch notchSwitch = findViewById(R.id.switchNotch);
        // The initial setChecked runs before the listener is attached, so it neither saves the
        // value nor shows the panel; that is why the visibility is set separately just below.
        notchSwitch.setChecked(prefs.getBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enablenotch", false));
        notchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
            if (ischecked){
              showNotchSettings.setVisibility(View.VISIBLE);
            } else {
                showNotchSettings.setVisibility(View.GONE);
            }

                prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enablenotch", ischecked).apply();
            }
        });

        if (notchSwitch.isChecked()){
            showNotchSettings.setVisibility(View.VISIBLE);
        } else {
            showNotchSettings.setVisibility(View.GONE);
        }



        Switch imageswitch = findViewById(R.id.switchImage);
        // As with the notch switch, the stored value is applied before the listener exists, and
        // the panel visibility is set right after.
        imageswitch.setChecked(prefs.getBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", false));
        imageswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    showImageSettings.setVisibility(View.VISIBLE);
                } else {
                    showImageSettings.setVisibility(View.GONE);
                }

                // Turning the switch off is always saved. Turning it on is saved only when
                // ImageAdapter.hasImageOrPick returns true; otherwise the preference keeps its old
                // value and onResume resets the switch from it.
                if (!isChecked || new ImageAdapter().hasImageOrPick(Border_MainSettings.this)) {



                    prefs.edit().putBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", isChecked).apply();
                }
            }
        });

        if (imageswitch.isChecked()){
            showImageSettings.setVisibility(View.VISIBLE);
        } else {
            showImageSettings.setVisibility(View.GONE);
        }


        // Same pattern as deactivate: the bounce animation and the new screen follow the ad
        // closing, or come at once without an ad.
        showNotchSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(InterstitialAdUtils.getSharedInstance().interstitialAd.isLoaded()) {
                    InterstitialAdUtils.getSharedInstance().showInterstitialAd(new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            showNotchSettings.startAnimation(animbounce);

                            startActivity(new Intent(Border_MainSettings.this,Border_NotchSetings.class));
                        }
                    });


                }else {

                    showNotchSettings.startAnimation(animbounce);
                    startActivity(new Intent(Border_MainSettings.this,Border_NotchSetings.class));
                }

            }
        });

        showImageSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(InterstitialAdUtils.getSharedInstance().interstitialAd.isLoaded()) {
                    InterstitialAdUtils.getSharedInstance().showInterstitialAd(new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            showImageSettings.startAnimation(animbounce);

                            startActivity(new Intent(Border_MainSettings.this,Border_ImgSettings.class));
                        }
                    });


                }else {

                    showImageSettings.startAnimation(animbounce);
                    startActivity(new Intent(Border_MainSettings.this,Border_ImgSettings.class));
                }

            }
        });

        findViewById(R.id.copySettings).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // A null result from exportSettings is treated as a failure and nothing is copied.
                String exported = new SettingsAdapter(Border_MainSettings.this).exportSettings();
                if (exported != null)
                {
                    ClipboardManager clipboardManager = (ClipboardManager) Border_MainSettings.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Borderlight border_settings", exported));
                    Toast.makeText(Border_MainSettings.this, "Settings copied to clipboard!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Border_MainSettings.this, "Failed to export border_settings!", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.importSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // An empty clipboard, a missing clip or an item without text throws here, and
                    // the catch turns that into the failure toast.
                    String clipText = ((ClipboardManager) Border_MainSettings.this.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
                    Intent intent;
                    // Two formats are accepted. In the first, the 15-character prefix
                    // "BORDERLIGHT_SET" is cut off and the rest is imported, so
                    // "BORDERLIGHT_SET[...]" passes "[...]". In the second, text wrapped in square
                    // brackets is passed whole.
                    if (clipText.startsWith("BORDERLIGHT_SET")) {
                        if (Border_MainSettings.this.importSettings(clipText.substring(15))) {
                            Toast.makeText(Border_MainSettings.this, "Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            // On success the activity restarts with its own intent, so every
                            // control reads the imported values again.
                            intent = Border_MainSettings.this.getIntent();
                            Border_MainSettings.this.finish();
                            Border_MainSettings.this.startActivity(intent);
                            return;
                        }
                        Toast.makeText(Border_MainSettings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                    } else if (clipText.startsWith("[") && clipText.endsWith("]")) {
                        if (new SettingsAdapter(Border_MainSettings.this).importSettings(clipText)) {
                            Toast.makeText(Border_MainSettings.this, "Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            intent = Border_MainSettings.this.getIntent();
                            Border_MainSettings.this.finish();
                            Border_MainSettings.this.startActivity(intent);
                            return;
                        }
                        Toast.makeText(Border_MainSettings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Border_MainSettings.this, "Clipboard does not contain Borderlight border_settings!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Border_MainSettings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Lets the window extend past the screen edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


    }

    /**
     * The switch listener is attached by now, so if the stored flag differs from the switch, this
     * call also toggles the image panel and runs the save logic.
     */
    public void onResume() {
        super.onResume();
        ((Switch) findViewById(R.id.switchImage)).setChecked(this.prefs.getBoolean("com.pelronex.borderlight.livewallpaper.borderlightwall.enableimage", false));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; Border_Start is then opened in its place.
        super.onBackPressed();
        startActivity(new Intent(Border_MainSettings.this,Border_Start.class));
    }


    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        madview.setAdSize(adSize);
        madview.loadAd(adRequest);
    }


    /**
     * The banner width is given in dp, computed as pixels divided by density. For example, 1080 px
     * at density 3.0 gives a 360 dp anchored adaptive banner.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
