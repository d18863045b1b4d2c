/*
 * Extracts an offline resource zip from the app's assets into a directory, skipping the work when
 * an earlier extraction still matches. unzipResourceFile hashes the asset zip and compares it and
 * each expected extracted file against MD5s kept in a private SharedPreferences store. On first
 * run or any mismatch it unpacks again and records fresh hashes. mOffLineEnum and zipMD5 are set
 * at the start of each unzipResourceFile call and read later by the save and check steps, so those
 * steps rely on that call running first.
 */
package com.mivezo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivezo.utils.AiUtil;
import com.mivezo.utils.LogUtil;
import com.mivezo.utils.MD5Utils;
import com.lorvivio.OffLineSourceEnum;
import com.lorvivio.ZipMD5Entity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ZipMD5Manager {

    private final static String TAG = "ZipMD5Manager";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    /**
     * assets包里面的资源包压缩包路径
     */
    private String mAssetsFileName;

    /**
     * 当前解压包的md5
     */
    private String zipMD5;

    /**
     * 解压失败回调
     */
    private OnUnzipError mOnUnzipError ;

    /**
     * 资源列表
     */
    private OffLineSourceEnum mOffLineEnum ;

    private static final int BUFFER_SIZE = 8192;

    /**
     * sd卡上的空间可用容量(单位：M)
     */
    public static final long SD_AVAILABLE_SIZE = 100;
    /**
     * Key under which the whole MD5 record is stored as one JSON string.
     */
    public static final String SP_SSOUND_SDK = "ssound_sdk";

    public ZipMD5Manager(Context context) {
        mContext = context;
        // Preference file name is the Class toString, i.e. "class com.mivezo.ZipMD5Manager".
        mSharedPreferences = mContext.getSharedPreferences(
                ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * 获取本地资源包的MD5加密信息的Entity类
     *
     * @return Entity类
     */
    private ZipMD5Entity getResourceEntity() {
        String jsonStr = mSharedPreferences.getString(ZipMD5Manager.SP_SSOUND_SDK, "");
        return new ZipMD5Entity(jsonStr);
    }

    /**
     * 解压指定路径的压缩包 默认targetPath
     */
    public File unzipResourceFile(String assetsFileName,OffLineSourceEnum offLineEnum, DecErrorCallback callback){
       return unzipResourceFile(assetsFileName,null,offLineEnum,callback);
    }

    /**
     * 解压指定路径的压缩包
     *
     * @param assetsFileName 压缩包所在路径（assets文件夹下路径）
     * @param targetPath     压缩包解压后的目录
     * @param offLineEnum 离线包SOURCE枚举类号
     */
    public File unzipResourceFile(String assetsFileName, String targetPath,OffLineSourceEnum offLineEnum, DecErrorCallback callback) {
        // Kept in fields because saveResourceMD5 and checkMD5IsSame read them instead of taking
        // parameters.
        mOffLineEnum = offLineEnum ;
        mAssetsFileName = assetsFileName;

        File targetDir;
        if (TextUtils.isEmpty(targetPath)) {
            // Default directory is the asset name minus its last extension, under the external
            // files dir or the internal one as fallback: "res/en.zip" gives "res/en", "a.b.zip"
            // gives "a.b", and a name without a dot is used unchanged.
            targetDir = new File(externalFilesDir(mContext), mAssetsFileName.replaceAll("\\.[^.]*$", ""));
        } else {
            targetDir = new File(targetPath);
        }

        ZipMD5Entity zipMD5Entity = getResourceEntity();

        // 当前解压的zip包的MD5(assets目录下还原指定名称的zip包)

        zipMD5 = MD5Utils.getMD5ByInputStream(mContext, mAssetsFileName);

        // With a saved record the existing files are checked first; without one the zip is
        // unpacked without clearing the directory.
        if (zipMD5Entity.isSaveSuccess) {
            boolean checkResourceIsExist = checkMD5IsSame(targetDir, zipMD5Entity);
            if (checkResourceIsExist) {
                LogUtil.w(TAG, "unzipResourceFile: success");
            } else {
                // On mismatch the directory is removed first, so files absent from the new zip are
                // not left behind.
                removeDirectory(targetDir);
                unzipFile(targetDir,assetsFileName,zipMD5Entity,callback);

                LogUtil.w(TAG, "unzipResourceFile: success[2]");
            }
        } else {
            unzipFile(targetDir,assetsFileName,zipMD5Entity,callback);
            LogUtil.w(TAG, "unzipResourceFile: first success");
        }

        // The directory is returned even when unpacking was skipped for lack of space or threw.
        return targetDir;
    }
    private void unzipFile(File targetDir,String assetsFileName,ZipMD5Entity zipMD5Entity,DecErrorCallback callback){

        // Returns without unpacking or saving hashes when AiUtil.megabytesAvailable() reports less
        // than 100; only the OnUnzipError listener hears of it, not the DecErrorCallback.
        if (SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (mOnUnzipError != null) {
                mOnUnzipError.unZipError();
            }

            return;
        }

        // An unzip failure goes to the caller's callback instead of propagating.
        try {
            unzip(mContext, assetsFileName, targetDir);
        } catch (Exception e) {
            LogUtil.w(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            if(callback != null){
                callback.decErrorCallback(e);
            }
        }

        // Also runs when unzip threw, so hashes are recorded for whatever files exist at that
        // point.
        saveResourceMD5(targetDir, zipMD5Entity);
    }
    public void setOnUzipErrorListener(OnUnzipError onUnzipError) {
        mOnUnzipError = onUnzipError ;
    }


    /**
     * 存储资源包及其MD5加密信息
     *
     * @param targetDir      存储路径
     * @param zipMD5Entity 资源包MD5信息
     */
    private void saveResourceMD5(File targetDir,
                                 ZipMD5Entity zipMD5Entity) {
        // Expected resource paths come from ZipMD5Entity for the current source enum.
        List<String> fileList = ZipMD5Entity.addResourcePathList(targetDir,mOffLineEnum);

        JSONObject shareJson = new JSONObject();

        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));

            LogUtil.w(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());

            // Files missing on disk are skipped; each existing one is saved with its upper-case
            // MD5 and the zip's MD5 through the shared JSON object.
            if (file.exists()) {
                try {
                    // Stored file MD5s are upper-case so they compare with getMd5ByFileToUpperCase
                    // in checkMD5IsSame.
                    zipMD5Entity.saveMD5(shareJson, mSharedPreferences, file.getName(), getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 校验资源包与所有资源的MD5加密信息是否一致
     *
     * @param targetDir      存储路径
     * @param zipMD5Entity 资源包MD5信息
     * @return 一致(true)；不一致(false)
     */
    private boolean checkMD5IsSame(File targetDir, ZipMD5Entity zipMD5Entity) {
        LogUtil.d(TAG, "before zip md5: " + zipMD5Entity.zipMD5 + "     current zip md5: " + zipMD5);
        // First check: the asset zip's MD5 must equal the one recorded at the last save.
        if (!TextUtils.equals(zipMD5, zipMD5Entity.zipMD5)) {
            LogUtil.w(TAG, "Offline resources'MD5 don't equal, " + "checkResourceIsExist : false");
            return false;
        }

        List<String> fileList = ZipMD5Entity.addResourcePathList(targetDir,mOffLineEnum);
        // Second check: the number of expected paths must equal the number of entries in the
        // stored JSON, so an added or removed resource forces re-extraction.
        if (fileList.size() != zipMD5Entity.getJSONLength(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            LogUtil.w(TAG, "Offline resources'num don't match, " + "checkResourceIsExist : false");
            return false;
        }

        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            LogUtil.d(TAG, "file'name: " + file.getName());
            // Third check: every expected file must exist and match its stored hash; a file whose
            // hashing throws FileNotFoundException is passed over and does not fail the check.
            if (file.exists()) {
                try {
                    String naviteMD5 = zipMD5Entity.loadMD5(
                            mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName());
                    String fileMd5 = getMd5ByFileToUpperCase(file);
                    if (!naviteMD5.equals(fileMd5)) {
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, "checkResourceIsExist : false");
                return false;
            }

        }
        LogUtil.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    private static void unzip(Context context, String assetsFileName, File targetDir) throws IOException {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        InputStream is = context.getAssets().open(assetsFileName);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is, BUFFER_SIZE));
        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null) {
            // Directory entries only create folders; file entries also create their parent
            // folders, since a zip need not list its directories as separate entries.
            if (ze.isDirectory()) {
                // 如果ZipEntry是个文件夹，则创建它
                boolean mkdirs = new File(targetDir, ze.getName()).mkdirs();
                LogUtil.d(TAG, "create dir result: " + mkdirs);
                continue;
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            String name = ze.getName();
            File file = new File(targetDir, name);
            File parentdir = file.getParentFile();
            if (parentdir != null && !parentdir.exists()) parentdir.mkdirs();

            OutputStream bos = new FileOutputStream(file);
            int pos;
            // Copies in 8192-byte chunks until read reports the end of the current entry.
            while ((pos = zis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, pos);
            }
            bos.flush();
            bos.close();
            LogUtil.d(TAG, "current child file is: " + name);
        }
        zis.close();
        is.close();
    }

    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        return MD5Utils.getFileMD5(file).toUpperCase();
    }

    /**
     * Falls back to internal files when external storage returns null or its directory does not
     * exist.
     */
    private static File externalFilesDir(Context c) {
        File f = c.getExternalFilesDir(null);
        if (f == null || !f.exists()) {
            f = c.getFilesDir();
        }
        return f;
    }

    /**
     * Deletes depth-first: each child is renamed to its path plus the current millisecond time and
     * the renamed path is deleted, then the directory itself the same way. A null listing or null
     * entry ends the walk at that point.
     */
    private static void removeDirectory(File directory) {
        if (directory.isDirectory()) {
            final File[] files = directory.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                if (file == null) return;
                if (file.isDirectory()) {
                    removeDirectory(file);
                }
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            }
            File to = new File(directory.getAbsolutePath() + System.currentTimeMillis());
            directory.renameTo(to);
            to.delete();
        }
    }

    /**
     * Notified only when free space is below SD_AVAILABLE_SIZE before unpacking.
     */
    public interface OnUnzipError {
        void unZipError();
    }

    private void setDecErrorCallback(DecErrorCallback callback){
        mDecErrorCallback = callback;
    }

    private void decErrorCallback(Exception e){
        if(mDecErrorCallback != null){
            mDecErrorCallback.decErrorCallback(e);
        }
    }
    private DecErrorCallback mDecErrorCallback;

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

}
