/*
 * Reads and writes the app's local SQLite tables: user profiles, alarm clocks, timed sensor
 * samples (EEG, body temperature, heart rate with SpO2, raw red/IR light, body movement with
 * position), time spans, daily sleep reports and failed reports. One shared instance holds one
 * writable database handle, opened by initDatabase, and every method runs its SQL on that handle.
 * So initDatabase must run before any other call. Write methods turn beans or plain arguments into
 * ContentValues keyed by column name. Query methods walk a Cursor row by row, copy each column
 * into a new bean, close the cursor and return the list. Rows are matched by user id, plus a row
 * id, a sleep id or an inclusive timestamp range.
 */
package com.welnelix.databaselib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.bean.OneDataBean;
import com.welnelix.databaselib.bean.ReportBean;
import com.welnelix.databaselib.bean.TwoDataBean;
import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.databaselib.bean.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton data-access object. Only getInstance hands out the instance, so every caller shares
 * the same mDb handle.
 */
public class DBManager {

    /**
     * Log tag taken from the runtime class name, so it reads "DBManager" here. The fail_report
     * methods use it for their Log.i trace lines.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Writable database that every method uses. It stays null until initDatabase runs, and only
     * queryOpenClocks checks for that. Any other method called before then throws a
     * NullPointerException on the first mDb call.
     */
    private SQLiteDatabase mDb;

    /**
     * Initialization-on-demand holder: the JVM initializes DBManagerHolder on the first call here,
     * once and with its own locking, so the instance is created lazily and only one is ever made.
     */
    public static DBManager getInstance() {
        return DBManagerHolder.mInstance;
    }

    /**
     * Must be called once, for example at application start, before any read or write. A second
     * call builds a new helper and replaces mDb with the handle it returns.
     */
    public void initDatabase(Context context) {
        // The helper gets the fixed name and version constants from DatabaseOpenHepler. Creating
        // or upgrading tables to match that version is done in that helper when the database is
        // opened.
        DatabaseOpenHepler helper = new DatabaseOpenHepler(context, DatabaseOpenHepler.DATABASE_NAME, DatabaseOpenHepler.DATABASE_VERSION);
        // getWritableDatabase opens the file, creating or upgrading it if needed, so the first
        // call can do disk work and should not run where blocking matters.
        mDb = helper.getWritableDatabase();
    }

    /**
     * Holder class whose static field is set only when the class is first touched, which happens
     * only through getInstance.
     */
    private static class DBManagerHolder {
        private static final DBManager mInstance = new DBManager();
    }


    /**
     * 对表user_info的操作
     */

    // 插入或者修改一个用户
    public void insertUserInfoData(UserInfoBean.DataBean dataBean) {
        // A null bean does nothing, so no row is inserted or changed.
        if (dataBean == null) {
            return;
        }
        // The uid is the key used for both the existence check and the update's WHERE clause.
        long user_uid = dataBean.getUid();
        String headPath = dataBean.getHeadPath();
        ContentValues cv = new ContentValues();
        cv.put("user_uid", user_uid);
        cv.put("user_birthdate", dataBean.getBirthdate());
        cv.put("user_nickname", dataBean.getNickName());
        cv.put("user_sex", dataBean.getSex());
        cv.put("user_mobile", dataBean.getMobile());
        cv.put("user_weight", dataBean.getWeight());
        cv.put("user_reg_time", dataBean.getRegTime());
        cv.put("user_area_code", dataBean.getAreaCode());
        cv.put("user_head_path", headPath);
        cv.put("user_account", dataBean.getAccount());
        cv.put("user_height", dataBean.getHeight());
        cv.put("user_email", dataBean.getEmail());

        // This is an upsert done in two steps: look up the uid first, then insert or update. The
        // lookup and the write are separate statements and are not wrapped in a transaction.
        UserInfoEntity oldUser = queryUserInfoByUserId(user_uid);
        // No stored row for this uid: insert a new one. user_full_area_name is not in cv, so the
        // new row gets whatever the table gives that column by default.
        if (oldUser == null) {
            mDb.insert("user_info", null, cv);
        } else {
            // The row exists: overwrite the columns in cv. Columns not in cv, such as
            // user_full_area_name, keep their stored values.
            mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(user_uid)});
        }
    }

    // 根据userId更新用户手机号
    public void updateUserPhoneByUserId(long userId, String userPhone) {
        // Changes only user_mobile. If no row has this uid, update matches zero rows and nothing
        // changes.
        ContentValues cv = new ContentValues();
        cv.put("user_mobile", userPhone);
        mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(userId)});
    }

    // 根据userId更新用户信息
    public void updateUserInfoByUserId(long userId, String userName, String birthday,
                                       int height, int weight, int sex, String path, int areaCode, String fullAreaName) {
        // Rewrites the editable profile fields for one uid. Account, email, mobile and
        // registration time are left as stored.
        ContentValues cv = new ContentValues();
        cv.put("user_nickname", userName);
        cv.put("user_birthdate", birthday);
        cv.put("user_height", height);
        cv.put("user_weight", weight);
        cv.put("user_sex", sex);
        // A null or empty path leaves user_head_path unchanged. For example, path "" writes every
        // other field but keeps the old avatar.
        if (path != null && !path.isEmpty()) {
            cv.put("user_head_path", path);
        }
        cv.put("user_area_code", areaCode);
        // Unlike the head path, fullAreaName is written even when it is null or empty.
        cv.put("user_full_area_name", fullAreaName);
        mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(userId)});
    }

    // 根据userId更新用户生日、身高、体重和性别
    public void updateUserInfoByUserId(long userId, String birthday,
                                       int height, int weight, int sex) {
        // Narrower overload that touches only birthdate, height, weight and sex. Nickname, avatar
        // and area stay as stored.
        ContentValues cv = new ContentValues();
        cv.put("user_birthdate", birthday);
        cv.put("user_height", height);
        cv.put("user_weight", weight);
        cv.put("user_sex", sex);
        mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(userId)});
    }

    // 根据用户id更新地址
    public void updateUserFullAreaNameByUserId(long userId, String areaFullName) {
        // Writes only user_full_area_name for the given uid.
        ContentValues cv = new ContentValues();
        cv.put("user_full_area_name", areaFullName);

        mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(userId)});
    }

    // 根据userId更新用户头像
    public void updateUserAvatarPathByUserId(long userId, String avatarPath) {
        // Sets user_head_path to avatarPath with no empty check. An empty or null value replaces
        // the stored path, which the longer updateUserInfoByUserId overload avoids.
        ContentValues cv = new ContentValues();
        cv.put("user_head_path", avatarPath);

        mDb.update("user_info", cv, "user_uid = ?", new String[]{String.valueOf(userId)});
    }

    // 根据userId查询用户信息
    public UserInfoEntity queryUserInfoByUserId(long userId) {
        // The table and column names are fixed literals formatted into the SQL. Only the uid value
        // is bound as a "?" argument.
        String stringForPredicate = String.format("SELECT * FROM %s WHERE %s = ?", "user_info", "user_uid");
        // The long uid is passed as its decimal text, for example 10086 becomes "10086".
        Cursor cursor = mDb.rawQuery(stringForPredicate, new String[]{String.valueOf(userId)});
        // Only the first matching row is read. If no row matches, the else branch closes the
        // cursor and returns null.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndex looks up each column by name, so the order of columns in the table
            // does not matter here.
            long user_uid = cursor.getLong(cursor.getColumnIndex("user_uid"));
            String nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
            String user_birthdate = cursor.getString(cursor.getColumnIndex("user_birthdate"));
            String user_account = cursor.getString(cursor.getColumnIndex("user_account"));
            String user_email = cursor.getString(cursor.getColumnIndex("user_email"));
            String user_mobile = cursor.getString(cursor.getColumnIndex("user_mobile"));
            int user_area_code = cursor.getInt(cursor.getColumnIndex("user_area_code"));
            int height = cursor.getInt(cursor.getColumnIndex("user_height"));
            int weight = cursor.getInt(cursor.getColumnIndex("user_weight"));
            String head_path = cursor.getString(cursor.getColumnIndex("user_head_path"));

            String reg_time = cursor.getString(cursor.getColumnIndex("user_reg_time"));
            int sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
            String user_full_area_name = cursor.getString(cursor.getColumnIndex("user_full_area_name"));
            // All values are copied into locals first, so the cursor can be closed before the
            // entity is built.
            cursor.close();

            // Copies the row into a UserInfoEntity. user_reg_time is read as a String, while
            // insertUserInfoData writes whatever getRegTime returns.
            UserInfoEntity userInfo = new UserInfoEntity();
            userInfo.setAccount(user_account);
            userInfo.setUid(user_uid);
            userInfo.setAreaCode(user_area_code);
            userInfo.setBirthday(user_birthdate);
            userInfo.setEmail(user_email);
            userInfo.setHeight(height);
            userInfo.setHeadPath(head_path);
            userInfo.setMobile(user_mobile);
            userInfo.setWeight(weight);
            userInfo.setRegTime(reg_time);
            userInfo.setNickname(nickname);
            userInfo.setSex(sex);
            userInfo.setFullAreaName(user_full_area_name);
            return userInfo;
        } else {
            // Closes an empty cursor before returning null. insertUserInfoData depends on this
            // null to choose between insert and update.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }


    /**
     * 对表clock_info的操作
     */

    // 新建闹钟
    public void insertNewClock(ClockBean clockBean) {
        // Builds one clock_info row from the bean. The _id column is not set here, so the database
        // assigns it. That _id is the one queryClocks returns and updateClock and deleteClock
        // match on.
        ContentValues cv = new ContentValues();
        cv.put("user_id", clockBean.getUserId());
        cv.put("clock_hour", clockBean.getClockHour());
        cv.put("clock_minute", clockBean.getClockMinute());
        cv.put("monday", clockBean.getMonday());
        cv.put("tuesday", clockBean.getTuesday());
        cv.put("wednesday", clockBean.getWednesday());
        cv.put("thursday", clockBean.getThursday());
        cv.put("friday", clockBean.getFriday());
        cv.put("saturday", clockBean.getSaturday());
        cv.put("sunday", clockBean.getSunday());
        cv.put("clock_open", clockBean.getOpenClock());
        cv.put("clock_ring", clockBean.getClockRing());
        cv.put("clock_ring_path", clockBean.getClockPath());
        cv.put("vibration", clockBean.getVibration());
        cv.put("clock_hour", clockBean.getClockHour());
        cv.put("ring_no", clockBean.getRingNo());
        // Inserts a new row every time. Calling this twice with the same bean creates two alarms
        // with different _id values.
        mDb.insert("clock_info", null, cv);
    }

    // 查询添加的闹钟
    public List<ClockBean> queryClocks(long userId) {
        // The list is never null. A user with no alarms gets an empty list.
        List<ClockBean> list = new ArrayList<>();
        // Selects every alarm for the user, open or closed, with no ORDER BY, so row order is
        // whatever SQLite returns.
        Cursor cursor = mDb.rawQuery(
                "select * from clock_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        // moveToFirst returns false for an empty result, which skips the do/while. Once a first
        // row exists, the loop runs once per row until moveToNext returns false.
        if (cursor.moveToFirst()) {
            do {
                ClockBean bean = new ClockBean();
                // _id is read as an int. updateClock and deleteClock later use this same int to
                // match the row.
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setClockNo(cursor.getString(cursor.getColumnIndex("clock_no")));
                bean.setClockHour(cursor.getInt(cursor.getColumnIndex("clock_hour")));
                bean.setClockMinute(cursor.getInt(cursor.getColumnIndex("clock_minute")));
                bean.setMonday(cursor.getInt(cursor.getColumnIndex("monday")));
                bean.setTuesday(cursor.getInt(cursor.getColumnIndex("tuesday")));
                bean.setWednesday(cursor.getInt(cursor.getColumnIndex("wednesday")));
                bean.setThursday(cursor.getInt(cursor.getColumnIndex("thursday")));
                bean.setFriday(cursor.getInt(cursor.getColumnIndex("friday")));
                bean.setSaturday(cursor.getInt(cursor.getColumnIndex("saturday")));
                bean.setSunday(cursor.getInt(cursor.getColumnIndex("sunday")));
                bean.setOpenClock(cursor.getInt(cursor.getColumnIndex("clock_open")));
                bean.setClockRing(cursor.getString(cursor.getColumnIndex("clock_ring")));
                bean.setClockPath(cursor.getString(cursor.getColumnIndex("clock_ring_path")));
                bean.setVibration(cursor.getInt(cursor.getColumnIndex("vibration")));
                bean.setRingNo(cursor.getString(cursor.getColumnIndex("ring_no")));

                list.add(bean);
            } while (cursor.moveToNext());
        }
        // Closed on both the empty and the non-empty path, since the close is outside the if.
        cursor.close();
        return list;
    }

    // 查询已开启的闹钟
    public List<ClockBean> queryOpenClocks(long userId, int clockOpen) {
        // Filters by clock_open as well as user. clockOpen is passed as its decimal text, so for
        // example 1 matches rows whose clock_open equals 1.
        List<ClockBean> list = new ArrayList<>();
        // The only method with a guard for an uninitialized database: it returns an empty list
        // instead of throwing.
        if (mDb == null) {
            return list;
        }
        Cursor cursor = mDb.rawQuery(
                "select * from clock_info where user_id = ? and clock_open = ? ",
                new String[]{String.valueOf(userId), String.valueOf(clockOpen)});
        if (cursor.moveToFirst()) {
            do {
                ClockBean bean = new ClockBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setClockHour(cursor.getInt(cursor.getColumnIndex("clock_hour")));
                bean.setClockMinute(cursor.getInt(cursor.getColumnIndex("clock_minute")));
                bean.setMonday(cursor.getInt(cursor.getColumnIndex("monday")));
                bean.setTuesday(cursor.getInt(cursor.getColumnIndex("tuesday")));
                bean.setWednesday(cursor.getInt(cursor.getColumnIndex("wednesday")));
                bean.setThursday(cursor.getInt(cursor.getColumnIndex("thursday")));
                bean.setFriday(cursor.getInt(cursor.getColumnIndex("friday")));
                bean.setSaturday(cursor.getInt(cursor.getColumnIndex("saturday")));
                bean.setSunday(cursor.getInt(cursor.getColumnIndex("sunday")));
                bean.setOpenClock(cursor.getInt(cursor.getColumnIndex("clock_open")));
                bean.setClockRing(cursor.getString(cursor.getColumnIndex("clock_ring")));
                bean.setClockPath(cursor.getString(cursor.getColumnIndex("clock_ring_path")));
                bean.setVibration(cursor.getInt(cursor.getColumnIndex("vibration")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询已开启的闹钟(一天)
    public List<ClockBean> queryOneDayClocks(long userId, int clockOpen, String day, int value) {
        // Adds a third filter: the given weekday column must equal value. For example day
        // "friday", value 1, clockOpen 1 returns the user's open alarms whose friday flag is 1.
        List<ClockBean> list = new ArrayList<>();
        // day is concatenated into the SQL, so only the weekday column names are accepted
        boolean isDayColumn = false;
        // The weekday name must match one of the seven lowercase names exactly. For example
        // "Monday" or "mon" is not accepted.
        for (String column : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            if (column.equals(day)) {
                isDayColumn = true;
                break;
            }
        }
        // Any other day string returns the empty list without running a query.
        if (!isDayColumn) {
            return list;
        }
        // Only the weekday column name is concatenated into the SQL. userId, clockOpen and value
        // are still bound through "?".
        Cursor cursor = mDb.rawQuery(
                "select * from clock_info where user_id = ? and clock_open = ? and " + day + " = ? ",
                new String[]{String.valueOf(userId), String.valueOf(clockOpen), String.valueOf(value)});
        if (cursor.moveToFirst()) {
            do {
                ClockBean bean = new ClockBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setClockHour(cursor.getInt(cursor.getColumnIndex("clock_hour")));
                bean.setClockMinute(cursor.getInt(cursor.getColumnIndex("clock_minute")));
                bean.setMonday(cursor.getInt(cursor.getColumnIndex("monday")));
                bean.setTuesday(cursor.getInt(cursor.getColumnIndex("tuesday")));
                bean.setWednesday(cursor.getInt(cursor.getColumnIndex("wednesday")));
                bean.setThursday(cursor.getInt(cursor.getColumnIndex("thursday")));
                bean.setFriday(cursor.getInt(cursor.getColumnIndex("friday")));
                bean.setSaturday(cursor.getInt(cursor.getColumnIndex("saturday")));
                bean.setSunday(cursor.getInt(cursor.getColumnIndex("sunday")));
                bean.setOpenClock(cursor.getInt(cursor.getColumnIndex("clock_open")));
                bean.setClockRing(cursor.getString(cursor.getColumnIndex("clock_ring")));
                bean.setClockPath(cursor.getString(cursor.getColumnIndex("clock_ring_path")));
                bean.setVibration(cursor.getInt(cursor.getColumnIndex("vibration")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 修改闹钟
    public void updateClock(ClockBean clockBean) {
        // Rewrites every editable alarm column. user_id is not in cv and is used only to find the
        // row.
        ContentValues cv = new ContentValues();
        cv.put("clock_no", clockBean.getClockNo());
        cv.put("clock_hour", clockBean.getClockHour());
        cv.put("clock_minute", clockBean.getClockMinute());
        cv.put("monday", clockBean.getMonday());
        cv.put("tuesday", clockBean.getTuesday());
        cv.put("wednesday", clockBean.getWednesday());
        cv.put("thursday", clockBean.getThursday());
        cv.put("friday", clockBean.getFriday());
        cv.put("saturday", clockBean.getSaturday());
        cv.put("sunday", clockBean.getSunday());
        cv.put("clock_open", clockBean.getOpenClock());
        cv.put("clock_ring", clockBean.getClockRing());
        cv.put("clock_ring_path", clockBean.getClockPath());
        cv.put("vibration", clockBean.getVibration());
        cv.put("ring_no", clockBean.getRingNo());

        // Matches on both user_id and _id, so an id from another user's alarm changes nothing.
        // Both come from the bean, so it must carry the _id read back by a query.
        mDb.update("clock_info", cv, "user_id = ? and _id = ? ", new String[]{String.valueOf(clockBean.getUserId()),
                String.valueOf(clockBean.getId())});
    }

    // 删除闹钟
    public void deleteClock(long userId, int clockId) {
        // execSQL with bound arguments deletes the one alarm that has this user and _id. If none
        // matches, nothing is deleted and no error is raised.
        mDb.execSQL("delete from clock_info where user_id = ? and _id = ? ", new String[]{String.valueOf(userId),
                String.valueOf(clockId)});
    }

    // 删除所有闹钟
    public void deleteAllClock() {
        // A null WHERE clause deletes every row in clock_info, for all users.
        mDb.delete("clock_info", null, null);
    }


    /**
     * 对表eeg_data_info的操作
     */

    // 添加脑电包数据
    public void insertEegData(long userId, String eegDatas, long time) {
        // Appends one EEG packet. eegDatas is stored as a single string and time goes into the
        // timestamp column that the range queries and ByTime deletes compare against.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("eeg_data", eegDatas);
        cv.put("timestamp", time);
        mDb.insert("eeg_data_info", null, cv);
    }

    // 查询范围内的脑电包数据
    public List<OneDataBean> queryEegDatas(long userId, long startTime, long endTime) {
        // The range is inclusive at both ends: startTime 1000 and endTime 2000 return rows stamped
        // 1000, 1500 and 2000, but not 999 or 2001.
        List<OneDataBean> list = new ArrayList<>();
        // The three values are bound in the same order as the three "?" marks: user, start, end.
        Cursor cursor = mDb.rawQuery(
                "select * from eeg_data_info where user_id = ? and timestamp >= ? and timestamp<= ?",
                new String[]{String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime)});
        // Each row becomes one OneDataBean. The eeg_data string goes into data and timestamp into
        // time, and the order follows the cursor since there is no ORDER BY.
        if (cursor.moveToFirst()) {
            do {
                OneDataBean bean = new OneDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData(cursor.getString(cursor.getColumnIndex("eeg_data")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        // The list may be empty but is never null.
        cursor.close();

        return list;
    }

    // 查询所有脑电包数据
    public List<OneDataBean> queryAllEegDatas(long userId) {
        // Same row mapping as queryEegDatas, but with no time filter, so the whole EEG history for
        // the user is loaded into memory at once.
        List<OneDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from eeg_data_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                OneDataBean bean = new OneDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData(cursor.getString(cursor.getColumnIndex("eeg_data")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 删除指定userId下的所有数据
    public void deleteUserEegData(int userId) {
        // userId is an int here, while the insert methods take a long. The int's decimal text is
        // what is compared with user_id.
        String id = String.valueOf(userId);
        String where = "user_id =?";
        String[] whereValue = {id};
        // delete with a bound WHERE removes every EEG row for this user, whatever the timestamp.
        mDb.delete("eeg_data_info", where, whereValue);
    }

    // 删除指定userId下指定时间及之前的数据
    public void deleteUserEegDataByTime(int userId, long cutoffTime) {
        // The cutoff is inclusive. A row stamped exactly cutoffTime is deleted too, so a later
        // range query starting at that same time will not see it.
        mDb.execSQL(
                "delete from eeg_data_info where user_id = ? and timestamp <= ? ",
                new String[]{String.valueOf(userId), String.valueOf(cutoffTime)});
    }


    /**
     * 对表body_temp_info的操作
     */

    // 添加体温数据
    public void insertBodyTemp(long userId, String bodyTemp, long time) {
        // Appends one temperature sample. The reading is stored as the bodyTemp string as given,
        // with no parsing or unit change.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("body_temp", bodyTemp);
        cv.put("timestamp", time);
        mDb.insert("body_temp_info", null, cv);
    }

    // 查询范围内的体温数据
    public List<OneDataBean> queryBodyTemp(long userId, long startTime, long endTime) {
        // Inclusive range on timestamp, same bounds rule as queryEegDatas. body_temp goes into the
        // bean's data field.
        List<OneDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from body_temp_info where user_id = ? and timestamp >= ? and timestamp <= ?",
                new String[]{String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor.moveToFirst()) {
            do {
                OneDataBean bean = new OneDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData(cursor.getString(cursor.getColumnIndex("body_temp")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询所有体温数据
    public List<OneDataBean> queryAllBodyTemp(long userId) {
        // Loads every temperature row for the user with no time filter or ORDER BY.
        List<OneDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from body_temp_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                OneDataBean bean = new OneDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData(cursor.getString(cursor.getColumnIndex("body_temp")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 删除指定userId下的所有数据
    public void deleteUserBodyTemp(int userId) {
        // Removes every body_temp_info row for this int user id.
        String id = String.valueOf(userId);
        String where = "user_id =?";
        String[] whereValue = {id};
        mDb.delete("body_temp_info", where, whereValue);
    }

    // 删除指定userId下指定时间及之前的数据
    public void deleteUserBodyTempByTime(int userId, long cutoffTime) {
        // Same inclusive cutoff as the other ByTime deletes: rows at or before cutoffTime for this
        // user are removed.
        mDb.execSQL(
                "delete from body_temp_info where user_id = ? and timestamp <= ? ",
                new String[]{String.valueOf(userId), String.valueOf(cutoffTime)});
    }


    /**
     * 对表spo2_algo_info的操作
     */

    // 添加心率和血氧数据
    public void insertHeartAndSpo2(long userId, String heart, String spo2, long time) {
        // One row holds both readings taken at the same moment, heart and spo2, as strings.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("heart", heart);
        cv.put("spo2", spo2);
        cv.put("timestamp", time);
        mDb.insert("spo2_algo_info", null, cv);
    }

    // 查询所有心率和血氧数据
    public List<TwoDataBean> queryAllHeartAndSpo2(long userId) {
        // Every heart-rate/SpO2 row for the user. TwoDataBean data1 holds heart and data2 holds
        // spo2.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from spo2_algo_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                // The order matters to callers: data1 is always heart and data2 is always spo2 for
                // this table.
                bean.setData1(cursor.getString(cursor.getColumnIndex("heart")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("spo2")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询范围内的心率和血氧数据
    public List<TwoDataBean> queryHeartAndSpo2(long userId, long startTime, long endTime) {
        // Same mapping as queryAllHeartAndSpo2, limited to startTime <= timestamp <= endTime.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from spo2_algo_info where user_id = ? and timestamp >= ? and timestamp <= ?",
                new String[]{String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData1(cursor.getString(cursor.getColumnIndex("heart")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("spo2")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 删除指定userId下的所有数据
    public void deleteUserHeartAndSpo2(int userId) {
        // Removes every spo2_algo_info row for this user.
        String id = String.valueOf(userId);
        String where = "user_id =?";
        String[] whereValue = {id};
        mDb.delete("spo2_algo_info", where, whereValue);
    }

    // 删除指定userId下指定时间及之前的数据
    public void deleteUserHeartAndSpo2ByTime(int userId, long cutoffTime) {
        // Keeps only newer rows: with cutoffTime 5000, rows at 4999 and 5000 are deleted and a row
        // at 5001 stays.
        mDb.execSQL(
                "delete from spo2_algo_info where user_id = ? and timestamp <= ? ",
                new String[]{String.valueOf(userId), String.valueOf(cutoffTime)});
    }


    /**
     * 对表spo2_data_info的操作
     */

    // 添加心率的原始数据
    public void insertHrSpo2Data(long userId, String red, String ir, long time) {
        // Raw optical sample pair: red and ir are stored as strings next to one timestamp.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("red", red);
        cv.put("ir", ir);
        cv.put("timestamp", time);
        mDb.insert("spo2_data_info", null, cv);
    }

    // 查询所有心率的原始数据
    public List<TwoDataBean> queryAllHrSpo2Data(long userId) {
        // Loads every raw red/IR row for the user. data1 is red and data2 is ir.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from spo2_data_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                // Here data1 is the red channel, not heart. The same TwoDataBean fields mean
                // different things depending on which table filled them.
                bean.setData1(cursor.getString(cursor.getColumnIndex("red")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("ir")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询范围内的心率的原始数据
    public List<TwoDataBean> queryHrSpo2Data(long userId, long startTime, long endTime) {
        // Inclusive time-range version of queryAllHrSpo2Data, with the same red/ir mapping.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from spo2_data_info where user_id = ? and timestamp >= ? and timestamp <= ?",
                new String[]{String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData1(cursor.getString(cursor.getColumnIndex("red")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("ir")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 删除指定userId下的所有数据
    public void deleteUserHrSpo2Data(int userId) {
        // Removes every spo2_data_info row for this user.
        String id = String.valueOf(userId);
        String where = "user_id =?";
        String[] whereValue = {id};
        mDb.delete("spo2_data_info", where, whereValue);
    }

    // 删除指定userId下指定时间及之前的数据
    public void deleteUserHrSpo2DataByTime(int userId, long cutoffTime) {
        // Deletes the user's raw red/IR rows whose timestamp is at or before cutoffTime. Later
        // rows stay.
        mDb.execSQL(
                "delete from spo2_data_info where user_id = ? and timestamp <= ? ",
                new String[]{String.valueOf(userId), String.valueOf(cutoffTime)});
    }


    /**
     * 对表gyro_algo_info的操作
     */

    // 添加体动和体位数据
    public void insertBodyMoveAndPosi(long userId, String bodyMove, String bodyPosi, long time) {
        // Stores move_degree and position together under one timestamp.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("move_degree", bodyMove);
        cv.put("position", bodyPosi);
        cv.put("timestamp", time);
        mDb.insert("gyro_algo_info", null, cv);
    }

    // 查询所有体动和体位数据
    public List<TwoDataBean> queryAllBodyMoveAndPosi(long userId) {
        // Loads every gyro_algo_info row for the user with no time filter.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from gyro_algo_info where user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                // data1 is move_degree and data2 is position, for both gyro queries.
                bean.setData1(cursor.getString(cursor.getColumnIndex("move_degree")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("position")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询范围内的体动和体位数据
    public List<TwoDataBean> queryBodyMoveAndPosi(long userId, long startTime, long endTime) {
        // Inclusive range query on gyro_algo_info, with the same field mapping as
        // queryAllBodyMoveAndPosi.
        List<TwoDataBean> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(
                "select * from gyro_algo_info where user_id = ? and timestamp >= ? and timestamp <= ?",
                new String[]{String.valueOf(userId), String.valueOf(startTime), String.valueOf(endTime)});
        if (cursor.moveToFirst()) {
            do {
                TwoDataBean bean = new TwoDataBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setUseId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setData1(cursor.getString(cursor.getColumnIndex("move_degree")));
                bean.setData2(cursor.getString(cursor.getColumnIndex("position")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 删除指定userId下的所有数据
    public void deleteBodyMoveAndPosi(int userId) {
        // Removes every gyro_algo_info row for this user.
        String id = String.valueOf(userId);
        String where = "user_id =?";
        String[] whereValue = {id};
        mDb.delete("gyro_algo_info", where, whereValue);
    }

    // 删除指定userId下指定时间及之前的数据
    public void deleteBodyMoveAndPosiByTime(int userId, long cutoffTime) {
        // Deletes the user's movement/position rows with timestamp <= cutoffTime. For example
        // cutoffTime 0 removes only rows stamped 0 or below.
        mDb.execSQL(
                "delete from gyro_algo_info where user_id = ? and timestamp <= ? ",
                new String[]{String.valueOf(userId), String.valueOf(cutoffTime)});
    }


    /**
     * 对表time_info的操作
     */

    // 添加时间戳
    public void insertTimestamp(long userId, long startTime, long endTime) {
        // Records one start/end pair for the user. There is no matching query or delete for
        // time_info among these methods.
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        mDb.insert("time_info", null, cv);
    }


    /**
     * 对表day_report的操作
     */

    // 添加初次生成的报告
    public void insertDayReportData(ReportBean reportBean) {
        // Inserts a new report row without checking for an existing one. getIsReportExist can be
        // used first to choose between this and updateDayReportData.
        ContentValues cv = new ContentValues();
        cv.put("report_user_id", reportBean.getUserId());
        cv.put("report_sleep_id", reportBean.getSleepId());
        cv.put("report_timestamp", reportBean.getTimestamp());
        cv.put("report_start_time", reportBean.getStartTime());
        cv.put("report_end_time", reportBean.getEndTime());
        cv.put("report_content_path", reportBean.getPath());
        cv.put("report_content", reportBean.getContent());
        // report_is_upload is stored as the bean gives it. queryAllUnUploadDayReportData treats 0
        // as not uploaded.
        cv.put("report_is_upload", reportBean.getIsUpload());
        cv.put("report_snore_dream_zip", reportBean.getSnoreDreamZip());
        cv.put("report_snore_dream_path", reportBean.getSnoreDreamPath());
        mDb.insert("day_report", null, cv);
    }

    // 查询所有报告
    public List<ReportBean> queryAllDayReportData(long userId) {
        // A userId of -1 returns null, not an empty list, so callers must check for null. Any
        // other id, including 0, runs the query.
        if (userId == -1) {
            return null;
        }
        List<ReportBean> list = new ArrayList<>();
        // Every report for the user with no ORDER BY. The row _id is not copied into the bean, so
        // reports are told apart by sleep id.
        Cursor cursor = mDb.rawQuery(
                "select * from day_report where report_user_id = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                ReportBean bean = new ReportBean();
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("report_user_id")));
                bean.setSleepId(cursor.getString(cursor.getColumnIndex("report_sleep_id")));
                bean.setTimestamp(cursor.getString(cursor.getColumnIndex("report_timestamp")));
                bean.setStartTime(cursor.getLong(cursor.getColumnIndex("report_start_time")));
                bean.setEndTime(cursor.getLong(cursor.getColumnIndex("report_end_time")));
                bean.setPath(cursor.getString(cursor.getColumnIndex("report_content_path")));
                bean.setContent(cursor.getString(cursor.getColumnIndex("report_content")));
                bean.setIsUpload(cursor.getInt(cursor.getColumnIndex("report_is_upload")));
                bean.setSnoreDreamZip(cursor.getString(cursor.getColumnIndex("report_snore_dream_zip")));
                bean.setSnoreDreamPath(cursor.getString(cursor.getColumnIndex("report_snore_dream_path")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 查询所有未上传的报告
    public List<ReportBean> queryAllUnUploadDayReportData(long userId) {
        // Same -1 sentinel as queryAllDayReportData, also returning null.
        if (userId == -1) {
            return null;
        }
        List<ReportBean> list = new ArrayList<>();
        // The second argument is the text "0", so only rows with report_is_upload equal to 0 are
        // returned. For example a value of 1 or 2 is left out.
        Cursor cursor = mDb.rawQuery(
                "select * from day_report where report_user_id = ? and report_is_upload = ? ",
                new String[]{String.valueOf(userId), String.valueOf(0)});
        if (cursor.moveToFirst()) {
            do {
                ReportBean bean = new ReportBean();
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("report_user_id")));
                bean.setSleepId(cursor.getString(cursor.getColumnIndex("report_sleep_id")));
                bean.setTimestamp(cursor.getString(cursor.getColumnIndex("report_timestamp")));
                bean.setStartTime(cursor.getLong(cursor.getColumnIndex("report_start_time")));
                bean.setEndTime(cursor.getLong(cursor.getColumnIndex("report_end_time")));
                bean.setPath(cursor.getString(cursor.getColumnIndex("report_content_path")));
                bean.setContent(cursor.getString(cursor.getColumnIndex("report_content")));
                bean.setIsUpload(cursor.getInt(cursor.getColumnIndex("report_is_upload")));
                bean.setSnoreDreamZip(cursor.getString(cursor.getColumnIndex("report_snore_dream_zip")));
                bean.setSnoreDreamPath(cursor.getString(cursor.getColumnIndex("report_snore_dream_path")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // 更新报告
    public void updateDayReportData(ReportBean reportBean) {
        // Rewrites all report columns, including the two key columns, with the bean's values.
        // Since the WHERE uses the same bean values, the keys keep their values.
        ContentValues cv = new ContentValues();
        cv.put("report_user_id", reportBean.getUserId());
        cv.put("report_sleep_id", reportBean.getSleepId());
        cv.put("report_timestamp", reportBean.getTimestamp());
        cv.put("report_start_time", reportBean.getStartTime());
        cv.put("report_end_time", reportBean.getEndTime());
        cv.put("report_content_path", reportBean.getPath());
        cv.put("report_content", reportBean.getContent());
        cv.put("report_is_upload", reportBean.getIsUpload());
        cv.put("report_snore_dream_zip", reportBean.getSnoreDreamZip());
        cv.put("report_snore_dream_path", reportBean.getSnoreDreamPath());

        // Rows are keyed by user id plus sleep id. If both match more than one row, all of them
        // are updated.
        mDb.update("day_report", cv, "report_user_id = ? and report_sleep_id = ? ", new String[]{
                        String.valueOf(reportBean.getUserId()),
                        reportBean.getSleepId()
                }
        );
    }

    // 查询该报告是否已经存在
    public boolean getIsReportExist(long userId, String sleepId) {
        // Checks for any row with this user and sleep id. The selected columns themselves are not
        // read.
        Cursor cursor = mDb.rawQuery(
                "select * from day_report where report_user_id = ? and report_sleep_id = ? ",
                new String[]{String.valueOf(userId), sleepId});
        // The result is true only if the cursor is non-null and has at least one row.
        boolean exist = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        return exist;
    }

    // 删除报告
    public void deleteDayReportData(long userId, String sleepId) {
        // Deletes every day_report row with this user and sleep id.
        mDb.execSQL("delete from day_report where report_user_id = ? and report_sleep_id = ? ", new String[]{
                String.valueOf(userId),
                sleepId
        });
    }

    /**
     * Appends one failed report. Like insertDayReportData, it does not check for duplicates;
     * getIsFailReportExist is the matching check.
     */
    public void insertFailReport(FailBean bean){
        // Logs only the sleep id, not the report content.
        Log.i(TAG ,"insertFailReport " + bean.getSleepId());
        ContentValues cv = new ContentValues();
        cv.put("user_id", bean.getUserId());
        cv.put("sleep_id", bean.getSleepId());
        cv.put("timestamp", bean.getTimestamp());
        cv.put("start_time", bean.getStartTime());
        cv.put("end_time", bean.getEndTime());
        cv.put("content_path", bean.getPath());
        cv.put("content", bean.getContent());
        cv.put("had_sleep_state", bean.getHadSleepState());
        cv.put("snore_dream_name", bean.getSnoreDreamName() );
        cv.put("snore_dream_path", bean.getSnoreDreamPath() );

        mDb.insert("fail_report", null, cv);
    }

    /**
     * Returns the user's failed reports newest first by start_time. For example rows starting at
     * 300, 100 and 200 come back as 300, 200, 100.
     */
    public List<FailBean> getFailReports(long userId){
        List<FailBean> list = new ArrayList<>();
        // A userId of 0 returns an empty list without querying. This method uses 0 as its
        // sentinel, where the day report queries use -1 and return null.
        if (userId == 0) {
            return list;
        }

        // ORDER BY start_time DESC is the only ordered query in this class. Ties keep no defined
        // order.
        Cursor cursor = mDb.rawQuery(
                "select * from fail_report where user_id = ? order by start_time desc",
                new String[]{
                        String.valueOf(userId)
                });
        if (cursor.moveToFirst()) {
            do {
                FailBean bean = new FailBean();
                bean.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                bean.setSleepId(cursor.getString(cursor.getColumnIndex("sleep_id")));
                bean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                bean.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                bean.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
                bean.setPath(cursor.getString(cursor.getColumnIndex("content_path")));
                bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                bean.setHadSleepState(cursor.getInt(cursor.getColumnIndex("had_sleep_state")));
                bean.setSnoreDreamName(cursor.getString(cursor.getColumnIndex("snore_dream_name")));
                bean.setSnoreDreamPath(cursor.getString(cursor.getColumnIndex("snore_dream_path")));

                list.add(bean);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Returns true only if some fail_report row has this user and sleep id.
     */
    public boolean getIsFailReportExist(long userId, String sleepId){
        Cursor cursor = mDb.rawQuery(
                "select * from fail_report where user_id = ? and sleep_id = ? ",
                new String[]{
                        String.valueOf(userId),
                        sleepId
                });

        // A null cursor is treated as not found.
        if (cursor == null ) {
            return false;
        }
        // No first row means no match. The cursor is still closed before returning false.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    /**
     * Full rewrite of a failed report, found by user id plus sleep id. If no row matches, nothing
     * is written.
     */
    public void updateFailReport(FailBean bean){
        Log.i(TAG ,"updateFailReport " + bean.getSleepId());
        ContentValues cv = new ContentValues();
        cv.put("user_id", bean.getUserId());
        cv.put("sleep_id", bean.getSleepId());
        cv.put("timestamp", bean.getTimestamp());
        cv.put("start_time", bean.getStartTime());
        cv.put("end_time", bean.getEndTime());
        cv.put("content_path", bean.getPath());
        cv.put("content", bean.getContent());
        cv.put("had_sleep_state", bean.getHadSleepState());
        cv.put("snore_dream_name", bean.getSnoreDreamName() );
        cv.put("snore_dream_path", bean.getSnoreDreamPath() );


        // The key values come from the same bean whose fields are being written, so user_id and
        // sleep_id keep their values.
        mDb.update("fail_report", cv,"user_id = ? and sleep_id = ? ",
                new String[]{
                        String.valueOf(bean.getUserId()),
                        bean.getSleepId()
                });
    }

    /**
     * Removes the failed report rows with this user and sleep id, and logs the sleep id first.
     */
    public void deleteFailReport(long userId, String sleepId) {
        Log.i(TAG ,"deleteFailReport " + sleepId);
        mDb.execSQL("delete from fail_report where user_id = ? and sleep_id = ? ", new String[]{
                String.valueOf(userId),
                sleepId
        });
    }

    /**
     * Changes only had_sleep_state, so content, paths and times stay as stored.
     */
    public void updateFailReportState(long userId, String sleepId, int state){
        Log.i(TAG ,"updateFailReportState " + sleepId);
        ContentValues cv = new ContentValues();
        cv.put("had_sleep_state", state);
        // Matches on the same user id and sleep id pair as updateFailReport. A missing row leaves
        // the table unchanged.
        mDb.update("fail_report", cv,"user_id = ? and sleep_id = ? ",
                new String[]{
                        String.valueOf(userId),
                        sleepId
                });
    }

}
