/*
 * Stores each user's saved rings in a greenDAO database named record-ring-db, looked up by user id
 * together with ring number or ring name. initDao must be called once before any other method,
 * because all of them use the static daoSession it creates.
 */
package com.welnelix.umindsleep.db;

import android.content.Context;

import com.welnelix.umindsleep.db.entity.DaoMaster;
import com.welnelix.umindsleep.db.entity.DaoSession;
import com.welnelix.umindsleep.db.entity.RecordRing;
import com.welnelix.umindsleep.db.entity.RecordRingDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class RecordRingDB {

    private static final String DB_NAME = "record-ring-db";

    private static DaoSession daoSession;

    public static void initDao(Context application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * 手环二维码保存。
     *
     * @param uid 当前用户
     * @param ringNo 手环二维码 NO
     */
    public static void insertOrUpdateRing(long uid, String ringNo, final String ringName, final String ringPath, final String ringTimes) {
        final RecordRingDao ringDao = daoSession.getRecordRingDao();
        // Matched on uid and ring number. An existing row is replaced by one holding
        // the ringName, ringPath and ringTimes passed here.
        List<RecordRing> list =  ringDao.queryBuilder().
                where(RecordRingDao.Properties.Uid.eq(uid)).
                where(RecordRingDao.Properties.RingNo.eq(ringNo)).list();
        // Only the first matching row is replaced; any further rows with the same uid and ring
        // number stay.
        if (list.isEmpty()) {
            ringDao.insert(new RecordRing(uid, ringNo, ringName, ringPath, ringTimes));
        } else {
            RecordRing ring = list.get(0);
            ringDao.delete(ring);
            ringDao.insert(new RecordRing(uid, ringNo, ringName, ringPath, ringTimes));
        }
    }

    /**
     * Returns all rings of the user, or an empty list when none match.
     */
    public static List<RecordRing> getAllRing(long uid) {
        RecordRingDao ringDao = daoSession.getRecordRingDao();
        return ringDao.queryBuilder().
                where(RecordRingDao.Properties.Uid.eq(uid)).list();
    }

    /**
     * Returns the first ring of this user with exactly this name, or null when none matches.
     */
    public static RecordRing getRingByName(long uid, final String name) {
        RecordRingDao ringDao = daoSession.getRecordRingDao();
        List<RecordRing> list = ringDao.queryBuilder().
                where(RecordRingDao.Properties.Uid.eq(uid)).
                where(RecordRingDao.Properties.RingName.eq(name)).list();
        if (list.isEmpty() || list.size() <= 0){
            return null;
        }
        return list.get(0);
    }

    public static void deleteRing(long uid, String ringNo) {
        RecordRingDao ringDao = daoSession.getRecordRingDao();
        List<RecordRing> list =  ringDao.queryBuilder().
                where(RecordRingDao.Properties.Uid.eq(uid)).
                where(RecordRingDao.Properties.RingNo.eq(ringNo)).list();
        // Every matching row is removed and detached. Clearing the session afterwards drops cached
        // entities, so later queries read from the database.
        for(final RecordRing ring : list) {
            ringDao.delete(ring);
            ringDao.detach(ring);
        }
        daoSession.clear();
    }
}
