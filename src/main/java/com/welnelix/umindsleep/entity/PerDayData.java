/*
 * Holds a status code, a message, a total count and a list of DataBean records. Each record keeps
 * identifying strings, several record beans from the sm702blesdk record package, and a handful of
 * int flags. Accessors store and return references directly with no parsing, validation or
 * copying. A record bean read back is therefore the same object that was set.
 */
package com.welnelix.umindsleep.entity;

import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.BodyDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.HeartDataBean;
import com.syrafen.sm702blesdk.record.IndexDataBean;
import com.syrafen.sm702blesdk.record.MoveDataBean;
import com.syrafen.sm702blesdk.record.SleepDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.record.Spo2DataBean;
import com.syrafen.sm702blesdk.record.TempDataBean;

import java.util.List;

public class PerDayData {

    private int code;
    private String msg;
    /**
     * Null until set; each element is one DataBean record.
     */
    private List<DataBean> data;
    /**
     * Kept apart from data and never compared with its size, so it can differ from
     * getData().size(). For example, a list of 10 with totalCount 40 is accepted as is.
     */
    private int totalCount;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The getters and setters repeat each field's exact spelling, snake_case included, such as
     * getSleep_data for sleep_data. The one exception is sleepIndex.
     */
    public static class DataBean {

        private String sleepId;
        /**
         * Start and end times are kept as raw strings that nothing here parses or orders. Checking
         * that endTime follows startTime is left to callers.
         */
        private String startTime;
        private String endTime;
        private String sleepDeviceNo;
        /**
         * Holds the string as received; no decompression or file access happens here.
         */
        private String gzipFile;
        /**
         * These record beans from the sm702blesdk record package are held by reference only, and
         * each stays null until its setter runs.
         */
        private SleepDataBean sleep_data;
        private TempDataBean temperature_data;
        private HeartDataBean bpm_data;
        private Spo2DataBean spo2_data;
        private BodyDataBean body_position_data;
        private SnoreDataBean snore_data;
        private DreamDataBean dream_data;
        /**
         * The five int fields exceptionType, shortSleepType, showSnoreFlag, offData and
         * isSimulateData default to 0. They take any int, since no setter checks a range.
         */
        private int exceptionType;
        private int shortSleepType;
        private int showSnoreFlag;
        /**
         * The field is spelled sgnoise_data while its type is BgNoiseDataBean; the accessors keep
         * the sgnoise spelling.
         */
        private BgNoiseDataBean sgnoise_data;
        private int offData;
        /**
         * Unlike the other record beans, this one uses a camelCase name matching its type.
         */
        private MoveDataBean moveDataBean;
        /**
         * Stored as sleepIndex but reached only through getIndexDataBean and setIndexDataBean, so
         * the field name and the accessor name differ.
         */
        private IndexDataBean sleepIndex;
        private int isSimulateData;

        /**
         * Returns the sleepIndex field. A mapping driven by accessor names sees the property
         * indexDataBean, while one driven by field names sees sleepIndex.
         */
        public IndexDataBean getIndexDataBean() {
            return sleepIndex;
        }

        public void setIndexDataBean(IndexDataBean indexDataBean) {
            this.sleepIndex = indexDataBean;
        }

        public String getSleepId() {
            return sleepId;
        }

        public void setSleepId(String sleepId) {
            this.sleepId = sleepId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSleepDeviceNo() {
            return sleepDeviceNo;
        }

        public void setSleepDeviceNo(String sleepDeviceNo) {
            this.sleepDeviceNo = sleepDeviceNo;
        }

        public String getGzipFile() {
            return gzipFile;
        }

        public void setGzipFile(String gzipFile) {
            this.gzipFile = gzipFile;
        }

        public SleepDataBean getSleep_data() {
            return sleep_data;
        }

        public void setSleep_data(SleepDataBean sleep_data) {
            this.sleep_data = sleep_data;
        }

        public TempDataBean getTemperature_data() {
            return temperature_data;
        }

        public void setTemperature_data(TempDataBean temperature_data) {
            this.temperature_data = temperature_data;
        }

        public HeartDataBean getBpm_data() {
            return bpm_data;
        }

        public void setBpm_data(HeartDataBean bpm_data) {
            this.bpm_data = bpm_data;
        }

        public Spo2DataBean getSpo2_data() {
            return spo2_data;
        }

        public void setSpo2_data(Spo2DataBean spo2_data) {
            this.spo2_data = spo2_data;
        }

        public BodyDataBean getBody_position_data() {
            return body_position_data;
        }

        public void setBody_position_data(BodyDataBean body_position_data) {
            this.body_position_data = body_position_data;
        }

        public SnoreDataBean getSnore_data() {
            return snore_data;
        }

        public void setSnore_data(SnoreDataBean snore_data) {
            this.snore_data = snore_data;
        }

        public DreamDataBean getDream_data() {
            return dream_data;
        }

        public void setDream_data(DreamDataBean dream_data) {
            this.dream_data = dream_data;
        }

        public int getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(int exceptionType) {
            this.exceptionType = exceptionType;
        }

        public int getShortSleepType() {
            return shortSleepType;
        }

        public void setShortSleepType(int shortSleepType) {
            this.shortSleepType = shortSleepType;
        }

        public int getShowSnoreFlag() {
            return showSnoreFlag;
        }

        public void setShowSnoreFlag(int showSnoreFlag) {
            this.showSnoreFlag = showSnoreFlag;
        }

        public BgNoiseDataBean getSgnoise_data() {
            return sgnoise_data;
        }

        public void setSgnoise_data(BgNoiseDataBean sgnoise_data) {
            this.sgnoise_data = sgnoise_data;
        }

        public int getOffData() {
            return offData;
        }

        public void setOffData(int offData) {
            this.offData = offData;
        }

        public MoveDataBean getMoveDataBean() {
            return moveDataBean;
        }

        public void setMoveDataBean(MoveDataBean moveDataBean) {
            this.moveDataBean = moveDataBean;
        }

        public int getIsSimulateData() {
            return isSimulateData;
        }

        public void setIsSimulateData(int isSimulateData) {
            this.isSimulateData = isSimulateData;
        }
    }
}
