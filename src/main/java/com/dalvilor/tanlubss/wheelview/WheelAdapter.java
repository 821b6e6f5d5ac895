package com.dalvilor.tanlubss.wheelview;

/**
 * Wheel adapter.
 * <p>
 * WheelAdapter是用户自定义配置滚轮中的项目。当滚轮视图布局时.这个类的方法在滚动的时候被调用。注意：在回调函数中建议用android Handler消息去执行请求从而保持UI(消息机制)就不会被发现延迟。
 * <p>WheelAdapter是用户自定义配置滚轮中的项目。当滚动滚轮视图时，这个类的方法被称为滚动。注意，在回调函数中建议执行请求使用Android处理程序，以便保持UI响应
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     * 获取滚轮条目个数
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     * 通过索引来获取条目值
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     * 获取最大的条目长度。它是被用来决定滚轮宽度。如果-1被返回会使用默认的滚轮宽度
     */
    public int getMaximumLength();
}
