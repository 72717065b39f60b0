package com.music.you.tube.lock;

import com.facebook.ads.InterstitialAd;
import com.m.mixbox.tunes.R;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashAdTest.AdShadow.class, instrumentedPackages = "com.facebook.ads")
public class SplashAdTest {
    /** Keeps the last interstitial the app asked to load. */
    @Implements(InterstitialAd.class)
    public static class AdShadow {
        static InterstitialAd requested;
        @RealObject
        InterstitialAd real;

        @Implementation
        protected void loadAd() {
            requested = real;
            Shadow.directlyOn(real, InterstitialAd.class, "loadAd");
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
        assertTrue(AdShadow.requested.isDestroyed());
        assertFalse(main.isFinishing());
        assertEquals(3, ((android.support.design.widget.TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
    }
}
