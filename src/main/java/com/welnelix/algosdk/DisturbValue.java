/*
 * Wraps three separate native algorithms, each with its own byte-array working space: snore and
 * noise detection from audio, sleep staging from raw samples, FFT, acceleration and movement, and
 * phone-movement detection from audio and vibration. Each follows the same order: init asks the
 * library for a size and stores the buffer it returns. Compute calls then replace the field with
 * the returned buffer, getters read results from it, and a free call releases native resources.
 * Getters called before init return 0, 0.0f or null. getSignalDetection and getDisturb use no
 * working space.
 */
package com.welnelix.algosdk;

import android.util.Log;

public class DisturbValue {

  public static int LEN_OF_ENERGY = 100;
  /**
   * The sample rate in Hz passed to every snore detection call. It is public and non-final, so a
   * change affects all later calls.
   */
  public static int SAMPLE_RATE = 16000;

  /**
   * Working space for the snore algorithm. It is null until initSnoreProfileData runs, and every
   * snore getter checks it.
   */
  public static volatile byte[] snoreProfile;
  /**
   * Working space for the sleep-staging algorithm, set by initProfile.
   */
  public static volatile byte[] newUserProfile;
  /**
   * Working space for the phone-movement detector, set by initPhoneMoveUserProfile.
   */
  public static volatile byte[] phoneMoveUserProfile;

  static {
    // All three classes load this same library name; calling again with a name already loaded is
    // ignored.
    System.loadLibrary("get_Disturb");
  }

  /**
   * 打开鼾声算法
   */
  public static void initSnoreProfileData() {
    // The field ends up holding the array snoreInitAlgo returns, so its length is whatever that
    // call produced.
    int nLen = getSnoreLen();
    snoreProfile = new byte[nLen];
    snoreProfile = snoreInitAlgo(nLen);
  }

  /**
   * 计算鼾声录音数据
   *
   * @param rawData 录音数据
   * @param len rawData的长度
   */
  public static void detectSnoreData(float[] rawData, int len) {
    if (snoreProfile != null) {
      // The field is reassigned to the array the native call returns. Later getters pass that
      // array and its length back.
      snoreProfile =
          detectSnoreData(rawData, len, SAMPLE_RATE, snoreProfile, snoreProfile.length);
    }
  }

  public static int getSnoreCount() {
    if (snoreProfile != null) {
      // Every snore getter passes the current buffer and its length. Before initialization they
      // return 0 or 0.0f, which cannot be told apart from a real zero result.
      return getSnoreCount(snoreProfile, snoreProfile.length);
    }
    return 0;
  }

  public static float getSnoreStartPoint() {
    if (snoreProfile != null) {
      return getSnoreStartPoint(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static float getSnoreEndPoint() {
    if (snoreProfile != null) {
      return getSnoreEndPoint(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static int getTypicalSnoreFlag() {
    if (snoreProfile != null) {
      return getTypicalSnoreFlag(snoreProfile, snoreProfile.length);
    }
    return 0;
  }

  public static int getTypicalDreamFlag() {
    if (snoreProfile != null) {
      return getTypicalDreamFlag(snoreProfile, snoreProfile.length);
    }
    return 0;
  }

  public static float getDreamStartPoint() {
    if (snoreProfile != null) {
      return getDreamStartPoint(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static float getDreamEndPoint() {
    if (snoreProfile != null) {
      return getDreamEndPoint(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static int getSnoreShowFlag() {
    if (snoreProfile != null) {
      return getSnoreShowFlag(snoreProfile, snoreProfile.length);
    }
    return 0;
  }

  public static float getMaxDB() {
    if (snoreProfile != null) {
      return getMaxDB(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static float getBgNoiseDB() {
    if (snoreProfile != null) {
      // The public name differs from the native getBackgroundNoiseDb it calls.
      return getBackgroundNoiseDb(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static float getNoiseMaxDb() {
    if (snoreProfile != null) {
      return getNoiseMaxDb(snoreProfile, snoreProfile.length);
    }
    return 0.0f;
  }

  public static int getBurstLoudNoiseFlag() {
    if (snoreProfile != null) {
      return getBurstLoudNoiseFlag(snoreProfile, snoreProfile.length);
    }
    return 0;
  }

  public static void freeWorkingSpace() {
    if (snoreProfile != null) {
      // The field keeps its reference after the native release, so getters still pass the null
      // check until initSnoreProfileData runs again.
      freeWorkingSpace(snoreProfile, snoreProfile.length);
    }
  }

  /*#################################################################
    #######################  新的睡眠分期算法与相关辅助业务 #######################
    #################################################################*/

  /**
   * 初始化算法
   */
  public static void initProfile() {
    // The native size is a long and is narrowed with an int cast, which keeps only its low 32
    // bits.
    long nLen = newNativeGetLen();
    newUserProfile = new byte[(int) nLen];
    newUserProfile = newNativeInitAlgo((int) nLen);
  }

  /**
   * 计算原始数据
   *
   * @param rawDada 原始数据
   * @param alen rawData的长度
   * @param afft FFT数据
   * @param nfftLength afft的长度
   * @param an32_acc 加速度x y z
   * @param an16_movement 体动所有数据
   * @param an16_update 更新标志
   * @param ntimestamp 当前时间戳
   */
  public static void newNativeCalRawFft(int[] rawDada, int alen, float[] afft,
      int nfftLength, int[] an32_acc, int[] an16_movement, int an16_update, int ntimestamp) {
    if (newUserProfile != null) {
      // Besides the samples and FFT, each call carries acceleration, movement data, an update flag
      // and a timestamp. The returned buffer replaces the field for later getters.
      newUserProfile = newNativeCalRawFft(rawDada, alen, afft, nfftLength, an32_acc,
          an16_movement, an16_update, ntimestamp, newUserProfile, newUserProfile.length);
    }
  }

  /**
   * 判断入睡时间点
   */
  public static int newGetSleepPoint() {
    if (newUserProfile != null) {
      return newGetSleepPoint(newUserProfile, newUserProfile.length);
    }
    return 0;
  }

  public static int newGetLightSleepPoint() {
    if (newUserProfile != null) {
      return newGetLightSleepPoint(newUserProfile, newUserProfile.length);
    }
    return 0;
  }

  /**
   * 判断睡眠结果
   */
  public static int[] newGetResult() {
    if (newUserProfile != null) {
      // These three steps run in a fixed order. First the staging algorithm runs and its returned
      // buffer is kept. Then that buffer is asked how many stage values it holds, and exactly that
      // many are fetched. The length query must see the buffer after staging.
      newUserProfile = newSleepStageAlgorithm(newUserProfile, newUserProfile.length);
      int nlen = newLenSleepState(newUserProfile, newUserProfile.length);
      // Logged at error level even though it reports a normal length.
      Log.e("newGetResult", " length = " + nlen);
      return newNativeGetResult(nlen, newUserProfile, newUserProfile.length);
    }
    return null;
  }

  /**
   * 噪音类型
   */
  public static int[] newGetNoiseResult(int epochCount) {
    if (newUserProfile != null) {
      // epochCount is forwarded as given. Returns null before initProfile.
      return newGetNoiseResult(epochCount, newUserProfile, newUserProfile.length);
    }
    return null;
  }

  /**
   * 信号检测
   */
  public static int getSignalDetection(int[] rawData, int len) {
    // Needs no initialization, since it passes only the samples and their count.
    return newSignalDetection(rawData, len);
  }

  /**
   * 释放内存
   */
  public static void newFreeSleepWorkingSpace() {
    if (newUserProfile != null) {
      // As with freeWorkingSpace, the field stays set after the native release.
      newFreeSleepWorkingSpace(newUserProfile, newUserProfile.length);
    }
  }

  /**
   * 初始化目标空间大小
   */
  public static void initPhoneMoveUserProfile() {
    // Unlike initProfile, the native size here is already an int.
    int len = phoneMoveNativeGetLen();
    phoneMoveUserProfile = new byte[len];
    phoneMoveUserProfile = phoneMoveNativeInitAlgo(len);
  }

  /**
   * 移动监测数据计算
   *
   * @param audioSignal 录音数据
   * @param vibrationSignal 加速度数据
   */
  public static void phoneMoveNativeCal(float[] audioSignal, float[] vibrationSignal) {
    if (phoneMoveUserProfile != null) {
      // The shorter signal sets the length; for example, 1024 audio and 800 vibration samples give
      // 800. Both arrays must be non-null because their lengths are read.
      phoneMoveUserProfile = phoneMoveNativeCal(audioSignal, vibrationSignal,
          audioSignal.length > vibrationSignal.length ? vibrationSignal.length
              : audioSignal.length, phoneMoveUserProfile, phoneMoveUserProfile.length);
    }
  }

  /**
   * 获取移动监测结果
   */
  public static int phoneMoveGetResult() {
    if (phoneMoveUserProfile != null) {
      return phoneMoveGetResult(phoneMoveUserProfile, phoneMoveUserProfile.length);
    }
    return 0;
  }

  /**
   * 释放内存
   */
  public static void phoneMoveFreeWorkingSpace() {
    if (phoneMoveUserProfile != null) {
      phoneMoveFreeWorkingSpace(phoneMoveUserProfile, phoneMoveUserProfile.length);
    }
  }

  /**
   * A stateless native call taking a float and a float array. It uses none of the working spaces.
   */
  public static native int getDisturb(float mrms, float[] meg);

  /*==================================private native methods ========================================*/
  private static native byte[] snoreInitAlgo(int len);

  private static native byte[] detectSnoreData(float[] rawData, int len,
      int sampleRate, byte[] ws, int profileLen);

  private static native int getSnoreCount(byte[] ws, int profileLen);

  private static native float getSnoreStartPoint(byte[] ws, int profileLen);

  private static native float getSnoreEndPoint(byte[] ws, int profileLen);

  private static native int getTypicalSnoreFlag(byte[] ws, int profileLen);

  private static native int getTypicalDreamFlag(byte[] ws, int profileLen);

  private static native float getDreamStartPoint(byte[] ws, int profileLen);

  private static native float getDreamEndPoint(byte[] ws, int profileLen);

  private static native int getSnoreShowFlag(byte[] ws, int profileLen);

  private static native float getMaxDB(byte[] ws, int profileLen);

  private static native float getBackgroundNoiseDb(byte[] ws, int profileLen);

  private static native float getNoiseMaxDb(byte[] ws, int profileLen);

  private static native int getBurstLoudNoiseFlag(byte[] ws, int profileLen);

  private static native void freeWorkingSpace(byte[] ws, int profileLen);

  private static native int getSnoreLen();

  private static native long newNativeGetLen();

  private static native byte[] newNativeInitAlgo(int len);

  private static native byte[] newNativeCalRawFft(int[] rawDada, int alen,
      float[] afft, int nfftLength, int[] an32_acc, int[] an16_movement,
      int an16_update, int ntimestamp, byte[] ws, int len);

  private static native int newGetSleepPoint(byte[] ws, int length);

  private static native int newGetLightSleepPoint(byte[] ws, int length);

  private static native byte[] newSleepStageAlgorithm(byte[] ws, int length);

  private static native int newSignalDetection(int[] apn16_sig, int an_len);

  private static native int[] newNativeGetResult(int nlen, byte[] ws,
      int length);

  private static native int newLenSleepState(byte[] ws, int length);

  private static native int[] newGetNoiseResult(int epochCount, byte[] ws, int length);

  private static native void newFreeSleepWorkingSpace(byte[] ws, int length);

  private static native int phoneMoveNativeGetLen();

  private static native byte[] phoneMoveNativeInitAlgo(int len);

  private static native byte[] phoneMoveNativeCal(float[] audioSignal,
      float[] vibrationSignal, int len, byte[] ws, int wsLen);

  private static native int phoneMoveGetResult(byte[] ws, int length);

  private static native void phoneMoveFreeWorkingSpace(byte[] ws, int length);
}
