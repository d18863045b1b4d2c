/*
 * Runs greenDAO calls on DbEnglishBookInfo rows as static calls, with the same lazy DAO fetch as
 * the Chinese helper. There is no child limit and no EventBus event, so every read and write
 * covers all rows of the table.
 */
package group.qinxin.reading.util;

import group.qinxin.reading.application.MyApplication;
import group.qinxin.reading.db.DaoSession;
import group.qinxin.reading.db.DbEnglishBookInfo;
import group.qinxin.reading.db.DbEnglishBookInfoDao;

import java.util.List;

public class DbEnglishHelper {

    /**
     * Public and filled lazily, so it stays null until a method here has run initDB.
     */
    public static DbEnglishBookInfoDao dbEnglishBookInfoDao;

    /**
     * Called only while the DAO is still null; the session is used locally and not kept.
     */
    public static void initDB(){
        DaoSession daoSession = MyApplication.getDaoSession();
        dbEnglishBookInfoDao = daoSession.getDbEnglishBookInfoDao();
    }

    /**
     * 插入一个bean到数据库
     * @param dbChineseBookInfo
     */
    public static void insertDb(DbEnglishBookInfo dbChineseBookInfo){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        dbEnglishBookInfoDao.insert(dbChineseBookInfo);
    }

    /**
     * 插入一个list到数据库
     * @param dbEnglishBookInfoList
     */
    public static void insertListDb(List<DbEnglishBookInfo> dbEnglishBookInfoList){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // All rows are inserted in one transaction.
        dbEnglishBookInfoDao.insertInTx(dbEnglishBookInfoList);
    }

    /**
     * 删除一个
     * @param dbChineseBookInfo
     */
    public static void deleteDb(DbEnglishBookInfo dbChineseBookInfo){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        dbEnglishBookInfoDao.delete(dbChineseBookInfo);
    }

    /**
     * 删除给定的list集合
     * @param dbEnglishBookInfoList
     */
    public static void deleteListDb(List<DbEnglishBookInfo> dbEnglishBookInfoList) {
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // All given rows are deleted in one transaction.
        dbEnglishBookInfoDao.deleteInTx(dbEnglishBookInfoList);
    }

    /**
     * 删除全部
     */
    public static void deleteAllDb() {
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        dbEnglishBookInfoDao.deleteAll();
    }

    /**
     * 更新
     * @param dbChineseBookInfo
     */
    public static void updateDb(DbEnglishBookInfo dbChineseBookInfo){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        dbEnglishBookInfoDao.update(dbChineseBookInfo);
    }

    /**
     * 查询全部
     */
    public static List<DbEnglishBookInfo> queryDb(){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // Returns every row, with no filter or order, and no detach of cached entities.
        return dbEnglishBookInfoDao.queryBuilder().list();
    }
    /**
     * 查询全部 分页
     */
    public static List<DbEnglishBookInfo> queryDbByPage(int pageNum, int pageSize){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // Pages start at 0: pageNum 1 with pageSize 20 skips 20 rows and returns at most 20.
        return dbEnglishBookInfoDao.queryBuilder().offset(pageNum * pageSize).limit(pageSize).list();
    }
    /**
     * 查询一个 根据id
     */
    public static DbEnglishBookInfo queryDbById(String bookId){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // Not limited by child, so unique throws if two rows share the book ID and returns null if
        // none does.
        return dbEnglishBookInfoDao.queryBuilder().where(DbEnglishBookInfoDao.Properties.BookId.eq(bookId)).unique();
    }

    /**
     * 查询  一本书籍  根据code
     */
    public static DbEnglishBookInfo queryDbByCode(String bookCode){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        return dbEnglishBookInfoDao.queryBuilder().where(DbEnglishBookInfoDao.Properties.BookCode.eq(bookCode)).unique();
    }
    /**
     * 查询下载超过181天的书籍
     */
    public static List<DbEnglishBookInfo> queryDbByTime(){
        if (dbEnglishBookInfoDao==null){
            initDB();
        }
        // 181 days as 181 × 86,400,000 ms. There is no IsDownload condition, unlike the Chinese
        // version, so any row whose DownloadTime falls below the cutoff is returned.
        List<DbEnglishBookInfo> dbEnglishBookInfoList = dbEnglishBookInfoDao.queryBuilder().where(DbEnglishBookInfoDao.Properties.DownloadTime.lt(System.currentTimeMillis() - 15638400000L)).list();
        return dbEnglishBookInfoList;
    }
}
