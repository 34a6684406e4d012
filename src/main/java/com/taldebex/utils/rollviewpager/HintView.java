/*
 * Indicator contract: initView sets item count and first position, and setCurrent moves the
 * highlight.
 */
package com.taldebex.utils.rollviewpager;

/**
 * 手动继承的提示view的总基类<BR>
 * 每次设置完item，调用initView就可以重新设置提示view<BR>
 * 每次play在更新position的时候都会调用setCurrent<BR>
 */

public interface HintView {

	void initView(int length, int firstPosition);

	void setCurrent(int current);

}
