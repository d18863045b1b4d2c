/*
 * Maps DbEnglishBookInfo objects to rows of the DB_ENGLISH_BOOK_INFO SQLite table through
 * greenDAO, with an auto-assigned Long _id key and six data columns. createTable and dropTable
 * manage the schema. Each bindValues variant writes entity fields into statement parameters 1 to
 * 7. readKey and both readEntity variants read the cursor columns from offset to offset+6. The
 * column order is one shared contract across createTable, bindValues, readEntity and Properties,
 * so adding or moving a column means changing all four together.
 */
package group.qinxin.reading.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbEnglishBookInfoDao extends AbstractDao<DbEnglishBookInfo,Long>{
    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "DB_ENGLISH_BOOK_INFO";
    public DbEnglishBookInfoDao(DaoConfig config) {
        super(config);
    }

    public DbEnglishBookInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes a no-op on a database that already has the
     * table, instead of failing. The three NOT NULL integer columns back primitive fields, which
     * is why bindValues binds them without a null check.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ENGLISH_BOOK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHILD_ID\" TEXT," + // 2: childId
                "\"BOOK_CODE\" TEXT," + // 3: bookCode
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 4: downloadTime
                "\"GET_COIN_NUM\" INTEGER NOT NULL ," + // 5: getCoinNum
                "\"READ_TIME\" INTEGER NOT NULL );"); // 6: readTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ENGLISH_BOOK_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbEnglishBookInfo entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into
        // parameters left unbound below. An unbound parameter is NULL in SQLite, so a null field
        // is stored as NULL.
        stmt.clearBindings();

        // When id is null, parameter 1 stays NULL, so the AUTOINCREMENT column assigns a fresh key
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(3, childId);
        }

        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(4, bookCode);
        }
        // Parameters are 1-based, so column k of createTable is parameter k+1. For example, column
        // 4 (DOWNLOAD_TIME) is parameter 5.
        stmt.bindLong(5, entity.getDownloadTime());
        stmt.bindLong(6, entity.getGetCoinNum());
        stmt.bindLong(7, entity.getReadTime());
    }

    /**
     * Same binding for the platform statement type. This variant must stay identical to the
     * DatabaseStatement version above, or the two insert paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbEnglishBookInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(3, childId);
        }

        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(4, bookCode);
        }
        stmt.bindLong(5, entity.getDownloadTime());
        stmt.bindLong(6, entity.getGetCoinNum());
        stmt.bindLong(7, entity.getReadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. Column
        // offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    /** @inheritdoc */
    @Override
    public DbEnglishBookInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 6. Only the three nullable TEXT columns
        // and the key go through isNull; the NOT NULL columns are read directly.
        DbEnglishBookInfo entity = new DbEnglishBookInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // childId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookCode
                cursor.getLong(offset + 4), // downloadTime
                cursor.getInt(offset + 5), // getCoinNum
                cursor.getLong(offset + 6) // readTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbEnglishBookInfo entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadTime(cursor.getLong(offset + 4));
        entity.setGetCoinNum(cursor.getInt(offset + 5));
        entity.setReadTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbEnglishBookInfo entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the entity's key, so later updates
        // or deletes of this object target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbEnglishBookInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbEnglishBookInfo entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals 0 to 6 are the column positions used in createTable, bindValues and readEntity.
     * Only Id is flagged as the primary key, and it maps to the _id column rather than an
     * upper-case name.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChildId = new Property(2, String.class, "childId", false, "CHILD_ID");
        public final static Property BookCode = new Property(3, String.class, "bookCode", false, "BOOK_CODE");
        public final static Property DownloadTime = new Property(4, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property GetCoinNum = new Property(5, int.class, "getCoinNum", false, "GET_COIN_NUM");
        public final static Property ReadTime = new Property(6, long.class, "readTime", false, "READ_TIME");
    }
}
