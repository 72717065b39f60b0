/*
 * Checks at launch that the splash interstitial is asked to load and is then destroyed, while
 * MainActivity keeps running. A Robolectric shadow of the ads library's InterstitialAd records the
 * last ad loaded and whether destroy was called. It still forwards both calls to the real methods.
 */
package com.music.you.tube.lock;

import com.facebook.ads.InterstitialAd;
import com.music.you.tube.TestApp;
import com.music.you.tube.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.*;

/**
 * The ads package must be instrumented, or the shadow could not replace its methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashAdTest.AdShadow.class, instrumentedPackages = "com.facebook.ads")
public class SplashAdTest {
    /** Keeps the last interstitial the app asked to load, and whether the app destroyed it. */
    @Implements(InterstitialAd.class)
    public static class AdShadow {
        static InterstitialAd requested;
        static boolean destroyed;
        @RealObject
        InterstitialAd real;

        @Implementation
        protected void loadAd() {
            requested = real;
            // Loading a new ad clears the flag, so destroyed always refers to the latest requested
            // ad.
            destroyed = false;
            Shadow.directlyOn(real, InterstitialAd.class, "loadAd");
        }

        @Implementation
        protected void destroy() {
            destroyed = true;
            Shadow.directlyOn(real, InterstitialAd.class, "destroy");
        }
    }

    @After
    public void tearDown() throws Exception {
        Lock.close();
    }

    @Test
    public void splashAdIsReleasedWithoutAdServiceAndMainGoesOn() throws Exception {
        MainActivity main = TestApp.launch();
        Lock.idle();
        assertNotNull(AdShadow.requested);
        assertTrue(AdShadow.destroyed);
        assertFalse(main.isFinishing());
    }
}
