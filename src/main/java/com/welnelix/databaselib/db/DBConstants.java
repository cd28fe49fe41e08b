/*
 * Collects the table and column names that DatabaseOpenHepler splices into its create-table
 * statements, along with a default user id and some numeric status codes. The strings become SQL
 * identifiers as written. Renaming one changes the schema only for databases created afterwards,
 * since onUpgrade renames nothing and existing files keep the old names. Several names are plain
 * words shared between tables, which SQLite allows because column names are scoped to their own
 * table.
 */
package com.welnelix.databaselib.db;

/**
 * Every member is a static final constant with a literal value, so the compiler copies it into
 * each class that uses it; after a value changes, those classes must be rebuilt as well.
 */
public class DBConstants {
    /**
     * 数据库中的表名
     */
    public final static String TABLE_EEG_DATA_INFO = "eeg_data_info";
    /**
     * Each TABLE_ name is used by exactly one create-table statement in onCreate, so these names
     * must stay distinct from each other and from DAY_REPORT and FAIL_DAY_REPORT.
     */
    public final static String TABLE_SPO2_DATA_INFO = "spo2_data_info";
    public final static String TABLE_BODY_TEMP_INFO = "body_temp_info";
    public final static String TABLE_GYRO_ALGO_INFO = "gyro_algo_info";
    public final static String TABLE_SPO2_ALGO_INFO = "spo2_algo_info";
    public final static String TABLE_TIME_INFO = "time_info";
    public final static String TABLE_CLOCK_INFO = "clock_info";
    /**
     * user_info is keyed by its generated _id and holds USER_UID. The other tables carry a user id
     * column but declare no foreign key to user_info, so nothing at the database level ties their
     * rows to a user row.
     */
    public final static String TABLE_USER_INFO = "user_info";

    /**
     * These columns hold sensor payloads. EEG_DATA, RED, IR, BODY_TEMP, BODY_MOVE_DEGREE,
     * BODY_POSITION, HEART and SPO2 are all declared text not null, so any number written to them
     * is stored as text.
     */
    public final static String EEG_DATA = "eeg_data";
    public final static String RED = "red";
    public final static String IR = "ir";
    public final static String BODY_TEMP = "body_temp";
    public final static String BODY_MOVE_DEGREE = "move_degree";
    public final static String BODY_POSITION = "position";
    public final static String HEART = "heart";
    public final static String SPO2 = "spo2";

    /**
     * These are clock_info columns. VIBRATION and CLOCK_OPEN are integer not null, while CLOCK_NO,
     * CLOCK_RING, CLOCK_RING_PATH and RING_NO are text that may be left null.
     */
    public final static String VIBRATION = "vibration";
    public final static String RING_NO = "ring_no";
    public final static String CLOCK_NO = "clock_no";
    public final static String CLOCK_RING_PATH = "clock_ring_path";
    public final static String CLOCK_RING = "clock_ring";
    public final static String CLOCK_OPEN = "clock_open";

    /**
     * clock_info has one integer not null column for each weekday, with no default. An inserted
     * row must supply all seven, together with the hour, minute, open flag, vibration and user id,
     * or the insert fails.
     */
    public final static String MONDAY = "monday";
    public final static String TUESDAY = "tuesday";
    public final static String WEDNESDAY = "wednesday";
    public final static String THURSDAY = "thursday";
    public final static String FRIDAY = "friday";
    public final static String SATURDAY = "saturday";
    public final static String SUNDAY = "sunday";
    public final static String CLOCK_MINUTE = "clock_minute";
    public final static String CLOCK_HOUR = "clock_hour";
    public final static String END_TIME = "end_time";
    public final static String START_TIME = "start_time";
    /**
     * TIMESTAMP is the last column of each of the five sensor tables, declared long not null
     * there; the same string is also the text column FAIL_REPORT_TIMESTAMP in fail_report.
     */
    public final static String TIMESTAMP = "timestamp";

    /**
     * USER_ID is the long not null owner column of clock_info, time_info and the five sensor
     * tables; fail_report reuses the same string through FAIL_REPORT_USER_ID.
     */
    public final static String USER_ID = "user_id";
    /**
     * 默认的用户id
     */
    public final static long USER_ID_DEF = 0;
    /**
     * These are day_report columns, each with a report_ prefix. The matching FAIL_REPORT_ names
     * below drop that prefix, so code that copies rows between the two tables must map every
     * column name.
     */
    public final static String REPORT_USER_ID = "report_user_id";
    public final static String REPORT_CONTENT = "report_content";
    public final static String REPORT_CONTENT_PATH = "report_content_path";
    //日报结束时间
    public final static String REPORT_END_TIME = "report_end_time";
    //日报开始时间
    public final static String REPORT_START_TIME = "report_start_time";
    //日报时间戳
    public final static String REPORT_TIMESTAMP = "report_timestamp";
    //日报睡眠id
    public final static String REPORT_SLEEP_ID = "report_sleep_id";
    //日报打呼噜音频压缩包的名字
    public final static String REPORT_SNORE_DREAM_ZIP = "report_snore_dream_zip";
    //日报打呼噜音频压缩包地址
    public final static String REPORT_SNORE_DREAM_PATH = "report_snore_dream_path";
    //判断内容是否已上传
    public final static String REPORT_IS_UPLOAD = "report_is_upload";
    //头像地址
    public final static String USER_HEAD_PATH = "user_head_path";
    //地区中文名
    public final static String USER_FULL_AREA_NAME = "user_full_area_name";
    /**
     * USER_UID is the only user_info column besides _id that is declared not null; every other
     * user column accepts null.
     */
    public final static String USER_UID = "user_uid";
    public final static String USER_EMAIL = "user_email";
    //身高
    public final static String USER_HEIGHT = "user_height";
    //注册时间
    public final static String USER_REG_TIME = "user_reg_time";
    //体重
    public final static String USER_WEIGHT = "user_weight";
    //手机号
    public final static String USER_MOBILE = "user_mobile";
    /**
     * user_info stores USER_AREA_CODE as an integer, while USER_MOBILE sits beside it as text.
     */
    public final static String USER_AREA_CODE = "user_area_code";
    //性别
    public final static String USER_SEX = "user_sex";
    /**
     * USER_BIRTHDATE, USER_NICKNAME and USER_REG_TIME are text columns in user_info, while
     * USER_SEX, USER_HEIGHT and USER_WEIGHT are integers.
     */
    public final static String USER_BIRTHDATE = "user_birthdate";
    public final static String USER_NICKNAME = "user_nickname";
    //用户名：若是手机号，则值为纯数字，去掉空格，且长度为11；若是邮箱，则值中含有字符@，若是普通账号名，则去除空格之后不为纯数字
    public final static String USER_ACCOUNT = "user_account";

//日报数据每次传输总包大小
    public final static int DATA_COUNT = 30;
    //上传数据成功
    public final static int STATE_HAVE = 1;
    //未上传数据
    public final static int STATE_LOST = 0;
    //数据错误跳过
    public final static int STATE_SKIP = 2;
    //上传数据出现错误
    public final static int STATE_DATA = 3;
    //日报表名
    public final static String DAY_REPORT = "day_report";



    /**
     * FAIL_DAY_REPORT names the table that both onCreate and the upgrade from version 1 create.
     * Its column strings repeat names used elsewhere: FAIL_REPORT_USER_ID equals USER_ID, and
     * FAIL_REPORT_START_TIME equals START_TIME.
     */
    public final static String FAIL_DAY_REPORT = "fail_report";
    public final static String FAIL_REPORT_USER_ID = "user_id";
    public final static String FAIL_REPORT_CONTENT = "content";
    public final static String FAIL_REPORT_CONTENT_PATH = "content_path";
    //日报结束时间
    public final static String FAIL_REPORT_END_TIME = "end_time";
    //日报开始时间
    public final static String FAIL_REPORT_START_TIME = "start_time";
    //日报时间戳
    public final static String FAIL_REPORT_TIMESTAMP = "timestamp";
    //日报睡眠id
    public final static String FAIL_REPORT_SLEEP_ID = "sleep_id";
    //日报打呼噜音频压缩包的名字
    public final static String FAIL_REPORT_SNORE_DREAM_NAME = "snore_dream_name";
    //日报打呼噜音频压缩包地址
    public final static String FAIL_REPORT_SNORE_DREAM_PATH = "snore_dream_path";
    //是否在夜间醒过的标志
    public final static String FAIL_REPORT_HAD_SLEEP_STATE = "had_sleep_state";
}
