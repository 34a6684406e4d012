package com.taldebex.base;

import android.os.Bundle;
import android.view.View;

/**
 * Fragment接口类
 */
public interface IBaseFragment {

    /**
     * Implementers supply the fragment's View here; initView takes a View to set up.
     */
    View bindView();

    /**
     * 初始化变量
     *
     * @param bundle
     */
    void initParms(Bundle bundle);

    /**
     * 初始化view
     *
     * @param view
     */
    void initView(final View view);
}
