/*
 * Contract that a more-games provider implements; MoreGameWrapper forwards its static calls to it.
 */
package org.cocos2dx.lib;

public interface MoreGameAdapter {
	/**
	 * 显示更多游戏界面
	 */
	void show();

	/**
	 * 查询游戏推广奖励
	 */
	void checkReward();

	/**
	 * 启用日志输出
	 */
	void enableLogging (boolean enable);
}
