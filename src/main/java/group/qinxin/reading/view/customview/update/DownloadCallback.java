package group.qinxin.reading.view.customview.update;

import java.io.File;

/**
 * What a download reports, on the main thread: progress in bytes, then the file or the failure.
 */
public interface DownloadCallback {
    /**
     * totalProgress is -1 when the server sends no content length.
     */
    void onProgress(long currentProgress, long totalProgress);

    void onDownloadFailure(String failureMessage);

    void onDownloadSuccess(File file);
}
