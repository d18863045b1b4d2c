package com.quanozo.saassdk;

import android.app.Activity;

import java.util.Map;

/**
 * 绘本阅读控制器
 */
public interface IEllaReaderControl {
	/**
	 * 获得阅读总页数
	 *
	 * @return 阅读总页数
	 */
	int getTotalPage();

	/**
	 * 获得阅读当前页
	 *
	 * @return 阅读当前页
	 */
	int getCurrentPage();

	/**
	 * 返回当前是否是末页
	 *
	 * @return 当前是否是末页
	 */
	boolean isInLastPage();

	/**
	 * 获得当前阅读模式
	 *
	 * @return 当前阅读模式
	 */
	int getReadMode();

	/**
	 * 暂停媒体播放
	 *
	 * @return true--暂停播放成功,false--暂停播放失败
	 */
	boolean pause();

	/**
	 * 恢复媒体播放
	 *
	 * @return true--恢复播放成功,false--恢复播放失败
	 */
	boolean resume();

	/**
	 * 退出阅读
	 */
	void exit();

	/**
	 * 切换阅读模式
	 *
	 * @param mode 阅读模式
	 * @return true--切换成功,false--切换失败
	 */
	boolean setReadMode(int mode);

	/**
	 * 跳转到阅读指定页
	 *
	 * @param page 指定页
	 */
	void gotoPage(int page);

	/**
	 * 跳到下一页
	 *
	 * @return true--跳转成功,false--跳转失败
	 */
	boolean nextPage();

	/**
	 * 跳到上一页
	 *
	 * @return true--跳转成功,false--跳转失败
	 */
	boolean lastPage();

	/**
	 * 返回引擎是否渲染完毕
	 *
	 * @return true--渲染完毕,false--渲染未完毕
	 */
	boolean isRenderFinish();

	/**
	 * 返回引擎支持的阅读模式
	 *
	 * @return 支持的阅读模式
	 */
	int[] getSupportedReadMode();

	/**
	 * Returns a map from Integer keys to Integer counts. The meaning of the keys is set by the
	 * implementation.
	 */
	Map<Integer, Integer> getQuestionQuantity();

	/**
	 * 获取阅读页Activity对象
	 *
	 * @return 阅读页Activity
	 */
	Activity getReaderActivity();
}
