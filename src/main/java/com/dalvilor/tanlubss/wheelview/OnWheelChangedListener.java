package com.dalvilor.tanlubss.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * 滚轮监听器类
 *
 *滚轮当前是定位设置时，onChanged方法会被被调用滚轮视图滚动
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     * 当当前滚动时被调用
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
