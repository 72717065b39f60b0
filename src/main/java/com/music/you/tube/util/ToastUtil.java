/*
 * Shows a short toast with the application context from any thread by posting it to the main
 * handler; the resource-id form resolves its string at call time, on the calling thread.
 */
package com.music.you.tube.util;

import android.widget.Toast;

import com.music.you.tube.YTApplication;

public class ToastUtil {
    public static void showToast(int resId) {
        showToast(YTApplication.getContext().getString(resId));
    }

    public static void showToast(final String text) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YTApplication.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
