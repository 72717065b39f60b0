/*
 * Decides whether a swipe gesture belongs to the bottom swipe view by where the gesture starts.
 * The screen size is read once at construction. The bottom view's height is measured on a later
 * touch. Each touch-down records whether it fell in the bottom strip, and later events reuse that
 * answer.
 */
package com.music.you.tube.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.music.you.tube.util.Logger;
import com.music.you.tube.widget.swipelayout.SwipeLayout;

public class LockSwipeLayout extends SwipeLayout{

    private int screenWidth = 0;
    private int screenHeight = 0;
    private int bottomHeight = 0;
    /**
     * Holds the result from the last ACTION_DOWN and is returned unchanged for move and up events
     * until the next down.
     */
    private boolean inBottomArea = false;

    private View bottomSwipeView;
    private WindowManager windowManager;

    public LockSwipeLayout(Context context) {
        super(context);
        initScreenSize(context);
    }

    public LockSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public LockSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenSize(context);
    }

    /**
     * The width and height are stored once, so later display size changes are not picked up.
     */
    @SuppressWarnings( "deprecation" )
    private void initScreenSize( Context context ) {
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    // A gesture is taken only if it starts within the bottom view's height above the screen bottom
    @Override
    protected boolean shouldInterceptBottomTouch(MotionEvent event){

        // Zero means not yet measured, so measuring waits for layout; a zero measurement is
        // retried on the next call.
        if (bottomHeight == 0 && bottomSwipeView != null){
            bottomHeight = bottomSwipeView.getMeasuredHeight();
            Logger.log("Swipe area: ScreenHeight=" + screenHeight + " ;Bottom Height=" + bottomHeight);
        }

        switch (event.getAction() ){
            case MotionEvent.ACTION_DOWN:
                // With screenHeight 1920 and bottomHeight 200, a down at y 1750 is inside (above
                // 1720) and y 1700 is not.
                if (event.getY() > screenHeight - bottomHeight ) {
                    inBottomArea = true;
                } else {
                    inBottomArea = false;
                }
                break;
        }

        return inBottomArea;
    }

    public void setBottomSwipeView( View swipeView ) {
        bottomSwipeView = swipeView;
        // Makes the next touch measure the new view.
        bottomHeight = 0; //reset bottom height
    }

}
