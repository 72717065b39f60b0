/*
 * Holds the floating windows in static fields, so each process has at most one floating player and
 * its state outlives each caller. showFloatWindow creates the remove target and the floating
 * window, then moves the player view and the shared control view into it. changeMode resizes and
 * moves the same layout params between the full-width and small sizes and remembers where the
 * small window stood. destroy removes both windows. isShowing and getMode read floatView, which is
 * null whenever no window is shown.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.m.mixbox.tunes.R;
import com.music.you.tube.YTApplication;

/**
 * The floating player: an overlay window holding the player view with its controls, and below
 * it a second window with the remove target. PLAYER shows it full width at the top with the
 * controls; SMALLWIN and LOCKSCREEN show it small without them.
 */
public class FloatViewManager {
    private static FloatWindowView floatView;
    private static FloatCircleView removeView;
    private static PlayerControlView controlView;
    /**
     * One params object serves the window for its whole life; changeMode edits it in place and
     * applies it again.
     */
    private static WindowManager.LayoutParams params;
    /** Where the small window was left, restored when the player shrinks again. */
    private static int smallX, smallY;

    public static boolean isShowing() {
        return floatView != null;
    }

    /**
     * null while no window shows.
     */
    public static FloatingMode getMode() {
        return floatView != null ? floatView.getMode() : null;
    }

    /**
     * Exists before any window, so the controls can be bound first.
     */
    public static PlayerControlView getControlView() {
        if (controlView == null) {
            controlView = new PlayerControlView(YTApplication.getContext());
        }
        return controlView;
    }

    public static void setFloatWindowListener(FloatWindowListener listener) {
        if (floatView != null) {
            floatView.setFloatWindowListener(listener);
        }
    }

    /**
     * Opens the window in PLAYER mode with the given player view.
     */
    public static void showFloatWindow(Context context, View playerView) {
        // Expects destroy to have run since any earlier show, because the static references below
        // are overwritten without removing the old windows.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int removeSize = context.getResources().getDimensionPixelSize(R.dimen.float_remove_size);
        removeView = new FloatCircleView(context);
        WindowManager.LayoutParams removeParams = newParams(removeSize, removeSize);
        // Touches pass through the remove target, so it never blocks what lies beneath it.
        removeParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        removeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifted by half its size from the bottom edge, so a 100 px target sits 50 px above the
        // bottom.
        removeParams.y = removeSize / 2;
        manager.addView(removeView, removeParams);

        FrameLayout content = new FrameLayout(context);
        // A view can have only one parent, so both views are removed from wherever they were
        // before they are added here.
        detach(playerView);
        content.addView(playerView);
        detach(getControlView());
        // Forced visible, since an earlier SMALLWIN or LOCKSCREEN mode leaves it GONE.
        controlView.setVisibility(View.VISIBLE);
        content.addView(controlView);
        floatView = new FloatWindowView(context);
        floatView.setRemoveIcon(removeView);
        // The remove zone is twice the icon in each direction, 200 by 200 px for a 100 px icon.
        floatView.setRemoveZoneSize(removeSize * 2, removeSize * 2);
        floatView.addContent(content);

        int screenWidth = manager.getDefaultDisplay().getWidth();
        // Full width at 16:9 with integer division: a 1080 px wide screen gives a window of 1080
        // by 607.
        params = newParams(screenWidth, screenWidth * 9 / 16);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The small window starts flush with the right edge, its top at mid-height, until the user
        // moves it.
        smallX = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.float_small_width);
        smallY = manager.getDefaultDisplay().getHeight() / 2;
        floatView.setParams(params);
        manager.addView(floatView, params);
        floatView.setMode(FloatingMode.PLAYER);
        floatView.refresh();
    }

    public static void changeMode(Context context, FloatingMode mode) {
        // Returns early when there is no window or the mode is unchanged, so repeated calls change
        // nothing.
        if (floatView == null || floatView.getMode() == mode) return;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mode == FloatingMode.PLAYER) {
            // Only a small window's position is saved; leaving LOCKSCREEN keeps the spot that was
            // saved earlier.
            if (floatView.getMode() == FloatingMode.SMALLWIN) {
                smallX = params.x;
                smallY = params.y;
            }
            // PLAYER mode always sits in the top left corner.
            params.x = 0;
            params.y = 0;
            params.width = manager.getDefaultDisplay().getWidth();
        } else {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.float_small_width);
            // Moving between SMALLWIN and LOCKSCREEN keeps the current position; the saved spot is
            // restored only when leaving PLAYER.
            if (floatView.getMode() == FloatingMode.PLAYER) {
                params.x = smallX;
                params.y = smallY;
            }
        }
        // Height follows width at 16:9 in every mode, so a small width of 320 px gives a height of
        // 180 px.
        params.height = params.width * 9 / 16;
        // controlView is non-null here, because floatView is set only in showFloatWindow, after
        // getControlView has created the control view.
        controlView.setVisibility(mode == FloatingMode.PLAYER ? View.VISIBLE : View.GONE);
        floatView.setMode(mode);
        manager.updateViewLayout(floatView, params);
    }

    /**
     * Closes both windows; the player view and the controls can be shown again later.
     */
    public static void destroy(Context context) {
        if (floatView == null) return;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // controlView is kept for the next show, while params, smallX and smallY are set again by
        // showFloatWindow.
        floatView.release();
        floatView.removeContent();
        manager.removeView(floatView);
        manager.removeView(removeView);
        floatView = null;
        removeView = null;
    }

    private static void detach(View view) {
        // Does nothing for a view that has no parent, and treats any parent as a ViewGroup.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * An overlay window that never takes focus and lets touches outside it through.
     */
    private static WindowManager.LayoutParams newParams(int width, int height) {
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE;
        // either type needs the permission to draw over other apps.
        return new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
    }
}
