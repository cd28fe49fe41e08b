/*
 * Builds a database session with one data-access object per table, each on its own copy of the
 * shared configuration. The constructor clones each config, sets its identity cache to the given
 * scope type, then creates the DAO and registers it under its entity class; clear() empties both
 * caches.
 */
package com.welnelix.umindsleep.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordRingDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final RecordRingDao recordRingDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class, or clone() is called on null; cloning
        // keeps this session's identity cache apart from other sessions built from the same map.
        recordRingDaoConfig = daoConfigMap.get(RecordRingDao.class).clone();
        recordRingDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        recordRingDao = new RecordRingDao(recordRingDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        registerDao(RecordRing.class, recordRingDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }
    
    public void clear() {
        recordRingDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
    }

    public RecordRingDao getRecordRingDao() {
        return recordRingDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
