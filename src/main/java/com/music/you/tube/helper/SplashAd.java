/*
 * Loads a Facebook Audience Network interstitial for the splash placement and shows it two seconds
 * after it finishes loading. The whole flow runs from one static call through the listener: loadAd
 * starts it, onAdLoaded schedules show on the main handler, and dismissal or an error destroys the
 * ad. The remaining callbacks are left empty.
 */
package com.music.you.tube.helper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.m.mixbox.tunes.R;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;

public class SplashAd {

    public static void showSplashAd(final Context context) {
        Logger.info("splash ad ");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");


        // The placement id is read from string resources, so a different placement needs only a
        // resource change.
        final InterstitialAd interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.facebook_placement_id_splash));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback: the ad is released.
                interstitialAd.destroy();
            }

            // A failure is only logged and the ad released; nothing retries the load.
            @Override
            public void onError(Ad ad, AdError adError) {

                Logger.info("AD splash failed " + adError.getErrorMessage());
                interstitialAd.destroy();
            }

            // Display is deferred by 2000 ms through MainHandler's handler rather than shown at
            // once.
            @Override
            public void onAdLoaded(final Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, 2000);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous: showSplashAd returns immediately and the listener callbacks
        // carry out the rest.
        interstitialAd.loadAd();


    }

}
