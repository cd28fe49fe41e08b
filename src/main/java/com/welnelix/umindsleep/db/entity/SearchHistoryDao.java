/*
 * Maps search history entries to USER_SEARCH_HISTORY, keyed by a nullable Long stored in the _id
 * INTEGER PRIMARY KEY column, which SQLite treats as the row id. When the key is null the insert
 * leaves it unbound, SQLite picks the row id, and updateKeyAfterInsert writes it back into the
 * entity. Reads go through readEntity or readKey using fixed positions 0 to 2, which must match
 * the Properties order, the CREATE statement and the bind indexes.
 */
package com.welnelix.umindsleep.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_SEARCH_HISTORY".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "USER_SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, mapped to _id; a non-null value set by the caller is stored as the row
         * id as it is, so two entries with the same value clash on the primary key.
         */
        public final static Property SearchTimeMM = new Property(0, Long.class, "searchTimeMM", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Keyword = new Property(2, String.class, "keyword", false, "KEYWORD");
    }

    private DaoSession daoSession;


    /**
     * daoSession stays null with this constructor, so entities attached through it get a null
     * session.
     */
    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: searchTimeMM
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"KEYWORD\" TEXT NOT NULL );"); // 2: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // After clearBindings, parameter 1 stays NULL when the key is null; SQLite then assigns
        // the next row id, for example 8 when the largest existing one is 7.
        stmt.clearBindings();
 
        Long searchTimeMM = entity.getSearchTimeMM();
        if (searchTimeMM != null) {
            stmt.bindLong(1, searchTimeMM);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindString(3, entity.getKeyword());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement type.
        stmt.clearBindings();
 
        Long searchTimeMM = entity.getSearchTimeMM();
        if (searchTimeMM != null) {
            stmt.bindLong(1, searchTimeMM);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindString(3, entity.getKeyword());
    }

    @Override
    protected final void attachEntity(SearchHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL column so a missing key stays distinct from any numeric id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // searchTimeMM
            cursor.getLong(offset + 1), // uid
            cursor.getString(offset + 2) // keyword
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setSearchTimeMM(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setKeyword(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Copies the row id from the insert into the entity, so after inserting an entry with a
        // null key it holds, say, 8, and later updates or deletes find the same row.
        entity.setSearchTimeMM(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getSearchTimeMM();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchHistory entity) {
        // A null key reports false, the state of an entry before its first insert.
        return entity.getSearchTimeMM() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
