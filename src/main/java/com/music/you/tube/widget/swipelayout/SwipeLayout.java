/*
 * ViewDragHelper drives the gesture: the touch methods hand events to it, DragCallback limits
 * capture to the surface and its travel to between 0 and minus the height, and computeScroll keeps
 * settling animations running. The surface offset is kept in surfaceTop so onLayout can put the
 * surface and bottom view back where the drag left them. The moving flag pairs one start callback
 * with one end callback per gesture. Listeners receive offsets, state changes and open or close
 * events in the order they were added.
 */
package com.music.you.tube.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout the user swipes open upwards. The last child is the surface that is dragged; a first
 * child, if there are two, is the bottom view. It opens when the surface is flung up or let go
 * more than a quarter of the height up, and closes otherwise.
 */
public class SwipeLayout extends FrameLayout {

    /** PullOut: the bottom view hangs below the surface and moves with it. */
    public enum ShowMode {PullOut}

    public interface SwipeListener {
        void onOffsetChanged(SwipeLayout layout, float leftOffset, float topOffset);

        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** dragStatus is the ViewDragHelper state, dragArg the surface's top offset. */
        void onDragStateChanged(SwipeLayout layout, int dragStatus, int dragArg);
    }

    /**
     * Called in the order they were added; a listener added twice is called twice.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    /**
     * The surface's last drag offset, 0 when closed and minus the height when open; onLayout
     * reapplies it, because a layout pass puts children back at their resting positions.
     */
    private int surfaceTop = 0;
    /**
     * True from the first position change until the helper goes idle, so each gesture reports one
     * start and one end.
     */
    private boolean moving = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper uses default sensitivity and calls back into DragCallback.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        // A new layout pass reapplies the offsets for the new mode.
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Whether this gesture may drag the surface; subclasses narrow it. */
    protected boolean shouldInterceptBottomTouch(MotionEvent event) {
        return true;
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must agree: a gesture the subclass rejects stays with the children, and otherwise
        // the helper decides whether the motion has become a drag.
        return shouldInterceptBottomTouch(ev) && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shouldInterceptBottomTouch(event)) {
            // Returning false for a rejected event leaves it to the parent.
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Consuming every accepted event keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // super.onLayout places the children at their FrameLayout positions; the offset then moves
        // the surface back to its dragged position.
        surface.offsetTopAndBottom(surfaceTop);
        View bottomView = getBottomView();
        if (bottomView != null && showMode == ShowMode.PullOut) {
            // Moves the bottom view so its top meets the surface's bottom: with a height of 800
            // and surfaceTop -300 the surface ends at 500, so a bottom view laid out at 0 moves
            // down by 500.
            bottomView.offsetTopAndBottom(surface.getBottom() - bottomView.getTop());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle started in onViewReleased by one frame, and
        // while more remains, another frame is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the last child is captured.
            return child == getSurfaceView();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical motion as a drag; it is the full
            // distance the surface can travel.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps top between minus the height and 0: with a height of 800, a drag to -900 stops
            // at -800 and one to 50 stays at 0. Horizontal position falls to the default callback,
            // which holds left at 0.
            return Math.max(-getHeight(), Math.min(0, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (!moving) {
                moving = true;
                for (SwipeListener l : listeners) {
                    // surfaceTop still holds the position from before this move, so starting at 0
                    // means opening and anything else means closing.
                    if (surfaceTop == 0) l.onStartOpen(SwipeLayout.this);
                    else l.onStartClose(SwipeLayout.this);
                }
            }
            surfaceTop = top;
            View bottomView = getBottomView();
            if (bottomView != null && showMode == ShowMode.PullOut) {
                // The bottom view moves by the same dy so it stays under the surface without a
                // layout pass.
                bottomView.offsetTopAndBottom(dy);
            }
            for (SwipeListener l : listeners) {
                l.onOffsetChanged(SwipeLayout.this, left, top);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any upward fling opens and any downward one closes. With no velocity the position
            // decides: with a height of 800, a release at -250 (past -200) opens and one at -150
            // closes.
            boolean open = yvel < 0 || (yvel == 0 && surfaceTop < -getHeight() / 4);
            // The settle runs through computeScroll, which the invalidate triggers.
            dragHelper.settleCapturedViewAt(0, open ? -getHeight() : 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : listeners) {
                l.onDragStateChanged(SwipeLayout.this, state, surfaceTop);
            }
            // Going idle after movement ends the gesture: any non-zero offset reports open, and 0
            // reports closed.
            if (state == ViewDragHelper.STATE_IDLE && moving) {
                moving = false;
                for (SwipeListener l : listeners) {
                    if (surfaceTop != 0) l.onOpen(SwipeLayout.this);
                    else l.onClose(SwipeLayout.this);
                }
            }
        }
    }
}
