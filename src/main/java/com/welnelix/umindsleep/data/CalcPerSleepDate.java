/*
 * Turns one recorded night, held in a ReportModel, into a map of string fields for a report, with
 * nested statistics serialized to JSON by Gson. calcDrawViewDate first copies the start time, end
 * time and exception type into static fields, then calls one builder per category (sleep stages,
 * temperature, heart rate, SpO2, body position, snore, dream). Those builders read the static
 * fields together with the model's per-epoch lists. Each sleep-state entry counts as a 30-second
 * epoch, so durations are epoch counts times 30 seconds, and timestamp offsets are counts times
 * 30,000 ms. The sleep builder also derives a score from its own results before returning.
 */
package com.welnelix.umindsleep.data;

import com.welnelix.umindsleep.model.record.BgNoiseDataBean;
import com.welnelix.umindsleep.model.record.BodyDataBean;
import com.welnelix.umindsleep.model.record.DreamDataBean;
import com.welnelix.umindsleep.model.record.HeartDataBean;
import com.welnelix.umindsleep.model.record.SleepDataBean;
import com.welnelix.umindsleep.model.record.SnoreDataBean;
import com.welnelix.umindsleep.model.record.Spo2DataBean;
import com.welnelix.umindsleep.model.record.TempDataBean;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalcPerSleepDate {
  /**
   * Sleep-state codes as they appear in the model's state list: -1 none, 2 deep, 3 light, 4 wake,
   * 5 REM; any other value is counted in no stage.
   */
  private static final       int              SLEEP_NONE    = -1;
  /**
   * Written by calcDrawViewDate on every call and read by the private builders, so those builders
   * give correct results only when run after that assignment; being static, the fields keep the
   * last report's values between calls.
   */
  private static             long             mStartTime;
  public static final        int              SLEEP_REM     = 5;
  private static             long             mEndTime;
  private static             long             mRecordTime;
  public static final        int              SLEEP_WAKE    = 4;
  private static             int              mExceptionType;
  private static final       int              SLEEP_LIGHT   = 3;
  /**
   * Seed for maximum searches, low enough that any real reading replaces it; when no epoch
   * qualifies, -300 itself is written to the bean.
   */
  public static final        int              MAX           = -300;
  /**
   * Seed for minimum searches; stays 300 in the output when no epoch qualifies.
   */
  public static final        int              MIN           = 300;
  private static final       int              SLEEP_DEEP    = 2;
  /**
   * Body-position codes compared against the model's position list, one value per epoch.
   */
  public static final        int              BODY_POS_DOWN = 1;
  public static final        int              BODY_POS_LEFT = 2;
  public static final        int              BODY_POS_UP   = 3;
  public static final        int              BODY_POS_RIGHT = 4;

  /**
   * Returns null when the sleep-state list is null or empty; otherwise every value in the returned
   * map is a string, either a plain field or a JSON object.
   */
  public static Map<String, String> calcDrawViewDate(ReportModel mReportModel) {
    ArrayList<Integer> allSleepState = mReportModel.getSleepState();
    if (allSleepState == null || allSleepState.size() <= 0) {
      return null;
    }

    mStartTime = mReportModel.getStartTime();
    mEndTime = mReportModel.getEndTime();
    // Record length in milliseconds; it is the denominator of the efficiency and continuity
    // ratios.
    mRecordTime = mEndTime - mStartTime;
    mExceptionType = mReportModel.getExceptionType();

    Gson mGson = new Gson();
    Map<String, String> mReportHashMap = new HashMap<>();
    mReportHashMap.put("sleepId", mReportModel.getSleepId());
    mReportHashMap.put("startTime", TimeUtils.getTime(mStartTime));
    mReportHashMap.put("endTime", TimeUtils.getTime(mEndTime));
    mReportHashMap.put("sleepDeviceNo", mReportModel.getSleepDeviceNo());
    mReportHashMap.put("gzipFile", mReportModel.getGzipFile());
    int exceptionType = mReportModel.getExceptionType();
    // Exception types of 6 and above are reported as 0, so 7 becomes "0" while 5 stays "5".
    mReportHashMap.put("exceptionType", String.valueOf(exceptionType >= 6 ? 0 : exceptionType));
    mReportHashMap.put("shortSleepType", String.valueOf(mReportModel.getShortSleepType()));
    mReportHashMap.put("lossPacketCount", String.valueOf(mReportModel.getLossPacketCount()));
    mReportHashMap.put("bluetoothDisconnCount", String.valueOf(mReportModel.getBluetoothDisconnCount()));
    // "1" only when every epoch is wake; a SLEEP_NONE epoch counts as not wake, so a list of wake
    // and none epochs gives "0".
    mReportHashMap.put("sleepZeroFlag", String.valueOf(isZeroSleep(allSleepState)));
    // Comma-joined states, for example [4,3,3] becomes "4,3,3".
    mReportHashMap.put("phasedSleepRecord", getPhasedRecord(allSleepState));
    mReportHashMap.put("phasedSignalRecord", getPhasedRecord(mReportModel.getSignalList()));
    mReportHashMap.put("fever", String.valueOf(mReportModel.getFever()));
    mReportHashMap.put("userId", String.valueOf(mReportModel.getUserId()));
    mReportHashMap.put("offData", String.valueOf(mReportModel.getOffData()));
    // Read from stored preferences and written as 1 or 0.
    mReportHashMap.put("showSnoreFlag", String.valueOf(SPHelper.getBoolean("enable_record_snore", false) ? 1 : 0));

    // Must stay after the static-field assignments above, because getPerSleepState and the
    // builders below read them.
    mReportHashMap.put("sleep_data", mGson.toJson(getPerSleepState(mReportModel), SleepDataBean.class));
    mReportHashMap.put("temperature_data", mGson.toJson(temperatureData(mReportModel), TempDataBean.class));
    mReportHashMap.put("bpm_data", mGson.toJson(heartRateData(mReportModel), HeartDataBean.class));
    mReportHashMap.put("spo2_data", mGson.toJson(spo2Data(mReportModel), Spo2DataBean.class));
    mReportHashMap.put("body_position_data", mGson.toJson(bodyPositionData(mReportModel), BodyDataBean.class));
    // A snore bean already on the model wins; otherwise a placeholder with zero counts and empty
    // strings is serialized.
    if (mReportModel.getSnoreDataBean() == null) {
      mReportHashMap.put("snore_data", mGson.toJson(snoreData(mReportModel), SnoreDataBean.class));
    } else {
      mReportHashMap.put("snore_data", mGson.toJson(mReportModel.getSnoreDataBean(), SnoreDataBean.class));
    }
    if (mReportModel.getDreamDataBean() == null) {
      mReportHashMap.put("dream_data", mGson.toJson(dreamData(mReportModel), DreamDataBean.class));
    } else {
      mReportHashMap.put("dream_data", mGson.toJson(mReportModel.getDreamDataBean(), DreamDataBean.class));
    }

    if (mReportModel.getBgNoiseDataBean() == null) {
      // With no background-noise bean on the model, a freshly constructed BgNoiseDataBean is
      // serialized instead.
      mReportHashMap.put("sgnoise_data", mGson.toJson(new BgNoiseDataBean(), BgNoiseDataBean.class));
    } else {
      mReportHashMap.put("sgnoise_data", mGson.toJson(mReportModel.getBgNoiseDataBean(), BgNoiseDataBean.class));
    }
    return mReportHashMap;
  }

  /**
   * Joins the values with commas and no trailing comma; an empty list gives an empty string.
   */
  private static String getPhasedRecord(ArrayList<Integer> allSleepState) {
    StringBuilder mStringBuilder = new StringBuilder();
    for (int i = 0; i < allSleepState.size(); i++) {
      mStringBuilder.append(allSleepState.get(i)).append(i < allSleepState.size() - 1 ? "," : "");
    }
    return mStringBuilder.toString();
  }

  /**
   * Returns 1 when the wake count equals the list size; an empty list would also give 1, but the
   * caller rejects empty lists first.
   */
  private static int isZeroSleep(ArrayList<Integer> allSleepState) {
    int totalTime = 0;
    for (int i = 0; i < allSleepState.size(); i++) {
      if (allSleepState.get(i) == SLEEP_WAKE) totalTime = totalTime + 1;
    }
    return totalTime == allSleepState.size() ? 1 : 0;
  }

  /**
   * Derives stage durations, latencies, awakenings, sleep start and end, and two ratios from the
   * state list, then scores them; all durations set on the bean are in seconds.
   */
  private static SleepDataBean getPerSleepState(ReportModel mReportModel) {
    ArrayList<Integer> allSleepState = mReportModel.getSleepState();
    List<Integer> posValue = mReportModel.getPosValues();

    int remTime = 0;
    int wakeTime = 0;
    int deepTime = 0;
    int lightTime = 0;
    int nonTime = 0;
    // One pass counts epochs per stage; codes outside the five known ones are not counted
    // anywhere.
    for (int i = 0; i < allSleepState.size(); i++) {
      if (allSleepState.get(i) == SLEEP_REM) {
        remTime = remTime + 1;
      } else if (allSleepState.get(i) == SLEEP_WAKE) {
        wakeTime = wakeTime + 1;
      } else if (allSleepState.get(i) == SLEEP_DEEP) {
        deepTime = deepTime + 1;
      } else if (allSleepState.get(i) == SLEEP_LIGHT) {
        lightTime = lightTime + 1;
      } else if (allSleepState.get(i) == SLEEP_NONE) {
        nonTime = nonTime + 1;
      }
    }

    // Counts trailing wake epochs backwards from the end, stepping over SLEEP_NONE epochs without
    // counting them, until the first sleep epoch; for example [3,4,-1,4] gives 2.
    int backWakeTimes = 0;
    int backTimes = allSleepState.size() - 1;
    while (backTimes >= 0) {
      if (allSleepState.get(backTimes) != SLEEP_NONE) {
        if (allSleepState.get(backTimes) != SLEEP_WAKE) break;
        backWakeTimes = backWakeTimes + 1;
      }
      backTimes = backTimes - 1;
    }
    // An all-wake record is treated as having no trailing wake span.
    if (backWakeTimes == allSleepState.size()) backWakeTimes = 0;

    int aheadWakeTimes = 0;
    // Unlike the aheadAllWakeTimes loop below, this stops at a SLEEP_NONE epoch as well as at any
    // sleep epoch.
    while (aheadWakeTimes < allSleepState.size() && allSleepState.get(aheadWakeTimes) == SLEEP_WAKE) {
      aheadWakeTimes = aheadWakeTimes + 1;
    }
    // Clamped so it is a valid index: an all-wake list gives size - 1 rather than size.
    if (aheadWakeTimes >= allSleepState.size()) aheadWakeTimes = allSleepState.size() - 1;
    if (aheadWakeTimes < 0) aheadWakeTimes = 0;

    // Index of the last epoch that is not wake; SLEEP_NONE counts as not wake here, and an
    // all-wake list gives 0.
    int backSleepTime = allSleepState.size() - 1;
    while (backSleepTime >= 0 && allSleepState.get(backSleepTime) == SLEEP_WAKE) {
      backSleepTime = backSleepTime - 1;
    }
    if (backSleepTime < 0) backSleepTime = 0;

    // Wake epochs strictly between the first non-wake epoch and the last non-wake epoch; these
    // become awakeTimes.
    int aheadMiddleWakeTimes = 0;
    for (int i = aheadWakeTimes; i < backSleepTime; i++) {
      if (allSleepState.get(i) == SLEEP_WAKE) aheadMiddleWakeTimes = aheadMiddleWakeTimes + 1;
    }

    // Each wake epoch followed directly by a deep, light or REM epoch counts as one awakening;
    // reading i + 1 stays in range because i < backSleepTime <= size - 1. For [3,4,4,3,3], i = 2
    // sees 4 then 3, giving 1.
    int wakeCounts = 0;
    if (backSleepTime > 0) {
      boolean isWakeTimeTag = false;
      int stateCounts = 0;
      int DControlLieTime = 0;
      int lieWakeCounts = 0;
      for (int i = aheadWakeTimes; i < backSleepTime; i++) {
        if (allSleepState.get(i) == SLEEP_WAKE && (allSleepState.get(i + 1) != SLEEP_WAKE && allSleepState.get(i + 1) != SLEEP_NONE)) {
          wakeCounts++;
          if (stateCounts >= 20 && DControlLieTime != 0) {
            lieWakeCounts++;
            DControlLieTime = 0;
          }
          isWakeTimeTag = false;
          stateCounts = 0;
        }
        // A sleep epoch followed by wake starts a wake bout; stateCounts then counts epochs until
        // the next wake-to-sleep transition resets it.
        if (allSleepState.get(i + 1) == SLEEP_WAKE && (allSleepState.get(i) != SLEEP_WAKE && allSleepState.get(i) != SLEEP_NONE)) {
          isWakeTimeTag = true;
        }
        if (isWakeTimeTag) {
          stateCounts = stateCounts + 1;
          if (i < posValue.size() && posValue.get(i) == SLEEP_REM) DControlLieTime = 1;
        }
      }
    }
    // Milliseconds, later divided back to seconds for the bean.
    int awakeTimes = aheadMiddleWakeTimes * 30 * 1000;

    // Leading wake epochs, stepping over SLEEP_NONE without counting it, up to the first sleep
    // epoch; [4,-1,4,3] gives 2.
    int aheadAllWakeTimes = 0;
    for (int i = 0; i < allSleepState.size(); i++) {
      if (allSleepState.get(i) != SLEEP_NONE) {
        if (allSleepState.get(i) != SLEEP_WAKE) break;
        aheadAllWakeTimes = aheadAllWakeTimes + 1;
      }
    }
    // Sleep start is the record start shifted by the leading wake span; for 10 leading wake epochs
    // that is mStartTime + 300,000 ms. An all-wake record keeps the record start.
    long sleepStartTime = mStartTime + (aheadAllWakeTimes == allSleepState.size() ? 0 : aheadAllWakeTimes * 30 * 1000);

    // Finds the first run of six consecutive deep, light or REM epochs and stops on its sixth
    // epoch; for [4,4,3,3,3,3,3,3] it stops at index 7, a latency of 210 s counted from the record
    // start.
    int enterSleepTimes = 0;
    int tempSleep = 0;
    while (enterSleepTimes < allSleepState.size()) {
      if (allSleepState.get(enterSleepTimes) == SLEEP_DEEP || allSleepState.get(enterSleepTimes) == SLEEP_LIGHT || allSleepState.get(enterSleepTimes) == SLEEP_REM) {
        tempSleep++;
        if (tempSleep >= 6) break;
      } else {
        tempSleep = 0;
      }
      enterSleepTimes++;
    }
    // no run of 6 sleep epochs found
    if (enterSleepTimes >= allSleepState.size()) enterSleepTimes = 0;
    enterSleepTimes = enterSleepTimes * 30 * 1000;

    // Index of the first REM epoch, counted from the record start.
    int enterREMTime = 0;
    while (enterREMTime < allSleepState.size()) {
      if (allSleepState.get(enterREMTime) == SLEEP_REM) break;
      enterREMTime = enterREMTime + 1;
    }
    // no REM epoch found
    if (enterREMTime >= allSleepState.size()) enterREMTime = 0;
    enterREMTime = enterREMTime * 30 * 1000;

    // REM latency measured from sleep start rather than record start, floored at 0; first REM at
    // index 200 with 10 leading wake epochs gives 6,000,000 - 300,000 = 5,700,000 ms.
    long remSleepEnterTime = (enterREMTime + mStartTime - sleepStartTime < 0 ? 0 : enterREMTime + mStartTime - sleepStartTime);

    SleepDataBean mSleepDataBean = new SleepDataBean();
    mSleepDataBean.setSleepData(mReportModel.getSleepData());
    mSleepDataBean.setTotalRecordTimes((int) mRecordTime / 1000);
    // Seconds of sleep: deep, light and REM epochs times 30; wake and none epochs are excluded.
    mSleepDataBean.setTotalSleepTimes((remTime + deepTime + lightTime) * 30);
    mSleepDataBean.setStartSleepTime(TimeUtils.getTime(sleepStartTime == 0 ? mStartTime : sleepStartTime));
    // End of sleep is the record end minus the trailing wake span, or the record start when there
    // is no trailing span.
    mSleepDataBean.setLastAwakeTime(backWakeTimes == 0 ? TimeUtils.getTime(mStartTime) : TimeUtils.getTime(mEndTime - backWakeTimes * 30 * 1000));
    mSleepDataBean.setLightSleepTimes(lightTime * 30);
    mSleepDataBean.setDeepSleepTimes(deepTime * 30);
    mSleepDataBean.setSleepIncubateTimes(enterSleepTimes / 1000);
    mSleepDataBean.setRemIncubateTimes((int) (remSleepEnterTime / 1000));
    mSleepDataBean.setAwakeCounts(wakeCounts);
    mSleepDataBean.setAwakeTimes(awakeTimes / 1000);
    mSleepDataBean.setSignalData(mReportModel.getSignalData());
    // When the record ends in a non-wake epoch and some sleep occurred, the last awake time is the
    // end time. This overrides the value set above.
    if (allSleepState.size() > 0 && (allSleepState.get(allSleepState.size() - 1) != SLEEP_WAKE) && (remTime + deepTime + lightTime) > 0) {
      mSleepDataBean.setLastAwakeTime(TimeUtils.getTime(mEndTime));
    }
    // With no deep, light or REM epoch at all, both start and last-awake collapse to the record
    // start, overriding anything set above.
    if ((wakeTime + nonTime) == allSleepState.size()) {
      mSleepDataBean.setStartSleepTime(TimeUtils.getTime(mStartTime));
      mSleepDataBean.setLastAwakeTime(TimeUtils.getTime(mStartTime));
    }
    // Efficiency is the share of the record not spent in wake or none epochs; 28,800,000 ms
    // recorded with 120 such epochs (3,600,000 ms) gives 87.5.
    mSleepDataBean.setSleepEffectRatio(((wakeTime + nonTime) == allSleepState.size() ? 0d : (double) (mRecordTime - (wakeTime + nonTime) * 30 * 1000) / mRecordTime * 100d));
    mSleepDataBean.setRemTimes(remTime * 30);
    // Record length minus the leading and trailing wake spans, which is the denominator of the
    // continuity ratio; with 40 leading and 20 trailing epochs of an 8-hour record it is
    // 27,000,000 ms, and the 25,200,000 ms numerator above gives about 93.3.
    int tempRecordTime = (int) (mRecordTime - (aheadAllWakeTimes * 30 * 1000) - (backWakeTimes * 30 * 1000));
    mSleepDataBean.setSleepKeepRatio(((wakeTime + nonTime) == allSleepState.size() ? 0d : (tempRecordTime > 0 ? (double) (mRecordTime - (wakeTime + nonTime) * 30 * 1000) / tempRecordTime * 100d : 0d)));

    // Runs last because the score reads the durations and ratios just stored on the bean.
    getSleepScore(mSleepDataBean, mReportModel.getAge());
    return mSleepDataBean;
  }

  /**
   * Sums seven parts into an int score of at most 100: duration 0-20, efficiency 0-20, continuity
   * 0 or 20, and 0 or 10 each for deep share, light share, sleep latency and REM latency.
   */
  private static void getSleepScore(SleepDataBean sleepDataBean, int age) {
    double sleepTimeScore = getSleepTimeScore(sleepDataBean.getTotalSleepTimes(), age); // 0-20
    double sleepEfficiencyPercentage = sleepDataBean.getSleepEffectRatio() / 100f;
    double sleepEfficiencyScore;
    if (sleepEfficiencyPercentage == 0) {
      sleepEfficiencyScore = 0d;
    } else {
      sleepEfficiencyPercentage = sleepDataBean.getSleepEffectRatio() / 100f;
      // At 80% efficiency or more the part is full; below that it scales linearly, so 60% gives
      // 0.60 * 20 / 0.80 = 15.
      if (sleepEfficiencyPercentage >= 0.80f) {
        sleepEfficiencyScore = 20d;
      } else {
        sleepEfficiencyScore = sleepEfficiencyPercentage * 20d / 0.80f;
      }
    }

    sleepEfficiencyPercentage = sleepDataBean.getSleepKeepRatio() / 100f;
    double sleepCoherenceScore;
    if (sleepEfficiencyPercentage == 0) {
      sleepCoherenceScore = 0d;
    } else {
      sleepEfficiencyPercentage = sleepDataBean.getSleepKeepRatio() / 100f;
      // All or nothing: continuity of 90% or more earns 20, anything lower earns 0.
      if (sleepEfficiencyPercentage >= 0.9) {
        sleepCoherenceScore = 20d;
      } else {
        sleepCoherenceScore = 0d;
      }
    }

    double durationOfLightSleepScore; // Light Sleep Duration / Total Sleep Duration
    double durationOfDeepSleepScore; // Proportion of Deep Sleep in Total Sleep Time
    if (sleepDataBean.getTotalSleepTimes() == 0) {
      durationOfDeepSleepScore = 0d;
    } else {
      sleepEfficiencyPercentage = (double) sleepDataBean.getDeepSleepTimes() / (double) sleepDataBean.getTotalSleepTimes();
      // Deep sleep earns 10 only when it is between 20% and 30% of total sleep; 5,400 of 25,200
      // seconds is about 21% and scores 10.
      if (sleepEfficiencyPercentage < 0.2f || sleepEfficiencyPercentage > 0.3f) {
        durationOfDeepSleepScore = 0d;
      } else {
        durationOfDeepSleepScore = 10d;
      }
    }
    if (sleepDataBean.getTotalSleepTimes() == 0) {
      durationOfLightSleepScore = 0d;
    } else {
      sleepEfficiencyPercentage = (double) sleepDataBean.getLightSleepTimes() / (double) sleepDataBean.getTotalSleepTimes();
      // Light sleep earns 10 only when it is between 50% and 60% of total sleep.
      if (sleepEfficiencyPercentage < 0.5 || sleepEfficiencyPercentage > 0.6f) {
        durationOfLightSleepScore = 0d;
      } else {
        durationOfLightSleepScore = 10d;
      }
    }

    sleepEfficiencyPercentage = sleepDataBean.getSleepIncubateTimes() * 1000 / 1000;
    // Sleep latency in seconds; 300 to 1,800 inclusive (5 to 30 minutes) earns 10.
    double durationOfEnterSleepScore = (sleepEfficiencyPercentage >= 5 * 60 && sleepEfficiencyPercentage <= 30 * 60) ? 10d : 0d;

    sleepEfficiencyPercentage = sleepDataBean.getRemIncubateTimes() * 1000 / 1000;
    // REM latency from sleep start; 4,200 to 5,400 seconds inclusive (70 to 90 minutes) earns 10.
    double durationOfEnterRemScore = (sleepEfficiencyPercentage >= 70 * 60 && sleepEfficiencyPercentage <= 90 * 60) ? 10d : 0d;
    int totalScore = (int) (sleepTimeScore + sleepEfficiencyScore + sleepCoherenceScore + durationOfDeepSleepScore + durationOfLightSleepScore + durationOfEnterSleepScore + durationOfEnterRemScore);
    sleepDataBean.setSleepScore(totalScore);
  }

  /**
   * Scores by adjusting a base of 100 with a total-sleep term, a deep-sleep term and k, then
   * clamps the result to 0-100; 6.5 hours gives (390 - 420) / 12 = -2.5 and 90 or more deep
   * minutes gives +4.
   */
  private static void getSleepScore0(SleepDataBean mSleepDataBean, double k) {
    double totalSleepTimeScore = 0;
    int sumTime = mSleepDataBean.getTotalSleepTimes();

    if (sumTime >= 7 * 60 * 60) {
      totalSleepTimeScore = 0;
    } else if (sumTime >= 6 * 60 * 60) {
      // Between 6 and 7 hours the term rises from -5 to 0, linear in minutes; below 5 hours it
      // drops 1 point for every 3 minutes, starting from -15.
      totalSleepTimeScore = (sumTime / 60f - 7 * 60f) / 12f;
    } else if (sumTime >= 5 * 60 * 60) {
      totalSleepTimeScore = (sumTime / 60f - 6 * 60f) / 6f - 5f;
    } else {
      totalSleepTimeScore = (sumTime / 60f - 5 * 60f) / 3f - 15f;
    }

    double deepSleepTimeScore = 0;
    if (mSleepDataBean.getDeepSleepTimes() >= 90 * 60) {
      deepSleepTimeScore = 4;
    } else if (mSleepDataBean.getDeepSleepTimes() <= 60 * 60) {
      // Up to 60 deep minutes the term is (minutes - 64) / 2, so 40 minutes gives -12; between 60
      // and 90 it is (minutes - 75) / 4, so 80 gives 1.25.
      deepSleepTimeScore = (mSleepDataBean.getDeepSleepTimes() / 60f - 60f - 4f) / 2;
    } else {
      deepSleepTimeScore = (mSleepDataBean.getDeepSleepTimes() / 60f - 75f) / 4;
    }

    double totalScore = (totalSleepTimeScore + 100d + deepSleepTimeScore + (k));
    if (totalScore > 100) {
      totalScore = 100;
    }
    if (totalScore < 0) {
      totalScore = 0;
    }
    mSleepDataBean.setSleepScore((int) totalScore);
  }

  /**
   * Scores duration in whole hours against an age band (under 18, 18 to 65, over 65); the integer
   * arithmetic truncates, so an adult with 4 hours gets 80 / 6 = 13.
   */
  private static double getSleepTimeScore(int totalSleepTimes, int age) {
    double score = 0d;
    if (totalSleepTimes <= 0) {
      return 0d;
    }
    double sleepTimeScore = 0d;

    int hour = totalSleepTimes / 60 / 60;
    if (age < 18) {
      if (hour < 7) {
        sleepTimeScore = 20 * hour / 7;
      } else if (hour >= 7 && hour <= 9) {
        sleepTimeScore = 20;
      } else if (hour > 9 && hour < 12) {
        // Above the band the score falls by a truncated 20/3 per hour, so 10 hours gives 20 - 6 =
        // 14; at 12 hours or more (11 for over 65) no branch matches and the score stays 0.
        sleepTimeScore = 20 - (hour - 9) * 20 / 3;
      }
    } else if (age >= 18 && age <= 65) {
      if (hour < 6) {
        sleepTimeScore = 20 * hour / 6;
      } else if (hour >= 6 && hour <= 9) {
        sleepTimeScore = 20;
      } else if (hour > 9 && hour < 12) {
        sleepTimeScore = 20 - (hour - 9) * 20 / 3;
      }
    } else {
      if (hour < 5) {
        sleepTimeScore = 20 * hour / 5;
      } else if (hour >= 5 && hour <= 8) {
        sleepTimeScore = 20;
      } else if (hour > 8 && hour < 11) {
        sleepTimeScore = 20 - (hour - 8) * 20 / 3;
      }
    }

    score += sleepTimeScore;
    if (score < 0) {
      score = 0;
    }
    if (score > 20) {
      score = 20;
    }
    return score;
  }

  /**
   * Max is seeded at 0 and min at 42, so an empty averages list reports max 0 and min 42.
   */
  private static TempDataBean temperatureData(ReportModel mReportModel) {
    TempDataBean mTempDataBean = new TempDataBean();
    mTempDataBean.setTemperatureData(mReportModel.getTemperatureData());
    ArrayList<Float> temperatureList = mReportModel.getTempAvgList();
    float maxValue = 0f;
    float minValue = 42f;
    for (int i = 0; i < temperatureList.size(); i++) {
      if (temperatureList.get(i) > maxValue) maxValue = temperatureList.get(i);
      if (temperatureList.get(i) < minValue) minValue = temperatureList.get(i);
    }
    mTempDataBean.setMaxValue(maxValue);
    mTempDataBean.setMinValue(minValue);
    return mTempDataBean;
  }

  private static HeartDataBean heartRateData(ReportModel mReportModel) {
    ArrayList<Integer> allSleepState = mReportModel.getSleepState();
    List<Integer> heartRateList = mReportModel.getBpmAvgList();

    // For exception type 5 with more than 10 samples, the last 10 samples are dropped; the count
    // is then capped at the state-list length so both lists can be indexed together. With 500
    // samples, type 5 and 480 states, 490 becomes 480.
    int listSize = heartRateList.size() > 10 && mExceptionType == 5 ? heartRateList.size() - 10 : heartRateList.size();
    if (listSize > allSleepState.size()) {
      listSize = allSleepState.size();
    }
    int remMaxHeartRate = MAX;
    int nonRemMaxHeartRate = MAX;
    for (int i = 0; i < listSize; i++) {
      // Samples split by stage into REM and non-REM; non-REM is every state except REM and wake,
      // so SLEEP_NONE epochs fall in it.
      if (allSleepState.get(i) == SLEEP_REM) {
        if (remMaxHeartRate < heartRateList.get(i)) {
          remMaxHeartRate = heartRateList.get(i);
        }
      } else {
        if (allSleepState.get(i) != SLEEP_WAKE) {
          if (nonRemMaxHeartRate < heartRateList.get(i)) {
            nonRemMaxHeartRate = heartRateList.get(i);
          }
        }
      }
    }

    int remMinHeartRate = MIN;
    int nonRemMinHeartRate = MIN;
    for (int i = 0; i < listSize; i++) {
      if (allSleepState.get(i) == SLEEP_REM) {
        if (remMinHeartRate > heartRateList.get(i)) {
          remMinHeartRate = heartRateList.get(i);
        }
      } else {
        if (allSleepState.get(i) != SLEEP_WAKE) {
          if (nonRemMinHeartRate > heartRateList.get(i)) {
            nonRemMinHeartRate = heartRateList.get(i);
          }
        }
      }
    }

    int remTime = 0;
    int remSumTime = 0;
    int nonRemTime = 0;
    int nonRemSumTime = 0;
    int sumTime;
    for (int i = 0; i < listSize; i++) {
      if (allSleepState.get(i) == SLEEP_REM) {
        remTime = remTime + 1;
        remSumTime += heartRateList.get(i);
      } else {
        if (allSleepState.get(i) != SLEEP_WAKE) {
          nonRemTime = nonRemTime + 1;
          nonRemSumTime += heartRateList.get(i);
        }
      }
    }

    HeartDataBean mHeartDataBean = new HeartDataBean();
    mHeartDataBean.setBpmData(mReportModel.getBpmData());
    // The overall sleep extremes take the more extreme of the two groups; with no qualifying
    // samples they remain the -300 and 300 seeds.
    mHeartDataBean.setSleepMaxValue(remMaxHeartRate > nonRemMaxHeartRate ? remMaxHeartRate : nonRemMaxHeartRate);
    mHeartDataBean.setSleepMinValue(remMinHeartRate < nonRemMinHeartRate ? remMinHeartRate : nonRemMinHeartRate);
    sumTime = remTime + nonRemTime;
    // Averages use integer division and report 0 when the group has no samples.
    mHeartDataBean.setSleepAvgValue(sumTime == 0 ? 0 : (remSumTime + nonRemSumTime) / sumTime);
    mHeartDataBean.setRemMaxValue(remMaxHeartRate);
    mHeartDataBean.setRemMinValue(remMinHeartRate);
    mHeartDataBean.setRemAvgValue(remTime == 0 ? 0 : remSumTime / remTime);
    mHeartDataBean.setNremMaxValue(nonRemMaxHeartRate);
    mHeartDataBean.setNremMinValue(nonRemMinHeartRate);
    mHeartDataBean.setNremAvgValue(nonRemTime == 0 ? 0 : nonRemSumTime / nonRemTime);
    mHeartDataBean.setBpmSignalData(mReportModel.getBpmSignalData());
    return mHeartDataBean;
  }

  /**
   * Record times count every position sample (trimmed by 10 for exception type 5) whatever the
   * state, while sleep times count only deep, light and REM epochs within both list lengths; each
   * count is multiplied by 30 seconds.
   */
  private static BodyDataBean bodyPositionData(ReportModel mReportModel) {
    ArrayList<Integer> allSleepState = mReportModel.getSleepState();
    List<Integer> posValue = mReportModel.getPosValues();

    int upPositionTime = 0;
    int downPositionTime = 0;
    int leftPositionTime = 0;
    int rightPositionTime = 0;
    int upPositionSleepTime = 0;
    int downPositionSleepTime = 0;
    int leftPositionSleepTime = 0;
    int rightPositionSleepTime = 0;
    int listSize = posValue.size() > 10 && mExceptionType == 5 ? posValue.size() - 10 : posValue.size();
    for (int i = 0; i < listSize; i++) {
      if (posValue.get(i) == BODY_POS_UP) {
        upPositionTime++;
      } else if (posValue.get(i) == BODY_POS_DOWN) {
        downPositionTime++;
      } else if (posValue.get(i) == BODY_POS_LEFT) {
        leftPositionTime++;
      } else if (posValue.get(i) == BODY_POS_RIGHT) {
        rightPositionTime++;
      }
    }
    int sumCounts = listSize > allSleepState.size() ? allSleepState.size() : listSize;
    for (int k = 0; k < sumCounts; k++) {
      if (allSleepState.get(k) != SLEEP_WAKE && allSleepState.get(k) != SLEEP_NONE) {
        if (posValue.get(k) == BODY_POS_UP) {
          upPositionSleepTime++;
        } else if (posValue.get(k) == BODY_POS_DOWN) {
          downPositionSleepTime++;
        } else if (posValue.get(k) == BODY_POS_LEFT) {
          leftPositionSleepTime++;
        } else if (posValue.get(k) == BODY_POS_RIGHT) {
          rightPositionSleepTime++;
        }
      }
    }
    // A position change from epoch i to i + 1 counts as a sleep turnover when epoch i is a sleep
    // stage and as a wake turnover when it is wake; SLEEP_NONE epochs are skipped, and the record
    // total is the sum of both.
    int turnOverCounts = 0;
    int recordTurnOverCounts = 0;
    if (listSize > 0) {
      for (int i = 0; i < sumCounts - 1; i++) {
        if (allSleepState.get(i) != SLEEP_NONE) {
          if (allSleepState.get(i) != SLEEP_WAKE) {
            if (posValue.get(i) != posValue.get(i + 1)) turnOverCounts++;
          } else {
            if (posValue.get(i) != posValue.get(i + 1)) recordTurnOverCounts++;
          }
        }
      }
    }

    BodyDataBean mBodyDataBean = new BodyDataBean();
    mBodyDataBean.setPositionData(mReportModel.getPositionData());
    mBodyDataBean.setUpLieRecordTime(upPositionTime * 30);
    mBodyDataBean.setUpLieSleepTime(upPositionSleepTime * 30);
    mBodyDataBean.setDownLieRecordTime(downPositionTime * 30);
    mBodyDataBean.setDownLieSleepTime(downPositionSleepTime * 30);
    mBodyDataBean.setLeftLieRecordTime(leftPositionTime * 30);
    mBodyDataBean.setLeftLieSleepTime(leftPositionSleepTime * 30);
    mBodyDataBean.setRightLieRecordTime(rightPositionTime * 30);
    mBodyDataBean.setRightLieSleepTime(rightPositionSleepTime * 30);
    mBodyDataBean.setRecordTurnOverCount(turnOverCounts + recordTurnOverCounts);
    mBodyDataBean.setSleepTurnOverCount(turnOverCounts);
    return mBodyDataBean;
  }

  /**
   * Splits SpO2 averages into wake and everything else, including SLEEP_NONE, and finds minima
   * during sleep overall and for REM and non-REM in the up position and in other positions.
   */
  private static Spo2DataBean spo2Data(ReportModel mReportModel) {
    ArrayList<Integer> allSleepState = mReportModel.getSleepState();
    List<Integer> averageSpO2_uint8 = mReportModel.getSpo2AvgList();
    List<Integer> posValue = mReportModel.getPosValues();
    int listSize = averageSpO2_uint8.size() > 10 && mExceptionType == 5 ? averageSpO2_uint8.size() - 10 : averageSpO2_uint8.size();
    if (listSize > allSleepState.size()) {
      listSize = allSleepState.size();
    }
    int awakeSpo2Time = 0;
    int awakeAvgSpo2 = 0;
    int sleepSpo2Time = 0;
    int sleepAvgSpo2 = 0;

    for (int i = 0; i < listSize; i++) {
      if (allSleepState.get(i) == SLEEP_WAKE) {
        awakeSpo2Time = awakeSpo2Time + 1;
        awakeAvgSpo2 += averageSpO2_uint8.get(i);
      } else {
        sleepSpo2Time = sleepSpo2Time + 1;
        sleepAvgSpo2 += averageSpO2_uint8.get(i);
      }
    }

    // Lowest SpO2 over non-wake epochs; 300 is reported when there is none.
    int sleepMinSpo2 = MIN;
    for (int i = 0; i < listSize; i++) {
      if (allSleepState.get(i) != SLEEP_WAKE) {
        if (sleepMinSpo2 > averageSpO2_uint8.get(i)) {
          sleepMinSpo2 = averageSpO2_uint8.get(i);
        }
      }
    }


    // remLieMin:
    int remLieTime = posValue.size() > 10 && mExceptionType == 5 ? posValue.size() - 10 : posValue.size();
    int sumAllSleepState = allSleepState.size();
    remLieTime = remLieTime >= sumAllSleepState ? sumAllSleepState : remLieTime;
    remLieTime = listSize >= remLieTime ? remLieTime : listSize;
    int remLieMin = MIN;
    for (int i = 0; i < remLieTime; i++) {
      if (allSleepState.get(i) != SLEEP_WAKE) {
        if (allSleepState.get(i) == SLEEP_REM) {
          if (posValue.get(i) == BODY_POS_UP) {
            if (remLieMin > averageSpO2_uint8.get(i)) {
              remLieMin = averageSpO2_uint8.get(i);
            }
          }
        }
      }
    }

    // remNulieMin:
    remLieTime = posValue.size() > 10 && mExceptionType == 5 ? posValue.size() - 10 : posValue.size();
    sumAllSleepState = allSleepState.size();
    remLieTime = remLieTime >= sumAllSleepState ? sumAllSleepState : remLieTime;
    remLieTime = listSize >= remLieTime ? remLieTime : listSize;
    int remNoLieMin = MIN;
    for (int i = 0; i < remLieTime; i++) {
      if (allSleepState.get(i) != SLEEP_WAKE) {
        if (allSleepState.get(i) == SLEEP_REM) {
          if (posValue.get(i) != BODY_POS_UP) {
            if (remNoLieMin > averageSpO2_uint8.get(i)) {
              remNoLieMin = averageSpO2_uint8.get(i);
            }
          }
        }
      }
    }

    // nremLieMin:
    remLieTime = posValue.size() > 10 && mExceptionType == 5 ? posValue.size() - 10 : posValue.size();
    sumAllSleepState = allSleepState.size();
    remLieTime = remLieTime >= sumAllSleepState ? sumAllSleepState : remLieTime;
    remLieTime = listSize >= remLieTime ? remLieTime : listSize;
    int nremLieMin = MIN;
    for (int i = 0; i < remLieTime; i++) {
      if (allSleepState.get(i) != SLEEP_WAKE) {
        if (allSleepState.get(i) != SLEEP_REM) {
          if (posValue.get(i) == BODY_POS_UP) {
            if (nremLieMin > averageSpO2_uint8.get(i)) {
              nremLieMin = averageSpO2_uint8.get(i);
            }
          }
        }
      }
    }

    // nremNoLieMin:
    remLieTime = posValue.size() > 10 && mExceptionType == 5 ? posValue.size() - 10 : posValue.size();
    sumAllSleepState = allSleepState.size();
    remLieTime = remLieTime >= sumAllSleepState ? sumAllSleepState : remLieTime;
    remLieTime = listSize >= remLieTime ? remLieTime : listSize;
    int nremNoLieMin = MIN;
    for (int i = 0; i < remLieTime; i++) {
      if (allSleepState.get(i) != SLEEP_WAKE) {
        if (allSleepState.get(i) != SLEEP_REM) {
          if (posValue.get(i) != BODY_POS_UP) {
            if (nremNoLieMin > averageSpO2_uint8.get(i)) {
              nremNoLieMin = averageSpO2_uint8.get(i);
            }
          }
        }
      }
    }

    Spo2DataBean mSpo2DataBean = new Spo2DataBean();
    mSpo2DataBean.setSpo2Data(mReportModel.getSpo2Data());
    mSpo2DataBean.setAwakeAvgSpo2(awakeSpo2Time == 0 ? 0 : (awakeAvgSpo2 / awakeSpo2Time));
    mSpo2DataBean.setSleepAvgSpo2(sleepSpo2Time == 0 ? 0 : (sleepAvgSpo2 / sleepSpo2Time));
    // Average reduction is 100 minus the sleep average, so 95 gives 5; with no sleep samples the
    // average is 0 and the reduction 100.
    mSpo2DataBean.setSleepAvgOxyreduce(100 - mSpo2DataBean.getSleepAvgSpo2());
    mSpo2DataBean.setSleepMinSpo2(sleepMinSpo2);
    mSpo2DataBean.setRemLieMin(remLieMin);
    mSpo2DataBean.setRemNulieMin(remNoLieMin);
    mSpo2DataBean.setNremLieMin(nremLieMin);
    mSpo2DataBean.setNremNulieMin(nremNoLieMin);
    mSpo2DataBean.setSpo2SignalData(mReportModel.getSpo2SignalData());
    return mSpo2DataBean;
  }

  /**
   * Builds a snore placeholder that keeps the model's raw snore data and zeroes or blanks every
   * derived field.
   */
  private static SnoreDataBean snoreData(ReportModel mReportModel) {
    SnoreDataBean mSnoreDataBean = new SnoreDataBean();
    mSnoreDataBean.setSnoreData(mReportModel.getSnoreData());
    mSnoreDataBean.setSnoreCount(0);
    mSnoreDataBean.setSnoreTotalTime(0);
    mSnoreDataBean.setMaxDb(0);
    mSnoreDataBean.setFrequency(0);
    mSnoreDataBean.setSnoreFile("");
    mSnoreDataBean.setSnoreSoundStartTime(" ");
    mSnoreDataBean.setSnoreSoundTimes("");
    mSnoreDataBean.setSnoreFileSizes("");
    mSnoreDataBean.setSnoreFileNames("");
    return mSnoreDataBean;
  }

  /**
   * Builds a dream placeholder that keeps the model's raw dream data, with an empty file and times
   * and a count of 0.
   */
  private static DreamDataBean dreamData(ReportModel mReportModel) {
    DreamDataBean mDreamDataBean = new DreamDataBean();
    mDreamDataBean.setDreamData(mReportModel.getDreamData());
    mDreamDataBean.setDreamFile("");
    mDreamDataBean.setDreamSoundStartTime("");
    mDreamDataBean.setDreamSoundTimes("");
    mDreamDataBean.setDreamCount(0);

    return mDreamDataBean;
  }
}
