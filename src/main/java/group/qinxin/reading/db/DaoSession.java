package group.qinxin.reading.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session that hands out the app's DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final DbChineseBookInfoDao dbChineseBookInfoDao;
    private final DbEnglishBookInfoDao dbEnglishBookInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned so each session gets its own identity scope, while the master's
        // map stays shared. A DAO class not registered in DaoMaster gets null here and throws.
        DaoConfig chineseConfig = daoConfigMap.get(DbChineseBookInfoDao.class).clone();
        chineseConfig.initIdentityScope(type);
        DaoConfig englishConfig = daoConfigMap.get(DbEnglishBookInfoDao.class).clone();
        englishConfig.initIdentityScope(type);
        dbChineseBookInfoDao = new DbChineseBookInfoDao(chineseConfig, this);
        dbEnglishBookInfoDao = new DbEnglishBookInfoDao(englishConfig, this);
        // Maps each entity class to its DAO, so the session's entity-level insert, load and delete
        // can find it.
        registerDao(DbChineseBookInfo.class, dbChineseBookInfoDao);
        registerDao(DbEnglishBookInfo.class, dbEnglishBookInfoDao);
    }

    public DbChineseBookInfoDao getDbChineseBookInfoDao() {
        return dbChineseBookInfoDao;
    }

    public DbEnglishBookInfoDao getDbEnglishBookInfoDao() {
        return dbEnglishBookInfoDao;
    }
}
