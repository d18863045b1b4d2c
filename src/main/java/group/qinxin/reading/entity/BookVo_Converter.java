/*
 * Stores a list of BookShelfFolderEntity in one text column by serialising it to JSON with Gson,
 * and parses it back when the column is read.
 */
package group.qinxin.reading.entity;

import com.priberio.lib_public.entity.BookShelfFolderEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BookVo_Converter implements PropertyConverter<List<BookShelfFolderEntity>,String>{
    @Override
    public List<BookShelfFolderEntity> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BookShelfFolderEntity objects instead of generic maps.
        TypeToken<List<BookShelfFolderEntity>> token = new TypeToken<List<BookShelfFolderEntity>>() {};
        List<BookShelfFolderEntity> list = new Gson().fromJson(databaseValue, token.getType());
        return list; // 简单的解析
    }
    @Override
    public String convertToDatabaseValue(List<BookShelfFolderEntity> arrays) {
        // An empty list is stored as null, so it reads back as null rather than as an empty list.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        String json = new Gson().toJson(arrays);
        return json; // 按照自己的格式进行存储
    }
}
