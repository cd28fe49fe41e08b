/*
 * Keeps each user's search keywords, with the time each was last used, in a greenDAO database
 * named user-operation-db. storeOrUpdateHistory adds a keyword or refreshes its time,
 * getUserSearchHistory lists keywords newest first, and the delete methods remove one keyword or
 * all of a user's keywords. initDao must be called once first, since every method uses the static
 * daoSession.
 */
package com.welnelix.umindsleep.db;

import android.content.Context;
import android.text.TextUtils;

import com.welnelix.umindsleep.db.entity.DaoMaster;
import com.welnelix.umindsleep.db.entity.DaoSession;
import com.welnelix.umindsleep.db.entity.SearchHistory;
import com.welnelix.umindsleep.db.entity.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class UserOperationDB {

    private static final String DB_NAME = "user-operation-db";

    private static DaoSession daoSession;

    public static void initDao(Context application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static void storeOrUpdateHistory(long uid, String keyword)  {
        long currentTimeMM = System.currentTimeMillis();
        SearchHistoryDao dao = daoSession.getSearchHistoryDao();
        List<SearchHistory> list =  dao.queryBuilder().
                where(SearchHistoryDao.Properties.Uid.eq(uid)).
                where(SearchHistoryDao.Properties.Keyword.eq(keyword)).list();
        // A repeated keyword keeps a single row whose time moves to now, so it rises to the top of
        // the newest-first listing.
        if (list.isEmpty()) {
            dao.insert(new SearchHistory(currentTimeMM, uid, keyword));
        } else {
            SearchHistory history = list.get(0);
            // The time is the row key, so the row is stored again under the new key.
            dao.delete(history);
            history.setSearchTimeMM(currentTimeMM);
            dao.insert(history);
        }
    }



    public static List<SearchHistory> getUserSearchHistory(long uid, int limit, String keyword) {
        List<SearchHistory> result = new ArrayList<>();
        // A negative limit yields an empty list without querying.
        if (limit < 0) {
            return result;
        }

        SearchHistoryDao dao = daoSession.getSearchHistoryDao();

        // A null or empty keyword lists all of the user's history, newest first, up to limit rows.
        if (TextUtils.isEmpty(keyword)) {
            return dao.queryBuilder().
                    where(SearchHistoryDao.Properties.Uid.eq(uid)).
                    orderDesc(SearchHistoryDao.Properties.SearchTimeMM).
                    limit(limit).list();
        } else {
            // Otherwise this is a prefix match: keyword "sl" finds "sleep" and "slow", and any %
            // or _ inside the keyword also act as LIKE wildcards.
            return dao.queryBuilder().
                    where(SearchHistoryDao.Properties.Uid.eq(uid)).
                    where(SearchHistoryDao.Properties.Keyword.like(keyword + '%')).
                            orderDesc(SearchHistoryDao.Properties.SearchTimeMM).
                            limit(limit).list();
        }
    }

    public static void deleteUserSearchHistory(long uid, String keyword) {
        SearchHistoryDao dao = daoSession.getSearchHistoryDao();
        List<SearchHistory> list =  dao.queryBuilder().
                where(SearchHistoryDao.Properties.Uid.eq(uid)).
                where(SearchHistoryDao.Properties.Keyword.eq(keyword)).list();
        // Removes all rows for this exact keyword, then clears the session cache so stale entities
        // are not returned later.
        for(final SearchHistory history : list) {
            dao.delete(history);
            dao.detach(history);
        }
        daoSession.clear();
    }

    public static void deleteUserSearchHistoryAll(long uid) {
        SearchHistoryDao dao = daoSession.getSearchHistoryDao();
        List<SearchHistory> list =  dao.queryBuilder().
                where(SearchHistoryDao.Properties.Uid.eq(uid)).list();
        // Same steps as deleteUserSearchHistory, but for every keyword of the user.
        for(final SearchHistory history : list) {
            dao.delete(history);
            dao.detach(history);
        }
        daoSession.clear();
    }
}
