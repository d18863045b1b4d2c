/*
 * Tracks the MD5 of a downloaded resource zip and manages a JSON record that saveMD5 stores in
 * SharedPreferences under the key "ssound_sdk". saveMD5 adds a resource entry, the isSaveSuccess
 * flag and zipMD5 to a JSON object before storing it. The string constructor and loadMD5 read
 * values back from such JSON, and getJSONLength counts entries without those two bookkeeping keys.
 * addResourcePathList walks the eval folder under a root directory and collects resource file
 * paths for the chosen language. Only zipMD5 and isSaveSuccess travel through a Parcel.
 */
package com.lorvivio;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipMD5Entity implements Parcelable {

    public OffLineSourceEnum shareType;
    public JSONObject resourceJson ;
    public String zipMD5;

    //保存MD5是否成功标记,目前只在才打开编辑的MD5时，需要使用到，并会在下次编辑的时候重置
    public boolean isSaveSuccess = false;

    public ZipMD5Entity() {
    }

    public ZipMD5Entity(String resourceJsonStr) {
        paraseMD5(resourceJsonStr);
    }

    /**
     * A null or empty string leaves the defaults in place: zipMD5 null and isSaveSuccess false.
     * Missing keys yield false and "" through optBoolean and optString. Malformed JSON is caught
     * and printed, and neither field is set.
     */
    private void paraseMD5(String resourceJsonStr) {
        if (TextUtils.isEmpty(resourceJsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resourceJsonStr);
            isSaveSuccess = jsonObject.optBoolean("isSaveSuccess");
            zipMD5 = jsonObject.optString("zipMD5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拿到一个需要编辑的json 内容，然后封装添加一个 md5值
     * @param jsonObject
     * @param SPreferences
     * @param key
     * @param value
     */
    public void saveMD5(JSONObject jsonObject,SharedPreferences SPreferences,
                         String key ,String value,String zipMD5){
        // jsonObject is changed in place, so the caller's object also gains the three keys. The
        // whole object replaces the stored "ssound_sdk" string, not just the new entry. apply()
        // commits the write asynchronously.
        try {
            //保存资源文件的名字，还有md5值
            jsonObject.put(key,value);
            jsonObject.put("isSaveSuccess",true);
            jsonObject.put("zipMD5",zipMD5);
            SPreferences.edit().putString("ssound_sdk", jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 传入一个json返回json个数，外部调用者一般用作判断时候下载完毕对比资源个数是否相等
     * 去除已有标签，如果总数和上面下载总数对比，相同则表示下载完毕，不同表示半途停止，需要删除重新下载资源文件
     * @param jsonStr
     * @return
     */
    public int getJSONLength(String jsonStr){
        int length = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            //必须移除之前保存MD5有关的json标签元素
            if(jsonObject.has("isSaveSuccess")){
                jsonObject.remove("isSaveSuccess");
            }
            if(jsonObject.has("zipMD5")){
                jsonObject.remove("zipMD5");
            }
            // Counting the comma-separated pieces of the serialized object gives the number of
            // remaining entries. For example, {"a":"1","b":"2"} splits into 2 pieces, while {}
            // still gives 1. Input that cannot be parsed returns 0.
            String[] split = jsonObject.toString().split(",");//如果是{} ，str1.split(",") 长度为1

            return split.length;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return length;
    }



    /**
     * 根据Key加载对应的value，value值是MD5加密后生成的字符串。
     * 传入这个pref.getString("ssound_sdk", "");
     * @param prefJson2 不能为空
     * @param name
     * @return
     */
    public String loadMD5(String prefJson2, String name) {
        String string = "";
        try {
            JSONObject jsonObject = new JSONObject(prefJson2);
            // optString returns "" when the name is absent, and a parse failure also leaves the
            // result as "".
            string = jsonObject.optString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     *
     * 注意：顺序添加到 字符串列表中的
     * @param resPath
     * @return
     */
    public static List<String> addResourcePathList(File resPath,OffLineSourceEnum shareType) {
        File rootPath = resPath;

        // Paths are appended in the order File.listFiles returns them, and Java does not guarantee
        // that order is sorted.
        List<String> mList = new ArrayList<>();

        addResourcePath(rootPath,mList,shareType);

        return mList;
    }

    /**
     * Only directories directly inside rootPath/eval/ are searched; plain files at that level are
     * ignored, and a missing eval folder leaves the list empty. Within each such directory,
     * entries whose names start with "chn.char_utf8" or "version" are skipped. Each remaining
     * entry is added as its own path if it is a file. If it is a directory, the paths of its
     * direct children are added instead, without going any deeper.
     */
    private static void addResourcePath(File rootPath, List<String> mList,OffLineSourceEnum shareType) {
        File file = new File(rootPath.getAbsoluteFile() + "/eval/");
        File[] files = file.listFiles();
        if(files == null){
            return;
        }

        for(int i = 0; i < files.length; i++){
            File file2 = files[i];
            if (file2.isDirectory()) {
                File[] files2 = file2.listFiles();
                //继续获取file2 的文件
                for(int j = 0; j < files2.length; j++){
                    File path3 = files2[j];
                    //配置文件与音素匹配文件，不需要做md5判断
                    String name = path3.getName();
                    if(name.startsWith("chn.char_utf8") || name.startsWith("version")){
                        continue;
                    }
                    switch (shareType){
                        // SOURCE_CH drops entries whose names start with "eng", SOURCE_EN drops
                        // those starting with "chn", and SOURCE_BOTN keeps all of them. For
                        // example, under SOURCE_CH an entry named "eng.snt" is dropped and
                        // "chn.wrd" is kept.
                        case SOURCE_CH://添加中文测评资源
                            if(!name.startsWith("eng")){
                                if(path3.isDirectory()){//子文件夹，跳入后添加
                                    File[] files3 = path3.listFiles();
                                    for(int k = 0 ; k< files3.length ; k++){
                                        mList.add(files3[k].getPath());
                                    }
                                }else {
                                    mList.add(path3.getPath());
                                }
                            }
                            break;
                        case SOURCE_EN://添加英文测评资源
                            if(!name.startsWith("chn")) {
                                if (path3.isDirectory()) {//子文件夹，跳入后添加
                                    File[] files3 = path3.listFiles();
                                    for (int k = 0; k < files3.length; k++) {
                                        mList.add(files3[k].getPath());
                                    }
                                } else {
                                    mList.add(path3.getPath());
                                }
                            }
                            break;

                        case SOURCE_BOTN://添加两个语言的测评资源。
                            if(path3.isDirectory()){//添加子文件夹下所有文件，返回的是子文件全路径
                                File[] files3 = path3.listFiles();
                                for(int k = 0 ; k< files3.length ; k++){
                                    mList.add(files3[k].getPath());
                                }
                            }else {
                                mList.add(path3.getPath());
                            }
                            break;
                    }

                }
            }

        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes zipMD5 first, then the flag as a single byte (1 or 0). The Parcel constructor reads
     * them in that same order and treats any nonzero byte as true.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zipMD5);
        dest.writeByte(this.isSaveSuccess ? (byte) 1 : (byte) 0);
    }

    protected ZipMD5Entity(Parcel in) {
        this.zipMD5 = in.readString();
        this.isSaveSuccess = in.readByte() != 0;
    }

    public static final Creator<ZipMD5Entity> CREATOR = new Creator<ZipMD5Entity>() {
        @Override
        public ZipMD5Entity createFromParcel(Parcel source) {
            return new ZipMD5Entity(source);
        }

        @Override
        public ZipMD5Entity[] newArray(int size) {
            return new ZipMD5Entity[size];
        }
    };

    @Override
    public String toString() {
        return "ZipMD5Entity{" +
                "shareType=" + shareType +
                ", resourceJson=" + resourceJson +
                ", zipMD5='" + zipMD5 + '\'' +
                ", isSaveSuccess=" + isSaveSuccess +
                '}';
    }
}
