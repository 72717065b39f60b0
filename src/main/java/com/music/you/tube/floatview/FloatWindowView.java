/*
 * Runs a floating player window kept as a view in WindowManager, whose position lives in the
 * shared layoutParams set by setParams. In SMALLWIN mode, touch drags move the window, and
 * updateWindowPosition clamps it and shrinks it into a side tab as it passes a screen edge.
 * Releasing the window snaps it to an edge, or calls the listener's remove callback when it is
 * dropped over a bottom remove zone, where a remove icon scales in during drags. setMode switches
 * between full player, lock-screen and small-window looks, saving and restoring scale, radius and
 * position. A sensor listener plus a 1.5 s handler poll recompute bounds when the display size
 * changes. Each state change logs an analytics event.
 */
package com.music.you.tube.floatview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.m.mixbox.tunes.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.util.Logger;

import java.lang.reflect.Field;

/**
 * 悬浮在屏幕上的UI
 *
 */
public class FloatWindowView extends FrameLayout {

  /**
   * The window's params, shared with WindowManager. x and y are edited in place and pushed by
   * updateWindowPosition, so they must be set before any touch, mode change or orientation update.
   */
  private WindowManager.LayoutParams layoutParams;

  /** 动画对象 */
  private ValueAnimator moveAnimator;

  /**
   * Prevents a second snap animation from starting while one is running; it is cleared on end, on
   * cancel and in release.
   */
  private boolean isAnimatingToEdge = false;

  /** 删除图标是否已显示 */
  private boolean isHighlighted = false;

  /** 屏幕宽度 */
  private int screenWidth;

  /** 屏幕高度 */
  private int screenHeight;

  /** base on the left top layout coordinate */
  /**** 最小和最大的x坐标 ****/
  private int minX, maxX;
  /***** 最小和最大的y坐标 *****/
  private int minY, maxY;

  /** 删除ZONE所占据的区域 */
  private int removeZoneLeft;
  private int removeZoneTop;
  private int removeZoneRight;
  private int removeZoneBottom;

  /**
   * Holds the content and receives the corner radius that changes with the edge and mode state.
   */
  private CircleLayoutView rootView;
  /**
   * Supplied by setRemoveIcon. applyScale and updateDragState check it for null, but
   * animateScaleUp, animateScaleDown and setMode(PLAYER) use it directly.
   */
  private FloatCircleView removeIcon;
  private FloatWindowListener floatListener;

  /**
   * 滑动控件的一些配置和变量定义
   */
  private int rootWidth; // 整个悬浮view的宽高
  private int rootHeight;

  // 半径
  private float baseRadius;
  private float sideRadius;
  // 缩放
  private float sideScaleX;
  private float sideScaleY;

  /**
   * Each animator cancels the other before it starts, so only one drives the icon's scale at a
   * time.
   */
  private ValueAnimator scaleInAnimator, scaleOutAnimator;
  private WindowManager windowManager;
  /** 模式 */
  private FloatingMode mode;
  /** 横竖屏变化监听 */
  private OrientationEventListener orientationListener;

  /**
   * Reposts message 101 to itself, so once started it re-checks the orientation every 1.5 s.
   */
  private DelayHandler handler;


  public FloatWindowView(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Maps sensor degrees to a screen orientation. 0–45 and above 315 give portrait, 46–135 reverse
   * landscape, 136–225 reverse portrait and 226–315 landscape; 90, for example, gives reverse
   * landscape.
   */
  private int getScreenOrientation(int rotation) {
    int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    if ((rotation >= 0) && (rotation <= 45)) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    } else if (rotation > 315) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    } else if ((rotation > 45) && (rotation <= 135)) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    } else if ((rotation > 135) && (rotation <= 225)) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    } else if ((rotation > 225) && (rotation <= 315)) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    } else {
      orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    return orientation;
  }

  private void applyScale(final float value) {
    if (removeIcon != null) {
      // The pivot is at the bottom centre, so the icon grows upward from the bottom edge. Any
      // positive value shows it and 0 hides it with GONE.
      removeIcon.setPivotX(removeIcon.getMeasuredWidth() / 2);
      removeIcon.setPivotY(removeIcon.getMeasuredHeight());
      removeIcon.setScaleX(value);
      removeIcon.setScaleY(value);
      if (value > 0) {
        removeIcon.setVisibility(View.VISIBLE);
      } else {
        removeIcon.setVisibility(View.GONE);
      }
    }
  }

  private void initViews(final Context context) {
    // Set directly without logging, because the view starts in PLAYER mode, whose state is MAX.
    state = "MAX";
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    screenWidth = windowManager.getDefaultDisplay().getWidth();
    screenHeight = windowManager.getDefaultDisplay().getHeight();
    LayoutInflater.from(context).inflate(R.layout.float_view, this);

    rootView = (CircleLayoutView) findViewById(R.id.float_view_root);

    mode = FloatingMode.PLAYER;
    handler = new DelayHandler();
    try {
      orientationListener = new OrientationEventListener(this.getContext(),
          SensorManager.SENSOR_DELAY_NORMAL) {
        @Override
        public void onOrientationChanged(int orientation) {
          if (orientation != ORIENTATION_UNKNOWN) {
            int screenOrientation = getScreenOrientation(orientation);
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
              // Only a flip between the portrait and landscape groups triggers a check; turning
              // from portrait to reverse portrait does not.
              if (FloatWindowView.this.orientation != 1) {
                FloatWindowView.this.orientation = 1;
                onOrientationChange();
              }
            } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
              if (FloatWindowView.this.orientation != 0) {
                FloatWindowView.this.orientation = 0;
                onOrientationChange();
              }
            }
          }
        }
      };
      // If creating or enabling the listener throws, the error is logged and only the handler poll
      // started by refresh detects changes.
      orientationListener.enable();
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
  }

  /**
   * 更新拖动状态
   * 
   * @param dragging 是否正在拖动
   */
  private void updateDragState(final boolean dragging) {
    if (removeIcon != null) {
      if (dragging) {
        // 拖动中显示删除图标
        animateScaleUp();

        // 是否处于删除区域
        if (isInRemoveZone()) {
          // The selected flag follows isInRemoveZone and is changed only when it differs.
          if (!removeIcon.isSelected()) {
            removeIcon.setSelected(true);
          }
        } else {
          if (removeIcon.isSelected()) {
            removeIcon.setSelected(false);
          }
        }
      } else {
        // 结束拖动，隐藏删除图标
        animateScaleDown();
      }
    }
  }

  // 屏幕尺寸变化时重新计算边界并更新位置
  private void onOrientationChange() {
    // Acts only in SMALLWIN mode and only when the display size differs from the cached one.
    // Bounds are updated before the position, because updateWindowPosition clamps to them.
    if (mode == FloatingMode.SMALLWIN && windowManager != null) {
      int nowWidth = windowManager.getDefaultDisplay().getWidth();
      int nowHeight = windowManager.getDefaultDisplay().getHeight();
      if (nowWidth >= 0 && nowHeight >= 0
          && (nowWidth != screenWidth || nowHeight != screenHeight)) {
        screenWidth = nowWidth;
        screenHeight = nowHeight;
        Logger.debug("OrientationListener" + "  screenWidth=" + screenWidth + " ;screenHeight="
            + screenHeight);

        updateBounds();
        updateRemoveZone();
        updateWindowPosition();
      }
    }
  }

  private void updateBounds() {
    // 最小和最大的x坐标
    minX = -(rootWidth - rootHeight / 4);
    maxX = screenWidth - (rootHeight / 4);
    // 最小和最大的 y 坐标
    minY = 0;
    maxY = screenHeight - rootHeight - getStatusBarHeight();
    // The x position used by lock-screen mode, a fixed margin from the right edge.
    rightEdgeX = screenWidth - rootWidth
        - getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_right);
    topMarginY = getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_top);
  }

  private void notifyClick() {
    if (floatListener != null) {
      floatListener.onFloatClick();
    }
  }

  // 边缘过渡，计算进度 --将所有window能挪动的距离均分，便能得到进度
  private float getScaleRate() {
    // Returns the fraction of the possible overhang in use, from 0 to 1. With minX -350, x = -175
    // gives 0.5. On the right, with screenWidth - rootWidth 680 and maxX 1030, x = 855 gives
    // 175/350 = 0.5. Inside the screen the result is 0.
    float rate = 0.0F;
    if (layoutParams.x < 0) {
      rate = Math.abs(layoutParams.x * 1.0f / minX);
    } else if (layoutParams.x > screenWidth - rootWidth) {
      rate = Math.abs((layoutParams.x - (screenWidth - rootWidth)) * 1.0f
          / (maxX - (screenWidth - rootWidth)));
    }
    return rate;
  }

  // 状态栏的高度
  private static int cachedStatusBarHeight;

  private int getStatusBarHeight() {
    if (cachedStatusBarHeight == 0) {
      try {
        // Looks up the platform's internal status_bar_height dimension id by reflection, then
        // resolves it to pixels.
        final Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
        final Object instance = dimenClass.newInstance();
        final Field field = dimenClass.getField("status_bar_height");
        final int statusBarId = (Integer) field.get(instance);
        cachedStatusBarHeight = getResources().getDimensionPixelSize(statusBarId);
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
    return cachedStatusBarHeight;
  }

  private void notifyRemove() {
    if (floatListener != null) {
      floatListener.onFloatRemove();
    }
  }

  /**
   * 判断是否在删除区域
   * 
   * @return
   */
  private boolean isInRemoveZone() {
    boolean isX = false;
    boolean isY = false;
    // The status bar height is added so the window bottom is in raw screen pixels, comparable with
    // the zone computed from screenHeight.
    int viewBottom = layoutParams.y + rootHeight + getStatusBarHeight();
    int viewLeft = layoutParams.x;
    int viewRight = layoutParams.x + rootWidth;

    if (viewBottom > removeZoneTop) {
      if (viewLeft > removeZoneLeft && viewLeft < removeZoneRight) {
        isX = true;
      }

      if (viewRight > removeZoneLeft && viewRight < removeZoneRight) {
        isX = true;
      }

      // A window wider than the zone covers it with both edges outside.
      if (viewLeft <= removeZoneLeft && viewRight >= removeZoneRight) {
        // The window is over the zone horizontally if either edge lies inside it or the window
        // spans it.
        isX = true;
      }
    }

    // Also requires the remove icon to have started showing. Before the first drag move, the
    // result is always false.
    if (isX && isHighlighted) {
      isY = true;
    }

    return isY;
  }

  /**
   * 根据touchX, touchY更新窗口坐标
   */
  private void moveWithTouch() {
    // Keeps the grabbed point under the finger. A touch 40 px into the view at raw x 500 places
    // the window at x 460.
    layoutParams.x = (int) (touchX - downOffsetX);
    layoutParams.y = (int) (touchY - downOffsetY);
    updateWindowPosition();
  }

  // 吸附动画
  private void animateToEdge() {
    if (!isAnimatingToEdge) {
      /**
       * 向minX 或者 maxX x方向移动
       */
      if (layoutParams.x > minX || layoutParams.x < maxX) {
        isAnimatingToEdge = true;
        // Snaps to minX when the window overhangs the left, otherwise to maxX; each frame rewrites
        // x and reapplies the edge scaling.
        moveAnimator = ObjectAnimator.ofInt(layoutParams.x,
            layoutParams.x < 0 ? minX : maxX);
        // 吸附的动画时间为 500 * ( 1- scaleRate )，也就是说越接近minX或maxX的边界 ，吸附所需的时间越少
        long time = (long) (500 * (1 - getScaleRate()));
        moveAnimator.setDuration(time);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(final ValueAnimator animation) {
            layoutParams.x = (Integer) animation.getAnimatedValue();
            updateWindowPosition();
          }
        });

        moveAnimator.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {

          }

          @Override
          public void onAnimationRepeat(Animator animator) {

          }

          @Override
          public void onAnimationEnd(Animator animator) {
            isAnimatingToEdge = false;
            // A snap that finishes records the SIDE state once; a cancelled snap only clears the
            // flag.
            if (!state.equals("SIDE")) {
              Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_SIDE");
              state = "SIDE";
            }
          }

          @Override
          public void onAnimationCancel(Animator animator) {
            isAnimatingToEdge = false;
          }
        });
        moveAnimator.start();
      }
    }
  }

  /**
   * 定时检查屏幕方向
   */
  public class DelayHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Message 101 calls scheduleOrientationCheck, which posts the next 101, so polling continues
      // until release clears the queue.
      switch (msg.what) {
        // 检查屏幕方向并在1.5秒后再次检查
        case 101:
          scheduleOrientationCheck();
          break;
        default:
          break;
      }
    }
  }

  private void scheduleOrientationCheck() {
    onOrientationChange();
    if (handler != null) {
      // Clears pending messages first, so repeated refresh calls keep only one queued check.
      handler.removeCallbacksAndMessages(null);
      Message msg = Message.obtain();
      msg.what = 101;
      handler.sendMessageDelayed(msg, 1500L);
    }
  }

  private void updateRemoveZone() {
    // The zone is centred at the bottom of the screen. A width of 200 on a 1080 px screen gives
    // left 440 and right 640; its top sits removeZoneHeight above the bottom.
    int mDistanceX = screenWidth / 2 - removeZoneWidth / 2;
    int mDistanceY = screenHeight - removeZoneHeight;

    setRemoveZone(mDistanceX, mDistanceY, screenWidth / 2 + removeZoneWidth / 2,
        screenHeight);
  }

  /**
   * 放大动画
   */
  private void animateScaleUp() {
    float scaleX = removeIcon.getScaleX();
    // 显示删除图标动画
    if (scaleX < 1.0f && !isHighlighted) {
      // Set before the animation runs, so later move events do not restart it.
      isHighlighted = true;
      scaleInAnimator = ObjectAnimator.ofFloat(scaleX, 1.0f);
      // scaleX从当前值变为1.0f， 时间为 300 * (1 - scaleX)
      scaleInAnimator.setDuration((long) (300 * (1.0f - scaleX)));
      scaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          applyScale((Float) animation.getAnimatedValue());
        }
      });

      if (scaleOutAnimator != null && scaleOutAnimator.isRunning())
        scaleOutAnimator.cancel();

      scaleInAnimator.start();
    }
  }

  /**
   * 缩小动画
   */
  private void animateScaleDown() {
    float scaleX = removeIcon.getScaleX();
    // 删除图标已显示时才走隐藏动画
    if (scaleX >= 0.0f && isHighlighted) {
      isHighlighted = false;
      scaleOutAnimator = ObjectAnimator.ofFloat(scaleX, 0.0f);
      // scaleX从当前值变为0.0f， 时间越接近越小
      scaleOutAnimator.setDuration((long) (300 * (scaleX - 0.0f)));
      scaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          applyScale((Float) animation.getAnimatedValue());
        }
      });

      if (scaleInAnimator != null && scaleInAnimator.isRunning())
        scaleInAnimator.cancel();

      scaleOutAnimator.start();
    }
  }

  private int rightEdgeX = 0;

  /**
   * The position saved when entering lock-screen mode and restored in SMALLWIN; 0 means nothing is
   * saved.
   */
  private int topMarginY = 0, savedX = 0, savedY = 0;

  // 限制窗口坐标范围，超出屏幕边缘时按比例缩放成贴边样式
  private void updateWindowPosition() {
    float rate = 0f;
    // Clamping comes first, so getScaleRate below stays within 0 to 1.
    if (layoutParams.x < minX) { // 游标压出了左侧
      layoutParams.x = minX;
    } else if (layoutParams.x > maxX) {
      layoutParams.x = maxX;
    }
    if (layoutParams.y < minY) {
      layoutParams.y = minY;
    } else if (layoutParams.y > maxY) {
      layoutParams.y = maxY;
    }
    // check if window's icon can touch the edge views
    boolean needScaleToEdge = false;
    if (layoutParams.x < 0) { // 超出左侧，以右侧中点为缩放中心
      // The pivot is the edge still on screen, so the window shrinks toward the visible side.
      setPivotX(rootWidth);
      setPivotY(rootHeight / 2);
      rate = getScaleRate();
      needScaleToEdge = true;
    } else if (layoutParams.x > screenWidth - rootWidth) { // 超出右侧，以左侧中点为缩放中心
      setPivotX(0);
      setPivotY(rootHeight / 2);
      rate = getScaleRate();
      needScaleToEdge = true;
    }
    // if need do the edge scale
    if (needScaleToEdge) {
      // Cleared so that the next fully visible position logs the FLOAT state again.
      isInFloatState = false;
      // 将贴边的动画过渡 均摊为0-1 的小数
      float radius = Math.max(baseRadius, sideRadius * rate); // radius等比缩放
      rootView.setRadius(radius);
      float scaleX = 1 - (1 - sideScaleX) * rate; // 横向缩放
      setScaleX(scaleX);
      float scaleY = (float) (1 - 0.5 * rate); // 纵向缩小
      setScaleY(scaleY);
      requestLayout();
    } else {
      // In lock-screen mode the window only moves to its lock position; it is not floating.
      if (!isInFloatState && !state.equals("LOCK")) {
        // 进入悬浮态
        isInFloatState = true;
        if (!state.equals("FLOAT")) {
          Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_FLOAT");
          state = "FLOAT";
        }
      }
      // 重置成最开始的状态，即退出贴边状态
      rootView.setRadius(baseRadius);
      setScaleX(1.0f);
      setScaleY(1.0f);
      requestLayout();
    }

    // Pushes the edited params; the view has to be already added to this WindowManager.
    windowManager.updateViewLayout(this, layoutParams);
  }

  /***
   * 刷新界面
   */
  public void refresh() {
    scheduleOrientationCheck();
  }

  private int removeZoneWidth; // 删除区域的宽
  private int removeZoneHeight; // 删除区域的高

  public void setRemoveZoneSize(final int w, final int h) {
    removeZoneWidth = w;
    removeZoneHeight = h;
    // The zone is derived from the current screen size and is derived again on each display size
    // change.
    updateRemoveZone();
  }

  public void setRemoveZone(int left, int top, int right, int bottom) {
    // Sets the zone directly; the next setRemoveZoneSize or display size change replaces it.
    removeZoneLeft = left;
    removeZoneTop = top;
    removeZoneRight = right;
    removeZoneBottom = bottom;
  }

  public void addContent(View view) {
    // Any earlier content is removed first, so the root holds one child that fills it.
    removeContent();
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    rootView.addView(view, layoutParams);
  }

  private float savedScaleX = 1.0f;
  private float savedScaleY = 1.0f;
  /**
   * The radius restored when returning to SMALLWIN; 30 is used when the radius being saved was 0.
   */
  private float savedRadius = 30;
  private boolean isInFloatState = false;
  /**
   * The analytics state, one of NONE, MAX, LOCK, FLOAT or SIDE. Each transition logs "OLD_TO_NEW"
   * only when the state actually changes.
   */
  private String state = "NONE";

  public void setMode(final FloatingMode value) {
    mode = value;
    switch (mode) {
      case PLAYER:
        if (!state.equals("MAX")) {
          Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_MAX");
          state = "MAX";
        }
        // Saves the current small-window look, then shows the player full size with square corners
        // and the remove icon hidden.
        if (rootView.getRadius() == 0) {
          savedRadius = 30;
        } else {
          savedRadius = rootView.getRadius();
        }
        savedScaleX = getScaleX();
        savedScaleY = getScaleY();
        rootView.setRadius(0);
        setScaleX(1.0f);
        setScaleY(1.0f);
        requestLayout();
        removeIcon.setScaleX(0.0F);
        removeIcon.setScaleY(0.0F);
        removeIcon.setVisibility(View.GONE);
        isHighlighted = false;
        break;
      case LOCKSCREEN:
        if (!state.equals("LOCK")) {
          Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_LOCK");
          state = "LOCK";
        }
        if (rootView.getRadius() == 0) {
          savedRadius = 30;
        } else {
          savedRadius = rootView.getRadius();
        }
        savedScaleX = getScaleX();
        savedScaleY = getScaleY();
        rootView.setRadius(30);
        setScaleX(1.0f);
        setScaleY(1.0f);
        // The current position is saved, then the window moves to the right-margin, top-margin
        // spot and is clamped.
        savedX = layoutParams.x;
        savedY = layoutParams.y;
        layoutParams.x = rightEdgeX;
        layoutParams.y = topMarginY;
        updateWindowPosition();
        break;
      case SMALLWIN:
        rootView.setRadius(savedRadius);
        setScaleX(savedScaleX);
        setScaleY(savedScaleY);
        // A saved position is restored only when both coordinates are nonzero, and it is cleared
        // after use.
        if (savedX != 0 && savedY != 0) {
          layoutParams.x = savedX;
          layoutParams.y = savedY;
          savedX = 0;
          savedY = 0;
        }
        Logger.debug(" x=" + layoutParams.x + "y=" + layoutParams.y);
        // A window resting exactly at minX or maxX gets the full side look, whatever was saved.
        if (layoutParams.x == minX || layoutParams.x == maxX) {
          rootView.setRadius(sideRadius);
          setScaleX(sideScaleX);
          setScaleY(sideScaleY);
        }

        if (layoutParams.x > minX && layoutParams.x < maxX) {
          if (!state.equals("FLOAT")) {
            Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_FLOAT");
            state = "FLOAT";
          }
        } else {
          if (!state.equals("SIDE")) {
            Analytics.getInstance().logEvent("LJ_PLAYER_STATECHANGE", state + "_TO_SIDE");
            state = "SIDE";
          }
        }
        break;
      default:
        break;
    }
  }

  public void setRemoveIcon(final FloatCircleView icon) {
    this.removeIcon = icon;
  }

  public void reset() {
    // Once the icon is dropped, updateDragState does nothing until setRemoveIcon is called again.
    removeIcon = null;
    removeZoneLeft = 0;
    removeZoneTop = 0;
    removeZoneRight = 0;
    removeZoneBottom = 0;
  }

  public void release() {
    // Stops all animations, the sensor and the handler poll, and clears the snap and highlight
    // flags.
    if (moveAnimator != null && moveAnimator.isRunning())
      moveAnimator.cancel();

    if (scaleInAnimator != null && scaleInAnimator.isRunning())
      scaleInAnimator.cancel();

    if (scaleOutAnimator != null && scaleOutAnimator.isRunning())
      scaleOutAnimator.cancel();

    if (orientationListener != null) {
      try {
        orientationListener.disable();
      } catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    isAnimatingToEdge = false;
    isHighlighted = false;
  }

  public void removeContent() {
    rootView.removeAllViews();
  }

  public FloatingMode getMode() {
    return mode;
  }

  // the last touch on-down events information
  // 最后一次按下屏幕的具体位置
  private float touchX, touchY;
  private long downTime = 0;
  private float downRawX, downRawY;
  private float downOffsetX, downOffsetY;

  // 竖屏方向 0横屏 1竖屏
  private int orientation = 1;

  /**
   * Outside PLAYER mode every touch stops here, so children never receive touches; this view
   * handles drag and click itself. In PLAYER mode the player controls take their touches.
   */
  @Override
  public boolean onInterceptTouchEvent(final MotionEvent ev) {
    return mode != FloatingMode.PLAYER;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Measured once at first layout, and again on each size change while in SMALLWIN. sideScaleX
    // makes the tab's width half its height, and updateBounds is called after the sizes are known.
    if (rootWidth == 0 || mode == FloatingMode.SMALLWIN) {
      rootWidth = rootView.getMeasuredWidth();
      rootHeight = rootView.getMeasuredHeight();
      Logger.debug("onSizeChanged" + "  rootViewWidth=" + rootWidth + " ;rootViewHeight="
          + rootHeight);
      // 贴边时的横向缩放比例
      sideScaleX = rootHeight * 1.0f / (rootWidth*2);
      sideScaleY = 0.5f;
      baseRadius = 30;
      sideRadius = rootHeight / 2 + 15;

      updateBounds();
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    switch (mode) {
      // 仅对悬浮有效
      case SMALLWIN:
        switch (event.getAction()) {
          // 对应用户的按下操作
          case MotionEvent.ACTION_DOWN:
            // 记录开始触摸的时间
            this.downTime = System.currentTimeMillis();
            // 记录按下的坐标在悬浮view内的坐标
            this.downOffsetX = event.getX();
            this.downOffsetY = event.getY();
            // 按下的位置
            downRawX = event.getRawX();
            // The status bar height is subtracted so the y values share the coordinate space of
            // layoutParams.y and maxY.
            downRawY = event.getRawY() - getStatusBarHeight();
            // 触摸的位置与按下的位置一致
            touchX = event.getRawX();
            touchY = event.getRawY() - getStatusBarHeight();
            break;
          // 对应于用户的抬起事件
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            // A drop over the zone returns at once, without running the icon scale-down.
            if (isInRemoveZone()) {
              notifyRemove();
              return true;
            }

            // end the drag
            updateDragState(false);

            // A click is a press that moved less than 6 px on each axis and lasted under 500 ms;
            // it also cancels a running snap.
            if (Math.abs(downRawX - touchX) < 6 && Math.abs(downRawY - touchY) < 6 &&
                (System.currentTimeMillis() - downTime < 500)) {
              if (moveAnimator != null && moveAnimator.isRunning()) {
                // 点击时取消吸附动画
                moveAnimator.cancel();
              }
              notifyClick();
              return true;
            }

            // 窗口超出屏幕边缘时才执行吸附动画
            if (layoutParams.x < 0 || layoutParams.x > screenWidth - rootWidth) {
              // animate to the edge
              animateToEdge();
            }
            break;
          // 对应于移动事件
          case MotionEvent.ACTION_MOVE:
            touchX = event.getRawX();
            touchY = event.getRawY() - getStatusBarHeight();

            moveWithTouch();
            updateDragState(true);
            break;
        }
        break;
      case PLAYER:
      case LOCKSCREEN:
        break;
    }
    // Every event is consumed in every mode, so touches never pass to views behind this one.
    return true;
  }

  public void setFloatWindowListener(final FloatWindowListener listener) {
    this.floatListener = listener;
  }

  public void setParams(final WindowManager.LayoutParams layoutParams) {
    // Stores the params object that every position change edits in place.
    this.layoutParams = layoutParams;
  }
}
