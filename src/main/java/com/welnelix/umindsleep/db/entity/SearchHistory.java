package com.welnelix.umindsleep.db.entity;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One keyword a user searched for. The search time in milliseconds is the key, so the newest search
 * has the largest key.
 */
@Entity(nameInDb = "USER_SEARCH_HISTORY", active = true)
public class SearchHistory {

    @Id
    private Long searchTimeMM;
    private long uid;
    @NotNull
    private String keyword;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SearchHistoryDao myDao;

    public SearchHistory(Long searchTimeMM, long uid, @NotNull String keyword) {
        this.searchTimeMM = searchTimeMM;
        this.uid = uid;
        this.keyword = keyword;
    }

    public SearchHistory() {
    }

    public Long getSearchTimeMM() {
        return this.searchTimeMM;
    }

    public void setSearchTimeMM(Long searchTimeMM) {
        this.searchTimeMM = searchTimeMM;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSearchHistoryDao() : null;
    }
}
