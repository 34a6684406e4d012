package com.taldebex.view;

import com.facebook.rebound.BaseSpringSystem;

/** springSystem的listener*/
public interface SpringSystemListener {

    /** 在springSystem时间集成之前会触发这个方法
     * @param springSystem   target */
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    /**
     * 在springSystem时间集成之后会触发这个方法
     * @param springSystem   target */
    void onAfterIntegrate(BaseSpringSystem springSystem);
}
