/*
 * Singleton entry point that holds reader settings in a ReaderConfig and turns public calls into
 * work on ExecutorHub threads. Reader starts run on the serial executor, download starts on the
 * main thread, and decompression on the parallel pool. startReader and startDownload need init to
 * have run first, or their tasks throw. Both validate arguments, check for local book files with
 * checkIsDownloaded and check the shared readerActive, requestInProgress and downloading flags.
 * They then build a launch Bundle and pass it to SdkUtils.startViewer. Results reach the caller's
 * listeners, mostly posted to the main looper, while requestOrder and translate go through
 * EllaNet.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.saassdk.Utils.EllaLogFileUtils;
import com.quanozo.saassdk.annotation.DownloadZipModeConstants;
import com.quanozo.saassdk.annotation.LinkModeConstants;
import com.quanozo.saassdk.data.WordDetails;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public final class EllaReaderApi {
	/**
	 * Posts listener callbacks to the main looper, the same target as ExecutorHub.postMain.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context appContext;
	/**
	 * Created eagerly so the chained setters can run before or after init.
	 */
	private ReaderConfig config = new ReaderConfig();

	/**
	 * Volatile because init writes it on the caller's thread while the reader and download tasks
	 * read it on executor threads.
	 */
	private volatile boolean initialized;

	/**
	 * Time of the last reader start that passed the earlier checks, used for a one-second
	 * throttle; only startReaderTask reads or writes it.
	 */
	private long lastStartMillis;
	private boolean readerActive;
	/**
	 * Set to true by both startDownloadTask and launchReaderActivity; this class clears it only
	 * through setRequestInProgress.
	 */
	private volatile boolean requestInProgress;
	private volatile boolean downloading;

	/**
	 * Settings copied into every launch Bundle; each field keeps its last set value until changed
	 * again.
	 */
	static class ReaderConfig {
		private int linkMode = LinkModeConstants.LinkMode_Api;
		private byte downloadZipMode = DownloadZipModeConstants.ALL_ZIP;
		private File rootDir;
		private String launchLogoPath, customDomainUrl;
		private LogoMargins launchLogoMargins;
	}

	/**
	 * Serializable so that buildLaunchBundle can put it into the Bundle with putSerializable.
	 */
	static class LogoMargins implements Serializable {
		public float left, top, right, bottom;

		public LogoMargins(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	private EllaReaderApi() {
	}

	/**
	 * The holder class creates the instance on first access, and class initialization makes that
	 * creation thread-safe.
	 */
	public static EllaReaderApi getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static class InstanceHolder {
		private static final EllaReaderApi INSTANCE = new EllaReaderApi();
	}

	public static String getReaderVersion() {
		return SdkUtils.getEngineVersion();
	}

	public static String getSdkVersion() {
		return "2.1.1";
	}

	public static void isDebug(boolean isDebug) {
		SdkUtils.setDebugEnabled(isDebug);
	}

	public static boolean isFullScreenPhone() {
		return SdkUtils.isLongScreen();
	}

	void setReaderActive(boolean isOpen) {
		readerActive = isOpen;
	}

	boolean isRequestInProgress() {
		return requestInProgress;
	}

	void clearState() {
	}

	void setRequestInProgress(boolean inProgress) {
		requestInProgress = inProgress;
	}

	void setDownloading(boolean isDownloading) {
		downloading = isDownloading;
	}

	/**
	 * Looks in rootDir/bookCode/Iphone1334 and falls back to Iphone2208 when that folder is
	 * missing. SUB_ZIP needs index.json, page/page1 and md5.json all present; any other mode
	 * accepts json.txt in the folder or rootDir/bookCode.zip. For example, with SUB_ZIP a book
	 * that has only json.txt counts as not downloaded.
	 */
	public boolean checkIsDownloaded(String bookCode, int zipMode) {
		File target =new File(config.rootDir + File.separator + bookCode + File.separator + "Iphone1334");;
		if(!target.exists()){
			target = new File(config.rootDir + File.separator + bookCode + File.separator + "Iphone2208");
		}

		if (zipMode == DownloadZipModeConstants.SUB_ZIP) {
			File jsonFile = new File(target, "index.json");
			File pageFile = new File(target, "page" + File.separator + "page1");
			File md5File = new File(target, "md5.json");
			return jsonFile.exists() && pageFile.exists() && md5File.exists();
		} else {
			File zipFile = new File(config.rootDir, bookCode + ".zip");
			File book = new File(target, "json.txt");
			return book.exists() || zipFile.exists();
		}
	}

	public void decompressionQuanoZo(final Activity act, final String srcPath,
									  final String compressKey, final IDecompressionListener listener) {
		// Returns at once; the result comes later through the listener on the main thread.
		ExecutorHub.postParallel(() -> decompressBook(act, srcPath, compressKey, listener));
	}

	/**
	 * Throws until init has stored a context.
	 */
	public Context getApplicationContext() {
		if (appContext == null) {
			throw new RuntimeException("please init sdk first!");
		}
		return appContext;
	}

	public String getCustomDomainUrl() {
		return config.customDomainUrl;
	}

	public String getDeviceId(Context context) {
		// Rebuilds the hash on every call, reading the stored ID from preferences each time.
		return DeviceCodeGenerator.generate(context);
	}

	public byte getDownloadZipMode() {
		return config.downloadZipMode;
	}

	public String getLaunchPath() {
		return config.launchLogoPath;
	}

	public int getLinkMode() {
		return config.linkMode;
	}

	public File getRootPath() {
		return config.rootDir;
	}

	/**
	 * Stores the application context rather than the given one, so no Activity is held by the
	 * singleton. A root path set earlier through setRootPath is kept; otherwise files/quanozo is
	 * used.
	 */
	public void init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("EllaReaderApi init error: context should not be null");
		}
		this.appContext = context.getApplicationContext();
		if (config.rootDir == null) {
			// A root set earlier through setRootPath is kept, so setRootPath must run before init
			// to take effect here.
			config.rootDir = new File(appContext.getFilesDir(), "quanozo");
		}
		// Also recreates a configured root that was deleted after it was set.
		if (!config.rootDir.exists()) {
			config.rootDir.mkdirs();
		}
		// Set last, after the root directory is in place; as a volatile write it makes the earlier
		// writes visible to any thread that then reads true.
		initialized = true;
	}

	public void refreshReader(String sign) {
		SdkUtils.updateSign(sign);
	}

	public void requestOrder(final Activity activity, final String bookCode, String sign,
				 final IRequestListener listener) {
		// Both outcomes are posted to mainHandler, whatever thread EllaNet calls back on.
		EllaNet.rentBook(activity, config.linkMode, sign, new RequestCallback() {
			@Override
			public void onSuccess(JSONObject paramJSONObject) {
				mainHandler.post(() -> notifyDone(listener, bookCode));
			}

			@Override
			public void onError(String s, String s2) {
				// error code 40001005 is reported as success
				if (TextUtils.equals("40001005", s)) {
					mainHandler.post(() -> notifyOk(listener, bookCode));
				} else {
					// The listener receives bookCode first, then the server code and message.
					mainHandler.post(() -> notifyFailure(listener, bookCode, s, s2));
				}
			}
		});
	}

	/**
	 * notifyDone and notifyOk behave the same; both report success for bookCode.
	 */
	private static void notifyDone(IRequestListener listener, String bookCode) {
		listener.onSuccess(bookCode);
	}

	private static void notifyOk(IRequestListener listener, String bookCode) {
		listener.onSuccess(bookCode);
	}

	private static void notifyFailure(IRequestListener listener, String bookCode, String s,
									  String s2) {
		listener.onError(bookCode, s, s2);
	}

	public EllaReaderApi setCustomDomainUrl(String url) {
		config.customDomainUrl = url;
		return this;
	}

	public EllaReaderApi setDownloadZipMode(int downloadZipMode) {
		// The int is narrowed to a byte, so values outside -128..127 wrap; for example 300 becomes
		// 44.
		config.downloadZipMode = (byte) downloadZipMode;
		return this;
	}

	public EllaReaderApi setLaunchLogoPath(String launchLogoPath,
										   float left, float top, float right, float bottom) {
		// An empty path is ignored and the earlier path and margins stay; margins are only stored
		// together with a path.
		if(TextUtils.isEmpty(launchLogoPath)) {
			return this;
		}
		config.launchLogoMargins = new LogoMargins(left, top, right, bottom);
		config.launchLogoPath = launchLogoPath;
		return this;
	}

	public EllaReaderApi setLinkMode(int linkMode) {
		config.linkMode = linkMode;
		return this;
	}

	public EllaReaderApi setRootPath(String rootPath) {
		if (TextUtils.isEmpty(rootPath)) {
			return this;
		}
		// The directory is created at once, and init keeps it as the root.
		File file = new File(rootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		config.rootDir = file;
		return this;
	}

	public void startDownload(final Activity activity, final String bookCode, final String sign,
							  final IDownloadListener listener) {
		// Runs the checks on the main thread, unlike startReader, which uses the serial executor.
		ExecutorHub.postMain(() -> startDownloadTask(bookCode, listener, sign, activity));
	}

	public void startReader(final Activity activity, final String bookCode, final String sign,
				final int playMode, final IEllaReaderUse listener) {
		// Overloads without playMode pass 0, the value of ELLA_READ_MODE_MANUAL, and a null
		// signListener where none is given.
		startReader(activity, bookCode, sign, playMode, listener, null);
	}

	public void startReader(final Activity activity, final String bookCode, final String sign,
				final int playMode, final IEllaReaderUse listener, final IEllaSign signListener) {
		// The single-thread executor handles start requests one at a time in submission order.
		ExecutorHub.postSerial(() ->
				startReaderTask(listener, activity, bookCode, sign, playMode, signListener));
	}

	public void startReader(final Activity activity, final String bookCode, final String sign,
							final IEllaReaderUse listener) {
		startReader(activity, bookCode, sign, 0, listener, null);
	}

	public void startReader(final Activity activity, final String bookCode, final String sign,
				final IEllaReaderUse listener, final IEllaSign signListener) {
		startReader(activity, bookCode, sign, 0, listener, signListener);
	}

	public void stopDownload() {
		BookDownloader.getInstance().cancelDownload();
	}

	public void translate(Context context, String sign, String word, int wordType,
						  final ITranslateListener listener) {
		// Server errors are passed on; a missing "data" object is reported as error 1010.
		EllaNet.queryWord(context, config.linkMode, sign, word, wordType, getDeviceId(context),
				new RequestCallback() {
					@Override
					public void onSuccess(JSONObject paramJSONObject) {
						// optString returns an empty string for missing keys, so each WordDetails
						// field is non-null.
						JSONObject dataObject = paramJSONObject.optJSONObject("data");
						if (dataObject == null) {
							listener.onError(String.valueOf(1010), "server err,data is null");
							return;
						}
						WordDetails details = new WordDetails();
						details.explains = dataObject.optString("explains");
						details.initial = dataObject.optString("initial");
						details.phonetic = dataObject.optString("phonetic");
						details.ukPhonetic = dataObject.optString("ukPhonetic");
						details.ukSpeech = dataObject.optString("ukSpeech");
						details.usPhonetic = dataObject.optString("usPhonetic");
						details.usSpeech = dataObject.optString("usSpeech");
						details.word = dataObject.optString("word");
						details.wordDesc = dataObject.optString("wordDesc");
						details.chSpeech = dataObject.optString("chSpeech");

						listener.onSuccess(details);
					}

					@Override
					public void onError(String code, String msg) {
						listener.onError(code, msg);
					}
				});
	}

	private void startReaderTask(final IEllaReaderUse listener,
								 final Activity activity,
								 final String bookCode,
								 final String sign,
								 final int playMode,
								 final IEllaSign signListener) {
		// Thrown on the serial executor thread, not in the caller of startReader.
		if (!initialized) {
			throw new RuntimeException("please init sdk first!");
		}
		if (listener == null) {
			// With no listener there is no one to report to, so the request is only logged.
			Log.e("EllaReaderApi", "IEllaReaderUse should not be null");
			SdkUtils.logError("EllaReaderApi", "IEllaReaderUse should not be null");
			return;
		}
		if (activity == null) {
			ExecutorHub.postMain(() -> reportNoContext(listener));
			return;
		}
		if (TextUtils.isEmpty(bookCode)) {
			ExecutorHub.postMain(() -> reportNoBookCode(listener));
			return;
		}
		if (TextUtils.isEmpty(sign)) {
			ExecutorHub.postMain(() -> reportNoSign(listener));
			return;
		}

		// This and the checks above run before the throttle, so a start rejected by them does not
		// move lastStartMillis.
		if (!checkIsDownloaded(bookCode, config.downloadZipMode)) {
			ExecutorHub.postMain(() -> reportNotDownloaded(listener, bookCode));
			return;
		}

		long nowInterval = System.currentTimeMillis();
		// For example, if the last accepted start was at t=5000, a start at 5600 fails (600 <
		// 1000) and lastStartMillis stays at 5000, so a start at 6000 passes.
		if (nowInterval - lastStartMillis < 1000) {
			ExecutorHub.postMain(() -> reportStartTooFrequent(listener));
			return;
		}
		// Updated before the readerActive and requestInProgress checks, so a start rejected by
		// those still restarts the one-second window.
		lastStartMillis = nowInterval;

		if (readerActive) {
			ExecutorHub.postMain(() -> reportReaderActive(listener));
			return;
		}

		// Any running download is cancelled even when this start is then rejected as busy.
		BookDownloader.getInstance().cancelDownload();

		if (requestInProgress) {
			ExecutorHub.postMain(() -> reportRequestBusyReader(listener));
			return;
		}

		EllaLogFileUtils.print2File("EllaReaderApi", EllaLogFileUtils.DEVICE_INFO);
		EllaLogFileUtils.print2File("EllaReaderApi", "EllaReaderActivity start Read...");
		SdkUtils.logInfo("EllaReaderApi", "EllaReaderActivity start Read...");

		// The Activity launch runs on the main thread, where requestInProgress is set.
		ExecutorHub.postMain(() ->
				launchReaderActivity(bookCode, sign, playMode, activity, listener, signListener));
	}

	/**
	 * This is the only start failure with its own error code besides the throttle; the remaining
	 * argument and state errors use ELLA_ERROR_OTHER.
	 */
	private static void reportNotDownloaded(IEllaReaderUse listener, String bookCode) {
		String errorMsg = "the book:[" + bookCode + "] is not download, please download first";
		listener.onError(IEllaReaderUse.ELLA_ERROR_NOT_DOWNLOAD, errorMsg);
		SdkUtils.logError("EllaReaderApi", errorMsg);
	}

	private static void reportNoSign(IEllaReaderUse listener) {
		String msg = "sign should not be null";
		listener.onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
		SdkUtils.logError("EllaReaderApi", msg);
	}

	private static void reportNoBookCode(IEllaReaderUse listener) {
		String msg = "bookCode should not be null";
		listener.onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
		SdkUtils.logError("EllaReaderApi", msg);
	}

	private static void reportNoContext(IEllaReaderUse listener) {
		String msg = "context should not be null";
		listener.onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
		SdkUtils.logError("EllaReaderApi", msg);
	}

	private static void reportStartTooFrequent(IEllaReaderUse listener) {
		String msg = "EllaReaderActivity start interval time too short";
		listener.onError(IEllaReaderUse.ELLA_ERROR_START_INTERVAL_TOO_SHORT, msg);
		SdkUtils.logError("EllaReaderApi", msg);
	}

	private static void reportReaderActive(IEllaReaderUse listener) {
		String msg = "EllaReaderActivity is active, should exit first...";
		listener.onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
		SdkUtils.logError("EllaReaderApi", msg);
	}

	private void startDownloadTask(String bookCode, IDownloadListener listener,
								   String sign, Activity activity) {
		if (!initialized) {
			throw new RuntimeException("please init sdk first!");
		}

		// Checked before the arguments, so a finished book reports onFinish with no request and no
		// flag changes.
		if (checkIsDownloaded(bookCode, config.downloadZipMode)) {
			mainHandler.post(() -> reportDownloadFinished(listener, bookCode));
			SdkUtils.logError("EllaReaderApi", "this book is download already");
			return;
		}
		// The download paths use their own codes: 1023 for missing arguments, 1026 for a running
		// download and 1012 for a busy request.
		if (TextUtils.isEmpty(bookCode) || TextUtils.isEmpty(sign)) {
			mainHandler.post(() -> reportMissingBookInfo(listener, bookCode));
			SdkUtils.logError("EllaReaderApi", "bookCode, sign should not be null");
			return;
		}
		if (downloading) {
			mainHandler.post(() -> reportBookBusy(listener, bookCode));
			SdkUtils.logError("EllaReaderApi", "book is being downloaded");
			return;
		}
		if (requestInProgress) {
			ExecutorHub.postMain(() -> reportRequestBusy(listener, bookCode));
			return;
		}

		// Both flags stay set after this task ends; this class does not clear them, so a later
		// download or reader start is refused until they are reset through the setters.
		downloading = true;
		requestInProgress = true;
		BookDownloader downloader = BookDownloader.getInstance();
		// The listener is bound to bookCode on the shared downloader, which is also passed to
		// startViewer as the viewer's callback target.
		downloader.bindListener(bookCode, listener);

		Bundle bundle = buildLaunchBundle(appContext,
				bookCode,
				config.rootDir,
				sign,true,0);

		SdkUtils.startViewer(activity, downloader, bundle);
	}

	private static void reportBookBusy(IDownloadListener listener, String bookCode) {
		listener.onError(bookCode, 1026,
				"book is being downloaded");
	}

	private static void reportDownloadFinished(IDownloadListener listener, String bookCode) {
		listener.onFinish(bookCode);
	}

	private static void reportMissingBookInfo(IDownloadListener listener, String bookCode) {
		listener.onError(bookCode, 1023, "bookCode and sign should" +
				" not be null");
	}

	private void launchReaderActivity(String bookCode, String sign, int playMode, Activity activity,
									  IEllaReaderUse listener, IEllaSign signListener) {
		// Blocks further downloads and reader starts until it is cleared through
		// setRequestInProgress.
		requestInProgress = true;

		Bundle bundle = buildLaunchBundle(appContext,
				bookCode,
				config.rootDir,
				sign,
				false,
				playMode);

		// The control gets its listeners and Bundle before the viewer is started with it.
		EllaReaderControl.getInstance().init(activity, listener, signListener, bundle);
		SdkUtils.startViewer(activity, EllaReaderControl.getInstance(), bundle);
	}

	private static void reportRequestBusyReader(IEllaReaderUse listener) {
		listener.onError(1012,
				"The request is in progress,please try again later");
		SdkUtils.logError("EllaReaderApi", "The request is in progress,please try again " +
				"later");
	}

	private static void reportRequestBusy(final IDownloadListener listener, String bookCode) {
		listener.onError(bookCode, 1012, "The " +
				"request is in progress,please try again later");
		SdkUtils.logError("EllaReaderApi", "The request is in progress,please try again later");
	}

	private Bundle buildLaunchBundle(Context appContext,
									 String bookCode,
									 File downloadPath,
									 String sign,boolean isDownload, int playMode) {
		// A book scale of 0, or any download, falls back to the device scale; for example, a book
		// being downloaded uses SdkUtils.getDeviceScale().
		float scale = SdkUtils.getBookScale(bookCode, downloadPath);
		if (scale == 0 || isDownload) {
			scale = SdkUtils.getDeviceScale();
		}
		Bundle args = new Bundle();

		// The viewer gets the book folder rootDir/bookCode, page 1 and preloadMode 0 on every
		// launch.
		args.putString("bookPath", new File(downloadPath, bookCode).getAbsolutePath());
		args.putInt("bookPlayMode", playMode);
		args.putString("launchLogoPath", config.launchLogoPath);
		// The margins object is stored under the key launchBackGroundColor, and is null when no
		// logo path was set.
		args.putSerializable("launchBackGroundColor",  config.launchLogoMargins);

		args.putString("bookCode", bookCode);
		args.putInt("page", 1);
		args.putFloat("memorySize", SdkUtils.getDeviceMemoryMb());

		int[] screenSize = SdkUtils.getScreenSize();
		args.putInt("width", screenSize[0]);
		args.putInt("height", screenSize[1]);
		args.putFloat("aspectRatio", scale);

		args.putString("resolutionPolicy", SdkUtils.getResolutionPolicy(scale));
		args.putByte("preloadMode", (byte) 0);
		args.putInt("linkMode", config.linkMode);
		args.putByte("downloadZipMode", config.downloadZipMode);
		// String.format inserts the package name, app signature and sign verbatim into the JSON
		// text.
		String userInfo = String.format("{\"appPackage\":\"%s\", " +
						"\"appSign\":\"%s\", \"sign\":\"%s\"}",
				appContext.getPackageName(),
				SdkUtils.getAppSignature(),
				sign);
		args.putString("userInfo", userInfo);
		args.putString("sign", sign);
		// Null unless setCustomDomainUrl was called.
		args.putString("downloadDomainUrl", config.customDomainUrl);

		return args;
	}

	private void decompressBook(final Activity act,
								final String srcPath,
								final String compressKey,
								final IDecompressionListener listener) {
		// With a null listener, invalid input returns silently.
		if (act == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(compressKey)) {
			if (listener != null) {
				mainHandler.post(() -> reportParamError(listener, compressKey));
			}
			return;
		}

		File pkgFile = new File(srcPath);
		if (!pkgFile.exists()) {
			if (listener != null) {
				mainHandler.post(() -> reportMissingPackage(listener, compressKey, srcPath));
			}
			return;
		}

		// initLib and initJNI run before every decompression, not just the first.
		QuanoZoViewer.initLib(act);
		QuanoZoViewer.initJNI(act, act.getAssets());
		int ret = QuanoZoViewer.decompressFile(srcPath, compressKey);
		// The decompression still runs with no listener, but its result is dropped and the logging
		// and clearCocosActivity steps are skipped.
		if (listener == null) {
			return;
		}
		SdkUtils.logInfo("EllaReaderApi", "decompression ret=" + ret);
		SdkUtils.clearCocosActivity();

		if (ret == 0) {
			// The destination is srcPath without its last extension, so /data/books/B1.zip gives
			// /data/books/B1.
			int pos = srcPath.lastIndexOf(".");
			String dest = srcPath.substring(0, pos);
			SdkUtils.logInfo("EllaReaderApi", "decompression dest=" + dest
					+ ",file exist=" + (new File(dest).exists()));
			mainHandler.post(() -> reportDecompressSuccess(listener, compressKey, srcPath, dest));
		} else {
			// Any non-zero result from decompressFile is reported as error 1032.
			mainHandler.post(() -> reportDecompressError(listener, compressKey));
		}
	}

	private static void reportParamError(IDecompressionListener listener, String compressKey) {
		// Decompression uses codes 1030 for bad arguments, 1031 for a missing package and 1032 for
		// a failed decompression.
		listener.onFail(compressKey, "参数错误,context/srcPath/compressKey不能为空",
				1030);
	}

	private static void reportMissingPackage(IDecompressionListener listener, String compressKey,
											 String srcPath) {
		listener.onFail(compressKey, "压缩包[" + srcPath + "]不存在",
				1031);
	}

	private static void reportDecompressSuccess(IDecompressionListener listener, String compressKey,
												String srcPath, String dest) {
		listener.onSuccess(compressKey, srcPath, new File(dest));
	}

	private static void reportDecompressError(IDecompressionListener listener, String compressKey) {
		listener.onFail(compressKey, "解压缩出错", 1032);
	}
}
