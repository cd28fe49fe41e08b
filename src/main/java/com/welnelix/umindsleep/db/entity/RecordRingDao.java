/*
 * Maps ring records to the USER_RECORD_RING table, whose primary key is the ring name text rather
 * than a row id. Column positions 0 to 4 are fixed in four places that must change together: the
 * Properties order, the CREATE statement, the bind indexes 1 to 5 and the cursor offsets. Rows are
 * written through bindValues and read back through readEntity or readKey. attachEntity hands each
 * entity the session given at construction.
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
 * DAO for table "USER_RECORD_RING".
*/
public class RecordRingDao extends AbstractDao<RecordRing, String> {

    public static final String TABLENAME = "USER_RECORD_RING";

    /**
     * Properties of entity RecordRing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only RingName sets it, matching the PRIMARY
         * KEY column in createTable.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", false, "UID");
        public final static Property RingNo = new Property(1, String.class, "ringNo", false, "RING_NO");
        public final static Property RingName = new Property(2, String.class, "ringName", true, "RING_NAME");
        public final static Property RingPath = new Property(3, String.class, "ringPath", false, "RING_PATH");
        public final static Property RingTimes = new Property(4, String.class, "ringTimes", false, "RING_TIMES");
    }

    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null, so attachEntity will pass null to entities handled
     * through it.
     */
    public RecordRingDao(DaoConfig config) {
        super(config);
    }
    
    public RecordRingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RECORD_RING\" (" + //
                "\"UID\" INTEGER NOT NULL ," + // 0: uid
                "\"RING_NO\" TEXT NOT NULL ," + // 1: ringNo
                "\"RING_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 2: ringName
                "\"RING_PATH\" TEXT NOT NULL ," + // 3: ringPath
                "\"RING_TIMES\" TEXT NOT NULL );"); // 4: ringTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RECORD_RING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordRing entity) {
        // Clearing first stops values from a previous entity lingering in a reused statement; SQL
        // parameter indexes start at 1, so column position n binds at n + 1.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUid());
        stmt.bindString(2, entity.getRingNo());
        stmt.bindString(3, entity.getRingName());
        stmt.bindString(4, entity.getRingPath());
        stmt.bindString(5, entity.getRingTimes());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordRing entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type; both
        // must stay in step with the column order.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUid());
        stmt.bindString(2, entity.getRingNo());
        stmt.bindString(3, entity.getRingName());
        stmt.bindString(4, entity.getRingPath());
        stmt.bindString(5, entity.getRingTimes());
    }

    @Override
    protected final void attachEntity(RecordRing entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key lives in column position 2 (RING_NAME); with a cursor offset of 3, for example,
        // it is read from cursor column 5.
        return cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public RecordRing readEntity(Cursor cursor, int offset) {
        RecordRing entity = new RecordRing( //
            cursor.getLong(offset + 0), // uid
            cursor.getString(offset + 1), // ringNo
            cursor.getString(offset + 2), // ringName
            cursor.getString(offset + 3), // ringPath
            cursor.getString(offset + 4) // ringTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordRing entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setRingNo(cursor.getString(offset + 1));
        entity.setRingName(cursor.getString(offset + 2));
        entity.setRingPath(cursor.getString(offset + 3));
        entity.setRingTimes(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RecordRing entity, long rowId) {
        // The row id returned by the insert is ignored because the key is the ring name the entity
        // already carries.
        return entity.getRingName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecordRing entity) {
        if(entity != null) {
            return entity.getRingName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordRing entity) {
        // Always throws, so callers must not rely on hasKey for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
