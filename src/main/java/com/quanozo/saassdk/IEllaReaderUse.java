package com.quanozo.saassdk;

import android.content.Context;
import android.view.View;

import com.quanozo.saassdk.data.QuestResult;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.tts.TTSConfig;

import java.util.List;

/**
 * 运行时回调
 */

public interface IEllaReaderUse {
	/**
	 * 运行异常码-网络错误,无网络或者网络不稳定
	 */
	int ELLA_ERROR_NETWORK_ERROR = 1041;

	/**
	 * 运行异常码-书籍没有下载
	 */
	int ELLA_ERROR_NOT_DOWNLOAD = 1043;

	/**
	 * 运行异常码-书籍解压错误
	 */
	int ELLA_ERROR_DECOMPRESS = 1044;

	/**
	 * 运行异常码-书籍MD5校验错误
	 */
	int ELLA_ERROR_INVALID_MD5 = 1045;

	/**
	 * 运行异常码-书籍数据错误
	 */
	int ELLA_ERROR_DATA = 1046;

	/**
	 * 运行异常码-启动间隔太短
	 */
	int ELLA_ERROR_START_INTERVAL_TOO_SHORT = 1047;

	/**
	 * 运行异常码-MD5配置文件出错
	 */
	int ELLA_ERROR_MD5FILE_ERR = 1048;

	/**
	 * 运行异常码-第一页MD5校验失败
	 */
	int ELLA_ERROR_PAGE1_MD5 = 1049;

	/**
	 * 运行异常码-无可用网络权限
	 */
	int ELLA_ERROR_NO_PERMISSION = 1040;

	/**
	 * 运行异常码-其他错误
	 */
	int ELLA_ERROR_OTHER = 1042;

	/**
	 * 运行异常码-解析结果为空
	 */
	int ELLA_ERROR_ANALYSIS_EMPTY = 10410;

	/**
	 * 运行异常码-不支持的阅读模式
	 */
	int ELLA_ERROR_READ_MODE_NOT_SUPPORT = 10411;

	/**
	 * 阅读模式-手动
	 */
	int ELLA_READ_MODE_MANUAL = 0;

	/**
	 * 阅读模式-自动
	 */
	int ELLA_READ_MODE_AUTO = 1;

	/**
	 * 阅读模式-学习
	 */
	int ELLA_READ_MODE_LEARN = 4;

	/**
	 * 阅读模式-课堂
	 */
	int ELLA_READ_MODE_CLASS = 5;

	/**
	 * 加载完成回调
	 *
	 * @param view 加载完成的view
	 */
	void onLoadComplete(View view);

	/**
	 * 播放异常回调
	 *
	 * @param errorCode 错误码
	 * @param errorMsg  错误信息
	 */
	void onError(int errorCode, String errorMsg);

	/**
	 * 退出时回调
	 */
	void onExit();

	/**
	 * 阅读进度改变回调
	 *
	 * @param bookCode 书籍ID
	 * @param current  当前页
	 * @param total    总页数
	 */
	void onProgressChanged(String bookCode, int current, int total);

	/**
	 * 对接方控制台(控制页)回调
	 *
	 * @param context 上下文
	 * @return 控制条的view
	 */
	View genControlView(Context context);

	/**
	 * @return 获取启动页view
	 */
	default View genLoadingView(Context context) {
		// Returning null means the caller supplies no custom loading view.
		return null;
	}

	/**
	 * @return logo默认显示的右边距离
	 */
	int logoRightMargin();

	/**
	 * @return logo默认显示的上边距离
	 */
	int logoTopMargin();

	/**
	 * 控制器创建成功回调
	 *
	 * @param controller 控制用控制器接口
	 */
	void onControllerReady(IEllaReaderControl controller);

	/**
	 * 开始回调
	 */
	void onStart();

	/**
	 * 停止回调
	 */
	void onStop();

	/**
	 * 暂停回调
	 */
	void onPause();

	/**
	 * 恢复回调
	 */
	void onResume();

	/**
	 * 加入loading操作
	 */
	default void loadingBook() {
	}

	/**
	 * 取消掉loading操作
	 */
	default void loadingSuccess() {
	}

	/**
	 * 取消掉loading操作
	 *
	 * @param retCode 错误码
	 */
	default void loadingErr(int retCode) {
	}

	/**
	 * 引擎成功回调
	 */
	void onReaderSuccess();

	/**
	 * 媒体播放状态回调
	 *
	 * @param playing 当前状态
	 */
	void onMediaPlay(boolean playing);

	/**
	 * 阅读模式切换回调
	 *
	 * @param mode 改变后的阅读模式
	 */
	void onReaderModeChanged(int mode);

	/**
	 * 试读完回调
	 *
	 */
	void onTryEnd();

	/**
	 * 绘本播放结束回调
	 */
	void onBookEnd();

	/**
	 * 字幕开始回调
	 */
	void onSubtitleStart();

	/**
	 * 字幕句子回调
	 *
	 * @param list 字幕句子
	 */
	void onSubtitleSentence(List<Sentence> list);

	/**
	 * 字幕错误回调
	 *
	 * @param msg 错误信息
	 */
	void onSubtitleErr(String msg);

	/**
	 * 成功回调
	 */
	void onSuccess();

	/**
	 * 字幕配置
	 *
	 * @return 字幕配置实体
	 */
	TTSConfig getSubtitleDeaconConfig();

	/**
	 * 引擎初始化完成回调
	 *
	 * @param isOk 是否成功
	 */
	void onViewerReady(boolean isOk);

	/**
	 * 获取课堂模式结果
	 *
	 * @param quests 课堂模式结果
	 */
	void onClassModeResult(QuestResult[] quests);

	/**
	 * 课堂课后作业（课堂检测）结束回调
	 */
	void onClassModeEnd();

}
