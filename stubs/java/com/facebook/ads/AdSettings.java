/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the devices that get test ads.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> TEST_DEVICES = new HashSet<>();

    public static void addTestDevice(String deviceHash) {
        TEST_DEVICES.add(deviceHash);
    }
}
