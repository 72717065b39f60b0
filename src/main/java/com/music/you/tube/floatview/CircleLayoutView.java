/*
 * Draws its child views into an offscreen layer and then erases a quarter-circle wedge at each
 * corner with a DST_OUT paint, so the children appear with rounded corners. dispatchDraw routes
 * every frame through drawContent, which saves the layer, lets the children draw, cuts the four
 * corners and composites the layer back. setRadius sets all four corner radii together.
 * Separately, each layout or size change rebuilds a circle path centred in the view.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 自定义CircleLayoutView,继承自LinearLayout
 */
public class CircleLayoutView extends LinearLayout {

  /**
   * Layer paint with no transfer mode, used when the saved layer is composited back onto the
   * window.
   */
  private Paint paint;
  // 四角圆角的半径
  private float radius = 0;
  /**
   * Corner radii in pixels; a value of 0 or less skips that corner entirely.
   */
  private float topLeftRadius = 0, topRightRadius = 0, bottomLeftRadius = 0, bottomRightRadius = 0;

  /**
   * White is opaque, so the DST_OUT fill clears the layer's pixels fully wherever a corner wedge
   * is drawn.
   */
  private Paint cornerPaint;

  /**
   * Half the height minus 15, truncated in integer pixels; it keeps its old value while the height
   * is 0.
   */
  private float innerRadius = 0;
  private Path path;

  // 圆形半径
  private float circleRadius = 0;
  // True once the caller sets a nonzero circleRadius; until then it follows the height.
  private boolean circleRadiusSet;

  public CircleLayoutView(Context context) {
    super(context);
    initPaints(context);
  }



  public CircleLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public CircleLayoutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context);

  }

  /**
   * Rebuilt on every layout and size change from the measured size; a nonzero circleRadius set by
   * the caller is kept, otherwise the circle takes half the current height in integer pixels
   * (height 101 gives 50).
   */
  private void updateCirclePath() {
    // With a height of 101, h / 2 is 50, so innerRadius becomes 35 and a following circleRadius
    // becomes 50.
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();

    if (h > 0) {
      innerRadius = h / 2 - 15;
    }

    if (!circleRadiusSet) {
      circleRadius = h / 2;
    }

    // A new Path on every call, centred at the integer midpoint of the measured size.
    path = new Path();
    path.addCircle(w / 2, h / 2, circleRadius, Path.Direction.CW);
    path.close();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Rebuilt before the superclass lays out the children, so the path already matches the new
    // size.
    updateCirclePath();
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    updateCirclePath();
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * 初始化画笔
   *
   * @param context
   */
  private void initPaints(Context context) {
    // 初始化画笔
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setXfermode(null);

    cornerPaint = new Paint();
    cornerPaint.setColor(Color.WHITE);
    cornerPaint.setAntiAlias(true);
    cornerPaint.setStyle(Paint.Style.FILL);
    cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  /**
   * 画圆角效果
   * 
   * @param canvas
   */
  private void drawContent(Canvas canvas) {
    // 新建图层绘制子View
    canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint,
        Canvas.ALL_SAVE_FLAG);
    // Children draw into the saved layer rather than the window, so the later DST_OUT erase only
    // removes their pixels.
    super.dispatchDraw(canvas);

    // 用DST_OUT画笔挖掉四个角
    drawTopLeftCorner(canvas);
    drawTopRightCorner(canvas);
    drawBottomRightCorner(canvas);
    drawBottomLeftCorner(canvas);

    // 合并图层
    canvas.restore();
  }

  private void drawTopLeftCorner(Canvas canvas) {
    if (topLeftRadius > 0) {
      // Draw left-top corner
      Path clipPath = new Path();
      // The wedge runs from (0, r) to the corner to (r, 0), then arcs back through the oval (0, 0,
      // 2r, 2r) from -90° to 180°. With r = 30, the area outside a 30 px quarter circle is erased.
      clipPath.moveTo(0, topLeftRadius);
      clipPath.lineTo(0, 0);
      clipPath.lineTo(topLeftRadius, 0);
      clipPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
      clipPath.close();
      canvas.drawPath(clipPath, cornerPaint);
    }
  }

  private void drawTopRightCorner(Canvas canvas) {
    if (topRightRadius > 0) {
      int w = getWidth();

      // 画右上角圆角
      Path clipPath = new Path();
      // The wedge runs along the top edge to (w, r), then arcs from 0° back to -90°, that is to (w
      // - r, 0), in the top-right oval.
      clipPath.moveTo(w - topRightRadius, 0);
      clipPath.lineTo(w, 0);
      clipPath.lineTo(w, topRightRadius);
      clipPath.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
      clipPath.close();
      canvas.drawPath(clipPath, cornerPaint);
    }
  }

  private void drawBottomLeftCorner(Canvas canvas) {
    if (bottomLeftRadius > 0) {
      int h = getHeight();

      // 画左下角圆角
      Path clipPath = new Path();
      // The wedge runs along the left edge to (r, h), then arcs from 90° to 180°, ending at (0, h
      // - r).
      clipPath.moveTo(0, h - bottomLeftRadius);
      clipPath.lineTo(0, h);
      clipPath.lineTo(bottomLeftRadius, h);
      clipPath.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
      clipPath.close();
      canvas.drawPath(clipPath, cornerPaint);
    }
  }

  private void drawBottomRightCorner(Canvas canvas) {
    if (bottomRightRadius > 0) {
      int h = getHeight();
      int w = getWidth();

      // 画右下角圆角
      Path clipPath = new Path();
      // The wedge runs along the bottom edge to (w, h - r), then arcs from 0° to 90°, ending at (w
      // - r, h).
      clipPath.moveTo(w - bottomRightRadius, h);
      clipPath.lineTo(w, h);
      clipPath.lineTo(w, h - bottomRightRadius);
      clipPath.arcTo(
          new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0,
          90);
      clipPath.close();
      canvas.drawPath(clipPath, cornerPaint);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Replaces the default child drawing, so each frame passes through the layer and corner erase.
    drawContent(canvas);
  }

  public float getCircleRadius() {
    return circleRadius;
  }

  public float getRadius() {
    return radius;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  public void setCircleRadius(float circleRadius) {
    // A value of 0 makes the circle follow half the height again. No layout is requested here, so
    // the change applies at the next layout or size change.
    this.circleRadius = circleRadius;
    circleRadiusSet = circleRadius != 0;
  }


  public void setRadius(float radius) {
    // Applies one radius to all four corners; the corners are cut using these values on the next
    // draw.
    this.radius = radius;

    topLeftRadius = this.radius;
    topRightRadius = this.radius;
    bottomLeftRadius = this.radius;
    bottomRightRadius = this.radius;

    requestLayout();
  }
}
