/*
 * Preference screen built from the preferences_settings XML that logs analytics for a mobile-data
 * switch and a lock-screen switch, and starts the feedback and rate-us actions. onCreate adds the
 * XML before initPreferences runs, because findPreference can only find preferences that are
 * already in the hierarchy. initPreferences resolves the keys from string resources, caches the
 * two SwitchPreference objects and attaches click listeners that read the stored boolean from the
 * default SharedPreferences. onPreferenceTreeClick then compares the clicked key with the cached
 * keys to decide whether to log, send feedback or open rating.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.util.AppLinkUtils;
import com.music.you.tube.util.Logger;

public class SettingsFragment extends PreferenceFragment {


    private String useMobileDataKey;
    private String feedbackKey;
    private String rateUsKey;
    private SwitchPreference useMobileDataSwitch;
    private String lockScreenKey;
    private SwitchPreference lockScreenSwitch;

    private void initPreferences() {

        useMobileDataKey = getResources().getString(R.string.preference_key_is_use_mobile_data);

        lockScreenKey = getResources().getString(R.string.preference_key_is_enable_lock_screen);

        feedbackKey = getResources().getString(R.string.preference_key_feedback);
        rateUsKey = getResources().getString(R.string.preference_key_rateus);
        // The casts assume the XML declares these keys as SwitchPreference entries; if a key is
        // missing, findPreference returns null and setting the listener below fails.
        useMobileDataSwitch = (SwitchPreference) findPreference(
                useMobileDataKey);
        lockScreenSwitch= (SwitchPreference) findPreference(lockScreenKey);
        useMobileDataSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A switch persists its toggled value before its click listener is called, so this
                // reads the new state: turning the switch on logs TURN_ON. False is the default
                // when nothing is stored yet.
                boolean  useMobileData = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(useMobileDataKey,false);
                if (useMobileData){
                    Analytics.getInstance().logEvent("TURN_ON");
                }else{
                    Analytics.getInstance().logEvent("TURN_OFF");

                }
                // Returning false lets the click continue to onPreferenceTreeClick, so that method
                // also logs the same switch click.
                return false;
            }
        });
        lockScreenSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean  lockScreenEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(lockScreenKey,false);
                if (lockScreenEnabled){
                   Logger.log("mspEnableLockScreen" + " true");
                    Analytics.getInstance().logEvent("LJ_SETTING_VEDIOLOCKER","ENABLE");
                }else{
                    Logger.log("mspEnableLockScreen"+ " false");
                    Analytics.getInstance().logEvent("LJ_SETTING_VEDIOLOCKER","DISABLE");

                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_settings);
        initPreferences();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean result = false;
        // getKey returns null for a preference without a key, and equals(null) is false, so such
        // clicks fall through every branch to the final super call.
        if (useMobileDataKey.equals(preference.getKey())) {
            Logger.log("Use mobile :" + useMobileDataSwitch.isChecked());
        }  else if (feedbackKey.equals(preference.getKey())) {
            Analytics.getInstance().logEvent("LJ_SETTING_FEEDBACK");
            Logger.log("Feedback onclick ");
            AppLinkUtils.sendFeedback(getActivity());
            // Only the feedback and rate-us branches, and unknown keys, defer to super. The two
            // switch branches just log, and result stays false.
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (rateUsKey.equals(preference.getKey())) {
            Analytics.getInstance().logEvent("LJ_SETTING_RATEUS");
            Logger.log("Rate US onclick ");
            AppLinkUtils.rateUs(getActivity());
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        else if(lockScreenKey.equals(preference.getKey())){
            Logger.log("Enable lock screen:" + lockScreenSwitch.isChecked());
           }else {
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;

    }

}
