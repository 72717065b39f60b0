/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads): with no ad service there are
 * no test ads, so a test device is not recorded.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
