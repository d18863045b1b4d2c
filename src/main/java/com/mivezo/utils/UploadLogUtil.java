/*
 * Uploads the app's crash.txt log from external files storage to a log server in chunks and
 * reports the outcome through a listener. The public uploadLog checks network, file presence, file
 * size and a busy flag. It then reads the file in pieces of up to 5 MB, zips each piece into a
 * temporary file, Base64-encodes it with getBase64Str and posts it with the private uploadLog.
 * Failed chunks are collected in two parallel lists and retried once; when every chunk is accepted
 * the log is emptied by clearTxt. The network calls run on the calling thread, and the singleton's
 * isUploading flag turns away a call made while another is sending.
 */
package com.mivezo.utils;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.mivezo.BaseSingEngine;
import com.mivezo.dynvisit.HttpDNS2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogUtil {
    private static UploadLogUtil instance = null;
    private final String TAG = "UploadLogUtil";

    /**
     * Status codes passed as the first argument to uploadLogCallback.
     */
    private final int UPLOAD_SUCCESS = 0, IS_UPLOADING = 1, NO_FILE = 2, FILE_NO_DATA = 3, UPLOAD_FAILED = 4, NO_NETWORK = 5;

    /**
     * Set just before the first read and cleared in the finally block, so a call arriving
     * mid-upload gets IS_UPLOADING.
     */
    private boolean isUploading = false;

    private UploadLogUtil() {
    }

    public static UploadLogUtil getInstance() {

        // Creation happens under the class lock so concurrent first calls share one instance.
        synchronized (UploadLogUtil.class) {
            if (instance == null)
                instance = new UploadLogUtil();
        }

        return instance;

    }

    /**
     * 上传log
     */
    public void uploadLog(Context mContext, String applicationId, String uid, final BaseSingEngine.UploadLogListener callback) {
        if (!NetWorkUtil.getInstance().isConnected(mContext)) {
            callback.uploadLogCallback(NO_NETWORK, "Please check the network status");
            Log.e(TAG, "no network");
            return;
        }
        final File crashFile = new File(mContext.getExternalFilesDir(null) + "/crash.txt");
        if (!crashFile.exists()) {
            callback.uploadLogCallback(NO_FILE, "The file is not exists");
            Log.e(TAG, "The file is not exists");
            return;
        }
        if (crashFile.length() <= 0) {
            callback.uploadLogCallback(FILE_NO_DATA, "The file'length is zero");
            Log.e(TAG, "The file'length is zero");
            return;
        }
        if (isUploading) {
            callback.uploadLogCallback(IS_UPLOADING, "The file is being uploaded");
            Log.e(TAG, "The file is being uploaded");
            return;
        }

        final List<String> UploadFailureBase64List = new ArrayList<>();
        final List<Integer> UploadFailureIndexList = new ArrayList<>();

        // Seconds since the epoch; sent with every chunk as t and hashed with applicationId and
        // uid into the task id that a successful callback returns.
        String t = String.valueOf(new Date().getTime() / 1000);
        String task_id = MD5Utils.getStrMD5(t + applicationId + uid);

        // One temporary zip serves every chunk: it is overwritten for each chunk and deleted in
        // the finally block.
        final File zipFile = new File(mContext.getExternalFilesDir(null) + "/SDK_temp_file.zip");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(crashFile);
            // Each read returns at most 5 MB, so a 12 MB log yields at least three chunks, for
            // example 5, 5 and 2 MB sent with seq 1, 2 and 3.
            byte[] buffer = new byte[5 * 1024 * 1024];
            int len;
            int index = 1;
            isUploading = true;
            while ((len = fis.read(buffer)) != -1) {
                // Opening with append false truncates the zip, so each archive holds only the
                // current chunk under the entry name crash.txt.
                FileOutputStream fos = new FileOutputStream(zipFile, false);
                ZipOutputStream zos = new ZipOutputStream(fos);
                ZipEntry zipEntry = new ZipEntry(crashFile.getName());
                zos.putNextEntry(zipEntry);
                Log.e(TAG, "index: " + index);
                Log.e(TAG, "compress file start");
                zos.write(buffer, 0, len);
                Log.e(TAG, "compress file end");
                zos.flush();
                zos.close();
                fos.flush();
                fos.close();
                String base64Str = getBase64Str(zipFile);
                // With isFirst true, a failed post appends the Base64 text and index to the
                // failure lists instead of reporting at once.
                uploadLog(base64Str, applicationId, uid, t, index, task_id, true, UploadFailureBase64List, UploadFailureIndexList);//上传当前分块压缩包的base64

                index++;
            }
            if (UploadFailureBase64List.size() != 0 || UploadFailureIndexList.size() != 0) {
                // The lists are kept in step by index; if their sizes differ the pairs cannot be
                // matched, so the upload is reported as failed without retrying.
                if (UploadFailureBase64List.size() != UploadFailureIndexList.size()) {
                    callback.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                    return;
                }
                // Retries walk over copies because each successful retry removes entries from the
                // original lists.
                List<String> tempList = new ArrayList<>();
                List<Integer> tempIndexList = new ArrayList<>();
                tempList.addAll(UploadFailureBase64List);
                tempIndexList.addAll(UploadFailureIndexList);
                for (int i = 0; i < tempList.size(); i++) {
                    uploadLog(tempList.get(i), applicationId, uid, t, tempIndexList.get(i), task_id, false, UploadFailureBase64List, UploadFailureIndexList);
                }
                // A successful retry removes from both lists together, so an empty list here means
                // every retried chunk was accepted; otherwise the crash file is kept and failure
                // is reported.
                if (UploadFailureBase64List.size() == 0 || UploadFailureIndexList.size() == 0) {
                    clearTxt(crashFile);
                    callback.uploadLogCallback(UPLOAD_SUCCESS, task_id);
                    return;
                }
                callback.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                return;
            } else {
                clearTxt(crashFile);
                callback.uploadLogCallback(UPLOAD_SUCCESS, task_id);
            }
        } catch (FileNotFoundException e) {
            // I/O errors are only printed; the callback is not invoked on this path.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                // Runs on every exit, including the early returns, so the temporary zip never
                // outlives the call and the busy flag is always reset.
                zipFile.delete();
                isUploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 发送log的base64
     */
    private void uploadLog(String base64Str, String applicationId, String uid, String t, int index, String task_id, boolean isFirst, List<String> UploadFailureBase64List,
                           List<Integer> UploadFailureIndexList) {

        Log.e(TAG, "upload log start");
        try {
            // The server base comes from the HttpDNS2.SERVER_PROPERTY system property, falling
            // back to a fixed address; seq carries the chunk index and task_id ties all chunks of
            // one upload together.
            String urlStr = String.format(System.getProperty(HttpDNS2.SERVER_PROPERTY, "http://log-server.example:8080/") + "bus?eid=49&est=49&applicationId=%1s&uid=%2s&t=%3s&device_type=android&seq=" + index + "&task_id=%4s", applicationId, uid, t, task_id);
            URL url = new URL(urlStr);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // A chunk fails if connecting takes over 2 seconds or reading the response over 5
            // seconds.
            connection.setConnectTimeout(2 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("ser-Agent", "Fiddler");

            //Allow network access on the calling thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The request body is the raw Base64 text of the zipped chunk, with no form encoding.
            PrintWriter outToBrowser = new PrintWriter(connection.getOutputStream());
            outToBrowser.print(base64Str);
            outToBrowser.flush();
            outToBrowser.close();

            // Success also requires that the final URL equals the requested one, so a followed
            // redirect counts as a failure.
            if (connection.getResponseCode() == 200 && url.toString().equals(connection.getURL().toString())) {
                Log.e(TAG, "upload success");
                if (!isFirst) {
                    UploadFailureBase64List.remove(base64Str);
                    // Casting to Integer removes by value; passing the int directly would call
                    // List.remove(int) and treat index as a position.
                    UploadFailureIndexList.remove((Integer) index);
                }

            } else {
                if (!isFirst) {//重传失败，保留在失败列表中
                    Log.e(TAG, "upload retransmission failure");

                    return;
                }
                Log.e(TAG, "upload failed");
                UploadFailureBase64List.add(base64Str);
                UploadFailureIndexList.add(index);
            }

        } catch (Exception e) {
            // Any exception, such as a timeout or refused connection, follows the same rules as a
            // bad response code.
            Log.e(TAG, "happen  exception ");
            e.printStackTrace();
            if (!isFirst) {//重传失败，保留在失败列表中
                Log.e(TAG, "upload retransmission failure by exception");

                return;
            }

            Log.e(TAG, "upload failed by exception");
            UploadFailureBase64List.add(base64Str);
            UploadFailureIndexList.add(index);
        }

    }

    /**
     * 获取base64
     */
    private String getBase64Str(File file) {
        Log.e(TAG, "get base64 for zip");
        String encodeStr = "";
        try {
            FileInputStream is = new FileInputStream(file);
            long length = file.length();
            // The whole zip is read in one call into an array sized from the file length; on any
            // error an empty string is returned and posted as the body.
            byte[] bytes = new byte[(int) length];
            is.read(bytes);
            is.close();
            encodeStr = Base64.encodeToString(bytes, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 清空
     */
    private void clearTxt(File txtFile) {
        if (txtFile != null && txtFile.exists()) {
            try {
                // Truncating to zero empties the log in place instead of deleting it, so later
                // crash writes reuse the same file.
                RandomAccessFile rf = new RandomAccessFile(txtFile, "rw");
                rf.getChannel().truncate(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
