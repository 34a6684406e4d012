package com.taldebex.view.poptabwindow;

/**
 * 菜单行为基类
 */
public interface ViewBaseAction {
	/**
	 * 显示Menu
	 */
	public void show();

	/**
	 * hide popupwindow
	 */
	public void hide();

}
