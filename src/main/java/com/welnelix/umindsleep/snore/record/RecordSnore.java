/*
 * Records the night's audio in back-to-back 30-second wav slots on a timer and runs each finished
 * slot through the DisturbValue detector. For each analysed slot it writes one CSV row and keeps
 * the slot's snore level and background-noise level. Slots flagged as typical snoring are cut to
 * the snoring span and saved as mp3 pairs, and only the five loudest are kept. Dream clips arrive
 * through the Baidu speech recognizer's finish event and are cut and converted the same way. The
 * timer thread and the recognizer callback share startTime, filePath, the lists and the running
 * sums. At the end, the caller passes sleep states to the removeUnMatch methods and then builds
 * upload beans and file lists from the lists they return.
 */
package com.welnelix.umindsleep.snore.record;

import android.content.Context;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.welnelix.algosdk.DisturbValue;
import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.data.DataPool;
import com.welnelix.umindsleep.data.caldata.BodyPosition;
import com.welnelix.umindsleep.entity.BaiDuData;
import com.welnelix.umindsleep.model.report.RecordDreamModel;
import com.welnelix.umindsleep.model.report.RecordSnoreModel;
import com.welnelix.umindsleep.snore.CutWav;
import com.welnelix.umindsleep.utils.EncryptUtil;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.util.CalcPerSleepDate;

import welnelix.convertlib.Convert;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RecordSnore implements EventListener {
    /**
     * It has two uses: processed slots with snoreNumber up to this value only get background-noise
     * analysis, and checkWakeSleepSnore zeroes this many trailing entries of snoreList.
     */
    public static int IGNORE_MINUTES = 6;

    /**
     * The kept snore clips, capped at five by dealWithSnoreModel. The order is only meaningful
     * right after a sort, because replacements are put at the head.
     */
    private LinkedList<RecordSnoreModel> recordSnoreModels;
    private LinkedList<RecordDreamModel> recordDreamModels;
    /**
     * snoreList gets exactly one entry for each processed slot, either the slot's max dB or 0, so
     * its index follows slot order. bgNoiseList skips slots that went through resetData, so the
     * two lists can differ in length.
     */
    private ArrayList<Float> bgNoiseList, snoreList;
    /**
     * snoreCountSum and snoreTimeLong (whole seconds from cutTime / 1000) grow as snore slots are
     * found and shrink in removeUnMatchSnoreModel. snoreNumber counts timer ticks and also serves
     * as the file index and the model page.
     */
    private int snoreCountSum, snoreTimeLong, snoreNumber;
    private Context mContext;
    private Gson gson;
    private WavRecordManager wavRecordManager;
    /**
     * Sibling paths (cut, mp3, dream, no-show) are built by String.replace on these markers.
     * replace rewrites every occurrence in the path, not just the file-name part.
     */
    private String ORI_FILE_SUFFIX = ".wav", TARGET_FILE_SUFFIX = ".mp3", SNORE_SOUND_FILE = "snoreSoundFile", SNORE_CUT_FILE = "snoreCutFile", DREAM_SOUND_FILE = "dreamSoundFile";
    private Timer timer;
    private long startTime;
    /**
     * filePath stays empty until the first tick, which lets the first tick skip processing.
     * startBaiDuPath and speechStr belong to the recognizer run in progress.
     */
    private String sleepId, pathSnore, filePath = "", startBaiDuPath, speechStr = "";
    private String TAG = "RecordSnore";
    private EventManager asr;

    /**
     * Runs once per 30-second tick on the Timer thread. It closes the slot just recorded, analyses
     * it, then opens the next one.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Recording is stopped before the file is read, so the analysis sees a complete wav.
            wavRecordManager.stopRecord();
            if (!filePath.isEmpty()) {
                // The file being processed was named with snoreNumber before its increment. For
                // example, file 0006 is processed with snoreNumber 7, so files 0000 to 0005 only
                // get background-noise analysis.
                if (snoreNumber > IGNORE_MINUTES) {
                    dealWithData();
                } else {
                    dealWithBgNoiseData();
                }
            }
            // startTime is set only after processing. While a slot is analysed, startTime
            // therefore still holds the moment that slot began recording, and the models use it as
            // their start time.
            startTime = TimeUtils.getCurrentTimeInLong();
            // Example: with sleepId "abc" and snoreNumber 3 the path is
            // Constants.SNORE/abc/abc-snoreSoundFile-0003.wav.
            filePath = Constants.SNORE + File.separator + sleepId + File.separator + sleepId + "-" + SNORE_SOUND_FILE + "-" + format(snoreNumber) + ORI_FILE_SUFFIX;
            // The path advances every tick, but audio is recorded only while charging. A slot
            // recorded while not charging yields no data on the next tick and ends in resetData.
            if (AppContext.getInstance().getCharging()) {
                wavRecordManager.startRecord(filePath);
            }
            snoreNumber++;
        }
    };

    /**
     * Appends the CSV header to the algorithm file. Its 15 columns must stay in the same order as
     * the row formatted in dealWithData.
     */
    public RecordSnore(Context context, String id, long recordStartTime) {
        mContext = context;
        sleepId = id;
        gson = new Gson();
        wavRecordManager = new WavRecordManager();
        pathSnore = AlphaData2File.FILE_PATH + "/" + AlphaData2File.SNORE_ALGO_FILE;
        FileUtil.save2Path(pathSnore, String.format(Locale.getDefault(), "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", "TypicalSnoreFlag", "SnoreShowFlag", "SnoreCount", "MaxDB", "SnoreStartPoint", "SnoreEndPoint", "BurstLoudNoiseFlag", "BgNoiseDB", "NoiseMaxDb", "TypicalDreamFlag", "DreamStartPoint", "DreamEndPoint", "isPlayMusic", "isSleep", "moveTimes"));
        init();
        initBaiDu();
    }

    /**
     * Clears the counters and lists and resets the detector's profile, so a new instance starts a
     * fresh night.
     */
    private void init() {
        snoreCountSum = 0;
        snoreTimeLong = 0;
        snoreNumber = 0;
        startTime = 0;
        recordSnoreModels = new LinkedList<>();
        recordDreamModels = new LinkedList<>();
        bgNoiseList = new ArrayList<>();
        snoreList = new ArrayList<>();
        DisturbValue.initSnoreProfileData();
    }

    /**
     * Zero-pads to four digits: 7 gives "0007", 12345 gives "12345".
     */
    private String format(int number) {
        DecimalFormat df = new DecimalFormat("0000");
        return df.format(number);
    }

    /**
     * stopTimerLoop runs first, so a second call never leaves two timers running. A new wrapper
     * TimerTask is made each time because java.util.Timer rejects scheduling the same TimerTask
     * instance twice. The first tick fires immediately and then one every 30 000 ms.
     */
    public void startTimerLoop() {
        stopTimerLoop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, 0, 30 * 1000);
    }

    /**
     * Resets snoreNumber but keeps filePath, the lists and the sums. After a restart, the first
     * tick processes the last path again as a background-noise slot.
     */
    public void stopTimerLoop() {
        snoreNumber = 0;
        wavRecordManager.stopRecord();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Full analysis runs only when no music is playing, the sleep point has been reached and body
     * movement is under its limit. In every other case the slot gets background-noise analysis
     * only.
     */
    private void dealWithData() {
        boolean isPlayMusic = AppContext.getInstance().getPlayService().isPlay();
        boolean isSleep = AppContext.getInstance().getIsSleepPoint();
        LogUtil.i(TAG, "snore sleep " + isPlayMusic + " " + isSleep + " " + BodyPosition.isMoveOverTimes);
        if (!isPlayMusic && isSleep && !BodyPosition.isMoveOverTimes) {

            byte[] data = FileUtil.getData(filePath);
            LogUtil.i(TAG, "snore deal " + filePath + " " + (data != null ? data.length : 0));
            // Files of 88 bytes or fewer are treated as empty. The sample count passed on is
            // (length - 88) / 2, so a 1000-byte file gives 456.
            if (data != null && data.length > 88) {
                // skip the 44-byte wav header
                float[] samples = EncryptUtil.convertData(data, 44, (data.length - 88) / 2);
                if (samples.length == 0) {
                    resetData();
                    return;
                }

                // Detection must run before any DisturbValue getter. The getters return the latest
                // detection, and dealWithSnoreData reads them right after this call.
                DisturbValue.detectSnoreData(samples, samples.length);
                int snoreResult = DisturbValue.getTypicalSnoreFlag();

                float bgNoise = DisturbValue.getBgNoiseDB();
                // The column order matches the header written in the constructor, and the last
                // three columns are the gating flags checked above.
                String result = String.format(Locale.getDefault(), "%d,%d,%d,%f,%f,%f,%d,%f,%f,%d,%f,%f,%b,%b,%b\r\n", DisturbValue.getTypicalSnoreFlag(), DisturbValue.getSnoreShowFlag(), DisturbValue.getSnoreCount(), DisturbValue.getMaxDB(), DisturbValue.getSnoreStartPoint(), DisturbValue.getSnoreEndPoint(), DisturbValue.getBurstLoudNoiseFlag(), DisturbValue.getBgNoiseDB(), DisturbValue.getNoiseMaxDb(), DisturbValue.getTypicalDreamFlag(), DisturbValue.getDreamStartPoint(), DisturbValue.getDreamEndPoint(), isPlayMusic, isSleep, BodyPosition.isMoveOverTimes);
                LogUtil.i(TAG, "snore result " + result);
                FileUtil.save2Path(pathSnore, result);
                DataPool.getInstance().saveBgNoiseData(bgNoise);
                bgNoiseList.add(bgNoise);

                // Only a typical-snore flag of 1 goes on to clip extraction. Any other value
                // counts as a non-snore slot and is recorded as 0.
                if (snoreResult == 1) {
                    dealWithSnoreData(filePath, snoreResult);
                } else {
                    deleteFile(filePath);
                    snoreList.add(0f);
                }
            } else {
                resetData();
            }
        } else {
            dealWithBgNoiseData();
        }
    }

    /**
     * Called from the recognizer's finish event with the recognized file. The dream points come
     * from the last DisturbValue detection and are converted from seconds to milliseconds, with
     * values of 0 or below clamped to 0.
     */
    private void dealWithDreamData(String filePath) {
        float dreamStartPoint = DisturbValue.getDreamStartPoint();
        float dreamEndPoint = DisturbValue.getDreamEndPoint();

        int startTime = 0;
        int endTime = 0;

        if (dreamStartPoint <= 0) {
            startTime = 0;
        } else {
            startTime = (int) (Float.valueOf(dreamStartPoint) * 1000);
        }
        if (dreamEndPoint <= 0) {
            endTime = 0;
        } else {
            endTime = (int) (Float.valueOf(dreamEndPoint) * 1000);
        }

        Log.e(TAG, "RecordSnore dream startPoint = " + dreamStartPoint + " endPoint = " + dreamEndPoint);
        // Example: points 2.5 and 7.25 give 2500 and 7250 ms, so cutTime is 4750 and the stored
        // length is 4 s. An end at or before the start discards the file.
        int cutTime = endTime - startTime;
        if (cutTime <= 0) {
            deleteFile(filePath);
            return;
        }

        // The mp3 keeps the slot's name with the dream marker and the .mp3 suffix. The temporary
        // cut wav sits directly under Constants.SNORE.
        String outPath = filePath.replace(SNORE_SOUND_FILE, DREAM_SOUND_FILE).replace(ORI_FILE_SUFFIX, TARGET_FILE_SUFFIX);
        String tempFile = Constants.SNORE + "/" + sleepId + "-Temp" + format(snoreNumber) + ORI_FILE_SUFFIX;
        boolean result = CutWav.cut(filePath, tempFile, startTime, endTime);
        Log.e(TAG, "RecordSnore dream result = " + result);
        if (!result) {
            FileUtil.deleteFile(tempFile);
            deleteFile(filePath);
            return;
        }
        Convert.convertmp3(tempFile, outPath);

        RecordDreamModel dreamModel = new RecordDreamModel();
        // Uses the field startTime, which the local variable startTime above hides. It is the
        // recording start of the current slot.
        dreamModel.setDreamSoundStartTime(TimeUtils.getTime(this.startTime));
        dreamModel.setDreamSoundTimeLong(cutTime / 1000);
        dreamModel.setDreamFilePath(outPath);
        dreamModel.setDreamFileName(filePath.substring(filePath.lastIndexOf("/") + 1).replace(ORI_FILE_SUFFIX, TARGET_FILE_SUFFIX).replace(SNORE_SOUND_FILE, DREAM_SOUND_FILE));
        dreamModel.setDreamFileSize(String.valueOf(FileUtil.getFileSize(new File(outPath))));
        // The page is what dealWithDreamModel uses to keep kept dreams ten pages apart.
        dreamModel.setSnorePage(snoreNumber);
        FileUtil.deleteFile(tempFile);
        deleteFile(filePath);
        dealWithDreamModel(dreamModel);
    }

    /**
     * Slots with fewer than two snores are dropped with 0 in snoreList. Otherwise, every exit adds
     * the slot's max dB (clamped at 0) to snoreList. The count is added to snoreCountSum before
     * the span is checked, so it still counts when no clip is kept.
     */
    private void dealWithSnoreData(String filePath, int snoreResult) {
        int snoreCount = DisturbValue.getSnoreCount();
        if (snoreCount >= 2) {
            snoreCountSum += snoreCount;

            int snoreShowFlag = DisturbValue.getSnoreShowFlag();
            float snoreStart = DisturbValue.getSnoreStartPoint();
            float snoreEnd = DisturbValue.getSnoreEndPoint();
            float maxDB = DisturbValue.getMaxDB();
            if (maxDB <= 0) {
                maxDB = 0;
            }
            RecordSnoreModel recordSnoreModel = new RecordSnoreModel();
            recordSnoreModel.setSnorePage(snoreNumber);
            recordSnoreModel.setSnoreCount(snoreCount);
            recordSnoreModel.setSnoreStartTime(snoreStart);
            recordSnoreModel.setSnoreEndTime(snoreEnd);
            recordSnoreModel.setMaxDb((int) maxDB);
            recordSnoreModel.setSnoreSoundStartTime(TimeUtils.getTime(startTime));

            int startTime = 0;
            int endTime = 0;

            if (snoreStart <= 0) {
                startTime = 0;
            } else {
                startTime = (int) (Float.valueOf(snoreStart) * 1000);
            }
            if (snoreEnd <= 0) {
                endTime = 0;
            } else {
                endTime = (int) (Float.valueOf(snoreEnd) * 1000);
            }

            // Example: start 3.25 and end 9.8 give 3250 and 9800 ms, so cutTime is 6550 and
            // snoreTimeLong grows by 6.
            int cutTime = endTime - startTime;
            if (cutTime <= 0) {
                deleteFile(filePath);
                snoreList.add(maxDB);
                return;
            }

            // This is added before the show-flag check, so slots whose clip is not shown still add
            // to the total snore time.
            this.snoreTimeLong += cutTime / 1000;
            recordSnoreModel.setSnoreSoundTimeLong(cutTime / 1000);

            if (snoreShowFlag == 0) {
                deleteFile(filePath);
                snoreList.add(maxDB);
                return;
            }

            if (snoreResult == 1) {
                //wave编码格式转mp3

                String cutFilePath = filePath.replace(SNORE_SOUND_FILE, SNORE_CUT_FILE);

                // Cuts the snoring span into a separate wav. If the cut fails, the slot keeps its
                // dB value but produces no clip.
                boolean result = CutWav.cut(filePath, cutFilePath, startTime, endTime);

                if (!result) {
                    deleteFile(filePath);
                    snoreList.add(maxDB);
                    return;
                }

                // Two mp3s are made: the cut span at the slot's name and the whole slot at the
                // "-no-show" name. Both paths go into the model, and both are deleted if the model
                // is later dropped.
                String mp3FilePath = filePath.replace(ORI_FILE_SUFFIX, TARGET_FILE_SUFFIX);
                Convert.convertmp3(cutFilePath, mp3FilePath);

                String oriMp3File = filePath.replace(ORI_FILE_SUFFIX, "-no-show" + TARGET_FILE_SUFFIX);
                Convert.convertmp3(filePath, oriMp3File);
                recordSnoreModel.setOriMp3(oriMp3File);

                File mp3File = new File(mp3FilePath);
                recordSnoreModel.setSnoreFilePath(mp3FilePath);
                recordSnoreModel.setSnoreFileName(mp3File.getName());
                recordSnoreModel.setSnoreFileSize(String.valueOf(FileUtil.getFileSize(mp3File)));

                // The intermediate cut wav and the source wav with its .pcm sibling are deleted
                // once the mp3s exist. The model then competes for one of the five slots.
                FileUtil.deleteFile(cutFilePath);
                deleteFile(filePath);
                dealWithSnoreModel(recordSnoreModel);
            } else {
                deleteFile(filePath);
            }

            snoreList.add(maxDB);
        } else {
            deleteFile(filePath);
            snoreList.add(0f);
        }
    }

    /**
     * Measures only background noise and always records 0 in snoreList. If the file is missing or
     * too short, bgNoise stays 0 but is still stored in both DataPool and bgNoiseList.
     */
    private void dealWithBgNoiseData() {
        LogUtil.i(TAG, "snore background " + filePath);
        byte[] data = FileUtil.getData(filePath);
        float bgNoise = 0;

        if (data != null && data.length > 88) {
            float[] samples = EncryptUtil.convertData(data, 44, (data.length - 88) / 2);

            if (samples.length == 0) {
                resetData();
                return;
            }
            DisturbValue.detectSnoreData(samples, samples.length);

            bgNoise = DisturbValue.getBgNoiseDB();
        }
        deleteFile(filePath);

        snoreList.add(0f);
        DataPool.getInstance().saveBgNoiseData(bgNoise);
        bgNoiseList.add(bgNoise);
    }

    /**
     * Also deletes the .pcm file with the same name, which startBaiDu uses as the recognizer
     * input.
     */
    private void deleteFile(String filePath) {
        if (filePath != null) {
            FileUtil.deleteFile(filePath);
            FileUtil.deleteFile(filePath.replace(".wav", ".pcm"));
        }
    }

    /**
     * Marks the slot as silent for snore and for DataPool background noise. It does not add to
     * bgNoiseList, which is why that list can be shorter than snoreList.
     */
    private void resetData() {
        deleteFile(filePath);
        snoreList.add(0f);
        DataPool.getInstance().saveBgNoiseData(0f);
    }

    /**
     * 找数组中最大的数
     */
    private float getMax(float[] arr) {
        float max = 0;
        if (arr != null && arr.length > 0) {
            max = arr[0];
            for (int i = 0; i < arr.length; i++) {
                if (max < arr[i]) {
                    max = arr[i];
                }
            }
        }
        return max;
    }

    /**
     * Keeps up to five clips. When full, it sorts ascending by maxDb and swaps the quietest for
     * the new one only if the new one is strictly louder, deleting the loser's two mp3s. Example:
     * with [40, 52, 55, 60, 63], a new 45 replaces 40, while a new 38 or 40 is discarded.
     */
    public void dealWithSnoreModel(RecordSnoreModel recordSnoreModel) {
        if (recordSnoreModels != null) {
            if (recordSnoreModels.size() < 5) {
                recordSnoreModels.add(recordSnoreModel);
            } else {
                Collections.sort(recordSnoreModels, new DbCompare());
                if (recordSnoreModel.getMaxDb() > recordSnoreModels.get(0).getMaxDb()) {
                    FileUtil.deleteFile(recordSnoreModels.get(0).getSnoreFilePath());
                    FileUtil.deleteFile(recordSnoreModels.get(0).getOriMp3());
                    recordSnoreModels.removeFirst();
                    recordSnoreModels.addFirst(recordSnoreModel);
                } else {
                    FileUtil.deleteFile(recordSnoreModel.getSnoreFilePath());
                    FileUtil.deleteFile(recordSnoreModel.getOriMp3());
                }
            }
        }
    }

    /**
     * Runs checkWakeSleepSnore first, so DataPool receives the adjusted snore values on every
     * call. It returns a new list and leaves recordSnoreModels unchanged, or returns null when
     * there are no models.
     */
    public LinkedList<RecordSnoreModel> removeUnMatchSnoreModel(List<Integer> sleepStates, long currentTime) {
        checkWakeSleepSnore(sleepStates);

        if (recordSnoreModels != null && recordSnoreModels.size() > 0) {
            LinkedList<RecordSnoreModel> recordSnoreModelList = new LinkedList<>();
            // Clips starting between currentTime - 180 and currentTime are dropped. Their count
            // and length are taken back out of the sums, and their no-show mp3 is deleted.
            long minTime = currentTime - 180;
            for (int i = 0; i < recordSnoreModels.size(); i++) {
                long startSeconds = TimeUtils.getMilliSecond(recordSnoreModels.get(i).getSnoreSoundStartTime(), "yyyy-MM-dd HH:mm:ss");
                if ((startSeconds >= minTime) && (startSeconds <= currentTime)) {
                    snoreCountSum -= recordSnoreModels.get(i).getSnoreCount();
                    snoreTimeLong -= recordSnoreModels.get(i).getSnoreSoundTimeLong();
                    FileUtil.deleteFile(recordSnoreModels.get(i).getOriMp3());
                } else {
                    if (sleepStates != null && sleepStates.size() > 0) {
                        // The page is clamped to the last sleep state. With page 12 and 8 states,
                        // state 7 decides, and a wake state there drops the clip without changing
                        // the sums.
                        int idx = Math.min(recordSnoreModels.get(i).getSnorePage(), sleepStates.size() - 1);
                        if ((idx >= 0) && sleepStates.get(idx) != CalcPerSleepDate.SLEEP_WAKE) {
                            recordSnoreModelList.add(recordSnoreModels.get(i));
                        }
                    } else {
                        recordSnoreModelList.add(recordSnoreModels.get(i));
                    }
                }
            }
            return recordSnoreModelList;
        }
        return null;
    }

    /**
     * Zeroes snore values for slots whose sleep state is wake, then zeroes the last IGNORE_MINUTES
     * entries, and pushes every entry to DataPool. Example: with 10 entries, indices 4 to 9 become
     * 0; with 4 entries, all do.
     */
    private void checkWakeSleepSnore(List<Integer> sleepStates) {
        if (snoreList != null && snoreList.size() > 0) {
            if (sleepStates != null) {
                int length = Math.min(snoreList.size(), sleepStates.size());
                for (int i = 0; i < length; i++) {
                    int sleepState = sleepStates.get(i);
                    if (sleepState == CalcPerSleepDate.SLEEP_WAKE) {
                        snoreList.set(i, 0f);
                    }
                }
            }
            for (int i = snoreList.size() - 1; (i >= (snoreList.size() - IGNORE_MINUTES) && i >= 0); i--) {
                snoreList.set(i, 0f);
            }
            for (int i = 0; i < snoreList.size(); i++) {
                DataPool.getInstance().saveSnoreData(snoreList.get(i));
            }
        }
    }

    /**
     * With three or fewer clips all are listed in order. Otherwise the last three are listed in
     * reverse. Each field ends with a trailing comma, for example "t1,t2,". An empty or null list
     * returns a bean with nothing set.
     */
    public SnoreDataBean genUploadModel(LinkedList<RecordSnoreModel> snoreModels) {
        SnoreDataBean snoreDataBean = new SnoreDataBean();
        if (snoreModels != null) {
            if (snoreModels.size() > 0) {
                StringBuilder soundStartTime = new StringBuilder();
                StringBuilder soundTimes = new StringBuilder();
                StringBuilder soundFileSizes = new StringBuilder();
                StringBuilder soundNames = new StringBuilder();
                int index = 0;
                int totalSize = snoreModels.size();
                if (totalSize <= 3) {
                    for (int j = 0; j < snoreModels.size(); j++) {
                        soundStartTime.append(snoreModels.get(j).getSnoreSoundStartTime());
                        soundStartTime.append(",");

                        soundTimes.append(snoreModels.get(j).getSnoreSoundTimeLong());
                        soundTimes.append(",");

                        soundFileSizes.append(snoreModels.get(j).getSnoreFileSize());
                        soundFileSizes.append(",");

                        soundNames.append(snoreModels.get(j).getSnoreFileName());
                        soundNames.append(",");
                    }
                } else {
                    for (int j = (snoreModels.size() - 1); ((j > 0) && (index < 3)); j--, index++) {
                        soundStartTime.append(snoreModels.get(j).getSnoreSoundStartTime());
                        soundStartTime.append(",");

                        soundTimes.append(snoreModels.get(j).getSnoreSoundTimeLong());
                        soundTimes.append(",");

                        soundFileSizes.append(snoreModels.get(j).getSnoreFileSize());
                        soundFileSizes.append(",");

                        soundNames.append(snoreModels.get(j).getSnoreFileName());
                        soundNames.append(",");
                    }
                }

                snoreDataBean.setSnoreData(AlphaData2File.SNORE_DATA_FILE);
                snoreDataBean.setSnoreCount(Math.max(snoreCountSum, 0));
                snoreDataBean.setSnoreTotalTime(Math.max(snoreTimeLong, 0));
                // Takes the max dB of the last clip in the list, not the loudest.
                snoreDataBean.setMaxDb(snoreModels.get((snoreModels.size() - 1)).getMaxDb());
                // The frequency uses integer division and is 0 under 60 s. Example: 120 snores
                // over 300 s gives 120 / 5 = 24.
                snoreDataBean.setFrequency(((snoreTimeLong / 60) > 0) ? snoreCountSum / (snoreTimeLong / 60) : 0);

                snoreDataBean.setSnoreFile("");
                snoreDataBean.setSnoreSoundStartTime(soundStartTime.toString());
                snoreDataBean.setSnoreSoundTimes(soundTimes.toString());
                snoreDataBean.setSnoreFileSizes(soundFileSizes.toString());
                snoreDataBean.setSnoreFileNames(soundNames.toString());
            }
        }
        return snoreDataBean;
    }

    /**
     * Sorts ascending by maxDb, so index 0 holds the quietest clip that dealWithSnoreModel may
     * replace.
     */
    public class DbCompare implements Comparator<RecordSnoreModel> {
        @Override
        public int compare(RecordSnoreModel first, RecordSnoreModel second) {
            if (second.getMaxDb() < first.getMaxDb()) {
                return 1;
            } else if (second.getMaxDb() > first.getMaxDb()) {
                return -1;
            } else {
                return 0;
            }

        }
    }

    /**
     * Returns each chosen clip's shown mp3 followed by its no-show mp3, picking the same clips as
     * genUploadModel. Both loops advance index twice per clip, so clip j fills positions 2k and 2k
     * + 1. It returns null for an empty or null list.
     */
    public String[] getSnoreFiles(LinkedList<RecordSnoreModel> snoreModels) {
        if (snoreModels != null) {
            if (snoreModels.size() > 0) {
                String[] snoreFiles;
                int index = 0;
                int totalSize = snoreModels.size();
                if (totalSize <= 3) {
                    snoreFiles = new String[snoreModels.size() * 2];
                    for (int j = 0; ((j < snoreModels.size()) && (index < snoreModels.size() * 2)); j++, index++) {
                        snoreFiles[index++] = snoreModels.get(j).getSnoreFilePath();
                        snoreFiles[index] = snoreModels.get(j).getOriMp3();
                    }
                } else {
                    snoreFiles = new String[6];
                    for (int j = (snoreModels.size() - 1); ((j > 0) && (index < 6)); j--, index++) {
                        snoreFiles[index++] = snoreModels.get(j).getSnoreFilePath();
                        snoreFiles[index] = snoreModels.get(j).getOriMp3();
                    }
                }
                return snoreFiles;
            }
        }
        return null;
    }

    /**
     * Sorts descending by page and rejects a new dream less than 10 pages after the newest kept
     * one. Example: with the newest at page 20, page 28 is dropped and page 30 is kept. Rejected
     * dreams keep their mp3 file.
     */
    public void dealWithDreamModel(RecordDreamModel recordDreamModel) {
        if (recordDreamModels != null) {
            if (recordDreamModels.size() >= 1) {
                Collections.sort(recordDreamModels, new PageNumberCompare());

                if (((recordDreamModel.getSnorePage() - recordDreamModels.get(0).getSnorePage()) < 10)) {
                    return;
                }
            }

            recordDreamModels.add(recordDreamModel);

        }
    }

    /**
     * Keeps dreams starting outside the window from currentTime - 180 to currentTime, unless the
     * clamped page's sleep state is wake. Unlike the snore version, it deletes no files and
     * adjusts no sums, and it returns null when there are no dreams.
     */
    public LinkedList<RecordDreamModel> removeUnMatchDreamModel(List<Integer> sleepStates, long currentTime) {
        if (recordDreamModels != null && recordDreamModels.size() > 0) {
            LinkedList<RecordDreamModel> recordDreamModelList = new LinkedList<>();
            long minTime = currentTime - 180;
            for (int i = 0; i < recordDreamModels.size(); i++) {
                long startSeconds = TimeUtils.getMilliSecond(recordDreamModels.get(i).getDreamSoundStartTime(), "yyyy-MM-dd HH:mm:ss");
                if ((startSeconds < minTime) || (startSeconds > currentTime)) {
                    if (sleepStates != null && sleepStates.size() > 0) {
                        int pageNum;
                        if (recordDreamModels.get(i).getSnorePage() > (sleepStates.size() - 1)) {
                            pageNum = sleepStates.size() - 1;
                        } else {
                            pageNum = recordDreamModels.get(i).getSnorePage();
                        }
                        if (pageNum >= 0 && sleepStates.get(pageNum) != CalcPerSleepDate.SLEEP_WAKE) {
                            recordDreamModelList.add(recordDreamModels.get(i));
                        }
                    } else {
                        recordDreamModelList.add(recordDreamModels.get(i));
                    }

                }
            }
            return recordDreamModelList;
        }
        return null;
    }

    /**
     * Orders by descending snorePage, so index 0 holds the highest page.
     */
    public class PageNumberCompare implements Comparator<RecordDreamModel> {
        @Override
        public int compare(RecordDreamModel recordDreamModel, RecordDreamModel t1) {
            if (t1.getSnorePage() > recordDreamModel.getSnorePage()) {
                return 1;
            } else if (t1.getSnorePage() < recordDreamModel.getSnorePage()) {
                return -1;
            } else {
                return 0;
            }

        }
    }

    /**
     * With three or fewer dreams all are listed in order. Otherwise it goes from the last down to
     * index 1, with no limit of three. Fields are comma-terminated like the snore bean.
     */
    public DreamDataBean genDreamUploadModel(LinkedList<RecordDreamModel> dreamList) {
        DreamDataBean dreamDataBean = new DreamDataBean();
        if (dreamList != null) {
            if (dreamList.size() > 0) {
                StringBuilder dreamSoundStartTime = new StringBuilder();
                StringBuilder dreamSoundTimes = new StringBuilder();
                StringBuilder dreamFileSizes = new StringBuilder();
                StringBuilder dreamNames = new StringBuilder();
                int totalSize = dreamList.size();
                if (totalSize <= 3) {
                    for (int j = 0; j < dreamList.size(); j++) {
                        dreamSoundStartTime.append(dreamList.get(j).getDreamSoundStartTime());
                        dreamSoundStartTime.append(",");

                        dreamSoundTimes.append(dreamList.get(j).getDreamSoundTimeLong());
                        dreamSoundTimes.append(",");

                        dreamFileSizes.append(dreamList.get(j).getDreamFileSize());
                        dreamFileSizes.append(",");

                        dreamNames.append(dreamList.get(j).getDreamFileName());
                        dreamNames.append(",");
                    }
                } else {
                    for (int j = (dreamList.size() - 1); ((j > 0)); j--) {
                        dreamSoundStartTime.append(dreamList.get(j).getDreamSoundStartTime());
                        dreamSoundStartTime.append(",");

                        dreamSoundTimes.append(dreamList.get(j).getDreamSoundTimeLong());
                        dreamSoundTimes.append(",");

                        dreamFileSizes.append(dreamList.get(j).getDreamFileSize());
                        dreamFileSizes.append(",");

                        dreamNames.append(dreamList.get(j).getDreamFileName());
                        dreamNames.append(",");
                    }
                }

                AlphaData2File.getInstance();
                dreamDataBean.setDreamData(AlphaData2File.DREAM_DATA_FILE);
                dreamDataBean.setDreamFile("");
                dreamDataBean.setDreamSoundStartTime(dreamSoundStartTime.toString());
                dreamDataBean.setDreamSoundTimes(dreamSoundTimes.toString());
                dreamDataBean.setDreamFileSizes(dreamFileSizes.toString());
                dreamDataBean.setDreamFileNames(dreamNames.toString());
                // The count is the number of comma-separated start times. split drops the trailing
                // empty piece, so "a,b," counts 2.
                String dreamIdStr = dreamSoundStartTime.toString();
                if (dreamIdStr.equals("")) {
                    dreamDataBean.setDreamCount(0);
                } else {
                    String[] dreamId = dreamIdStr.split(",");
                    dreamDataBean.setDreamCount((dreamId != null) ? dreamId.length : 0);
                }
            }
        }
        return dreamDataBean;
    }

    /**
     * Joins paths with ';' in the same order genDreamUploadModel uses, so names and files line up.
     * It returns null if splitting yields no pieces, for example when every path is empty.
     */
    public String[] getDreamFiles(LinkedList<RecordDreamModel> dreamList) {
        if (dreamList != null) {
            if (dreamList.size() > 0) {
                String[] dreamFiles;
                StringBuilder builder = new StringBuilder();
                int totalSize = dreamList.size();
                if (totalSize <= 3) {
                    for (int j = 0; j < dreamList.size(); j++) {
                        builder.append(dreamList.get(j).getDreamFilePath());
                        builder.append(";");
                    }
                } else {
                    for (int j = (dreamList.size() - 1); ((j > 0)); j--) {
                        builder.append(dreamList.get(j).getDreamFilePath());
                        builder.append(";");
                    }
                }

                if (builder.toString().equals("")) {
                    return null;
                } else {
                    dreamFiles = (builder.toString().split(";").length > 0) ? builder.toString().split(";") : null;
                }
                return dreamFiles;
            }
        }
        return null;
    }

    /**
     * sleepStates must be non-null here. The overall max starts at 0, and each float is truncated
     * into the int sum at every step through the compound assignment. Example: 30.7, 41.2 and 35.9
     * give a sum of 106, an average of 35 and a max of 41. With states WAKE, WAKE, other, qCount
     * is 2 (average 35, max 41) and the remainder covers only the third entry.
     */
    public BgNoiseDataBean getBgNoiseDataBean(List<Integer> sleepStates) {
        BgNoiseDataBean bgNoiseDataBean = new BgNoiseDataBean();
        if (bgNoiseList != null) {
            if (bgNoiseList.size() > 0) {
                int maxDb = 0;
                int sumDb = 0;
                int qMaxDb = 0;
                int qSumDb = 0;
                int hMaxDb = 0;
                int hSumDb = 0;
                for (int i = 0; i < bgNoiseList.size(); i++) {
                    sumDb += bgNoiseList.get(i);
                    if (bgNoiseList.get(i) > maxDb) {
                        maxDb = bgNoiseList.get(i).intValue();
                    }
                }

                int endIndex = 0;
                // Only slots that have both a noise value and a sleep state are split into the two
                // groups.
                if (sleepStates.size() > bgNoiseList.size()) {
                    endIndex = bgNoiseList.size();
                } else {
                    endIndex = sleepStates.size();
                }
                int qCount = 0;
                // The first group covers only the leading run of wake states. The loop stops at
                // the first non-wake state.
                for (int i = 0; i < endIndex; i++) {
                    int sleepState = sleepStates.get(i);
                    if (sleepState == CalcPerSleepDate.SLEEP_WAKE) {
                        // qCount equals i while the run lasts, so this reads the same entry
                        // as i.
                        qSumDb += bgNoiseList.get(qCount);
                        qCount++;
                        if (bgNoiseList.get(i) > qMaxDb) {
                            qMaxDb = bgNoiseList.get(i).intValue();
                        }
                    } else {
                        break;
                    }
                }

                int hCount = 0;
                // The second group starts where the leading wake run ended and covers every
                // remaining slot up to endIndex, wake or not.
                for (int i = qCount; i < endIndex; i++) {
                    hCount++;
                    hSumDb += bgNoiseList.get(i);
                    if (bgNoiseList.get(i) > hMaxDb) {
                        hMaxDb = bgNoiseList.get(i).intValue();
                    }
                }

                AlphaData2File.getInstance();
                bgNoiseDataBean.setSgnoiseData(AlphaData2File.BG_NOISE_DATA_FILE);
                bgNoiseDataBean.setMaxDb(maxDb);
                bgNoiseDataBean.setAverageDb(sumDb / bgNoiseList.size());

                bgNoiseDataBean.setQmaxDb(qMaxDb);
                bgNoiseDataBean.setQaverageDb((qCount == 0) ? 0 : (qSumDb / qCount));

                bgNoiseDataBean.setHmaxDb(hMaxDb);
                bgNoiseDataBean.setHaverageDb((hCount == 0) ? 0 : (hSumDb / hCount));

                return bgNoiseDataBean;
            }
        }
        return null;
    }

    /**
     * Creates the Baidu speech recognizer and registers this object for its events, which arrive
     * in onEvent.
     */
    private void initBaiDu() {
        asr = EventManagerFactory.create(mContext, "asr");
        asr.registerListener(this);
    }

    /**
     * InFileStream is reset and pointed at the .pcm sibling before asr.start. The infile parameter
     * names InFileStream.create16kStream, so that setup has to happen before the recognizer
     * starts.
     */
    public void startBaiDu(String filePath) {
        startBaiDuPath = filePath;
        speechStr = "";
        Log.e(TAG, "startBaiDu = " + startBaiDuPath);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("accept-audio-volume", false);

        InFileStream.reset();
        InFileStream.setFileName(startBaiDuPath.replace(".wav", ".pcm"));

        params.put("infile", "#com.welnelix.umindsleep.snore.record.InFileStream.create16kStream()");
        String json = new JSONObject(params).toString();
        if (asr != null) {
            asr.send("asr.start", json, null, 0, 0);
        }
    }

    public void stopBaiDu() {
        if (asr != null) {
            // 发送停止事件
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    /**
     * Cancels any recognition in progress and unregisters. asr itself is kept, so stopBaiDu can
     * still send to it.
     */
    public void destroyBaiDu() {
        if (asr != null) {
            asr.send("asr.cancel", "{}", null, 0, 0);
            asr.unregisterListener(this);
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        Log.e(TAG, "name = " + name + "  params = " + params);
        if (name != null && name.equals("asr.partial")) {
            speechStr = params;
        }
        long currentTime = System.currentTimeMillis();
        if (name.equals("asr.finish") && (currentTime >= startTime) && currentTime <= (startTime + 30000)) {
            BaiDuData baiDuData = gson.fromJson(params, BaiDuData.class);
            Log.e(TAG, "CALLBACK_EVENT_ASR_FINISH = " + startBaiDuPath);
            // Dream extraction and saving the text happen only when the error code is 0. The
            // recognized file and its .pcm are deleted afterwards in every case.
            if (baiDuData.getError() == 0) {
                dealWithDreamData(startBaiDuPath);
                StorageData2Db.getInstance().saveSpeechRec(TimeUtils.getCurrentTimeInString() + ": " + speechStr + "\n");
            }

            deleteFile(startBaiDuPath);
        }

    }
}
