package com.tornevan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Preloads one interstitial and shows it on every eighth counted click.
 */
public class Interstitial {

    public InterstitialAd mInterstitialAd;
    private Context context;


    public Interstitial(Context context) {

        // context must be an Activity; showInterstitial casts it for show().
        this.context = context;
        loadAd();
    }


    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, Constant.Interstitial_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("AD", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                        // After a failed show, a new ad is requested at once.
                        loadAd();
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("AD", loadAdError.getMessage());
                mInterstitialAd = null;
                // A failed load retries immediately, with no delay or retry limit.
                loadAd();

            }
        });
    }

    private void showInterstitial() {
        try {

            if (mInterstitialAd != null) {
                // A non-Activity context throws ClassCastException here, which is caught and
                // printed.
                mInterstitialAd.show((Activity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The counter lives in preferences, so it survives restarts. Stored 0 to 7 is incremented.
     * Stored 7 becomes 8, the ad shows and the counter resets to 0.
     */
    public void showAdOnClick() {
        if (PreferenceUtils.getIntFromUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT) <= 7) {
            PreferenceUtils.saveIntToUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT, PreferenceUtils.getIntFromUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT) + 1);
        } else {
            // Counts above the limit are capped so the ad still shows on this click
            PreferenceUtils.saveIntToUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT, 8);

        }
        // This reads back the value just saved; apply() updates the in-memory copy at once, so the
        // read sees it.
        if (PreferenceUtils.getIntFromUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT) == 8) {
            PreferenceUtils.saveIntToUserDefaults(context, PreferenceUtils.INTERSTITIAL_CLICK_COUNT, 0);
                // The click is counted even when no ad is loaded. Then nothing shows and the cycle
                // starts over.
                showInterstitial();
        }
    }

}
