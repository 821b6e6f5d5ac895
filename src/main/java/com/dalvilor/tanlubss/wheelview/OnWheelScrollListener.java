package com.dalvilor.tanlubss.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>滚动监听器类
 *
 * Wheel开始或完成滚动OnScrollingStarted() and onScrollingFinished() events are called.
 * <p>Also {@link OnWheelChangedListener} interface may be used to respond to wheel events.
 *
 * @see OnWheelChangedListener
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     * 滚轮开始滚动时
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     * 滚轮结束滚动时
     */
    void onScrollingFinished(WheelView wheel);
}
