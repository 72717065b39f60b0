/*
 * Launches the app through TestApp and waits until the main list shows rows with text. It prints
 * the toolbar title, the tabs with the selected one in brackets and each visible row's texts, then
 * draws the window's decor view into a bitmap saved as a PNG. Native graphics mode makes that
 * drawing produce real pixels, and the fixed 400 by 800 dp qualifiers keep the screen size the
 * same on every run.
 */
package com.music.you.tube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m.mixbox.tunes.R;
import com.music.you.tube.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would (launcher intent on SplashActivity, then MainActivity) against
 * the stand-in server, prints what the main screen shows and saves a picture of it to
 * target/main-screen.png. Not part of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        final MainActivity main = TestApp.launch();
        final RecyclerView blocks = main.findViewById(R.id.recycler_view_main_content);
        // Requires at least one row and more than two texts across the whole list, so the rows
        // carry loaded content rather than just a frame.
        TestApp.waitFor(() -> blocks.getChildCount() > 0 && texts(blocks).size() > 2);
        // A condition that always holds idles the main looper once more, so work posted by the
        // first load runs before the snapshot.
        TestApp.waitFor(() -> true);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder("Toolbar: " + main.getString(R.string.app_name) + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // With tab 0 selected the line reads "Tabs: [Discovery] Radio My music".
            out.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        out.append("\nVisible rows:\n");
        for (int i = 0; i < blocks.getChildCount(); i++) {
            // One line per row with its texts joined by " | ", in view order.
            out.append("  ").append(String.join(" | ", texts(blocks.getChildAt(i)))).append('\n');
        }
        System.out.println(out);
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so the window must be measured by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory must exist
        // or the stream fails to open.
        File png = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A visible, non-empty TextView counts as one text and is not searched further, while any
        // ViewGroup is searched depth-first. Hidden text views are skipped, but the children of a
        // hidden ViewGroup are still searched.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
