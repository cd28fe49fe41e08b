/*
 * Collects single raw samples into 30-second windows. When a window fills, it turns each
 * 256-sample second into FFT magnitudes and feeds both the samples and the magnitudes to AIAlgo
 * and UMSAlgoCE. It then reads the sleep stage and fall-asleep point from AIAlgo's working space
 * and hands them to the registered listeners. resetAIAlgo must run first so both working spaces
 * exist, and it marks the next window as the first after a reset. endUpRecord writes both feature
 * files and drops any partial window. Nothing here branches on Step.
 */
package com.welnelix.algosdk;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ai算法统一辅助类
 */

public class AIHelper {
    private static final String TAG = "ESAppAI";

    /**
     * 每隔多少秒跑一次算法
     */
    private static final int PERIOD_S = 30;

    private static final int RAW_DATA_UNIT_SIZE = 256;
    /**
     * One window is 256 × 30 = 7680 samples.
     */
    private static final int PERIOD_DATA_LEN = RAW_DATA_UNIT_SIZE * PERIOD_S;
    private static final int FFT_SIZE = 128;
    /**
     * Holds the current window. It is emptied each time a full window is processed, on reset, and
     * at the end of a record.
     */
    private static volatile List<Integer> mRawDataList = new ArrayList<>(PERIOD_DATA_LEN);
    private static Step step = Step.IDLE;

    /**
     * Set to 1 only for the first window after resetAIAlgo, then back to 0. It is passed to both
     * native feature calls as their reset flag.
     */
    private static int valueOfReset = 0;

    public enum Step {
        IDLE("未运行"),
        RUNNING("正在接受数据"),
        START_GEN_FEATURE_FILE("开始生成特征文件"),
        GOT_FEATURE_FILE("已生成特征文件"),
        GEN_FEATURE_FILE_FAIL("生成特征文件失败"),
        START_UPLOAD_FEATURE_FILE("开始上传特征文件"),
        UPLOADED_FEATURE_FILE("已上传特征文件"),
        UPLOAD_FEATURE_FILE_FAIL("上传特征文件失败"),
        START_REPORT_FEATURE_URL("开始上传特征文件URL给后台"),
        REPORT_FEATURE_URL("已上传特征文件URL给后台"),
        REPORT_FEATURE_URL_FAIL("上传特征文件URL失败"),
        FAIL_TO_GET_RESULT_FROM_SERVER("获取分期结果失败"),
        GOT_RESULT("从后台获得分期结果");

        String descZh;
        Step(String descZh) {
            this.descZh = descZh;
        }
        public String getDescZh() {
            return descZh;
        }

        @Override
        public String toString() {
            // Gives the constant name followed by its description, e.g. "IDLE 未运行".
            return super.toString() + " " + getDescZh();
        }
    }

    public static void setStep(Step step) {
        AIHelper.step = step;
        Log.d(TAG, "AI算法当前步骤: " + step);
    }

    public static Step getStep() {
        return step;
    }

    /**
     * The reset flag and the empty buffer are set before the new working spaces are created, so
     * the next full window counts as a fresh start in both algorithms. Because this is
     * synchronized with inputRawData, a window cannot be processed partway through a reset.
     */
    public synchronized static void resetAIAlgo() {
        setValueOfReset(1);
        setStep(Step.IDLE);
        clearRawDataList();
        AIAlgo.initWs();
        UMSAlgoCE.initWs();
    }

    public synchronized static void clearRawDataList() {
        mRawDataList.clear();
    }

    public static void setValueOfReset(int valueOfReset) {
        AIHelper.valueOfReset = valueOfReset;
    }

    /**
     * 输入原始数据
     */
    public synchronized static void inputRawData(int rawData) {
        mRawDataList.add(rawData);
        int[] rawInts;
        if (mRawDataList.size() >= PERIOD_DATA_LEN) {
            // 30 seconds × 128 magnitudes per second = 3840 floats.
            float[] fft = new float[PERIOD_S * FFT_SIZE];

            rawInts = new int[PERIOD_DATA_LEN];
            for (int i = 0; i < rawInts.length; i++) {
                rawInts[i] = mRawDataList.get(i);
            }
            // Cleared right after copying, so the next call starts a new window. Since the check
            // uses >= and clears at 7680, the list never holds more than 7680 entries.
            mRawDataList.clear();

            double[] abs;
            int index = 0;
            // Each pass transforms one second, samples i×256 to i×256+255; for example, i = 2
            // covers indices 512 to 767.
            for (int i = 0; i < PERIOD_S; i++) {
                LinkedList<Integer> list = new LinkedList<>();
                for (int j=0; j<RAW_DATA_UNIT_SIZE; j++)
                    list.add(rawInts[i*RAW_DATA_UNIT_SIZE+j]);
                final Complex[] complexes = MathUtils.fftResult(list);
                // Checked before each second is written: once 3840 values are filled, the loop
                // stops and later seconds are left out.
                if (index >= fft.length) {
                    Log.e(TAG, "计算与组装fft出错, index=" + index + ", len=" + fft.length);
                    break;
                }
                abs = new double[complexes.length];
                for (int j = 0; j < complexes.length; j++) {
                    abs[j] = complexes[j].abs();
                }
                // Only the lower half of the magnitudes is kept. For a 256-point result that is
                // 128 values, so 30 seconds fill exactly 3840.
                for (int j = 0; j < complexes.length / 2; j++) {
                    fft[index++] = (float)abs[j];
                }
            }

            // Both algorithms get the same window and reset flag before the flag is cleared, so
            // only this window carries the reset.
            AIAlgo.inputRawData(rawInts, fft, valueOfReset);
            UMSAlgoCE.inputRawData(rawInts, fft, valueOfReset);
            setValueOfReset(0);

            byte[] ws = AIAlgo.getUserWs();
            // The results come only from AIAlgo's buffer; UMSAlgoCE results are not read here.
            float fallTime = AIAlgo.nGetFallAsleepPoint(ws, ws.length);
            int sleepStage = AIAlgo.nGetSleepStage(ws, ws.length);
            // Listeners run on the caller's thread while the class lock is still held.
            tellCal(sleepStage, fallTime);
        }
    }

    /**
     * 本次睡眠记录结束, 生成特征文件
     *
     * @param absoluteFilePath 特征文件路径
     * @param umsfile          UMS特征文件路径
     */
    public static void endUpRecord(final String absoluteFilePath, final String umsfile) {
        Log.d(TAG, "本次睡眠录制结束 生成feature文件 -> " + absoluteFilePath);

        // Not synchronized itself. The step moves to GOT_FEATURE_FILE once both calls return,
        // since neither genFeatureFile call reports an outcome.
        setStep(Step.START_GEN_FEATURE_FILE);
        AIAlgo.genFeatureFile(absoluteFilePath);
        UMSAlgoCE.genFeatureFile(umsfile);

        setStep(Step.GOT_FEATURE_FILE);
        // Drops any partial window, so samples after the last full 30 seconds never reach the
        // algorithms.
        clearRawDataList();
    }

    /*#########################################################################
    ############################## 计算结果回调 ################################
    #########################################################################*/
    public interface OnCalListener {
        void onSleep(int stage, float fallTime);
    }

    private static List<OnCalListener> onCalListenerList;

    public static void addOnCalListener(OnCalListener listener) {
        // The list is created on the first add. Null listeners and ones already present (by
        // equals) are ignored.
        if (onCalListenerList == null) {
            onCalListenerList = new ArrayList<>();
        }
        if (listener != null && !onCalListenerList.contains(listener))
            onCalListenerList.add(listener);
    }

    public static void removeOnCalListener(OnCalListener listener) {
        if (onCalListenerList != null) {
            onCalListenerList.remove(listener);
        }
    }

    private static void tellCal(int sleepStage, float fallTime) {
        // Does nothing if no listener was ever added; otherwise calls each listener in the order
        // it was added.
        if (onCalListenerList != null)
            for (OnCalListener listener : onCalListenerList)
                if (listener != null)
                    listener.onSleep(sleepStage, fallTime);
    }


    public static final int GEN_SLEEP_REPORT_PROGRESS_MAX = 16;
    /**
     * On Android the separator is "/", which gives "/parameterV3".
     */
    public final static String PART2_CFG_1003_DIR = File.separator + "parameterV3";
}
