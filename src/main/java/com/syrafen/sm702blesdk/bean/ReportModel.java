/*
 * Carries everything for one sleep report as a mutable bean: session id, start and end times,
 * device number, counters and flags, string fields for the recorded data files, per-interval value
 * lists, user profile values, battery levels and how the recording ended. It has no logic of its
 * own; each setter stores what it is given and each getter returns it. Unset fields are 0 or null,
 * except that the battery levels start at 0f, the three result beans are created at construction,
 * overType starts as OVER_NORMAL, and overHint and sleepDiary start as empty strings.
 */
package com.syrafen.sm702blesdk.bean;

import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.record.SnoreDataBean;

import java.util.List;

/**
 * The comments marking the three bean fields as void once the sleep-data object is used only
 * describe them; nothing in this class enforces it.
 */
public class ReportModel {

    /**
     * ID
     */
    private String sleepId;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 睡眠的设备号
     */
    private String sleepDeviceNo;
    /**
     * 原始文件, gzip压缩后的文件
     */
    private String gzipFile;
    /**
     * 异常类型
     */
    private int exceptionType;
    /**
     * 是否为短睡记录
     */
    private int shortSleepType;
    /**
     * 丢包数
     */
    private int lossPacketCount;
    /**
     * 蓝牙断开次数
     */
    private int bluetoothDisconnCount;
    /**
     * 是否发热状态
     */
    private int fever;
    /**
     * 是否需要显示打鼾
     */
    private int showSnoreFlag;

    /**
     * 睡眠文件
     */
    private String sleepData;
    /**
     * String, like the other file fields around it; nothing in this class checks what it holds.
     */
    private String signalData;
    /**
     * 体动原始文件
     */
    private String moveData;
    /**
     * 体表温度
     */
    private String temperatureData;
    /**
     * 心率
     */
    private String bpmData;
    /**
     * 记录心率原始信号
     */
    private String bpmSignalData;
    /**
     * 血氧
     */
    private String spo2Data;
    /**
     * 记录血氧原始数据
     */
    private String spo2SignalData;
    /**
     * 体位
     */
    private String positionData;
    /**
     * 打鼾
     */
    private String snoreData;
    /**
     * 建议 -> 使用sleep_data对象时，本参数作废
     */
    private SnoreDataBean snoreDataBean = new SnoreDataBean();
    /**
     * 声音AI
     */
    private String dreamData;
    /**
     * 建议 -> 使用sleep_data对象时，本参数作废
     */
    private DreamDataBean dreamDataBean = new DreamDataBean();
    /**
     * 背景噪音
     */
    private String sgnoiseData;
    /**
     * 建议 -> 使用sleep_data对象时，本参数作废
     */
    private BgNoiseDataBean bgNoiseDataBean = new BgNoiseDataBean();

    /**
     * 睡眠分期
     */
    private List<Integer> sleepState;
    /**
     * 平均体温列表
     */
    private List<Float> tempAvgList;
    /**
     * 心率列表
     */
    private List<Integer> bpmAvgList;
    /**
     * Spo2血氧列表
     */
    private List<Integer> spo2AvgList;
    /**
     * 体位列表
     */
    private List<Integer> posValues;
    /**
     * 信号列表
     */
    private List<Integer> signalList;

    /**
     * 用户ID
     */
    private long userId;

    /**
     * 用户年龄
     */
    private int age;

    /**
     * 手机体动
     */
    private String phoneMoveData;

    /**
     * 离床
     */
    private int offData;

    /**
     * Profile values held as plain ints and strings; the class attaches no unit or range to them.
     */
    private int sex;
    private int height;
    private int weight;
    private String name;
    private int sellerYear;
    private String sellerOnlyOne;

    /**
     * Both start at 0f, so a report whose battery was never recorded reads as 0 rather than as
     * missing.
     */
    private float batteryStart = 0f;
    private float batteryEnd = 0f;
    /**
     * Defaults to OVER_NORMAL, so a report that is never given an end type looks like a normal
     * finish.
     */
    private OverRecordState.Type overType = OverRecordState.Type.OVER_NORMAL;
    private String overHint = "";

    /**
     * Empty string rather than null, so callers can read the diary without a null check unless it
     * is set to null.
     */
    private String sleepDiary = "";

    public String getSleepDiary() {
        return sleepDiary;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setSleepDiary(String sleepDiary) {
        this.sleepDiary = sleepDiary;
    }

    public String getOverHint() {
        return overHint;
    }

    public void setOverHint(String overHint) {
        this.overHint = overHint;
    }

    public float getBatteryStart() {
        return batteryStart;
    }

    public void setBatteryStart(float batteryStart) {
        this.batteryStart = batteryStart;
    }

    public float getBatteryEnd() {
        return batteryEnd;
    }

    public void setBatteryEnd(float batteryEnd) {
        this.batteryEnd = batteryEnd;
    }

    public OverRecordState.Type getOverType() {
        return overType;
    }

    /**
     * Accepts null, which replaces the OVER_NORMAL default.
     */
    public void setOverType(OverRecordState.Type overType) {
        this.overType = overType;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    /**
     * Plain long; the class does not check that endTime is after startTime.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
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

    /**
     * Raw int code; this class defines no meaning for its values.
     */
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

    public int getLossPacketCount() {
        return lossPacketCount;
    }

    public void setLossPacketCount(int lossPacketCount) {
        this.lossPacketCount = lossPacketCount;
    }

    public int getBluetoothDisconnCount() {
        return bluetoothDisconnCount;
    }

    public void setBluetoothDisconnCount(int bluetoothDisconnCount) {
        this.bluetoothDisconnCount = bluetoothDisconnCount;
    }

    public int getFever() {
        return fever;
    }

    public void setFever(int fever) {
        this.fever = fever;
    }

    public int getShowSnoreFlag() {
        return showSnoreFlag;
    }

    public void setShowSnoreFlag(int showSnoreFlag) {
        this.showSnoreFlag = showSnoreFlag;
    }

    public String getSleepData() {
        return sleepData;
    }

    public void setSleepData(String sleepData) {
        this.sleepData = sleepData;
    }

    public String getSignalData() {
        return signalData;
    }

    public void setSignalData(String signalData) {
        this.signalData = signalData;
    }

    public String getTemperatureData() {
        return temperatureData;
    }

    public void setTemperatureData(String temperatureData) {
        this.temperatureData = temperatureData;
    }

    public String getBpmData() {
        return bpmData;
    }

    public void setBpmData(String bpmData) {
        this.bpmData = bpmData;
    }

    public String getSpo2Data() {
        return spo2Data;
    }

    public void setSpo2Data(String spo2Data) {
        this.spo2Data = spo2Data;
    }

    public String getPositionData() {
        return positionData;
    }

    public void setPositionData(String positionData) {
        this.positionData = positionData;
    }

    public String getSnoreData() {
        return snoreData;
    }

    public void setSnoreData(String snoreData) {
        this.snoreData = snoreData;
    }

    public String getDreamData() {
        return dreamData;
    }

    public void setDreamData(String dreamData) {
        this.dreamData = dreamData;
    }

    public String getSgnoiseData() {
        return sgnoiseData;
    }

    public void setSgnoiseData(String sgnoiseData) {
        this.sgnoiseData = sgnoiseData;
    }

    public List<Integer> getSleepState() {
        return sleepState;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes made through either reference
     * show up in both. The other list setters work the same way.
     */
    public void setSleepState(List<Integer> sleepState) {
        this.sleepState = sleepState;
    }

    public List<Float> getTempAvgList() {
        return tempAvgList;
    }

    public void setTempAvgList(List<Float> tempAvgList) {
        this.tempAvgList = tempAvgList;
    }

    public List<Integer> getBpmAvgList() {
        return bpmAvgList;
    }

    public void setBpmAvgList(List<Integer> bpmAvgList) {
        this.bpmAvgList = bpmAvgList;
    }

    public List<Integer> getSpo2AvgList() {
        return spo2AvgList;
    }

    public void setSpo2AvgList(List<Integer> spo2AvgList) {
        this.spo2AvgList = spo2AvgList;
    }

    public List<Integer> getPosValues() {
        return posValues;
    }

    public void setPosValues(List<Integer> posValues) {
        this.posValues = posValues;
    }

    /**
     * Returns the live bean, so changes made through it change this report.
     */
    public SnoreDataBean getSnoreDataBean() {
        return snoreDataBean;
    }

    /**
     * Can replace the bean created at construction, including with null, after which
     * getSnoreDataBean returns null.
     */
    public void setSnoreDataBean(SnoreDataBean snoreDataBean) {
        this.snoreDataBean = snoreDataBean;
    }

    public DreamDataBean getDreamDataBean() {
        return dreamDataBean;
    }

    /**
     * Same as the snore bean: the default instance is replaced and null is accepted.
     */
    public void setDreamDataBean(DreamDataBean dreamDataBean) {
        this.dreamDataBean = dreamDataBean;
    }

    public BgNoiseDataBean getBgNoiseDataBean() {
        return bgNoiseDataBean;
    }

    /**
     * Same as the other two beans: the default instance is replaced and null is accepted.
     */
    public void setBgNoiseDataBean(BgNoiseDataBean bgNoiseDataBean) {
        this.bgNoiseDataBean = bgNoiseDataBean;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns null until setSignalList is called, because this list has no default.
     */
    public List<Integer> getSignalList() {
        return signalList;
    }

    public void setSignalList(List<Integer> signalList) {
        this.signalList = signalList;
    }

    public String getBpmSignalData() {
        return bpmSignalData;
    }

    public void setBpmSignalData(String bpmSignalData) {
        this.bpmSignalData = bpmSignalData;
    }

    public String getSpo2SignalData() {
        return spo2SignalData;
    }

    public void setSpo2SignalData(String spo2SignalData) {
        this.spo2SignalData = spo2SignalData;
    }

    /**
     * Plain int; its values are not defined here.
     */
    public int getOffData() {
        return offData;
    }

    public void setOffData(int offData) {
        this.offData = offData;
    }

    public String getMoveData() {
        return moveData;
    }

    public void setMoveData(String moveData) {
        this.moveData = moveData;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSellerYear() {
        return sellerYear;
    }

    public void setSellerYear(int sellerYear) {
        this.sellerYear = sellerYear;
    }

    public String getSellerOnlyOne() {
        return sellerOnlyOne;
    }

    public void setSellerOnlyOne(String sellerOnlyOne) {
        this.sellerOnlyOne = sellerOnlyOne;
    }

    public String getPhoneMoveData() {
        return phoneMoveData;
    }

    /**
     * Stores the string as given, with no check on its content.
     */
    public void setPhoneMoveData(String phoneMoveData) {
        this.phoneMoveData = phoneMoveData;
    }
}
