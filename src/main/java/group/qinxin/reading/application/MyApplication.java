package group.qinxin.reading.application;

import android.app.Application;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.liulishuo.filedownloader.FileDownloader;
import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.MyFileNameXLog;
import com.priberio.lib_public.util.Utils;
import com.quanozo.saassdk.EllaReaderApi;

import group.qinxin.reading.db.DaoMaster;
import group.qinxin.reading.db.DaoSession;

/**
 * The app: readies the context, the book database, the logs, the downloader and the reader SDK.
 */
public class MyApplication extends Application {
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so that every step below can use Utils.getContext().
        Utils.init(this);
        // getWritableDb creates or upgrades the database right here, on the main thread during
        // start-up.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "reading.db").getWritableDb()).newSession();
        XLog.init(new LogConfiguration.Builder().build(), new AndroidPrinter(),
                new FilePrinter.Builder(getExternalFilesDir("log").getPath()).fileNameGenerator(new MyFileNameXLog()).build());
        FileDownloader.setup(this);
        // The root path is set before init, so the SDK starts with it.
        EllaReaderApi.getInstance().setRootPath(Constans.DOWNLOAD_PATH).init(this);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
