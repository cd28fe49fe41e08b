/*
 * Builds and upgrades the SQLite schema through the platform SQLiteOpenHelper. When the database
 * file is new, the platform calls onCreate, which runs ten create-table statements. When the
 * stored version is lower than the version given to the constructor, it calls onUpgrade instead.
 * Each private create method concatenates one CREATE TABLE string from DBConstants names, starting
 * with an autoincrement _id key, and passes it to execSQL. onUpgrade adds only the fail_report
 * table, and only when the stored version is 1.
 */
package com.welnelix.databaselib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHepler extends SQLiteOpenHelper {

    /**
     * The database file name. DBManager.initDatabase passes it to the constructor, which takes the
     * file name from its caller.
     */
    public static final String DATABASE_NAME = "alphasleep_database.db";
    /**
     * TABLE_ID is the first column of every table, an integer primary key with autoincrement, so
     * SQLite never hands out an id again once it is used, even after its row is deleted.
     */
    public final static String TABLE_ID = "_id";

    /**
     * The schema version. DBManager.initDatabase passes it to the constructor. Raising it needs a
     * matching branch in onUpgrade, because only the step from 1 is handled.
     */
    public final static int DATABASE_VERSION = 2;

    /**
     * A null CursorFactory means queries return the default cursor. The file is not opened here
     * but on the first getWritableDatabase or getReadableDatabase call, which is when onCreate or
     * onUpgrade runs.
     */
    public DatabaseOpenHepler(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * The platform runs this inside one transaction. If any statement throws, none of the tables
     * are kept, the version stays unset and the next open tries creation again. No table
     * references another, so the order of these calls does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserInfo(db);
        createClockTable(db);
        createEegDataTable(db);
        createSpo2DataTable(db);
        createBodyTempTable(db);
        createGyroAlgoTable(db);
        createSpo2AlgoTable(db);
        createTimeInfoTable(db);
        createDailyReport(db);
        createFailReportTable(db);
    }

    /**
     * Example: with DATABASE_VERSION at 2, a file at version 1 gains fail_report and keeps all its
     * other tables and rows. Any other old version passes through unchanged while the platform
     * still records newVersion, so a new schema version needs its own branch here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This logs at error level on every upgrade, including routine ones, so the entry by
        // itself does not mean anything failed.
        Log.e("onUpgrade", "oldVersion: " + oldVersion + " ,newVersion: " + newVersion);
        // The exact match on 1 makes createFailReportTable run once per file, because afterwards
        // the stored version is 2. The statement has no if not exists, so running it where
        // fail_report already exists would throw.
        if (oldVersion ==1){
            createFailReportTable(db);
        }
    }

    /**
     * The type name long contains none of SQLite's affinity keywords, so long columns here and in
     * the other tables get NUMERIC affinity, and whole numbers stored in them come back as
     * integers.
     */
    private void createUserInfo(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_USER_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_UID).append(" long not null, ")
                .append(DBConstants.USER_BIRTHDATE).append(" text, ")
                .append(DBConstants.USER_NICKNAME).append(" text, ")
                .append(DBConstants.USER_SEX).append(" integer, ")
                .append(DBConstants.USER_MOBILE).append(" text, ")
                .append(DBConstants.USER_WEIGHT).append(" integer, ")
                .append(DBConstants.USER_REG_TIME).append(" text, ")
                .append(DBConstants.USER_AREA_CODE).append(" integer, ")
                .append(DBConstants.USER_HEAD_PATH).append(" text, ")
                .append(DBConstants.USER_ACCOUNT).append(" text, ")
                .append(DBConstants.USER_HEIGHT).append(" integer, ")
                .append(DBConstants.USER_EMAIL).append(" text, ")
                .append(DBConstants.USER_FULL_AREA_NAME).append(" text)");

        // execSQL runs exactly one statement. A slip in the concatenated text, such as a missing
        // comma between two column fragments, surfaces here as an SQLException when the database
        // is first opened.
        db.execSQL(sb.toString());
    }

    /**
     * Twelve columns besides _id are not null with no default: user_id, hour, minute, the seven
     * weekdays, clock_open and vibration. Every fragment needs a trailing comma except the last,
     * which closes the parenthesis.
     */
    private void createClockTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_CLOCK_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.CLOCK_NO).append(" text, ")
                .append(DBConstants.CLOCK_HOUR).append(" integer not null, ")
                .append(DBConstants.CLOCK_MINUTE).append(" integer not null, ")
                .append(DBConstants.MONDAY).append(" integer not null, ")
                .append(DBConstants.TUESDAY).append(" integer not null, ")
                .append(DBConstants.WEDNESDAY).append(" integer not null, ")
                .append(DBConstants.THURSDAY).append(" integer not null, ")
                .append(DBConstants.FRIDAY).append(" integer not null, ")
                .append(DBConstants.SATURDAY).append(" integer not null, ")
                .append(DBConstants.SUNDAY).append(" integer not null,")
                .append(DBConstants.CLOCK_OPEN).append(" integer not null,")
                .append(DBConstants.CLOCK_RING).append(" text, ")
                .append(DBConstants.CLOCK_RING_PATH).append(" text, ")
                .append(DBConstants.RING_NO).append(" text, ")
                .append(DBConstants.VIBRATION).append(" integer not null)");
        db.execSQL(sb.toString());
    }

    /**
     * The eeg, spo2, body temperature, gyro and spo2 algo tables share one shape: _id, user_id,
     * one or two not-null text payload columns, then a not-null timestamp.
     */
    private void createEegDataTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_EEG_DATA_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.EEG_DATA).append(" text not null, ")
                .append(DBConstants.TIMESTAMP).append(" long not null")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Keeps red and ir as two text columns of one row; both are not null, so a row cannot hold one
     * without the other.
     */
    private void createSpo2DataTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_SPO2_DATA_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.RED).append(" text not null, ")
                .append(DBConstants.IR).append(" text not null, ")
                .append(DBConstants.TIMESTAMP).append(" long not null")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Only body_temp is stored here; the table has no column for the ambient value that
     * BodyAmbientTempBean also holds.
     */
    private void createBodyTempTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_BODY_TEMP_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.BODY_TEMP).append(" text not null, ")
                .append(DBConstants.TIMESTAMP).append(" long not null")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Stores move_degree and position as two not-null text columns for each timestamp.
     */
    private void createGyroAlgoTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_GYRO_ALGO_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.BODY_MOVE_DEGREE).append(" text not null, ")
                .append(DBConstants.BODY_POSITION).append(" text not null, ")
                .append(DBConstants.TIMESTAMP).append(" long not null")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Only heart and spo2 have columns here; hrv, hypo and save from HeartAndSpo2Bean have no
     * place in this table.
     */
    private void createSpo2AlgoTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_SPO2_ALGO_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.HEART).append(" text not null, ")
                .append(DBConstants.SPO2).append(" text not null, ")
                .append(DBConstants.TIMESTAMP).append(" long not null")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Each row records one start_time and end_time pair, both long not null. No check makes
     * end_time come after start_time.
     */
    private void createTimeInfoTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.TABLE_TIME_INFO).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.USER_ID).append(" long not null,")
                .append(DBConstants.START_TIME).append(" long not null, ")
                .append(DBConstants.END_TIME).append(" long not null ")
                .append(")");
        db.execSQL(sb.toString());

    }

    /**
     * report_start_time and report_end_time are long not null, while report_timestamp is text. The
     * sleep id, content, paths and upload flag may all be null. A null report_is_upload matches
     * neither = 0 nor <> 0 in SQL, so such rows drop out of either filter.
     */
    private void createDailyReport(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.DAY_REPORT).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.REPORT_USER_ID).append(" long not null, ")
                .append(DBConstants.REPORT_SLEEP_ID).append(" text, ")//睡眠ID
                .append(DBConstants.REPORT_TIMESTAMP).append(" text, ")//报告时间
                .append(DBConstants.REPORT_START_TIME).append(" long not null, ")//开始时间
                .append(DBConstants.REPORT_END_TIME).append(" long not null, ")//结束时间
                .append(DBConstants.REPORT_CONTENT_PATH).append(" text, ")//json文件路径
                .append(DBConstants.REPORT_CONTENT).append(" text, ")//json内容
                .append(DBConstants.REPORT_IS_UPLOAD).append(" integer, ")//是否上传了，0：否，否则：是
                .append(DBConstants.REPORT_SNORE_DREAM_ZIP).append(" text, ")//打呼噜音频压缩包的名字
                .append(DBConstants.REPORT_SNORE_DREAM_PATH).append(" text)");//打呼噜音频压缩包的地址
        db.execSQL(sb.toString());
    }
    //补充上传表
    private void createFailReportTable(SQLiteDatabase db) {
        // This is called from both onCreate and onUpgrade, so fresh installs and upgraded
        // version-1 files end with the same layout. The columns mirror day_report, except that
        // had_sleep_state takes the place of the upload flag and the snore zip column is named
        // snore_dream_name.
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(DBConstants.FAIL_DAY_REPORT).append(" (")
                .append(TABLE_ID).append(" integer primary key autoincrement, ")
                .append(DBConstants.FAIL_REPORT_USER_ID).append(" long not null, ")
                .append(DBConstants.FAIL_REPORT_SLEEP_ID).append(" text, ")//睡眠ID
                .append(DBConstants.FAIL_REPORT_TIMESTAMP).append(" text, ")//报告时间
                .append(DBConstants.FAIL_REPORT_START_TIME).append(" long not null, ")//开始时间
                .append(DBConstants.FAIL_REPORT_END_TIME).append(" long not null, ")//结束时间
                .append(DBConstants.FAIL_REPORT_CONTENT_PATH).append(" text, ")//json文件路径
                .append(DBConstants.FAIL_REPORT_CONTENT).append(" text, ")//json内容
                .append(DBConstants.FAIL_REPORT_HAD_SLEEP_STATE).append(" integer, ")//是否有过醒来
                .append(DBConstants.FAIL_REPORT_SNORE_DREAM_NAME).append(" text, ")//打呼噜声音文件名
                .append(DBConstants.FAIL_REPORT_SNORE_DREAM_PATH).append(" text)");//声音文件地址
        db.execSQL(sb.toString());
    }
}
