package com.taldebex.utils;

import android.support.v4.app.Fragment;

/**
 * Fragment 切换管理器的adapter
 */
public  interface  FragmentNavigatorAdapter{
    /**得到需要切换的fragment的个数*/
    public  int getCount() ;
    /**
     * 切换时需要显示的fragment
     * */
    public  Fragment onCreateFragment(int paramInt);
    /**
     * 得到对应位置fragment的tag*/
    public String  getTag(int paramInt);
}
