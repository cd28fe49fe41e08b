/*
 * Holds what is gathered for one sleep report: session ids and times, device and battery readings,
 * how the recording ended, and problem counters. It also keeps the raw streams as strings,
 * per-stream value lists, and three beans for snore, dream and background-noise data. It has no
 * logic of its own: every field is read and written through a plain getter and setter pair.
 * Callers can fill it in any order, and consumers read back exactly what was set. Fields without
 * an explicit default start as 0, 0.0 or null.
 */
package com.welnelix.umindsleep.data;

import com.syrafen.sm702blesdk.record.OverRecordState;
import com.welnelix.umindsleep.model.record.BgNoiseDataBean;
import com.welnelix.umindsleep.model.record.DreamDataBean;
import com.welnelix.umindsleep.model.record.SnoreDataBean;

import java.util.ArrayList;
import java.util.List;

public class ReportModel {

    private int offData;
    private String sleepId;
    /**
     * startTime and endTime both stay 0 until set, and nothing here checks that endTime comes
     * after startTime.
     */
    private long startTime;
    private long endTime;
    private String sleepDeviceNo;
    /**
     * Only the file name is stored; this class neither reads nor writes the file it names.
     */
    private String gzipFile;
    private int showSnoreFlag;
    private String sleepData;//原始数据

    /**
     * Both battery readings start at 0.0 rather than null, so an unset value cannot be told apart
     * from a real reading of zero.
     */
    private float batteryStart = 0.0F;
    private float batteryEnd = 0.0F;

    public String getSleepDiary() {
        return sleepDiary;
    }

    public void setSleepDiary(String sleepDiary) {
        this.sleepDiary = sleepDiary;
    }

    /**
     * Starts as an empty string rather than null, so getSleepDiary returns non-null unless a
     * caller sets null.
     */
    private String sleepDiary="";

    public String getOverHint() {
        return overHint;
    }

    public void setOverHint(String overHint) {
        this.overHint = overHint;
    }

    /**
     * Has the same empty-string default as sleepDiary.
     */
    private String overHint="";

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

    public void setOverType(OverRecordState.Type overType) {
        this.overType = overType;
    }

    /**
     * Defaults to OVER_NORMAL, so a report whose end type is never set reads as a normal ending.
     */
    private OverRecordState.Type overType = OverRecordState.Type.OVER_NORMAL;

    private String signalData;//原始数据
    private String temperatureData;//原始数据
    private String bpmData;//心率原始
    private String spo2Data;//血氧原始
    private String positionData;//体位原始
    private String snoreData;//呼噜音原始...包括阻塞
    private String dreamData;//梦话原始
    private String sgnoiseData;//环境噪音原始
    private String bpmSignalData;
    private String spo2SignalData;

    private String moveData;//体动

    /**
     * These counters are plain ints that start at 0, and their setters accept any value, negatives
     * included.
     */
    private int exceptionType;//异常类型
    private int shortSleepType;//短睡类型
    private int lossPacketCount;//丢包次数
    private int bluetoothDisconnCount;//蓝牙断开次数
    private int fever;//发热程度

    private long userId;
    private int age;
    /**
     * The list setters store the caller's list itself and the getters return that same object, so
     * a change made through either reference shows through the other. All six lists start as null.
     */
    private ArrayList<Integer> signalList;

    /**
     * sleepState and tempAvgList are typed as ArrayList, while bpmAvgList, spo2AvgList and
     * posValues accept any List.
     */
    private ArrayList<Integer> sleepState;
    private ArrayList<Float> tempAvgList;
    private List<Integer> bpmAvgList;
    private List<Integer> spo2AvgList;
    private List<Integer> posValues;
    /**
     * The three beans start as fresh empty objects, one set per ReportModel, so their getters
     * return non-null until a setter passes null.
     */
    private SnoreDataBean snoreDataBean = new SnoreDataBean();
    private DreamDataBean dreamDataBean = new DreamDataBean();
    private BgNoiseDataBean bgNoiseDataBean = new BgNoiseDataBean();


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



    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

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

    public ArrayList<Integer> getSleepState() {
        return sleepState;
    }

    /**
     * Stores the given reference without copying or checking it; passing null makes getSleepState
     * return null.
     */
    public void setSleepState(ArrayList<Integer> sleepState) {
        this.sleepState = sleepState;
    }

    public ArrayList<Float> getTempAvgList() {
        return tempAvgList;
    }

    public void setTempAvgList(ArrayList<Float> tempAvgList) {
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

    public SnoreDataBean getSnoreDataBean() {
        return snoreDataBean;
    }

    public void setSnoreDataBean(SnoreDataBean snoreDataBean) {
        // Replacing a bean drops the default instance, and null is accepted like any other value.
        this.snoreDataBean = snoreDataBean;
    }

    public DreamDataBean getDreamDataBean() {
        return dreamDataBean;
    }

    public void setDreamDataBean(DreamDataBean dreamDataBean) {
        this.dreamDataBean = dreamDataBean;
    }

    public BgNoiseDataBean getBgNoiseDataBean() {
        return bgNoiseDataBean;
    }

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

    public ArrayList<Integer> getSignalList() {
        return signalList;
    }

    public void setSignalList(ArrayList<Integer> signalList) {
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

    /**
     * Like every setter here, this does no validation and accepts null.
     */
    public void setSpo2SignalData(String spo2SignalData) {
        this.spo2SignalData = spo2SignalData;
    }
}
