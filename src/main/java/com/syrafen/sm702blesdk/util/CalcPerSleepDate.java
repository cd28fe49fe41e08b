/*
 * Turns one recorded sleep session (a ReportModel) into a string map for a report view. Plain
 * fields are copied as text, per-epoch lists are joined with commas, and each analysis section
 * (sleep stages with a score, temperature, heart rate, SpO2, body position, snore, dream,
 * background noise) is written as JSON with Gson. calcDrawViewDate is the entry point, and it must
 * set the static start, end, duration and exception-type fields before the section builders run,
 * because getPerSleepState, heartRateData, bodyPositionData and spo2Data read them. Stage,
 * position and sensor lists are read as index-aligned epochs, each counted as 30 seconds.
 */
package com.syrafen.sm702blesdk.util;

import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.BodyDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.HeartDataBean;
import com.syrafen.sm702blesdk.record.SleepDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.record.Spo2DataBean;
import com.syrafen.sm702blesdk.record.TempDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 报表维评分
 */
public class CalcPerSleepDate {
    /**
     * When this equals 5 and a sensor list has more than 10 entries, heartRateData,
     * bodyPositionData and spo2Data leave its last 10 values out.
     */
    private static int mExceptionType;
    private static long mStartTime;//报表的起始时间
    private static long mEndTime;//报表的截至时间
    /**
     * End minus start; getPerSleepState divides it by 1000 to store the recording length in
     * seconds.
     */
    private static long mRecordTime;
    /**
     * MAX starts running maxima below any reading and MIN starts running minima above any reading;
     * a category with no matching samples keeps these values in the output.
     */
    public final static int MAX=-300;
    public final static int MIN=300;
    public final static int BODY_POS_DOWN = 1;//趴着
    public final static int BODY_POS_LEFT = 2;//向右侧
    public final static int BODY_POS_UP = 3;//仰卧
    public final static int BODY_POS_RIGHT = 4;//向左侧
    /**
     * Stage codes compared against each entry of getSleepState; entries matching none of them are
     * counted in no stage total.
     */
    public final static int SLEEP_REM = 5;//快速眼动
    public final static int SLEEP_WAKE = 4;//清醒
    private static final int SLEEP_DEEP = 2;
    private static final int SLEEP_LIGHT = 3;
    private static final int SLEEP_NONE = -1;

    /**
     * Returns null when the stage list is null or empty, so callers must check the result.
     * Otherwise the static fields are filled first, then every entry is stored as a string.
     */
    public static Map<String,String> calcDrawViewDate(ReportModel bean,int showSnoreFlag) {
        List<Integer>sleepDataArray=bean.getSleepState();
        if (sleepDataArray!=null&&sleepDataArray.size()>0) {
            mStartTime = bean.getStartTime();
            mEndTime = bean.getEndTime();
            mRecordTime = mEndTime - mStartTime;
            mExceptionType = bean.getExceptionType();
            Gson gson=new Gson();
            Map<String,String> map=new HashMap<>();
            map.put("sleepId",bean.getSleepId());
            map.put("startTime",ReportUtil.getTime(mStartTime));
            map.put("endTime",ReportUtil.getTime(mEndTime));
            map.put("sleepDeviceNo",bean.getSleepDeviceNo());
            map.put("gzipFile",bean.getGzipFile());
            map.put("exceptionType",String.valueOf(bean.getExceptionType()));
            map.put("shortSleepType",String.valueOf(bean.getShortSleepType()));
            map.put("lossPacketCount",String.valueOf(bean.getLossPacketCount()));
            map.put("bluetoothDisconnCount",String.valueOf(bean.getBluetoothDisconnCount()));
            // "1" only when every epoch is wake; any -1 entry makes it "0".
            map.put("sleepZeroFlag",String.valueOf(isZeroSleep(sleepDataArray)));
            map.put("phasedSleepRecord",getPhasedRecord(sleepDataArray));
            // getPhasedRecord calls size() on this list, so a null signal list throws here.
            map.put("phasedSignalRecord",getPhasedRecord(bean.getSignalList()));
            map.put("fever",String.valueOf(bean.getFever()));
            map.put("userId",String.valueOf(bean.getUserId()));
            map.put("offData",String.valueOf(bean.getOffData()));
            map.put("showSnoreFlag",String.valueOf(showSnoreFlag));
            // Built first; it runs the whole stage analysis and the score.
            map.put("sleep_data",gson.toJson(getPerSleepState(bean),SleepDataBean.class));
            map.put("temperature_data",gson.toJson(temperatureData(bean),TempDataBean.class));
            map.put("bpm_data",gson.toJson(heartRateData(bean),HeartDataBean.class));
            map.put("spo2_data",gson.toJson(spo2Data(bean),Spo2DataBean.class));
            map.put("body_position_data",gson.toJson(bodyPositionData(bean),BodyDataBean.class));
            // A snore bean already on the model is used as is; otherwise a placeholder with zero
            // counts and empty strings is written.
            if(bean.getSnoreDataBean()==null){
                map.put("snore_data",gson.toJson(snoreData(bean),SnoreDataBean.class));
            }else{
                map.put("snore_data",gson.toJson(bean.getSnoreDataBean(),SnoreDataBean.class));
            }
            if (bean.getDreamDataBean()==null){
                map.put("dream_data",gson.toJson(dreamData(bean),DreamDataBean.class));
            }else{
                map.put("dream_data",gson.toJson(bean.getDreamDataBean(),DreamDataBean.class));
            }
            // Without a noise bean on the model, a freshly constructed empty bean is serialized.
            if (bean.getBgNoiseDataBean()==null){
                map.put("sgnoise_data",gson.toJson(new BgNoiseDataBean(),BgNoiseDataBean.class));
            }else {
                map.put("sgnoise_data",gson.toJson(bean.getBgNoiseDataBean(),BgNoiseDataBean.class));
            }
            return map;
        }
        return null;
    }

    /**
     * Joins the values with commas and no trailing comma, e.g. [3, 4, 2] gives "3,4,2"; an empty
     * list gives "".
     */
    private  static String getPhasedRecord(List<Integer> phasedRecord){
        StringBuilder record = new StringBuilder();
        for(int i=0;i<phasedRecord.size();i++){
            record.append(phasedRecord.get(i)).append(i<phasedRecord.size()-1?",":"");
        }
        return record.toString();
    }

    /**
     * An empty list would return 1 because 0 equals 0; calcDrawViewDate only calls this with a
     * non-empty list.
     */
    private static int isZeroSleep(List<Integer> sleepDataArray){
        int zeroCount = 0;
        for(int i=0;i<sleepDataArray.size();i++){
            if (sleepDataArray.get(i) == SLEEP_WAKE) {
                zeroCount = zeroCount+1;
            }
        }
        if(zeroCount==sleepDataArray.size()){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Derives all sleep-stage totals, times and ratios from the per-epoch stage list, then scores
     * them. Times are stored in seconds (epoch count times 30) or as strings from
     * ReportUtil.getTime.
     */
    private static SleepDataBean getPerSleepState(ReportModel bean){
        List<Integer>sleepDataArray=bean.getSleepState();
        List<Integer>posValues=bean.getPosValues();
        int wtime = 0, deeptime = 0, lighttime = 0, remtime = 0, noneTime = 0;//各个身体状态对应的次数
        for (int i = 0; i < sleepDataArray.size(); ++i) {
            if (sleepDataArray.get(i) == SLEEP_REM) {
                remtime++;
            }else if (sleepDataArray.get(i) == SLEEP_WAKE) {
                wtime++;
            } else if (sleepDataArray.get(i) == SLEEP_DEEP) {
                deeptime++;
            } else if (sleepDataArray.get(i) == SLEEP_LIGHT) {
                lighttime++;
            }  else if (sleepDataArray.get(i) == SLEEP_NONE) {
                noneTime++;
            }
        }

        //记录结尾连续清醒的次数（跳过-1）
        int countReverse = 0;
        // Scans backwards over trailing wake epochs, skipping -1 entries. For [2, 4, -1, 4]
        // countReverse is 2.
        for (int i = sleepDataArray.size() - 1; i >= 0; i--) {
            if (sleepDataArray.get(i) == SLEEP_NONE) {
                continue;
            } else if (sleepDataArray.get(i) == SLEEP_WAKE) {
                countReverse++;
                continue;
            } else {
                break;
            }
        }
        // Only a list made entirely of wake epochs reaches the full size; it is reset so the
        // last-awake time falls back to the start time.
        if (countReverse == sleepDataArray.size()) {
            countReverse = 0;
        }

        int awaketime=0;//清醒时间
        int endIndex=0;//最后一个非清醒状态的位置
        int astartIndex=0;//第一个非清醒状态的位置
        int sleepAwakeCounts=0;
        // Moves astartIndex past leading wake epochs; unlike startIndex further down, a -1 entry
        // stops it.
        for (int i=0;i<sleepDataArray.size();i++){
            if (astartIndex<sleepDataArray.size()){
                if (sleepDataArray.get(astartIndex)==SLEEP_WAKE){
                    astartIndex++;
                }else {
                    break;
                }
            }
        }
        // All-wake lists push astartIndex to size, so it is clamped to the last valid index.
        if (astartIndex>=sleepDataArray.size()){
            astartIndex=sleepDataArray.size()-1;
        }
        if (astartIndex<0){
            astartIndex=0;
        }

        // Last index whose state is not wake; -1 counts as non-wake here. All-wake lists give -1,
        // clamped to 0.
        endIndex = sleepDataArray.size() - 1;
        while (endIndex >= 0 && sleepDataArray.get(endIndex) == SLEEP_WAKE) {
            endIndex--;
        }
        if (endIndex < 0) {
            endIndex = 0;
        }

        //中间醒来次数计算
        int insideWakeCount=0;
        // Counts wake epochs from astartIndex up to but not including endIndex. For [4, 2, 4, 4,
        // 3, 4], astartIndex is 1 and endIndex is 4, so indexes 1 to 3 hold two wakes and
        // awakeTimes becomes 60 seconds.
        for (int i=astartIndex;i<endIndex;i++){
            if (SLEEP_WAKE == sleepDataArray.get(i)) {
                insideWakeCount++;
            }
        }
        int point = 0;
        int awakeTemp = 0;
        int temp = 0;
        int sign = 0;//体动事件：睡眠中间是否有清醒的标志
        // Each step reads index i + 1, which at most equals endIndex and stays in range.
        if (endIndex > 0) {
            for (int i = astartIndex; i < endIndex; i++) {
                int start = sleepDataArray.get(i);
                int end = sleepDataArray.get(i + 1);
                // Each step from wake into a real stage (not -1) counts as one awakening. Only
                // pairs starting before endIndex are examined.
                if (start == SLEEP_WAKE && end != SLEEP_WAKE && end != SLEEP_NONE) {
                    sleepAwakeCounts++;

                    if (point >= 20) {
                        if (temp > 0) {
                            awakeTemp++;
                            temp = 0;
                        }
                    }

                    point = 0;
                    sign = 0;
                }
                if (end == SLEEP_WAKE && start != SLEEP_WAKE && start != SLEEP_NONE) {
                    sign = 1;
                }
                if (sign != 0) {
                    point++;
                    if (i < posValues.size() && posValues.get(i) == SLEEP_REM) {
                        temp = 1;
                    }
                }
            }
        }
        // Each in-between wake epoch counts 30 000 ms; it is divided back to seconds when stored.
        awaketime=insideWakeCount*30*1000;

        // Leading wake epochs, skipping -1 entries: [-1, 4, 4, 2] gives 2.
        int startIndex=0;//开头连续清醒的次数（跳过-1）
        for (int i = 0; i < sleepDataArray.size(); i++) {
            if (SLEEP_NONE == sleepDataArray.get(i)) {
                continue;
            } else if (SLEEP_WAKE == sleepDataArray.get(i)) {
                startIndex++;
                continue;
            } else {
                break;
            }
        }

        //第一个有效入睡时间
        long firstSleepTime = 0;
        // startIndex equals the list size only when every epoch is wake, and then the offset is 0.
        // Otherwise, e.g. startIndex 2, the first sleep is start plus 60 000 ms.
        firstSleepTime = mStartTime + (startIndex != sleepDataArray.size() ? startIndex * 30 * 1000L : 0L);

        //入睡孵化计算：连续6个睡眠状态时的位置
        int step = 0;
        int incubateIndex = 0;
        // incubateIndex is the index where the sixth consecutive deep, light or REM epoch ends.
        // Sleep from index 3 on gives index 8, i.e. 240 seconds; with no run of six it stays 0.
        for (int i = 0; i < sleepDataArray.size(); i++) {
            if (sleepDataArray.get(i) == SLEEP_DEEP || sleepDataArray.get(i) == SLEEP_LIGHT || sleepDataArray.get(i) == SLEEP_REM) {
                step++;
            } else {
                step = 0;
            }
            if (step >= 6) {
                incubateIndex = i;
                break;
            }
        }
        long incubateTime = incubateIndex * 30 * 1000L;//入睡孵化时间

        //rem孵化时间计算
        int remstep = 0;
        // Index of the first REM epoch, or 0 when there is none.
        for (int i = 0; i < sleepDataArray.size(); i++) {
            if (sleepDataArray.get(i) == SLEEP_REM) {
                remstep = i;
                break;
            }
        }
        long remincubateTime = remstep * 30 * 1000L;//rem孵化时间

        //rem实际睡眠孵化时间计算
        remincubateTime = mStartTime + remincubateTime - firstSleepTime;
        if (remincubateTime < 0){
            remincubateTime = 0;
        }

        SleepDataBean sleepDataBean=new SleepDataBean();
        sleepDataBean.setSleepData(bean.getSleepData());

        // The long is cast to int before the division by 1000.
        sleepDataBean.setTotalRecordTimes((int) mRecordTime / 1000);//记录时长
        sleepDataBean.setTotalSleepTimes((remtime + deeptime + lighttime) * 30);//睡眠时长
        sleepDataBean.setStartSleepTime(firstSleepTime==0 ? ReportUtil.getTime(mStartTime) : ReportUtil.getTime(firstSleepTime));//入睡时间
        // With no trailing wake run the last-awake time is the start time. Otherwise it is the
        // start of that run: 100 epochs with 4 trailing wakes gives start plus 96 * 30 = 2880
        // seconds.
        if(countReverse==0){
            sleepDataBean.setLastAwakeTime(ReportUtil.getTime(mStartTime));
        }else{
            sleepDataBean.setLastAwakeTime(ReportUtil.getTime(mStartTime + (sleepDataArray.size() - countReverse) * 30 * 1000L));
        }
        sleepDataBean.setLightSleepTimes(lighttime * 30);
        sleepDataBean.setDeepSleepTimes(deeptime * 30);
        sleepDataBean.setSleepIncubateTimes((int) (incubateTime / 1000));
        sleepDataBean.setRemIncubateTimes((int) (remincubateTime / 1000));
        sleepDataBean.setAwakeCounts(sleepAwakeCounts);
        sleepDataBean.setAwakeTimes(awaketime / 1000);
        sleepDataBean.setSignalData(bean.getSignalData());
        // Overrides the value above with the end time when the final epoch is not wake (a final -1
        // qualifies) and at least one sleep epoch exists.
        if (sleepDataArray.size() > 0) {
            if (sleepDataArray.get(sleepDataArray.size() - 1) != SLEEP_WAKE) {
                if (remtime + deeptime + lighttime > 0) {
                    sleepDataBean.setLastAwakeTime(ReportUtil.getTime(mEndTime));
                }
            }
        }
        // A session with no deep, light or REM epoch reports both times as the start time.
        if (noneTime + wtime == sleepDataArray.size()) {
            sleepDataBean.setStartSleepTime(ReportUtil.getTime(mStartTime));
            sleepDataBean.setLastAwakeTime(ReportUtil.getTime(mStartTime));
        }
        // Sleep epochs as a percentage of all epochs: 80 of 100 gives 80.0.
        sleepDataBean.setSleepEffectRatio(noneTime + wtime == sleepDataArray.size() ? 0 : (float) (remtime + deeptime + lighttime) * 100 / sleepDataArray.size());//睡眠效率
        sleepDataBean.setRemTimes(remtime * 30);//REM时长
        // Divides by epochs between the leading and trailing wake runs. 100 epochs, startIndex 10,
        // countReverse 5 and 80 sleep epochs give 8000 / 85, about 94.1.
        sleepDataBean.setSleepKeepRatio(noneTime + wtime == sleepDataArray.size() ? 0 : (float) (remtime + deeptime + lighttime) * 100 / (sleepDataArray.size() - startIndex - countReverse));
        // Must run after the totals, ratios and incubation times above are set, since the score
        // reads them back from the bean.
        getSleepScore(sleepDataBean,bean.getAge());
        return sleepDataBean;
    }

    /**
     * Adds seven parts: duration up to 20, efficiency up to 20, continuity 20 or 0, and 10 or 0
     * each for deep ratio, light ratio, sleep latency and REM latency. The maximum is 100 and the
     * sum is truncated to int.
     */
    private static void getSleepScore(SleepDataBean sleepData, int age) {
        double totalIndicatorScore=0;
        double sleepTimeScore=getSleepTimeScore(sleepData.getTotalSleepTimes(),age);
        double sleepEfficiencyScore=0;
        // Full 20 at 80 % efficiency or more, otherwise linear: 60 % gives 0.6 * 20 / 0.8 = 15.
        if (sleepData.getSleepEffectRatio()/100!=0){
            sleepEfficiencyScore=sleepData.getSleepEffectRatio()/100>=0.80f
                    ?20: (sleepData.getSleepEffectRatio()/100*20)/0.8f;
        }
        double sleepContinueScore=0;
        // All or nothing: 20 only when the keep ratio is at least 90 %.
        if (sleepData.getSleepKeepRatio()/100!=0){
            sleepContinueScore=sleepData.getSleepKeepRatio()/100>=0.9
                    ?20: 0;
        }
        double deepSleepScore=0;
        if (sleepData.getTotalSleepTimes()!=0){
            // Deep and light shares are taken of total sleep seconds; the checks are inclusive,
            // 20–30 % for deep and 50–60 % for light.
            double deepSleepRatio = (sleepData.getDeepSleepTimes() * 1.0) / sleepData.getTotalSleepTimes();
            deepSleepScore=deepSleepRatio>=0.2f&&deepSleepRatio<=0.3f?10:0;
        }
        double lightSleepScore=0;
        if (sleepData.getTotalSleepTimes()!=0){
            double lightSleepRatio = (sleepData.getLightSleepTimes() * 1.0) / sleepData.getTotalSleepTimes();
            lightSleepScore=lightSleepRatio>=0.5f&&lightSleepRatio<=0.6f?10:0;
        }
        double sleepIncubateScore=0;
        // Multiplying by 1000 and dividing by 1000 leaves the value in seconds; the window is 5 to
        // 30 minutes inclusive.
        int shortSleep = sleepData.getSleepIncubateTimes()*1000 / (1000);
        sleepIncubateScore=shortSleep>=300&&shortSleep<=1800?10:0;

        double remIncubateScore=0;
        // Scores only when REM latency is between 70 and 90 minutes inclusive.
        int remIncubate = sleepData.getRemIncubateTimes()*1000 / (1000);
        remIncubateScore=remIncubate>=70*60&&remIncubate<=90*60?10:0;

        totalIndicatorScore = sleepTimeScore + sleepEfficiencyScore + sleepContinueScore + deepSleepScore
                + lightSleepScore + sleepIncubateScore + remIncubateScore ;
        sleepData.setSleepScore((int)totalIndicatorScore);
    }

    /**
     * Starts from 100, adds a duration term and a deep-sleep term, adds signalScore, then clamps
     * to 0–100. With 6.5 hours of sleep (390 minutes), the duration term is (390 - 420) / 12 =
     * -2.5.
     */
    private static void getSleepScore0(SleepDataBean sleepData,double signalScore){
        float totalSleepTime = sleepData.getTotalSleepTimes();
        // 睡眠时长计算
        double result = 0;
        if (totalSleepTime >= 7 * 60 * 60) {
            result += 0;
        } else if (totalSleepTime >= 6 * 60 * 60) {
            result += (totalSleepTime / (1.0f * 60) - 7 * 60) / 12.f;
        } else if (totalSleepTime >= 5 * 60 * 60) {
            result += (totalSleepTime / (1.0f * 60) - 6 * 60) / 6.f - 5.f;//-5-0
        } else {
            result += (totalSleepTime / (1.0f * 60) - 5 * 60) / 3.f - 15.f;//-15到-10
        }

        // 生理指征计算
        float deepSleepTime = sleepData.getDeepSleepTimes();
        // Deep sleep of 90 minutes or more adds 4. Between 60 and 90 minutes the term is (minutes
        // - 75) / 4, so 70 minutes gives -1.25. At 60 minutes or less it is (minutes - 64) / 2, so
        // 40 minutes gives -12.
        if (deepSleepTime >= 90 * 60) {
            result += 4;
        } else if (deepSleepTime > 60 * 60) {
            result += (deepSleepTime / (1.0f * 60) - 75) / 4.f;//-4-0
        } else {
            result += (deepSleepTime / (1.0f * 60) - 60 - 4.f) / 2.f;//-6--4
        }

        result +=100;
        result +=signalScore;
        if (result > 100) {
            result = 100;
        }
        if (result < 0) {
            result = 0;
        }
        sleepData.setSleepScore((int)result);
    }

    //计算睡眠时长评分
    private static double getSleepTimeScore(int sleepTime,int age){
        if (sleepTime <= 0) {
            return 0;
        }
        double sleepTimeScore = 0;
        sleepTime /= 3600;
        if (age<18){
            if (sleepTime < 7) {
                sleepTimeScore += (sleepTime * 20) / 7;
            } else if (sleepTime >= 7 && sleepTime <= 9) {
                sleepTimeScore += 20;
            } else if (sleepTime > 9 && sleepTime < 12) {
                sleepTimeScore += 20 - ((sleepTime - 9) * 20) / 3;
            }
        }else if (age>=18&&age<=65){
            //6-9：20
            //0-5：0-20
            //9-12 ：20-0
            if (sleepTime < 6) {
                sleepTimeScore += (sleepTime * 20) / 6;
            } else if (sleepTime >= 6 && sleepTime <= 9) {
                sleepTimeScore += 20;
            } else if (sleepTime > 9 && sleepTime < 12) {
                sleepTimeScore += 20 - ((sleepTime - 9) * 20) / 3;
            }
        }else {
            //5-8：20
            //0-5：0-20
            //8-11 ：20-0
            if (sleepTime < 5) {
                sleepTimeScore += (sleepTime * 20) / 5;
            } else if (sleepTime >= 5 && sleepTime <= 8) {
                sleepTimeScore += 20;
            } else if (sleepTime > 8 && sleepTime < 11) {
                sleepTimeScore += 20 - ((sleepTime - 8) * 20) / 3;
            }
        }
        if (sleepTimeScore<0){
            sleepTimeScore=0;
        }
        if (sleepTimeScore>20){
            sleepTimeScore=20;
        }
        return sleepTimeScore;
    }

   //体温分析数据
    private static TempDataBean temperatureData(ReportModel bean) {
        TempDataBean temperature = new TempDataBean();
        temperature.setTemperatureData(bean.getTemperatureData());
        List<Float> temps= bean.getTempAvgList();
        float tempmax=0;
        float tempmin=42;
        for (int i = 0; i < temps.size(); i++) {
            if (temps.get(i)>tempmax) {
                tempmax=temps.get(i);
            }
            if (temps.get(i)<tempmin) {
                tempmin=temps.get(i);
            }
        }
        temperature.setMaxValue(tempmax);
        temperature.setMinValue(tempmin);
        return temperature;
    }

   //心率分析数据
    private static HeartDataBean heartRateData(ReportModel bean) {
        List<Integer>sleepDataArray=bean.getSleepState();
        List<Integer>values= bean.getBpmAvgList();
        int sleepTimes=values.size();
        if (sleepTimes > 10 && mExceptionType == 5) {
            sleepTimes = sleepTimes - 10;
        }
        // Caps the sample count at the stage list length so get(i) on the stage list stays in
        // range.
        if (sleepTimes > sleepDataArray.size()) {
            sleepTimes = sleepDataArray.size();
        }
        int remmax=MAX;
        int remmin=MIN;
        int remavg=0;
        int remCount=0;
        for (int i =0;i<sleepTimes;i++){
            if(sleepDataArray.get(i) == SLEEP_REM){
                if (remmax<values.get(i)){
                    remmax=values.get(i);
                }
            }
        }
        for (int i =0;i<sleepTimes;i++){
            if(sleepDataArray.get(i) == SLEEP_REM){
                if (remmin>values.get(i)){
                    remmin=values.get(i);
                }
            }
        }
        for (int i =0;i<sleepTimes;i++) {
            if (sleepDataArray.get(i) == SLEEP_REM) {
                remavg += values.get(i);
                remCount++;
            }
        }
        int nremmax=MAX;
        int nremmin=MIN;
        int nremavg=0;
        int nremCount=0;
        for (int i =0;i<sleepTimes;i++){
            if(sleepDataArray.get(i) != SLEEP_REM&&sleepDataArray.get(i) != SLEEP_WAKE){
                if (nremmax<values.get(i)){
                    nremmax=values.get(i);
                }
            }
        }
        for (int i =0;i<sleepTimes;i++){
            if(sleepDataArray.get(i) != SLEEP_REM&&sleepDataArray.get(i) != SLEEP_WAKE){
                if (nremmin>values.get(i)){
                    nremmin=values.get(i);
                }
            }
        }
        for (int i =0;i<sleepTimes;i++) {
            if (sleepDataArray.get(i) != SLEEP_REM&&sleepDataArray.get(i) != SLEEP_WAKE) {
                nremavg += values.get(i);
                nremCount++;
            }
        }
        HeartDataBean bpm=new HeartDataBean();
        bpm.setBpmData(bean.getBpmData());
        // Overall extremes pick the stronger of the two groups; with no REM or NREM samples they
        // stay at -300 and 300.
        bpm.setSleepMaxValue(remmax>nremmax?remmax:nremmax);
        bpm.setSleepMinValue(remmin<nremmin?remmin:nremmin);
        bpm.setSleepAvgValue((remCount + nremCount)==0?0:(remavg+nremavg)/(remCount+nremCount));
        bpm.setRemMaxValue(remmax);
        bpm.setRemMinValue(remmin);
        bpm.setRemAvgValue((remCount)==0?0:(remavg/remCount));
        bpm.setNremMaxValue(nremmax);
        bpm.setNremMinValue(nremmin);
        bpm.setNremAvgValue((nremCount)==0?0:(nremavg/nremCount));
        bpm.setBpmSignalData(bean.getBpmSignalData());
        return bpm;
    }

   //体位分析数据
    private static BodyDataBean bodyPositionData(ReportModel bean) {
        List<Integer>sleepDataArray=bean.getSleepState();
        List<Integer>posValues= bean.getPosValues();
        int postCount=posValues.size();
        if(postCount>10&&mExceptionType==5){
            postCount=postCount-10;
        }
        int lie = 0;// 记录仰卧各个身体状态对应的次数
        int prone = 0;// 记录趴着各个身体状态对应的次数
        int toleft = 0;// 记录向右侧各个身体状态对应的次数
        int toright = 0;// 记录向左侧各个身体状态对应的次数
        int lieASleep = 0;// 记录仰卧各个身体状态对应的次数
        int proneASleep = 0;// 记录趴着各个身体状态对应的次数
        int tolefASleep = 0;// 记录向右侧各个身体状态对应的次数
        int toritASleep = 0;// 记录向左侧各个身体状态对应的次数
        int awakeTurnOverNum = 0;// 记录觉醒时体位移动次数
        int sleepTurnOverNum = 0;// 记录睡眠时体位移动次数
        for (int i = 0; i < postCount; i++) {
            if (posValues.get(i) == BODY_POS_UP) {
                ++lie;
            }else if (posValues.get(i) == BODY_POS_DOWN) {
                ++prone;
            } else if (posValues.get(i) == BODY_POS_LEFT) {
                ++toleft;
            } else if (posValues.get(i) == BODY_POS_RIGHT) {
                ++toright;
            }
        }
        // Limits the stage-dependent loops to the shorter of the two lists.
        int sleepRecordTime=postCount;
        if (postCount > sleepDataArray.size()) {
            sleepRecordTime = sleepDataArray.size();
        }
        for (int i = 0; i < sleepRecordTime; ++i) {
            if (sleepDataArray.get(i) != SLEEP_WAKE && sleepDataArray.get(i) != SLEEP_NONE) {
                if (posValues.get(i) == BODY_POS_UP) {
                    ++lieASleep;
                }else if (posValues.get(i) == BODY_POS_DOWN) {
                    ++proneASleep;
                } else if (posValues.get(i) == BODY_POS_LEFT) {
                    ++tolefASleep;
                } else if (posValues.get(i) == BODY_POS_RIGHT) {
                    ++toritASleep;
                }
            }
        }
        if (postCount > 0) {
            // Compares each position with the next one. The earlier epoch's stage decides whether
            // a difference counts as an awake or a sleep turnover, and -1 epochs are skipped.
            for (int i = 0; i < sleepRecordTime-1; ++i) {
                if (sleepDataArray.get(i) == SLEEP_NONE){
                    continue;
                }
                if (sleepDataArray.get(i) == SLEEP_WAKE) {
                    if (posValues.get(i) != posValues.get(i + 1)) {
                        awakeTurnOverNum++;
                    }
                } else {
                    if (posValues.get(i) != posValues.get(i + 1)) {
                        sleepTurnOverNum++;
                    }
                }
            }
        }

        BodyDataBean bodyDataBean=new BodyDataBean();
        bodyDataBean.setPositionData(bean.getPositionData());
        bodyDataBean.setUpLieRecordTime(lie*30);
        bodyDataBean.setUpLieSleepTime(lieASleep*30);
        bodyDataBean.setDownLieRecordTime(prone*30);
        bodyDataBean.setDownLieSleepTime(proneASleep*30);
        bodyDataBean.setLeftLieRecordTime(toleft*30);
        bodyDataBean.setLeftLieSleepTime(tolefASleep*30);
        bodyDataBean.setRightLieRecordTime(toright*30);
        bodyDataBean.setRightLieSleepTime(toritASleep*30);
        // The record turnover count adds both groups, so it is never below the sleep turnover
        // count.
        bodyDataBean.setRecordTurnOverCount(awakeTurnOverNum + sleepTurnOverNum);
        bodyDataBean.setSleepTurnOverCount(sleepTurnOverNum);
        return bodyDataBean;
    }

    //血氧分析数据
    private static Spo2DataBean spo2Data(ReportModel bean) {
        List<Integer>sleepDataArray=bean.getSleepState();
        List<Integer>values= bean.getSpo2AvgList();
        List<Integer>posValues= bean.getPosValues();
        int postCount=values.size();
        if(postCount>10&&mExceptionType==5){
            postCount=postCount-10;
        }
        if (postCount > sleepDataArray.size()) {
            postCount = sleepDataArray.size();
        }
        int sleepSpo2Sum=0;//睡眠时血氧总和
        int sleepAvgCount=0;//睡眠时血氧计数
        int awakeSpo2Sum=0;//清醒时血氧总和
        int awakeAvgCount=0;//清醒时血氧计数
        for (int i =0;i<postCount;i++) {
            if (sleepDataArray.get(i) != SLEEP_WAKE) {
                sleepSpo2Sum += values.get(i);
                sleepAvgCount++;
            }else{
                awakeSpo2Sum += values.get(i);
                awakeAvgCount++;
            }
        }
        int sleepAvgOxy=sleepAvgCount==0?0:(sleepSpo2Sum/sleepAvgCount);
        int sleepMinSpo2=MIN;
        for (int i =0;i<postCount;i++){
            if(sleepDataArray.get(i) != SLEEP_WAKE){
                if (sleepMinSpo2>values.get(i)){
                    sleepMinSpo2=values.get(i);
                }
            }
        }
        // The position list is trimmed the same way as the SpO2 list, so the two stay
        // index-aligned; subList returns a view, not a new list.
        if (posValues.size() > 10 && mExceptionType == 5) {
            posValues = posValues.subList(0, posValues.size() - 10);
        }
        // count is the shortest of the stage, position and SpO2 lengths, so every get(i) in the
        // next loop stays in range.
        int count=sleepDataArray.size();
        if (posValues.size() < sleepDataArray.size()) {
            count = posValues.size();
        }
        if (postCount < count) {
            count = postCount;
        }
        int remLie = MIN;//rem仰卧血氧最低
        int remNulie = MIN;// rem非仰卧血氧最低
        int nremLie = MIN;// 非rem仰卧血氧最低
        int nremNulie = MIN;// 非rem非仰卧血氧最低
        for (int i = 0; i <count; i++) {
            if (sleepDataArray.get(i) != SLEEP_WAKE) {
                if (sleepDataArray.get(i) == SLEEP_REM) {
                    if (posValues.get(i) == BODY_POS_UP) {// rem仰卧
                        if (remLie > values.get(i)) {
                            remLie = values.get(i);
                        }
                    } else {// rem非仰卧
                        if (remNulie > values.get(i)) {
                            remNulie = values.get(i);
                        }
                    }
                } else {// 非眼动
                    if (posValues.get(i) == BODY_POS_UP) {// 非rem仰卧
                        if (nremLie > values.get(i)) {
                            nremLie = values.get(i);
                        }
                    } else {// 非rem非仰卧
                        if (nremNulie > values.get(i)) {
                            nremNulie = values.get(i);
                        }
                    }
                }
            }
        }
        Spo2DataBean spo2DataBean=new Spo2DataBean();
        spo2DataBean.setSpo2Data(bean.getSpo2Data());
        spo2DataBean.setAwakeAvgSpo2(awakeAvgCount==0?0:(awakeSpo2Sum/awakeAvgCount));
        spo2DataBean.setSleepAvgSpo2(sleepAvgOxy);
        // 100 minus the sleep average, e.g. an average of 95 gives 5; with no sleep samples the
        // average is 0 and this gives 100.
        spo2DataBean.setSleepAvgOxyreduce(100-spo2DataBean.getSleepAvgSpo2());
        spo2DataBean.setSleepMinSpo2(sleepMinSpo2);
        spo2DataBean.setRemLieMin(remLie);
        spo2DataBean.setRemNulieMin(remNulie);
        spo2DataBean.setNremLieMin(nremLie);
        spo2DataBean.setNremNulieMin(nremNulie);
        spo2DataBean.setSpo2SignalData(bean.getSpo2SignalData());
        return spo2DataBean;
    }

    //打鼾 各种相关数据
    private static SnoreDataBean snoreData(ReportModel bean) {
        SnoreDataBean snoreDataBean=new SnoreDataBean();
        snoreDataBean.setSnoreData(bean.getSnoreData());
        snoreDataBean.setSnoreCount(0);
        snoreDataBean.setSnoreTotalTime(0);
        snoreDataBean.setMaxDb(0);
        snoreDataBean.setFrequency(0);
        snoreDataBean.setSnoreFile("");
        snoreDataBean.setSnoreSoundStartTime(" ");
        snoreDataBean.setSnoreSoundTimes("");
        snoreDataBean.setSnoreFileSizes("");
        snoreDataBean.setSnoreFileNames("");
        return snoreDataBean;
    }

    //梦话 各种相关数据
    private static DreamDataBean dreamData(ReportModel bean) {
        DreamDataBean dreamDataBean=new DreamDataBean();
        dreamDataBean.setDreamData(bean.getDreamData());
        dreamDataBean.setDreamFile("");
        dreamDataBean.setDreamSoundStartTime("");
        dreamDataBean.setDreamSoundTimes("");
        dreamDataBean.setDreamCount(0);
        return dreamDataBean;
    }

}
