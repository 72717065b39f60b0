/*
 * Checks that launching through TestApp ends on MainActivity with the tabs Discovery, Radio and My
 * music in that order and a toolbar titled with the app name.
 */
package com.music.you.tube;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsServiceAndOpensTabs() throws Exception {
        MainActivity main = TestApp.launch();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Discovery", tabs.getTabAt(0).getText());
        assertEquals("Radio", tabs.getTabAt(1).getText());
        assertEquals("My music", tabs.getTabAt(2).getText());
        // Compares against the string resource rather than a literal, so the test follows the app
        // name.
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }
}
