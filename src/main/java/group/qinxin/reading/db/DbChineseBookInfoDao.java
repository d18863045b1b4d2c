package group.qinxin.reading.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for the DB_CHINESE_BOOK_INFO table, in the form of DbEnglishBookInfoDao: the column order
 * in createTable, the bind indexes and the cursor offsets all follow the Properties ordinals.
 */
public class DbChineseBookInfoDao extends AbstractDao<DbChineseBookInfo, Long> {
    /**
     * Must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_CHINESE_BOOK_INFO";

    public DbChineseBookInfoDao(DaoConfig config) {
        super(config);
    }

    public DbChineseBookInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order here, the Properties ordinals, the bind indexes (ordinal + 1) and the cursor
     * offsets (offset + ordinal) must all move together.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL because the entity has no null for them; only the id and
        // the strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CHINESE_BOOK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT ," + // 1: bookId
                "\"BOOK_CODE\" TEXT ," + // 2: bookCode
                "\"GROUP_ID\" TEXT ," + // 3: groupId
                "\"NAME\" TEXT ," + // 4: name
                "\"PIC_URL\" TEXT ," + // 5: picUrl
                "\"RESOURCE_URL\" TEXT ," + // 6: resourceUrl
                "\"SUBJECT_LABELS\" TEXT ," + // 7: subjectLabels
                "\"CHILD_ID\" INTEGER NOT NULL ," + // 8: childId
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"READ_PAGE\" INTEGER NOT NULL ," + // 10: readPage
                "\"TOTAL_PAGE\" INTEGER NOT NULL ," + // 11: totalPage
                "\"IS_IN_GOUP\" INTEGER NOT NULL ," + // 12: isInGoup
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 13: isDownload
                "\"IS_PAY\" INTEGER NOT NULL ," + // 14: isPay
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 15: downloadTime
                "\"LAST_READ_TIME\" INTEGER NOT NULL);"); // 16: lastReadTime
    }

    /**
     * Drops every child's rows; nothing is kept.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CHINESE_BOOK_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbChineseBookInfo entity) {
        // Null strings are skipped rather than bound, so without this a statement used before
        // would keep the previous entity's value at that index.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the AUTOINCREMENT key is assigned on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(3, bookCode);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(7, resourceUrl);
        }
        String subjectLabels = entity.getSubjectLabels();
        if (subjectLabels != null) {
            stmt.bindString(8, subjectLabels);
        }
        // Index is ordinal + 1, e.g. childId has ordinal 8 and binds at 9.
        stmt.bindLong(9, entity.getChildId());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getReadPage());
        stmt.bindLong(12, entity.getTotalPage());
        // Booleans are stored as 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(13, entity.getIsInGoup() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsDownload() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsPay() ? 1L : 0L);
        stmt.bindLong(16, entity.getDownloadTime());
        stmt.bindLong(17, entity.getLastReadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbChineseBookInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(3, bookCode);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(7, resourceUrl);
        }
        String subjectLabels = entity.getSubjectLabels();
        if (subjectLabels != null) {
            stmt.bindString(8, subjectLabels);
        }
        stmt.bindLong(9, entity.getChildId());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getReadPage());
        stmt.bindLong(12, entity.getTotalPage());
        stmt.bindLong(13, entity.getIsInGoup() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsDownload() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsPay() ? 1L : 0L);
        stmt.bindLong(16, entity.getDownloadTime());
        stmt.bindLong(17, entity.getLastReadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at ordinal 0, read relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbChineseBookInfo readEntity(Cursor cursor, int offset) {
        DbChineseBookInfo entity = new DbChineseBookInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Offset lets the entity start later in a wider cursor; each field reads offset + ordinal,
     * e.g. with offset 0 the name comes from column 4.
     */
    @Override
    public void readEntity(Cursor cursor, DbChineseBookInfo entity, int offset) {
        // Only stored fields are overwritten; the screen-state fields of a reused entity keep
        // their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubjectLabels(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check here: these columns are NOT NULL.
        entity.setChildId(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setReadPage(cursor.getInt(offset + 10));
        entity.setTotalPage(cursor.getInt(offset + 11));
        entity.setIsInGoup(cursor.getShort(offset + 12) != 0);
        entity.setIsDownload(cursor.getShort(offset + 13) != 0);
        entity.setIsPay(cursor.getShort(offset + 14) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 15));
        entity.setLastReadTime(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbChineseBookInfo entity, long rowId) {
        // Writing rowId back lets a later update or delete of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbChineseBookInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DbChineseBookInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on existing rows.
        return true;
    }

    /**
     * First argument is the column ordinal, the boolean marks the primary key, the last is the
     * column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookCode = new Property(2, String.class, "bookCode", false, "BOOK_CODE");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PicUrl = new Property(5, String.class, "picUrl", false, "PIC_URL");
        public final static Property ResourceUrl = new Property(6, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property SubjectLabels = new Property(7, String.class, "subjectLabels", false, "SUBJECT_LABELS");
        public final static Property ChildId = new Property(8, int.class, "childId", false, "CHILD_ID");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property ReadPage = new Property(10, int.class, "readPage", false, "READ_PAGE");
        public final static Property TotalPage = new Property(11, int.class, "totalPage", false, "TOTAL_PAGE");
        public final static Property IsInGoup = new Property(12, boolean.class, "isInGoup", false, "IS_IN_GOUP");
        public final static Property IsDownload = new Property(13, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property IsPay = new Property(14, boolean.class, "isPay", false, "IS_PAY");
        public final static Property DownloadTime = new Property(15, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property LastReadTime = new Property(16, long.class, "lastReadTime", false, "LAST_READ_TIME");
    }
}
