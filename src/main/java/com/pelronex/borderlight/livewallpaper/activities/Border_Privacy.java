/*
 * Shows the privacy policy page bundled in the app's assets in a full-screen WebView.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pelronex.borderlight.livewallpaper.R;

public class Border_Privacy extends Activity {

    WebView wv;
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_privacypolicy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wv = findViewById(R.id.webview);
        // Loads the page from the APK's assets folder, so no network access is needed.
        wv.loadUrl("file:///android_asset/privacyPolicy.html");
    }

}
