/*
 * Three public mutable fields, read and written directly without accessors: whether the screen is
 * actually landscape, its actual orientation and realW, plus a toString for logging.
 */
package com.daltabex.plugin.bean;

public class ScreenInfo
{
	public boolean isLandscape;// 当前实际是否横屏状态
	public int realOrientation;// 当前实际屏幕方向
	public int realW;

	@Override
	public String toString()
	{
		return "ScreenInfo{" +
				"isLandscape=" + isLandscape +
				", realOrientation=" + realOrientation +
				", realW=" + realW +
				'}';
	}
}
