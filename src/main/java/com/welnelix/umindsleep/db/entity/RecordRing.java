package com.welnelix.umindsleep.db.entity;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * A ring tone that the user uploaded for the alarm clock: the server's ring number, the ring name
 * (the key), the path of the sound and its time text.
 */
@Entity(nameInDb = "USER_RECORD_RING", active = true)
public class RecordRing {

    private long uid;
    @NotNull
    private String ringNo;
    @Id
    @NotNull
    private String ringName;
    @NotNull
    private String ringPath;
    @NotNull
    private String ringTimes;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecordRingDao myDao;

    public RecordRing(long uid, @NotNull String ringNo, @NotNull String ringName,
            @NotNull String ringPath, @NotNull String ringTimes) {
        this.uid = uid;
        this.ringNo = ringNo;
        this.ringName = ringName;
        this.ringPath = ringPath;
        this.ringTimes = ringTimes;
    }

    public RecordRing() {
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRingNo() {
        return this.ringNo;
    }

    public void setRingNo(String ringNo) {
        this.ringNo = ringNo;
    }

    public String getRingName() {
        return this.ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingPath() {
        return this.ringPath;
    }

    public void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

    public String getRingTimes() {
        return this.ringTimes;
    }

    public void setRingTimes(String ringTimes) {
        this.ringTimes = ringTimes;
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
        myDao = daoSession != null ? daoSession.getRecordRingDao() : null;
    }
}
