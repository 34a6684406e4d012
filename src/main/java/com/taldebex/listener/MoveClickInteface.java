/*
 * Callback for a popup menu item click, given its position and HomeData.
 */
package com.taldebex.listener;

import com.taldebex.entity.HomeData;

public interface MoveClickInteface {
    /**
     * 弹出菜单的item监听点击事件
     */
    public void onClick(int pos,HomeData item);
}
