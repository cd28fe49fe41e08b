/*
 * Holds one week of sleep results as plain objects: an outer envelope with a status code, a
 * message and a DataBean payload, where DataBean groups lists of dated entries and single summary
 * objects, all declared as nested static classes. Nothing here computes or checks values. Each
 * object is built with its implicit no-arg constructor, filled through setters and read back
 * through getters. The one needed order is that setData must run before reading any part of the
 * payload, since an unset reference stays null. Setters keep the exact list or object they are
 * given, so later changes by the caller show through every getter.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Outer envelope that keeps the status fields beside the payload. Nothing links them: a nonzero
 * code with a set data, or a zero code with a null data, are both stored as given, so callers must
 * check data for null themselves.
 */
public class WeekSleepData {


    /**
     * A primitive int, so it reads 0 when setCode was never called; this class cannot tell that
     * apart from a real status of 0.
     */
    private int code;
    /**
     * Stays null until setMsg is called; getMsg returns null in that case rather than an empty
     * string.
     */
    private String msg;

    /**
     * Null until setData runs, so a chained read such as getData().getScore_data() throws
     * NullPointerException on an envelope that carries no payload.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Stores the value as given, with no range check, so any int, including negatives, is kept.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the caller's DataBean reference rather than a copy, so changes made to that object
     * after this call are seen by later getData reads.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload holding two kinds of members: lists of dated entry beans and single statistic beans.
     * No field is derived from another and no method compares them, so a list and a statistic of
     * the same measure can disagree and both are stored as given.
     */
    public static class DataBean {
        /**
         * Entries keep the order of the list passed to the setter; nothing here sorts them by
         * their time strings or removes repeats.
         */
        private List<ScoreBean> score_data;
        private List<SleepTimeBean> sleep_time_data;
        /**
         * A single object rather than a list. When it is never set, getSleep_time_stat returns
         * null even if sleep_time_data holds entries.
         */
        private SleepTimeStatBean sleep_time_stat;
        /**
         * Entries are BpmBean objects, each pairing a time string with an int value; an empty list
         * and a null list are both possible and mean different things to a caller that iterates
         * without a null check.
         */
        private List<BpmBean> bpm_data;
        /**
         * Unlike bpm_data, this is a single summary object, and its min, max and average values
         * are not computed from the list above.
         */
        private BpmStatBean bpm_stat;
        /**
         * Like the other entry lists, a null reference is returned as null, so code looping over
         * getSpo2_data must guard against it.
         */
        private List<Spo2Bean> spo2_data;
        private Spo2StatBean spo2_stat;
        /**
         * Holds per-position totals as plain ints while the eight lists below hold per-entry
         * values. The totals are not computed from those lists: if the up-lie record list holds
         * entries of 30 and 45, the up-lie total stays at whatever was set, not 75.
         */
        private BodyPosStatBean body_position_stat;
        /**
         * Entries are SnoreBean objects; snore_stat below is set separately and is not rebuilt
         * when this list changes.
         */
        private List<SnoreBean> snore_data;
        private SnoreStatBean snore_stat;
        /**
         * A time and int list like the others, with no matching statistic object in this class.
         */
        private List<DreamBean> dream_data;

        /**
         * The eight position lists each use their own bean type even though every one of those
         * types has the same time and data fields. There is no shared supertype, so a helper
         * written for one list's element type will not accept another without a separate overload.
         */
        private List<UpLieRecordTimeBean> body_position_upLieRecordTime_data;               //体位平躺记录
        private List<UpLieSleepTimeBean> body_position_upLieSleepTime_data;               //体位平躺睡眠

        /**
         * Same shape as the up-lie pair above; the record and sleep lists are separate references
         * and can differ in length.
         */
        private List<DownLieRecordTimeBean> body_position_downLieRecordTime_data;         //体位俯卧记录
        private List<DownLieSleepTimeBean> body_position_downLieSleepTime_data;              //体位俯卧睡眠

        /**
         * The record list and the sleep list are independent, so an index in one does not have to
         * match the same time in the other.
         */
        private List<LeftLieRecordTimeBean> body_position_leftLieRecordTime_data;       //左侧卧记录
        private List<LeftLieSleepTimeBean> body_position_leftLieSleepTime_data;            //左侧卧睡眠

        /**
         * As with the other positions, nothing keeps these entries consistent with the right-lie
         * totals in BodyPosStatBean.
         */
        private List<RightLieRecordTimeBean> body_position_rightLieRecordTime_data;           //右侧卧记录
        private List<RightLieSleepTimeBean> body_position_rightLieSleepTime_data;               //右侧卧睡眠

        /**
         * The field, getter and setter all use this exact spelling; renaming any one of them alone
         * breaks the pairing between the field and its accessors.
         */
        private SummaryBean summarry_result;
        /**
         * A single summary of scores, set apart from score_data; its counts and average are not
         * derived from that list.
         */
        private ScoreStatBean score_stat;
        /**
         * Holds day counts of the problem kinds. Like the other statistic objects it stays null
         * unless set.
         */
        private ExceptionBean exception_stat;
        /**
         * Both this list and last_awake_time_data use SleepBean, so unlike the position lists
         * their entries are of one type and can be passed to the same code. SleepBean stores a
         * float, so fractional values are kept here.
         */
        private List<SleepBean> start_sleep_time_data;

        private List<SleepBean> last_awake_time_data;
        /**
         * The field name and type name differ in wording; getWork_and_rest_stat returns a
         * WorkResetBean.
         */
        private WorkResetBean work_and_rest_stat;
        /**
         * The only field in this class named in camelCase rather than with underscores; its
         * accessors follow that form, so code looking it up by name must use this exact spelling.
         */
        private List<SleepRuleBean> sleepRuleData;

        public List<ScoreBean> getScore_data() {
            return score_data;
        }

        /**
         * Stores the list reference as given. This holds for every list setter in DataBean: adding
         * to or clearing the passed list afterwards changes what the getter returns.
         */
        public void setScore_data(List<ScoreBean> score_data) {
            this.score_data = score_data;
        }

        public List<SleepTimeBean> getSleep_time_data() {
            return sleep_time_data;
        }

        public void setSleep_time_data(List<SleepTimeBean> sleep_time_data) {
            this.sleep_time_data = sleep_time_data;
        }

        public SleepTimeStatBean getSleep_time_stat() {
            return sleep_time_stat;
        }

        public void setSleep_time_stat(SleepTimeStatBean sleep_time_stat) {
            this.sleep_time_stat = sleep_time_stat;
        }

        public List<BpmBean> getBpm_data() {
            return bpm_data;
        }

        public void setBpm_data(List<BpmBean> bpm_data) {
            this.bpm_data = bpm_data;
        }

        public BpmStatBean getBpm_stat() {
            return bpm_stat;
        }

        public void setBpm_stat(BpmStatBean bpm_stat) {
            this.bpm_stat = bpm_stat;
        }

        public List<Spo2Bean> getSpo2_data() {
            return spo2_data;
        }

        public void setSpo2_data(List<Spo2Bean> spo2_data) {
            this.spo2_data = spo2_data;
        }

        public Spo2StatBean getSpo2_stat() {
            return spo2_stat;
        }

        public void setSpo2_stat(Spo2StatBean spo2_stat) {
            this.spo2_stat = spo2_stat;
        }

        public BodyPosStatBean getBody_position_stat() {
            return body_position_stat;
        }

        public void setBody_position_stat(BodyPosStatBean body_position_stat) {
            this.body_position_stat = body_position_stat;
        }

        public List<SnoreBean> getSnore_data() {
            return snore_data;
        }

        public void setSnore_data(List<SnoreBean> snore_data) {
            this.snore_data = snore_data;
        }

        public SnoreStatBean getSnore_stat() {
            return snore_stat;
        }

        public void setSnore_stat(SnoreStatBean snore_stat) {
            this.snore_stat = snore_stat;
        }

        public List<DreamBean> getDream_data() {
            return dream_data;
        }

        public void setDream_data(List<DreamBean> dream_data) {
            this.dream_data = dream_data;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it also modifies the data held
         * here.
         */
        public List<UpLieRecordTimeBean> getBody_position_upLieRecordTime_data() {
            return body_position_upLieRecordTime_data;
        }

        public void setBody_position_upLieRecordTime_data(List<UpLieRecordTimeBean> body_position_upLieRecordTime_data) {
            this.body_position_upLieRecordTime_data = body_position_upLieRecordTime_data;
        }

        public List<UpLieSleepTimeBean> getBody_position_upLieSleepTime_data() {
            return body_position_upLieSleepTime_data;
        }

        public void setBody_position_upLieSleepTime_data(List<UpLieSleepTimeBean> body_position_upLieSleepTime_data) {
            this.body_position_upLieSleepTime_data = body_position_upLieSleepTime_data;
        }

        public List<DownLieRecordTimeBean> getBody_position_downLieRecordTime_data() {
            return body_position_downLieRecordTime_data;
        }

        public void setBody_position_downLieRecordTime_data(List<DownLieRecordTimeBean> body_position_downLieRecordTime_data) {
            this.body_position_downLieRecordTime_data = body_position_downLieRecordTime_data;
        }

        public List<DownLieSleepTimeBean> getBody_position_downLieSleepTime_data() {
            return body_position_downLieSleepTime_data;
        }

        public void setBody_position_downLieSleepTime_data(List<DownLieSleepTimeBean> body_position_downLieSleepTime_data) {
            this.body_position_downLieSleepTime_data = body_position_downLieSleepTime_data;
        }

        public List<LeftLieRecordTimeBean> getBody_position_leftLieRecordTime_data() {
            return body_position_leftLieRecordTime_data;
        }

        public void setBody_position_leftLieRecordTime_data(List<LeftLieRecordTimeBean> body_position_leftLieRecordTime_data) {
            this.body_position_leftLieRecordTime_data = body_position_leftLieRecordTime_data;
        }

        public List<LeftLieSleepTimeBean> getBody_position_leftLieSleepTime_data() {
            return body_position_leftLieSleepTime_data;
        }

        public void setBody_position_leftLieSleepTime_data(List<LeftLieSleepTimeBean> body_position_leftLieSleepTime_data) {
            this.body_position_leftLieSleepTime_data = body_position_leftLieSleepTime_data;
        }

        public List<RightLieRecordTimeBean> getBody_position_rightLieRecordTime_data() {
            return body_position_rightLieRecordTime_data;
        }

        public void setBody_position_rightLieRecordTime_data(List<RightLieRecordTimeBean> body_position_rightLieRecordTime_data) {
            this.body_position_rightLieRecordTime_data = body_position_rightLieRecordTime_data;
        }

        public List<RightLieSleepTimeBean> getBody_position_rightLieSleepTime_data() {
            return body_position_rightLieSleepTime_data;
        }

        public void setBody_position_rightLieSleepTime_data(List<RightLieSleepTimeBean> body_position_rightLieSleepTime_data) {
            this.body_position_rightLieSleepTime_data = body_position_rightLieSleepTime_data;
        }

        public SummaryBean getSummarry_result() {
            return summarry_result;
        }

        /**
         * Takes the same spelling as the field; any code reaching this member by name must match
         * it exactly.
         */
        public void setSummarry_result(SummaryBean summarry_result) {
            this.summarry_result = summarry_result;
        }

        public ScoreStatBean getScore_stat() {
            return score_stat;
        }

        public void setScore_stat(ScoreStatBean score_stat) {
            this.score_stat = score_stat;
        }

        public ExceptionBean getException_stat() {
            return exception_stat;
        }

        public void setException_stat(ExceptionBean exception_stat) {
            this.exception_stat = exception_stat;
        }

        public List<SleepBean> getStart_sleep_time_data() {
            return start_sleep_time_data;
        }

        public void setStart_sleep_time_data(List<SleepBean> start_sleep_time_data) {
            this.start_sleep_time_data = start_sleep_time_data;
        }

        public List<SleepBean> getLast_awake_time_data() {
            return last_awake_time_data;
        }

        public void setLast_awake_time_data(List<SleepBean> last_awake_time_data) {
            this.last_awake_time_data = last_awake_time_data;
        }

        public WorkResetBean getWork_and_rest_stat() {
            return work_and_rest_stat;
        }

        public void setWork_and_rest_stat(WorkResetBean work_and_rest_stat) {
            this.work_and_rest_stat = work_and_rest_stat;
        }

        public List<SleepRuleBean> getSleepRuleData() {
            return sleepRuleData;
        }

        /**
         * Stores the caller's list directly, as the other list setters do, with no null check, so
         * passing null clears any earlier value.
         */
        public void setSleepRuleData(List<SleepRuleBean> sleepRuleData) {
            this.sleepRuleData = sleepRuleData;
        }
    }

    /**
     * One entry of the sleep-regularity data, with a time string, two int codes and a string id.
     * The ints default to 0 and the strings to null when the setters are not called; the meaning
     * of each code value is not defined anywhere in this class.
     */
    public static class SleepRuleBean {  //睡眠规律性

        /**
         * Kept as a string with no parsing or format check, so entries with any text are accepted.
         */
        private String time;
        private int exceptionType; //		规律性异常检测 		数据类型				Int
        private int scoreLevel; //		睡眠分数等级 		数据类型				Int
        /**
         * Stored as a string, so ids are compared as text rather than numbers.
         */
        private String sleepId; //  睡眠ID 	数据类型 	String


        /**
         * The accessors appear in a different order from the fields; order has no effect on
         * behaviour.
         */
        public String getSleepId() {
            return sleepId;
        }

        public void setSleepId(String sleepId) {
            this.sleepId = sleepId;
        }

        public int getScoreLevel() {
            return scoreLevel;
        }

        public void setScoreLevel(int scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public int getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(int exceptionType) {
            this.exceptionType = exceptionType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Groups time-of-day values stored as strings with durations stored as ints. The class does no
     * parsing, so nothing checks that a time string and its matching duration agree or that the
     * averages lie between the first and last values.
     */
    public static class WorkResetBean {
        /**
         * Null when unset, so callers formatting these times must handle a missing value.
         */
        private String firstStartSleepTime;         //第一次入睡时间		数据类型				String
        private String lastStartSleepTime;          //最后一次入睡时间		数据类型				String
        private String firstAwakeTime;              //第一次清醒时间		数据类型				String
        private String lastAwakeTime;               //最后一次清醒时间		数据类型				String
        /**
         * Both the overall average and the working-day average are kept; neither is computed from
         * the other.
         */
        private String avgStartSleepTime;           //平均入睡时间		数据类型				String
        private String avgNotWeekendStartSleepTime; //平均工作日入睡时间	数据类型				String
        private String avgAwakeTime;                //平均清醒时间		数据类型				String
        private String avgNotWeekendAwakeTime;      //平均工作日清醒时间	数据类型				String
        /**
         * An int that reads 0 when unset, which this class cannot tell apart from a real zero
         * duration.
         */
        private int firstAwakeTimeDuration;         //第一次清醒时间到现在时间时长		数据类型				int
        private int lastAwakeTimeDuration;          //最后一次清醒时间到现在时间时长		数据类型				int
        /**
         * Stored separately from avgAwakeTime; changing the string does not update this value.
         */
        private int avgAwakeTimeDuration;           //平均清醒时间到现在时间时长		数据类型				int
        private int avgNotWeekendAwakeTimeDuration; //平均工作日清醒时间到现在时间时长		数据类型				int

        /**
         * Plain accessors follow; every one returns or stores the field without conversion.
         */
        public String getFirstStartSleepTime() {
            return firstStartSleepTime;
        }

        public void setFirstStartSleepTime(String firstStartSleepTime) {
            this.firstStartSleepTime = firstStartSleepTime;
        }

        public String getLastStartSleepTime() {
            return lastStartSleepTime;
        }

        public void setLastStartSleepTime(String lastStartSleepTime) {
            this.lastStartSleepTime = lastStartSleepTime;
        }

        public String getFirstAwakeTime() {
            return firstAwakeTime;
        }

        public void setFirstAwakeTime(String firstAwakeTime) {
            this.firstAwakeTime = firstAwakeTime;
        }

        public String getLastAwakeTime() {
            return lastAwakeTime;
        }

        public void setLastAwakeTime(String lastAwakeTime) {
            this.lastAwakeTime = lastAwakeTime;
        }

        public String getAvgStartSleepTime() {
            return avgStartSleepTime;
        }

        public void setAvgStartSleepTime(String avgStartSleepTime) {
            this.avgStartSleepTime = avgStartSleepTime;
        }

        public String getAvgNotWeekendStartSleepTime() {
            return avgNotWeekendStartSleepTime;
        }

        public void setAvgNotWeekendStartSleepTime(String avgNotWeekendStartSleepTime) {
            this.avgNotWeekendStartSleepTime = avgNotWeekendStartSleepTime;
        }

        public String getAvgAwakeTime() {
            return avgAwakeTime;
        }

        public void setAvgAwakeTime(String avgAwakeTime) {
            this.avgAwakeTime = avgAwakeTime;
        }

        public String getAvgNotWeekendAwakeTime() {
            return avgNotWeekendAwakeTime;
        }

        public void setAvgNotWeekendAwakeTime(String avgNotWeekendAwakeTime) {
            this.avgNotWeekendAwakeTime = avgNotWeekendAwakeTime;
        }

        public int getFirstAwakeTimeDuration() {
            return firstAwakeTimeDuration;
        }

        public void setFirstAwakeTimeDuration(int firstAwakeTimeDuration) {
            this.firstAwakeTimeDuration = firstAwakeTimeDuration;
        }

        public int getLastAwakeTimeDuration() {
            return lastAwakeTimeDuration;
        }

        public void setLastAwakeTimeDuration(int lastAwakeTimeDuration) {
            this.lastAwakeTimeDuration = lastAwakeTimeDuration;
        }

        public int getAvgAwakeTimeDuration() {
            return avgAwakeTimeDuration;
        }

        public void setAvgAwakeTimeDuration(int avgAwakeTimeDuration) {
            this.avgAwakeTimeDuration = avgAwakeTimeDuration;
        }

        public int getAvgNotWeekendAwakeTimeDuration() {
            return avgNotWeekendAwakeTimeDuration;
        }

        public void setAvgNotWeekendAwakeTimeDuration(int avgNotWeekendAwakeTimeDuration) {
            this.avgNotWeekendAwakeTimeDuration = avgNotWeekendAwakeTimeDuration;
        }
    }

    /**
     * Dated entry with a float value, unlike the other entry beans that use int. A value such as
     * 7.5 is kept here, but copying it into an int-based entry with a cast gives 7, since (int)
     * 7.5 truncates.
     */
    public static class SleepBean {
        private String time; //日期		数据类型				String
        /**
         * Float keeps about seven significant digits, so whole-number or short decimal values are
         * held without loss, while very long decimals are rounded.
         */
        private float data; //时间		数据类型				float

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public float getData() {
            return data;
        }

        /**
         * Accepts any float, including negative and NaN values, without a check.
         */
        public void setData(float data) {
            this.data = data;
        }
    }

    /**
     * Dated int entry of the same shape as ScoreBean and BpmBean, kept as its own type.
     */
    public static class DreamBean {
        private String time;
        /**
         * Primitive int, so an entry built without setData reads 0.
         */
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Four int totals for snoring. They are set independently, so nothing enforces, for example,
     * that a zero snoreCount goes with a zero snoreTotalTime.
     */
    public static class SnoreStatBean {
        private int snoreCount;     //鼾声次数		数据类型				int
        private int snoreTotalTime; //总时间		数据类型				int
        /**
         * Stored as a whole number; a fractional decibel value must be rounded before it is set.
         */
        private int maxDb;          //最大分贝		数据类型				int
        /**
         * Not computed from the count and time fields; it holds whatever value is passed to
         * setFrequency.
         */
        private int frequency;      //频率		数据类型				int

        public int getSnoreCount() {
            return snoreCount;
        }

        public void setSnoreCount(int snoreCount) {
            this.snoreCount = snoreCount;
        }

        public int getSnoreTotalTime() {
            return snoreTotalTime;
        }

        public void setSnoreTotalTime(int snoreTotalTime) {
            this.snoreTotalTime = snoreTotalTime;
        }

        public int getMaxDb() {
            return maxDb;
        }

        public void setMaxDb(int maxDb) {
            this.maxDb = maxDb;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Dated int entry used by DataBean.snore_data; it has no link to SnoreStatBean.
     */
    public static class SnoreBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Per-position totals, each position having a record value and a sleep value, plus two
     * turn-over counts. All are ints that default to 0. No check keeps a sleep value at or below
     * its record value, or ties the totals to the position lists in DataBean.
     */
    public static class BodyPosStatBean {
        /**
         * Counted separately from sleepTurnOverCount; the two are not required to relate in any
         * way here.
         */
        private int recordTurnOverCount; //记录翻身次数		数据类型				int
        private int sleepTurnOverCount; //睡眠翻身次数		数据类型				int
        //-------------------平躺---------------------//
        private int upLieRecordTime;                    //平躺记录时间		数据类型				int
        private int upLieSleepTime;                     //平躺睡眠时间		数据类型				int

        //-------------------俯卧---------------------//
        private int downLieRecordTime; //俯卧记录时间		数据类型				int
        private int downLieSleepTime; //俯卧睡眠时间		数据类型				int
        //-------------------左侧卧---------------------//
        private int leftLieRecordTime; //左侧卧记录时间		数据类型				int
        private int leftLieSleepTime; //左侧卧睡眠时间		数据类型				int
        //-------------------右侧卧---------------------//
        private int rightLieRecordTime; //右侧卧记录时间		数据类型				int
        private int rightLieSleepTime; //右侧卧睡眠时间		数据类型				int

        /**
         * The getters and setters below are not in field order; the up-lie sleep pair comes last.
         */
        public int getUpLieRecordTime() {
            return upLieRecordTime;
        }

        public void setUpLieRecordTime(int upLieRecordTime) {
            this.upLieRecordTime = upLieRecordTime;
        }

        public int getDownLieRecordTime() {
            return downLieRecordTime;
        }

        public void setDownLieRecordTime(int downLieRecordTime) {
            this.downLieRecordTime = downLieRecordTime;
        }

        public int getDownLieSleepTime() {
            return downLieSleepTime;
        }

        public void setDownLieSleepTime(int downLieSleepTime) {
            this.downLieSleepTime = downLieSleepTime;
        }

        public int getLeftLieRecordTime() {
            return leftLieRecordTime;
        }

        public void setLeftLieRecordTime(int leftLieRecordTime) {
            this.leftLieRecordTime = leftLieRecordTime;
        }

        public int getLeftLieSleepTime() {
            return leftLieSleepTime;
        }

        public void setLeftLieSleepTime(int leftLieSleepTime) {
            this.leftLieSleepTime = leftLieSleepTime;
        }

        public int getRightLieRecordTime() {
            return rightLieRecordTime;
        }

        public void setRightLieRecordTime(int rightLieRecordTime) {
            this.rightLieRecordTime = rightLieRecordTime;
        }

        public int getRightLieSleepTime() {
            return rightLieSleepTime;
        }

        public void setRightLieSleepTime(int rightLieSleepTime) {
            this.rightLieSleepTime = rightLieSleepTime;
        }

        public int getRecordTurnOverCount() {
            return recordTurnOverCount;
        }

        public void setRecordTurnOverCount(int recordTurnOverCount) {
            this.recordTurnOverCount = recordTurnOverCount;
        }

        public int getSleepTurnOverCount() {
            return sleepTurnOverCount;
        }

        public void setSleepTurnOverCount(int sleepTurnOverCount) {
            this.sleepTurnOverCount = sleepTurnOverCount;
        }

        /**
         * Returns the stored int as is; a value never set reads 0.
         */
        public int getUpLieSleepTime() {
            return upLieSleepTime;
        }

        public void setUpLieSleepTime(int upLieSleepTime) {
            this.upLieSleepTime = upLieSleepTime;
        }

    }

    /**
     * Dated int entry for DataBean.body_position_rightLieSleepTime_data. It has the same fields as
     * the other seven position entry types but no common supertype.
     */
    public static class RightLieSleepTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_rightLieRecordTime_data, holding the same time and int
     * pair as its sleep counterpart.
     */
    public static class RightLieRecordTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_leftLieSleepTime_data; an entry created without
     * setters has a null time and a data value of 0.
     */
    public static class LeftLieSleepTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_leftLieRecordTime_data, built and read only through
     * its no-arg constructor and accessors.
     */
    public static class LeftLieRecordTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_downLieSleepTime_data, with the same time and int pair
     * as the other position entries.
     */
    public static class DownLieSleepTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_downLieRecordTime_data; its time string is not parsed
     * or checked.
     */
    public static class DownLieRecordTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_upLieSleepTime_data; values are whole ints only.
     */
    public static class UpLieSleepTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Entry type for DataBean.body_position_upLieRecordTime_data, the last of the eight
     * same-shaped position entries.
     */
    public static class UpLieRecordTimeBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Blood-oxygen summary kept as nine ints, so every average is a whole number; a mean of 95.6
     * has to be rounded to 96 or cut to 95 before it is stored, and this class does neither
     * itself.
     */
    public static class Spo2StatBean {
        private int awakeAvgSpo2;   //		清醒平均血氧		数据类型				Int
        private int sleepAvgOxyreduce; // 睡眠平均氧含量		数据类型				Int
        private int sleepMinSpo2;    //		睡眠最低血氧		数据类型				Int
        /**
         * The REM and NREM minute fields are set one by one; no total is kept or checked against
         * them.
         */
        private int remLieMin;      //		REM期仰卧时长 		数据类型				Int			单位:分钟
        private int remNulieMin;     //		REM期非仰卧时长	数据类型				Int		单位:分钟
        private int nremLieMin;      //		NREM期仰卧时长 	数据类型				Int			单位:分钟
        private int nremNulieMin;    //		NREM期非仰卧时长		数据类型				Int			单位:分钟
        private int sleepAvgSpo2;    //		整夜平均血氧饱和		数据类型				Int
        /**
         * The field, getter and setter share this spelling, and any access by name must match it
         * exactly.
         */
        private int sleeepMinAvgSpo2; //	最低血氧饱和度平均值		数据类型				Int

        public int getAwakeAvgSpo2() {
            return awakeAvgSpo2;
        }

        public void setAwakeAvgSpo2(int awakeAvgSpo2) {
            this.awakeAvgSpo2 = awakeAvgSpo2;
        }

        public int getSleepAvgOxyreduce() {
            return sleepAvgOxyreduce;
        }

        public void setSleepAvgOxyreduce(int sleepAvgOxyreduce) {
            this.sleepAvgOxyreduce = sleepAvgOxyreduce;
        }

        public int getSleepMinSpo2() {
            return sleepMinSpo2;
        }

        public void setSleepMinSpo2(int sleepMinSpo2) {
            this.sleepMinSpo2 = sleepMinSpo2;
        }

        public int getRemLieMin() {
            return remLieMin;
        }

        public void setRemLieMin(int remLieMin) {
            this.remLieMin = remLieMin;
        }

        public int getRemNulieMin() {
            return remNulieMin;
        }

        public void setRemNulieMin(int remNulieMin) {
            this.remNulieMin = remNulieMin;
        }

        public int getNremLieMin() {
            return nremLieMin;
        }

        public void setNremLieMin(int nremLieMin) {
            this.nremLieMin = nremLieMin;
        }

        public int getNremNulieMin() {
            return nremNulieMin;
        }

        public void setNremNulieMin(int nremNulieMin) {
            this.nremNulieMin = nremNulieMin;
        }

        public int getSleepAvgSpo2() {
            return sleepAvgSpo2;
        }

        public void setSleepAvgSpo2(int sleepAvgSpo2) {
            this.sleepAvgSpo2 = sleepAvgSpo2;
        }

        public int getSleeepMinAvgSpo2() {
            return sleeepMinAvgSpo2;
        }

        public void setSleeepMinAvgSpo2(int sleeepMinAvgSpo2) {
            this.sleeepMinAvgSpo2 = sleeepMinAvgSpo2;
        }
    }

    /**
     * Dated int entry used by DataBean.spo2_data, separate from the Spo2StatBean summary.
     */
    public static class Spo2Bean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Heart-rate summary in three groups, for the whole sleep, REM and NREM, each with a max, min
     * and average. All nine are ints set one by one, so nothing keeps min at or below avg at or
     * below max; an average such as 62.5 must be rounded before it is set.
     */
    public static class BpmStatBean {
        private int sleepMaxValue;
        private int sleepMinValue;
        private int sleepAvgValue;
        private int remMaxValue;
        private int remMinValue;
        private int remAvgValue;
        private int nremMaxValue;
        private int nremMinValue;
        /**
         * Defaults to 0 like every field here, so an unset group reads as zero rather than as
         * missing.
         */
        private int nremAvgValue;

        public int getSleepMaxValue() {
            return sleepMaxValue;
        }

        public void setSleepMaxValue(int sleepMaxValue) {
            this.sleepMaxValue = sleepMaxValue;
        }

        public int getSleepMinValue() {
            return sleepMinValue;
        }

        public void setSleepMinValue(int sleepMinValue) {
            this.sleepMinValue = sleepMinValue;
        }

        public int getSleepAvgValue() {
            return sleepAvgValue;
        }

        public void setSleepAvgValue(int sleepAvgValue) {
            this.sleepAvgValue = sleepAvgValue;
        }

        public int getRemMaxValue() {
            return remMaxValue;
        }

        public void setRemMaxValue(int remMaxValue) {
            this.remMaxValue = remMaxValue;
        }

        public int getRemMinValue() {
            return remMinValue;
        }

        public void setRemMinValue(int remMinValue) {
            this.remMinValue = remMinValue;
        }

        public int getRemAvgValue() {
            return remAvgValue;
        }

        public void setRemAvgValue(int remAvgValue) {
            this.remAvgValue = remAvgValue;
        }

        public int getNremMaxValue() {
            return nremMaxValue;
        }

        public void setNremMaxValue(int nremMaxValue) {
            this.nremMaxValue = nremMaxValue;
        }

        public int getNremMinValue() {
            return nremMinValue;
        }

        public void setNremMinValue(int nremMinValue) {
            this.nremMinValue = nremMinValue;
        }

        public int getNremAvgValue() {
            return nremAvgValue;
        }

        public void setNremAvgValue(int nremAvgValue) {
            this.nremAvgValue = nremAvgValue;
        }
    }

    /**
     * Dated int entry used by DataBean.bpm_data; values are set one by one and not compared with
     * BpmStatBean.
     */
    public static class BpmBean {
        private String time;
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Sleep-duration summary with int minute counts and two double ratios. The ratios are not
     * computed from the counts, so changing totalSleepTimes does not change sleepEffectRatio.
     */
    public static class SleepTimeStatBean {
        /**
         * Not derived from the light and deep fields; all three are stored as given.
         */
        private int totalSleepTimes;        //总睡眠时长 		数据类型				Int			单位:分钟
        private int lightSleepTimes; //浅睡时长 		数据类型				Int			单位:分钟
        private int deepSleepTimes; //深睡时长 		数据类型				Int			单位:分钟
        private int sleepIncubateTimes; //入睡时长 		数据类型				Int			单位:分钟
        private int remIncubateTimes; //入REM期时长 		数据类型				Int			单位:分钟
        private int awakeCounts;   //		清醒次数 		数据类型				Int
        private int awakeTimes;	//清醒时长 		数据类型				Int		单位:分钟
        /**
         * A primitive double that reads 0.0 when unset; being a double it can hold fractional
         * percentages such as 87.5 without rounding.
         */
        private double sleepEffectRatio;	//睡眠有效率 		数据类型				Double		百分比数值
        private double sleepKeepRatio;	//睡眠维持率 		数据类型				Double		百分比数值

        public int getTotalSleepTimes() {
            return totalSleepTimes;
        }

        public void setTotalSleepTimes(int totalSleepTimes) {
            this.totalSleepTimes = totalSleepTimes;
        }

        public int getLightSleepTimes() {
            return lightSleepTimes;
        }

        public void setLightSleepTimes(int lightSleepTimes) {
            this.lightSleepTimes = lightSleepTimes;
        }

        public int getDeepSleepTimes() {
            return deepSleepTimes;
        }

        public void setDeepSleepTimes(int deepSleepTimes) {
            this.deepSleepTimes = deepSleepTimes;
        }

        public int getSleepIncubateTimes() {
            return sleepIncubateTimes;
        }

        public void setSleepIncubateTimes(int sleepIncubateTimes) {
            this.sleepIncubateTimes = sleepIncubateTimes;
        }

        public int getRemIncubateTimes() {
            return remIncubateTimes;
        }

        public void setRemIncubateTimes(int remIncubateTimes) {
            this.remIncubateTimes = remIncubateTimes;
        }

        public int getAwakeCounts() {
            return awakeCounts;
        }

        public void setAwakeCounts(int awakeCounts) {
            this.awakeCounts = awakeCounts;
        }

        public int getAwakeTimes() {
            return awakeTimes;
        }

        public void setAwakeTimes(int awakeTimes) {
            this.awakeTimes = awakeTimes;
        }

        public double getSleepEffectRatio() {
            return sleepEffectRatio;
        }

        public void setSleepEffectRatio(double sleepEffectRatio) {
            this.sleepEffectRatio = sleepEffectRatio;
        }

        public double getSleepKeepRatio() {
            return sleepKeepRatio;
        }

        public void setSleepKeepRatio(double sleepKeepRatio) {
            this.sleepKeepRatio = sleepKeepRatio;
        }
    }

    /**
     * Per-entry split of one time into light, deep, awake and REM minutes. Unlike
     * SleepTimeStatBean it has no total field, so any total is left to the caller.
     */
    public static class SleepTimeBean {
        private String time; //时间		数据类型				String		占位
        /**
         * The light and deep fields end in Data while awakeTimes and remTimes do not; accessors
         * follow each field's own name.
         */
        private int lightSleepTimesData; //浅睡时长		数据类型				Int			单位:分钟
        private int deepSleepTimesData; //深睡时长		数据类型				Int			单位:分钟
        private int awakeTimes;	//清醒时长		数据类型				Int			单位:分钟
        private int remTimes; //	REM期时长 		数据类型				Int			单位:分钟

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLightSleepTimesData() {
            return lightSleepTimesData;
        }

        public void setLightSleepTimesData(int lightSleepTimesData) {
            this.lightSleepTimesData = lightSleepTimesData;
        }

        public int getDeepSleepTimesData() {
            return deepSleepTimesData;
        }

        public void setDeepSleepTimesData(int deepSleepTimesData) {
            this.deepSleepTimesData = deepSleepTimesData;
        }

        public int getAwakeTimes() {
            return awakeTimes;
        }

        public void setAwakeTimes(int awakeTimes) {
            this.awakeTimes = awakeTimes;
        }

        public int getRemTimes() {
            return remTimes;
        }

        public void setRemTimes(int remTimes) {
            this.remTimes = remTimes;
        }
    }

    /**
     * Dated int entry used by DataBean.score_data; its values are not checked against
     * ScoreStatBean.
     */
    public static class ScoreBean {
        private String time;
        /**
         * An int with no range check, so any score value, negative ones included, is stored.
         */
        private int data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Summary of the covered span: a data flag and two date strings. Its fields are declared
     * partly after the accessors, which makes no difference in Java.
     */
    public static class SummaryBean {
        /**
         * An int rather than a boolean, so any value can be stored; this class defines no meaning
         * for particular values.
         */
        private int ifHasData;

        public int getIfHasData() {
            return ifHasData;
        }

        public void setIfHasData(int ifHasData) {
            this.ifHasData = ifHasData;
        }

        /**
         * The dates are plain strings with no parsing, so nothing here checks that startDate comes
         * before endDate.
         */
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }

    /**
     * Three day counts for problem kinds. They are set independently and are not required to add
     * up to any number of days.
     */
    public static class ExceptionBean {
        private int noDataCount; //无数据天数 		数据类型				int				单位:天
        private int shortSleepCount; //睡眠时间短天数 		数据类型				int				单位:天
        private int imperfectCount; //数据不完整天数 		数据类型				int				单位:天

        public int getNoDataCount() {
            return noDataCount;
        }

        public void setNoDataCount(int noDataCount) {
            this.noDataCount = noDataCount;
        }

        public int getShortSleepCount() {
            return shortSleepCount;
        }

        public void setShortSleepCount(int shortSleepCount) {
            this.shortSleepCount = shortSleepCount;
        }

        public int getImperfectCount() {
            return imperfectCount;
        }

        public void setImperfectCount(int imperfectCount) {
            this.imperfectCount = imperfectCount;
        }
    }

    /**
     * Score summary with four day counts and an int average. Nothing here makes the counts add up
     * to a total, such as 3 + 2 + 1 + 1 = 7, or ties avgScore to ScoreBean values.
     */
    public static class ScoreStatBean {
        private int excellentCount; //优秀次数 		数据类型				int				单位:天
        private int qualifiedCount; //合格次数 		数据类型				int				单位:天
        private int warningCount; //	要注意次数 		数据类型				int				单位:天
        private int improveCount; //	要改善次数 		数据类型				int				单位:天
        /**
         * Held as an int, so an average such as 81.4 must be rounded before it is set.
         */
        private int avgScore; //平均评分 		数据类型				int

        public int getExcellentCount() {
            return excellentCount;
        }

        public void setExcellentCount(int excellentCount) {
            this.excellentCount = excellentCount;
        }

        public int getQualifiedCount() {
            return qualifiedCount;
        }

        public void setQualifiedCount(int qualifiedCount) {
            this.qualifiedCount = qualifiedCount;
        }

        public int getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(int warningCount) {
            this.warningCount = warningCount;
        }

        public int getImproveCount() {
            return improveCount;
        }

        public void setImproveCount(int improveCount) {
            this.improveCount = improveCount;
        }

        public int getAvgScore() {
            return avgScore;
        }

        /**
         * Stores the value with no range check, like every setter in this file.
         */
        public void setAvgScore(int avgScore) {
            this.avgScore = avgScore;
        }
    }
}
