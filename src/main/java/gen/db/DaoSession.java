/*
 * Builds one session's set of six DAOs, one per table, from a shared map of prototype DaoConfig
 * objects and hands them out through getters. Each prototype is cloned and given an identity scope
 * of the requested type, then paired with a new DAO that holds a reference back to this session.
 * Each DAO is registered under its entity class, and clear() empties the caches the constructor
 * set up.
 */
package gen.db;

import com.sohu.vr.daxiang.video.db.model.DataCache;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.db.model.EventLog;
import com.sohu.vr.daxiang.video.db.model.HistoryLatestTime;
import com.sohu.vr.daxiang.video.db.model.HistoryProgress;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These per-session config copies own the identity scopes, so they stay as fields after the
     * DAOs are built because clear() still needs them.
     */
    private final DaoConfig dataCacheDaoConfig;
    private final DaoConfig downloadInfoDaoConfig;
    private final DaoConfig eventLogDaoConfig;
    private final DaoConfig historyLatestTimeDaoConfig;
    private final DaoConfig historyProgressDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final DataCacheDao dataCacheDao;
    private final DownloadInfoDao downloadInfoDao;
    private final EventLogDao eventLogDao;
    private final HistoryLatestTimeDao historyLatestTimeDao;
    private final HistoryProgressDao historyProgressDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's prototype untouched, so sessions built from one map with
        // different IdentityScopeType values do not share caches. A map missing this DAO class
        // yields null here, and the constructor then fails with a NullPointerException.
        dataCacheDaoConfig = daoConfigMap.get(DataCacheDao.class).clone();
        dataCacheDaoConfig.initIdentityScope(type);

        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        eventLogDaoConfig = daoConfigMap.get(EventLogDao.class).clone();
        eventLogDaoConfig.initIdentityScope(type);

        historyLatestTimeDaoConfig = daoConfigMap.get(HistoryLatestTimeDao.class).clone();
        historyLatestTimeDaoConfig.initIdentityScope(type);

        historyProgressDaoConfig = daoConfigMap.get(HistoryProgressDao.class).clone();
        historyProgressDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its config at construction; passing this links the DAO to the session.
        dataCacheDao = new DataCacheDao(dataCacheDaoConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        eventLogDao = new EventLogDao(eventLogDaoConfig, this);
        historyLatestTimeDao = new HistoryLatestTimeDao(historyLatestTimeDaoConfig, this);
        historyProgressDao = new HistoryProgressDao(historyProgressDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Registration is keyed by entity class, so session-level calls given a DataCache instance
        // reach dataCacheDao.
        registerDao(DataCache.class, dataCacheDao);
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(EventLog.class, eventLogDao);
        registerDao(HistoryLatestTime.class, historyLatestTimeDao);
        registerDao(HistoryProgress.class, historyProgressDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }
    
    /**
     * Empties all six identity scopes so that later loads build fresh objects instead of returning
     * cached ones; database rows are not touched.
     */
    public void clear() {
        dataCacheDaoConfig.clearIdentityScope();
        downloadInfoDaoConfig.clearIdentityScope();
        eventLogDaoConfig.clearIdentityScope();
        historyLatestTimeDaoConfig.clearIdentityScope();
        historyProgressDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls give the same
     * instance.
     */
    public DataCacheDao getDataCacheDao() {
        return dataCacheDao;
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    public EventLogDao getEventLogDao() {
        return eventLogDao;
    }

    public HistoryLatestTimeDao getHistoryLatestTimeDao() {
        return historyLatestTimeDao;
    }

    public HistoryProgressDao getHistoryProgressDao() {
        return historyProgressDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
