package group.qinxin.reading.view.customview.update;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the app update) into a folder, reporting progress; the callbacks arrive on the
 * main thread.
 */
public class HttpRequest {
    /**
     * One client is shared by every download.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Every callback is posted through this main-looper handler, in the order it was posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The returned Call can be cancelled; a cancelled call reaches onFailure and is reported as a
     * download failure.
     */
    public static Call download(String url, String dirPath, final String fileName, final DownloadCallback callback) {
        final File dir = new File(dirPath);
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For a non-2xx response the body is never read, so it is closed here to release
                // the connection.
                if (!response.isSuccessful()) {
                    failure(callback, "下载失败：" + response.code());
                    response.close();
                    return;
                }
                final File file = new File(dir, fileName);
                // -1 if the length is unknown; it is passed to onProgress unchanged.
                final long total = response.body().contentLength();
                long current = 0;
                // The result is not checked. If the folder can't be made, opening the file throws
                // and the download is reported as failed.
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // One progress post per read, each read at most 8192 bytes. A 10 MiB file
                        // posts at least 1,280 times.
                        final long progress = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                } catch (IOException e) {
                    // The part already written stays in the folder.
                    failure(callback, String.valueOf(e.getMessage()));
                    return;
                }
                // Posted after both streams are closed and after all progress posts, so the file
                // is complete when the callback runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadSuccess(file);
                    }
                });
            }
        });
        return call;
    }

    private static void failure(final DownloadCallback callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailure(message);
            }
        });
    }
}
