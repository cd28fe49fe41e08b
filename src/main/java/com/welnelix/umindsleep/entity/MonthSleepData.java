/*
 * Holds a monthly sleep report as plain mutable objects. The outer class carries a numeric status
 * code, a message string and one DataBean, and DataBean groups single summary objects with lists
 * of per-entry points. None of the classes compute, parse or check anything: each getter returns
 * whatever its setter last stored, so each value's meaning and format come from whoever fills the
 * objects. All nested types are static, so any of them can be built on its own with Java's default
 * no-argument constructor and then filled through setters. Until a setter runs, int and double
 * fields read as zero, and String, object and List fields read as null.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

/**
 * Top-level envelope with no declared constructor, so a fresh instance has code 0 and null msg and
 * data until the setters are called.
 */
public class MonthSleepData {
    /**
     * Stored and returned unchanged, and no value gets special treatment here. An instance whose
     * code was never set reports 0, which a reader cannot tell apart from a code explicitly set to
     * 0.
     */
    private int code;
    /**
     * Any String is accepted, including null or empty, and is handed back exactly as stored.
     */
    private String msg;
    /**
     * The only link from the envelope to the report body. Readers of nested values must allow for
     * it being null: data.getSleep_time_stat() throws a NullPointerException when setData was
     * never called.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same DataBean reference that was stored, so changes made through the returned
     * object are seen by every other holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole body at once. The previous DataBean is no longer reachable from this
     * envelope, though other references to it stay valid.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Report body with ten single summary objects and eighteen lists. Each accessor repeats its
     * field name after get or set, so getScore_data reads score_data. Renaming a field without its
     * accessor pair breaks that pairing.
     */
    public static class DataBean {
        /**
         * Each summary field holds one object, and the List fields below hold series. A summary
         * and its matching list are set independently, so nothing keeps them consistent with each
         * other.
         */
        private SleepTimeStatBean sleep_time_stat;
        private BpmStatBean bpm_stat;
        private Spo2StatBean spo2_stat;
        private BodyPosStatBean body_position_stat;
        private SnoreStatBean snore_stat;
        private SummaryBean summarry_result;
        private ScoreStatBean score_stat;
        private DreamStatBean dream_stat;
        private ExceptionBean exception_stat;
        private WorkResetBean work_and_rest_stat;
        /**
         * Every List field is stored by reference. The setter keeps the caller's list and the
         * getter hands back that same list, so adding to or clearing the returned list changes
         * this DataBean directly.
         */
        private List<ScoreBean> score_data;
        private List<SleepTimeBean> sleep_time_data;
        private List<BpmBean> bpm_data;
        private List<Spo2Bean> spo2_data;
        private List<SnoreBean> snore_data;
        private List<DreamBean> dream_data;
        /**
         * The eight body_position lists each have their own element type, although all those types
         * have the same time and data fields. Java generics are invariant, so a
         * List<UpLieRecordTimeBean> cannot be passed to setBody_position_upLieSleepTime_data, and
         * entries must be converted one by one to move between them.
         */
        private List<UpLieRecordTimeBean> body_position_upLieRecordTime_data;
        private List<UpLieSleepTimeBean> body_position_upLieSleepTime_data;
        private List<DownLieRecordTimeBean> body_position_downLieRecordTime_data;
        private List<DownLieSleepTimeBean> body_position_downLieSleepTime_data;
        private List<LeftLieRecordTimeBean> body_position_leftLieRecordTime_data;
        private List<LeftLieSleepTimeBean> body_position_leftLieSleepTime_data;
        private List<RightLieRecordTimeBean> body_position_rightLieRecordTime_data;
        private List<RightLieSleepTimeBean> body_position_rightLieSleepTime_data;
        private List<AllScoreBean> all_score_data;
        /**
         * start_sleep_time_data and last_awake_time_data share the SleepBean element type, so one
         * list can be passed to either setter. SleepBean's data is a float, unlike the int data of
         * the other point types, so a value like 23.5 stays 23.5 instead of becoming 23.
         */
        private List<SleepBean> start_sleep_time_data;
        private List<SleepBean> last_awake_time_data;
        /**
         * Unlike the other fields, this name has no underscores. Its accessors still repeat the
         * field name, giving getSleepRuleData and setSleepRuleData.
         */
        private List<SleepRuleBean> sleepRuleData;

        /**
         * Returns null, not an empty list, until setScore_data runs, so a loop over the result
         * needs a null check first.
         */
        public List<ScoreBean> getScore_data() {
            return score_data;
        }

        /**
         * Stores null or an empty list exactly as given. No copy is made, so the caller's later
         * edits to the list show up here.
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

        /**
         * The accessor names repeat summarry_result exactly, so callers must write
         * getSummarry_result and setSummarry_result.
         */
        public SummaryBean getSummarry_result() {
            return summarry_result;
        }

        public void setSummarry_result(SummaryBean summarry_result) {
            this.summarry_result = summarry_result;
        }

        /**
         * all_score_data and score_data use different element classes, AllScoreBean and ScoreBean,
         * which have the same fields. Values cannot move between the two lists without building
         * new objects.
         */
        public List<AllScoreBean> getAll_score_data() {
            return all_score_data;
        }

        public void setAll_score_data(List<AllScoreBean> all_score_data) {
            this.all_score_data = all_score_data;
        }

        public ScoreStatBean getScore_stat() {
            return score_stat;
        }

        public void setScore_stat(ScoreStatBean score_stat) {
            this.score_stat = score_stat;
        }

        public DreamStatBean getDream_stat() {
            return dream_stat;
        }

        public void setDream_stat(DreamStatBean dream_stat) {
            this.dream_stat = dream_stat;
        }

        public ExceptionBean getException_stat() {
            return exception_stat;
        }

        public void setException_stat(ExceptionBean exception_stat) {
            this.exception_stat = exception_stat;
        }

        /**
         * This list is shared with nothing else unless the caller passes the same list to
         * setLast_awake_time_data too. In that case an edit made through either getter is seen
         * through both.
         */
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

        /**
         * Gives back the stored list itself, so the SleepRuleBean entries can be edited in place
         * without calling the setter again.
         */
        public List<SleepRuleBean> getSleepRuleData() {
            return sleepRuleData;
        }

        public void setSleepRuleData(List<SleepRuleBean> sleepRuleData) {
            this.sleepRuleData = sleepRuleData;
        }
    }

    /**
     * One entry of sleepRuleData, with a String id, two int values and a String time. No range is
     * checked for scoreLevel or exceptionType, so any int, including a negative one, is kept.
     */
    public static class SleepRuleBean {
        private String sleepId;
        private int scoreLevel;
        private int exceptionType;
        /**
         * Kept as text and never parsed, so its format is whatever the producer used. Ordering
         * entries by time means parsing the string outside this class.
         */
        private String time;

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
     * Single object in work_and_rest_stat, holding eight String time values and four int
     * durations. The Strings are never parsed and the ints are not derived from them here, so a
     * duration matches its times only if the code that fills both keeps them aligned.
     */
    public static class WorkResetBean {
        private String firstStartSleepTime;
        private String lastStartSleepTime;
        private String firstAwakeTime;
        private String lastAwakeTime;
        private String avgStartSleepTime;
        private String avgNotWeekendStartSleepTime;
        private String avgAwakeTime;
        private String avgNotWeekendAwakeTime;
        /**
         * The four durations are plain ints set separately from the String times above, and each
         * reads as 0 until set.
         */
        private int firstAwakeTimeDuration;
        private int lastAwakeTimeDuration;
        private int avgAwakeTimeDuration;
        private int avgNotWeekendAwakeTimeDuration;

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
     * Element type of both start_sleep_time_data and last_awake_time_data, pairing a String time
     * with a float value.
     */
    public static class SleepBean {
        private String time;
        /**
         * A float holds about seven significant digits. For example, 16777217 passed to setData
         * comes back from getData as 16777216, so exact large values cannot be kept here.
         */
        private float data;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public float getData() {
            return data;
        }

        public void setData(float data) {
            this.data = data;
        }
    }

    /**
     * Summary kept beside dream_data. Its two ints are stored independently, so nothing ensures
     * that dreamCount and dreamDays agree with the list's entries.
     */
    public static class DreamStatBean {
        private int dreamCount;
        private int dreamDays;

        public int getDreamCount() {
            return dreamCount;
        }

        public void setDreamCount(int dreamCount) {
            this.dreamCount = dreamCount;
        }

        public int getDreamDays() {
            return dreamDays;
        }

        public void setDreamDays(int dreamDays) {
            this.dreamDays = dreamDays;
        }
    }

    /**
     * Point type of dream_data, pairing a String time with an int data value. SnoreBean has the
     * same fields but is a separate type.
     */
    public static class DreamBean {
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
     * Four independent ints, none of them computed from snore_data. After editing that list, the
     * caller must update these values too if they should match.
     */
    public static class SnoreStatBean {
        private int snoreTotalTime;
        private int frequency;
        private int maxDb;
        private int snoreCount;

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
     * Point type of snore_data. Because data is an int, fractional readings must be rounded or
     * truncated by whoever builds the entry.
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
     * Summary for body_position_stat, holding eight ints named by position and by RecordTime or
     * SleepTime, plus two TurnOverCount ints. Each field stands alone and is not recomputed from
     * the eight body_position lists in DataBean.
     */
    public static class BodyPosStatBean {
        private int rightLieSleepTime;
        private int downLieRecordTime;
        private int upLieRecordTime;
        private int leftLieSleepTime;
        private int downLieSleepTime;
        private int leftLieRecordTime;
        private int rightLieRecordTime;
        /**
         * The two TurnOverCount fields have their own accessors, and setting one never touches the
         * other.
         */
        private int sleepTurnOverCount;
        private int upLieSleepTime;
        private int recordTurnOverCount;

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

        public int getUpLieSleepTime() {
            return upLieSleepTime;
        }

        public void setUpLieSleepTime(int upLieSleepTime) {
            this.upLieSleepTime = upLieSleepTime;
        }

    }

    /**
     * Element type of body_position_rightLieSleepTime_data. It mirrors RightLieRecordTimeBean
     * field for field, but an instance of one is never an instance of the other.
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
     * Element type of body_position_rightLieRecordTime_data. time stays an unparsed String, and
     * data is an int that defaults to 0.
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
     * Element of body_position_leftLieSleepTime_data. A LeftLieRecordTimeBean cannot be added to
     * that list because the types differ.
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
     * Element of body_position_leftLieRecordTime_data. There is no constructor taking arguments,
     * so each entry is created empty and filled with setTime and setData.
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
     * Element of body_position_downLieSleepTime_data. Two entries with equal time and data are
     * still unequal, because equals is not overridden and falls back to object identity.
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
     * Element of body_position_downLieRecordTime_data. toString is not overridden either, so
     * printing an entry shows the class name and a hash rather than its fields.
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
     * Element of body_position_upLieSleepTime_data. Nothing prevents two entries in one list from
     * carrying the same time string.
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
     * Element of body_position_upLieRecordTime_data. setTime accepts null, and getTime then
     * returns null.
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
     * Summary for spo2_stat with nine ints. They are stored as given with no range checks, so any
     * int value passes through unchanged.
     */
    public static class Spo2StatBean {
        private int awakeAvgSpo2;
        private int sleepAvgOxyreduce;
        private int sleepMinSpo2;
        private int remLieMin;
        private int remNulieMin;
        private int nremLieMin;
        private int nremNulieMin;
        private int sleepAvgSpo2;
        /**
         * The accessor pair repeats this field name exactly, as getSleeepMinAvgSpo2 and
         * setSleeepMinAvgSpo2, so callers must spell it the same way.
         */
        private int sleeepMinAvgSpo2;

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
     * Point type of spo2_data. Its int data drops fractions, so a caller that converts 95.7 with
     * an int cast stores 95.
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
     * Summary for bpm_stat, with max, min and average ints for the sleep, rem and nrem groups.
     * Nothing checks that a min is at most its avg or an avg at most its max, so setters accept
     * values in any order.
     */
    public static class BpmStatBean {
        private int sleepMaxValue;
        private int remMaxValue;
        private int nremMaxValue;
        private int sleepMinValue;
        private int remAvgValue;
        private int remMinValue;
        private int nremAvgValue;
        private int sleepAvgValue;
        private int nremMinValue;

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
     * Point type of bpm_data. It has the same time and data fields as Spo2Bean but cannot be used
     * in its place.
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
     * Summary for sleep_time_stat with seven ints and two doubles. The two ratio fields are
     * doubles, so a fraction such as 0.875 is kept as given, and nothing here derives them from
     * the int fields.
     */
    public static class SleepTimeStatBean {
        private int awakeCounts;
        private double sleepEffectRatio;
        private int awakeTimes;
        private int remIncubateTimes;
        private double sleepKeepRatio;
        private int sleepIncubateTimes;
        private int deepSleepTimes;
        private int lightSleepTimes;
        private int totalSleepTimes;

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
     * Element of sleep_time_data, holding one String time and four int values per entry, unlike
     * the two-field point types. Each int has its own setter, and the four are neither summed nor
     * checked against each other.
     */
    public static class SleepTimeBean {
        private String time;
        private int lightSleepTimesData;
        private int deepSleepTimesData;
        private int awakeTimes;
        private int remTimes;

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
     * Summary for exception_stat, holding three independent int counts that start at 0. It does
     * not extend any exception type, so it cannot be thrown or caught.
     */
    public static class ExceptionBean {
        private int imperfectCount;
        private int noDataCount;
        private int shortSleepCount;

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
     * Summary for score_stat, holding four counts plus avgScore, all ints. avgScore is stored, not
     * computed, and holds only whole numbers, so an average like 82.6 must be converted first; an
     * int cast gives 82.
     */
    public static class ScoreStatBean {
        private int excellentCount;
        private int improveCount;
        private int warningCount;
        private int avgScore;
        private int qualifiedCount;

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

        public void setAvgScore(int avgScore) {
            this.avgScore = avgScore;
        }
    }

    /**
     * Element of score_data, with a String time and an int data.
     */
    public static class ScoreBean {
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
     * Element of all_score_data. It has the same fields as ScoreBean but is a separate class, so
     * ScoreBean objects cannot be added to all_score_data.
     */
    public static class AllScoreBean {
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
     * Single summarry_result object, with start and end dates as Strings plus an int ifHasData.
     * The dates are never parsed, so nothing checks that startDate comes before endDate.
     */
    public static class SummaryBean {
        private String endDate;
        private String startDate;
        /**
         * An int rather than a boolean, so any int value can be stored, and this class gives no
         * special meaning to 0 or to any other value.
         */
        private int ifHasData;

        public int getIfHasData() {
            return ifHasData;
        }

        public void setIfHasData(int ifHasData) {
            this.ifHasData = ifHasData;
        }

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
}
