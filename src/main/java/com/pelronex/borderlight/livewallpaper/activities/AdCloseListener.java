package com.pelronex.borderlight.livewallpaper.activities;

/**
 * The action that InterstitialAdUtils runs once the interstitial is closed, or at once when none
 * is loaded.
 */
public interface AdCloseListener {
    void onAdClosed();
}
