/*
 * Extracts one frame of the video at a Uri as a Bitmap, releasing the MediaMetadataRetriever in
 * finally whether extraction succeeds or throws.
 */
package com.priberio.lib_public.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * description:视频工具类
 */

public class VideoUtils {

    /**
     * 获取视频的一帧
     *
     * @param context 上下文
     * @param uri     路径
     */
    public static Bitmap getThumbnailBitmap(Context context, Uri uri) {
        //视频文件转换成BitMap
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();//创建一个新的多媒体检索
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            // With no time argument, the retriever picks a representative frame, and this returns
            // null if no frame can be decoded.
            return mediaMetadataRetriever.getFrameAtTime();
        } finally {
            // release is declared to throw IOException, so that exception is caught here and the
            // Bitmap or any earlier exception passes through unchanged.
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }//用完释放
        }
    }
}
