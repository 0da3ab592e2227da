/*
 * A lazily created shared holder for one interstitial ad that the settings screen uses before its
 * actions. init creates the ad, attaches a listener and starts the first load. showInterstitialAd
 * runs the caller's listener exactly once: at once when no ad is ready, or after the shown ad
 * closes. After each close the next ad is loaded in advance, and a failed load is retried once
 * until the next ad is shown.
 */
package com.pelronex.borderlight.livewallpaper.activities;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdUtils
{
    /**
     * Created on the first getSharedInstance call and kept for the life of the process.
     */
    static InterstitialAdUtils sharedInstance;
    /**
     * Stays set to the last listener passed to showInterstitialAd; it is only called from
     * onAdClosed.
     */
    private AdCloseListener adCloseListener;
    private Context mContext;
    public InterstitialAd interstitialAd;
    /**
     * Limits the retries after a failed load to one. Only a successful show clears it.
     */
    boolean isReloaded;
    /**
     * The unit id for every request made by this holder.
     */
    String Ad_unit = "ca-app-pub-0000000000000000/0000000000";

    public static InterstitialAdUtils getSharedInstance()
    {
        if (sharedInstance == null)
            sharedInstance = new InterstitialAdUtils();


        return sharedInstance;
    }

    public void init (Context context)
    {
        // Calling init again replaces the ad object and its listener and starts a fresh load.
        mContext = context;

        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId(Ad_unit);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The caller's action runs before the reload begins.
                if (adCloseListener != null)
                    adCloseListener.onAdClosed();

                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // For example, the first failure triggers one retry. If the retry also fails,
                // nothing more happens until showInterstitialAd shows an ad, or until a later call
                // to loadInterstitialAd.
                if (!isReloaded)
                {
                    isReloaded = true;
                    loadInterstitialAd();
                }
            }
        });

        loadInterstitialAd();
    }

    private void loadInterstitialAd ()
    {
        // This skips the request before init, while an ad is already loaded, or while a load is in
        // flight, so repeated calls do not stack requests.
        if (interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd (AdCloseListener listener)
    {
        if (canShowInterstitialAd())
        {
            // Resets the retry allowance, so a failed load after this show may retry once again.
            isReloaded = false;
            adCloseListener = listener;
            interstitialAd.show();
        }
        else {
            loadInterstitialAd();
            // Called at once so the caller's action still happens; the load started just above is
            // for a later show.
            listener.onAdClosed();
        }
    }

    private boolean canShowInterstitialAd ()
    {
        if(interstitialAd != null && interstitialAd.isLoaded())
            return true;
        else
            return false;

    }
}
