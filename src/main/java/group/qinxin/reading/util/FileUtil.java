package group.qinxin.reading.util;

import com.priberio.lib_public.Constans;

import java.io.File;

/**
 * The book packages that the app downloads into Constans.DOWNLOAD_PATH, as bookCode.zip, and that the reader
 * unpacks into a folder of the same name.
 */
public class FileUtil {

    public static boolean queryBook(String bookCode) {
        // Either the zip or the unpacked folder counts as present; the zip's completeness is not
        // checked.
        return new File(Constans.DOWNLOAD_PATH, bookCode + ".zip").exists() || new File(Constans.DOWNLOAD_PATH, bookCode).exists();
    }

    public static void deleteBook(String bookCode) {
        // Results are ignored; a file that isn't there is simply skipped.
        new File(Constans.DOWNLOAD_PATH, bookCode + ".zip").delete();
        delete(new File(Constans.DOWNLOAD_PATH, bookCode));
    }

    public static void delete(File file) {
        // Null for a plain file or a missing path, which ends the recursion; children go first
        // because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
