/*
 * Runs greenDAO insert, delete, update and query calls on DbChineseBookInfo rows as static calls.
 * The rows hold both shelf groups (Type 0) and books (Type 1). Each call first fetches the DAO
 * from MyApplication's DaoSession if that has not happened yet, so no setup call is required. Most
 * queries and several deletes are limited to the current child, read on each call from the global
 * setting LANMEI_CHILD_ID, which is 0 when unset. insertShelfDb, insertListDb and deleteListDb
 * post a MessageShelf on the default EventBus, and insertDb and updateDb do so on request; the
 * other deletes do not.
 */
package group.qinxin.reading.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.priberio.lib_public.entity.MessageShelf;
import com.priberio.lib_public.util.Utils;

import group.qinxin.reading.application.MyApplication;
import group.qinxin.reading.db.DaoSession;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.db.DbChineseBookInfoDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DbChineseHelper {

    /**
     * Public and filled lazily, so code reading this field directly sees null until some method
     * here has run initDB.
     */
    public static DbChineseBookInfoDao bookInfoDao;
    /**
     * Held only to reach the DAO in initDB.
     */
    private static DaoSession daoSession;

    /**
     * Every method here calls this only while bookInfoDao is still null, so the session is fetched
     * once on first use.
     */
    public static void initDB() {
        daoSession = MyApplication.getDaoSession();
        bookInfoDao = daoSession.getDbChineseBookInfoDao();
    }

    /**
     * 插入一个bean到数据库
     */
    public static void insertDb(DbChineseBookInfo dbChineseBookInfo,boolean needMessage) {
        // The same null check opens every method in this class, so whichever method runs first
        // sets up the DAO.
        if (bookInfoDao==null){
            initDB();
        }
        //添加当前孩子的id
        dbChineseBookInfo.setChildId(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0));
        // The child ID was stamped just above, so this row shows up in the child-limited queries
        // below.
        bookInfoDao.insert(dbChineseBookInfo);
        // With needMessage false the row is written and no shelf refresh is posted.
        if(needMessage){
            EventBus.getDefault().post(new MessageShelf());
        }
    }

    /**
     * Unlike insertDb, this keeps whatever child ID the caller put on the entity and always posts
     * MessageShelf.
     */
    public static void insertShelfDb(DbChineseBookInfo dbChineseBookInfo) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.insert(dbChineseBookInfo);
        EventBus.getDefault().post(new MessageShelf());
    }

    /**
     * 插入一个list到数据库
     */
    public static void insertListDb(List<DbChineseBookInfo> dbChineseBookInfos) {
        if (bookInfoDao==null){
            initDB();
        }
        // All rows go in one transaction with their own child IDs, then a single MessageShelf is
        // posted for the whole list.
        bookInfoDao.insertInTx(dbChineseBookInfos);
        EventBus.getDefault().post(new MessageShelf());
    }


    public static void deleteDbByBookId(String bookId) {
        if (bookInfoDao==null){
            initDB();
        }
        // Deletes in SQL only the current child's rows with this book ID. The without-detaching
        // variant leaves already loaded objects in the DAO's identity scope; the list queries
        // below clear that scope with detachAll before reading.
        bookInfoDao.queryBuilder()
                .where(DbChineseBookInfoDao.Properties.BookId.eq(bookId), DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    public static void deleteDbByGroupId(String groupId) {
        if (bookInfoDao==null){
            initDB();
        }
        // Matches only the group row (Type 0) with this groupId, for all children. Books carrying
        // the same groupId are not deleted.
        bookInfoDao.queryBuilder()
                .where(DbChineseBookInfoDao.Properties.GroupId.eq(groupId),DbChineseBookInfoDao.Properties.Type.eq(0)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * Removes every row of the current child, groups and books alike.
     */
    public static void deleteDbByChildId() {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.queryBuilder()
                .where(DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * Same as the overload above, but for a given child ID, so a child other than the current one
     * can be cleared.
     */
    public static void deleteDbByChildId(int childId) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.queryBuilder()
                .where(DbChineseBookInfoDao.Properties.ChildId.eq(childId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * 删除一个
     */
    public static void deleteDb(DbChineseBookInfo dbChineseBookInfo) {
        if (bookInfoDao==null){
            initDB();
        }
        // Deletes by the entity's key and posts no shelf event.
        bookInfoDao.delete(dbChineseBookInfo);
    }

    /**
     * 删除给定的list集合
     */
    public static void deleteListDb(List<DbChineseBookInfo> dbEnglishBookInfoList) {
        if (bookInfoDao==null){
            initDB();
        }
        // One transaction for the whole list, followed by a single MessageShelf.
        bookInfoDao.deleteInTx(dbEnglishBookInfoList);

        EventBus.getDefault().post(new MessageShelf());

    }

    /**
     * 删除全部
     */
    public static void deleteAllDb() {
        if (bookInfoDao==null){
            initDB();
        }
        // Clears the whole table, for every child and type, with no event.
        bookInfoDao.deleteAll();
    }

    /**
     * 更新
     */
    public static void updateDb(DbChineseBookInfo dbChineseBookInfo,boolean needMessage) {
        if (bookInfoDao==null){
            initDB();
        }

        // Every update stamps the last read time with now. Any update therefore counts as a read
        // for the cutoff in queryDbAkeyClear_Three, and the row no longer has the 0 value that
        // queryDbAkeyClear_Six looks for.
        dbChineseBookInfo.setLastReadTime(System.currentTimeMillis());

        bookInfoDao.update(dbChineseBookInfo);
        if(needMessage){
            EventBus.getDefault().post(new MessageShelf());
        }
    }


    /**
     * 查询   所有的分组书籍集合
     */
    public static List<DbChineseBookInfo> queryDbGroup() {
        if (bookInfoDao==null){
            initDB();
        }
        // Clears greenDAO's identity scope so the list is built from fresh rows instead of cached
        // objects that the bulk deletes above may have left stale.
        bookInfoDao.detachAll();
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(0), DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).list();
    }

    /**
     * 查询   所有未分组书籍
     */
    public static List<DbChineseBookInfo> queryDbAllBook(String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // Books (Type 1) of the current child that sit in no group.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(1), DbChineseBookInfoDao.Properties.IsInGoup.eq(false), DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));
        // A null or empty searchText adds no filter. Otherwise the name must contain it: "cat"
        // becomes LIKE '%cat%', and any % or _ inside searchText act as LIKE wildcards.
        if(!TextUtils.isEmpty(searchText)){
            // A second where call is ANDed with the conditions above.
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }

        return queryBuilder.list();
    }

    /**
     * 查询   所有书籍长度     包含分组内的书籍
     */
    public static Long queryDbBookCount(String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // There is no IsInGoup condition here, so books inside groups are counted too.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder()
                .where(DbChineseBookInfoDao.Properties.Type.eq(1),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));

        if(!TextUtils.isEmpty(searchText)){
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }

        // count runs a SQL COUNT and returns a Long without loading any entities.
        return queryBuilder.count();
    }
    /**
     * 查询   已下载书籍长度
     */
    public static Long queryDbDowmLoadCount(String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // Books (Type 1) of the current child flagged as downloaded, with the same optional name
        // filter.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(1),DbChineseBookInfoDao.Properties.IsDownload.eq(true),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));
        if(!TextUtils.isEmpty(searchText)){
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }
        return queryBuilder.count();
    }

    /**
     * 查询   分组数量
     */
    public static Long queryDbGroupCount(String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // Group rows of the current child; searchText is matched against the group's own name.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(0),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));
        if(!TextUtils.isEmpty(searchText)){
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }
        return queryBuilder.count();
    }
    /**
     * 查询   指定分组
     */
    public static DbChineseBookInfo queryDbGroup(String groupId) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // unique returns null when no group matches and throws when more than one row matches.
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(0), DbChineseBookInfoDao.Properties.GroupId.eq(groupId), DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(), "LANMEI_CHILD_ID", 0))).unique();
    }

    /**
     * 查询   某一分组内书籍的集合
     */
    public static List<DbChineseBookInfo> queryDbGroupBookList(String groupId,String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // Books (Type 1) of the current child in the given group; the optional name filter narrows
        // them further.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.Type.eq(1), DbChineseBookInfoDao.Properties.GroupId.eq(groupId),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));
        if(!TextUtils.isEmpty(searchText)){
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }

        return queryBuilder.list();
    }

    /**
     * 查询   某一分组所有书的集合
     */
    public static List<DbChineseBookInfo> queryDbGroupAllList(String groupId) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();
        // No Type or child condition, so the group row itself and its books come back together,
        // for all children.
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * 查询   下载书籍集合
     */
    public static List<DbChineseBookInfo> queryDbDowmLoad(String searchText) {
        if (bookInfoDao==null){
            initDB();
        }
        bookInfoDao.detachAll();

        // No Type condition, unlike queryDbDowmLoadCount, so this list and that count differ if
        // any Type 0 row is flagged as downloaded.
        QueryBuilder<DbChineseBookInfo> queryBuilder = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.IsDownload.eq(true),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0)));
        if(!TextUtils.isEmpty(searchText)){
            queryBuilder.where(DbChineseBookInfoDao.Properties.Name.like("%" + searchText + "%"));
        }

        return queryBuilder.list();

    }
    /**
     * 查询全部 分页
     */
    public static List<DbChineseBookInfo> queryDbByPage(int pageNum, int pageSize) {
        if (bookInfoDao==null){
            initDB();
        }
        // Pages start at 0: pageNum 2 with pageSize 10 skips 20 rows and returns at most 10. There
        // is no child or type filter and no detachAll, and the product is computed in int.
        return bookInfoDao.queryBuilder().offset(pageNum * pageSize).limit(pageSize).list();
    }


    /**
     * 查询全部 通过childId
     */
    public static List<DbChineseBookInfo> queryDbByChildId(int childId) {
        if (bookInfoDao==null){
            initDB();
        }
        // Uses the given child ID instead of the setting and does not detach cached entities
        // first.
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.ChildId.eq(childId)).list();

    }

    /**
     * 查询一个 根据id
     */
    public static DbChineseBookInfo queryDbById(String bookId){
        if (bookInfoDao==null){
            initDB();
        }
        // Limited to the current child, so the same book ID held by other children does not
        // match.
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.BookId.eq(bookId),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).unique();
    }
    /**
     * 查询一个 根据code
     */
    public static DbChineseBookInfo queryDbByCode(String bookCode){
        if (bookInfoDao==null){
            initDB();
        }
        // Limited to the current child; unique returns null for no match and throws if the code
        // appears twice for that child.
        return bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.BookCode.eq(bookCode),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).unique();
    }
    /**
     * 查询下载超过181天的书籍  一键清理
     */
    public static List<DbChineseBookInfo> queryDbByTime(){
        if (bookInfoDao==null){
            initDB();
        }
        // 15638400000 ms is 181 × 86,400,000 ms, or 181 days. A book downloaded at time t matches
        // once the current time passes t plus 181 days. Only the current child's rows are checked.
        List<DbChineseBookInfo> dbChineseBookInfoList = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.IsDownload.eq(true),DbChineseBookInfoDao.Properties.DownloadTime.lt(System.currentTimeMillis() - 15638400000L),DbChineseBookInfoDao.Properties.ChildId.eq(Settings.Global.getInt(Utils.getContext().getContentResolver(),"LANMEI_CHILD_ID",0))).list();
        return dbChineseBookInfoList;
    }

    /**
     * 下载超过181天且从未阅读的书籍   一键清理
     */
    public static List<DbChineseBookInfo> queryDbAkeyClear_Six(){
        if (bookInfoDao==null){
            initDB();
        }
        // Same 181-day cutoff, but across all children, and only rows whose LastReadTime is still
        // 0, a value that updateDb replaces on every call.
        List<DbChineseBookInfo> dbChineseBookInfoList = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.IsDownload.eq(true),DbChineseBookInfoDao.Properties.DownloadTime.lt(System.currentTimeMillis() - 15638400000L),DbChineseBookInfoDao.Properties.LastReadTime.eq(0)).list();
        return dbChineseBookInfoList;
    }

    /**
     * 阅读完成后约90天没打开过的书籍  一键清理
     */
    public static List<DbChineseBookInfo> queryDbAkeyClear_Three(){
        if (bookInfoDao==null){
            initDB();
        }
        // StringCondition compares the two columns with each other in raw SQL built from their
        // column names, which a property condition cannot express because it compares against a
        // value. 7819200000 ms is 90.5 days, and all children are checked.
        List<DbChineseBookInfo> dbChineseBookInfoList = bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.IsDownload.eq(true),new WhereCondition.StringCondition(DbChineseBookInfoDao.Properties.ReadPage.columnName + "=" + DbChineseBookInfoDao.Properties.TotalPage.columnName),DbChineseBookInfoDao.Properties.LastReadTime.lt(System.currentTimeMillis() - 7819200000L)).list();
        return dbChineseBookInfoList;
    }
}
