package com.taldebex.view;

import com.facebook.rebound.Spring;

/** SpringListener接口，实现这个接口的listener能收到spring一些状态的回调*/
public interface SpringListener {

    /** 当spring的值更新的时候会触发这个方法*/
	void onSpringUpdate(Spring spring);

	/** 当该spring的状态从激活状态到静止状态的时候会触发这个方法*/
	void onSpringAtRest(Spring spring);

	/** 当该spring从静止状态转为激活状态的时候会触发这个方法*/
	void onSpringActivate(Spring spring);

	/** 当该spring的结束状态改变的时候会触发这个方法*/
	void onSpringEndStateChange(Spring spring);
}
