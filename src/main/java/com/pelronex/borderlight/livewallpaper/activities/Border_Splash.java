/*
 * A splash screen that shows a tinted spinner, initializes Mobile Ads and loads its own
 * interstitial. After 3 seconds it shows the ad if it has loaded, or otherwise opens Border_Start
 * directly. When the ad is closed, its listener opens Border_Start. On both paths the splash
 * finishes itself, and onDestroy cancels the pending check.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.pelronex.borderlight.livewallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class Border_Splash extends Activity {

    Handler handler;
    private InterstitialAd mInterstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        ProgressBar progressBar = findViewById(R.id.progressbar);
        // Tints the indeterminate spinner with the progressbar_color resource.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.SRC_IN);

         MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The initialization callback only logs each adapter's description and latency;
                // nothing waits on it.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
        // This interstitial is separate from the one in InterstitialAdUtils and uses its own unit
        // id resource.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstrial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

          mInterstitialAd.loadAd(adRequest);

        // Set right after loadAd, and well before the delayed show can run, so a close always
        // reaches this listener.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // On this path Border_Start opens only after the ad is closed.
                Intent intent = new Intent(Border_Splash.this, Border_Start.class);
                startActivity(intent);
                finish();
            }

        });


        this.handler = new Handler();


        // The check happens once, after 3000 ms, so an ad that loads later is not shown from here.
        // Both paths finish the splash once Border_Start opens.
        handler.postDelayed(new Runnable() {
            public void run() {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    // if the add not show the start activity open automatically
                    Intent intent = new Intent(Border_Splash.this, Border_Start.class);
                    startActivity(intent);
                    finish();

                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left within the 3 seconds opens neither the ad nor Border_Start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
