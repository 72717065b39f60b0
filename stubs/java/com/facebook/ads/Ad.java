/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), whose classes do not load
 * under Robolectric and whose ad service cannot be reached here: an ad that can be asked for.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
