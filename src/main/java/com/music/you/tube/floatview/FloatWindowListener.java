package com.music.you.tube.floatview;

/**
 * 浮窗监听事件
 *
 */
public interface FloatWindowListener {
  /**
   * 点击窗口的回调
   */
  void onFloatClick();

  /**
   * 删除窗口的回调
   */
  void onFloatRemove();

}
