/*
 * Turns a sleep-device data archive into an uploaded sleep report. getUnZipFile unpacks the first
 * zip in the device data folder and passes the .bin record file, plus an optional .fbin file, to
 * parseData. parseData decodes a 13-byte header and 12-byte records, writes each channel to its
 * own .bin file in a directory named by the sleep id, and builds a ReportModel by reading those
 * files back. Without a .fbin the on-device stages are used; with one, the .fbin is uploaded
 * through Qiniu, its URL is posted to the server, and the returned stages overwrite the stage and
 * noise files. Both paths end in calcReport, which adds snore and background-noise figures, zips
 * and uploads the channel files, then posts the report map, reporting each stage through
 * SysDeviceDataCallBack. The recordSnoreModels field carries snore data from parsing to
 * calcReport, so one parse must finish before the next starts on the same instance.
 */
package com.welnelix.umindsleep.data;

import android.util.Log;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.entity.AISleepStage;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.GetUploadTokenResultsData;
import com.welnelix.umindsleep.entity.SYS_DEVICE_TYPE;
import com.welnelix.umindsleep.entity.UserByEegDevNo;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.report.RecordSnoreModel;
import com.welnelix.umindsleep.snore.record.RecordSnore;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.Utils;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.BleUtil;
import com.syrafen.sm702blesdk.util.CalcPerSleepDate;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * SYS_DEVICE 702
 */

public class SysDeviceData {
    /**
     * Log tag passed to every LogUtil and Log call in this class.
     */
    private static String TAG = "SysDeviceData";
    /**
     * Listener for progress and failure events; it may stay null, and setCallBack then drops every
     * event.
     */
    private SysDeviceDataCallBack mCallBack;
    /**
     * Sleep id of the last report built by parseData, empty until then; the copied .bin and .fbin
     * files are named after it.
     */
    private String sleepId="";
    /**
     * Snore figures for each record of the current file, added in record order by parseData and
     * read by calcSnore; cleared at the start of each parse, so index y here matches record y and
     * stage y.
     */
    private List<RecordSnoreModel> recordSnoreModels=new ArrayList<RecordSnoreModel>();

    /**
     * Needs no setup; attach a listener with setSysDeviceDataCallBack before getUnZipFile, or the
     * progress events of that run are lost.
     */
    public SysDeviceData() {
    }

    /**
     * 外部监听系统打包数据文件分析总流程
     */
    public interface SysDeviceDataCallBack {
        /**
         * isSuccess true with a stage type means processing has entered that stage; false with a
         * type names the stage where it stopped. DATA_SYS_OVER with true is sent only after the
         * server accepts the report.
         */
        void CallBack(boolean isSuccess, SYS_DEVICE_TYPE.Type type);
    }

    /**
     * Holds the id set in parseData once the report model is built; it stays at its earlier value
     * if parsing failed before that point.
     */
    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    /**
     * Replaces any earlier listener; passing null stops all events.
     */
    public void setSysDeviceDataCallBack(SysDeviceDataCallBack sysDeviceDataCallBack) {
        mCallBack = sysDeviceDataCallBack;
    }

    /**
     * 回调监听
     *
     * @param isSuccess
     * @param type
     */
    private void setCallBack(boolean isSuccess, SYS_DEVICE_TYPE.Type type) {
        // The null check lets the whole pipeline run without a listener.
        if (null != mCallBack) {
            mCallBack.CallBack(isSuccess, type);
        }
    }

    //设备关机
    private static final int DEVICE_POWER_OFF = 1;
    //设备电量过低
    private static final int DEVICE_LOW_POWER = 2;
    //设备充电
    private static final int DEVICE_CHARGE = 3;
    //设备脱落
    private static final int DEVICE_FALL_OFF = 4;
    //转成毫秒
    private static int MILLI_SECOND = 1000;
    //结构体大小
    private static int STRUCT_SIZE = 12;

    /**
     * 解压并解析 data 文件
     *
     * @param userByEegDevNo 用户信息
     */
    public void getUnZipFile(UserByEegDevNo userByEegDevNo) {
        // Unzips the archive into the same folder and expects a "report" subfolder with a .bin
        // record file and an optional .fbin file. Every failure here is reported as false with
        // DATA_START_UNZIP. parseData runs inside the try block, so an exception in its
        // synchronous part is also reported as an unzip failure.
        List<String> files = ReportUtil.getFiles(BleUtil.SYS_DEVICE_DATA_PATH);
        if (null != files) {
            List<String> zipFiles = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                // Matching is by containment, not by suffix, so a name that only contains ".zip"
                // in its middle also qualifies; only the first match is used.
                if (files.get(i).contains(".zip")) {
                    zipFiles.add(files.get(i));
                }
            }
            if (zipFiles.size() > 0) {
                String zipFile = zipFiles.get(0);
                LogUtil.s(TAG, "zipFile " + zipFile);
                try {
                    // The start event comes before the unzip, so a listener can see
                    // DATA_START_UNZIP true followed by DATA_START_UNZIP false.
                    setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
                    ReportUtil.unZip(new File(zipFile), BleUtil.SYS_DEVICE_DATA_PATH);
                    String binZipPath = BleUtil.SYS_DEVICE_DATA_PATH + File.separator + "report";
                    List<String> binFiles = ReportUtil.getFiles(binZipPath);//获得文件夹路径下所有的文件名
                    if (binFiles != null) {
                        String binZipFile = "";
                        String fbinFile = "";
                        // When several .bin or .fbin names are listed, the last one of each kind
                        // in list order wins.
                        for (int i = 0; i < binFiles.size(); i++) {
                            if (binFiles.get(i).endsWith(".bin")) {//如果后缀末尾为".bin"
                                LogUtil.s(TAG, "zipFile bin " + binFiles.get(i));
                                binZipFile = binFiles.get(i);
                            } else if (binFiles.get(i).endsWith(".fbin")) {
                                fbinFile = binFiles.get(i);
                            }
                        }
                        // An empty .fbin name is allowed; parseData then builds the report from
                        // the on-device stages instead of server stages.
                        if (null != binZipFile && !binZipFile.equals("")) {
                            setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
                            parseData(binZipFile, fbinFile, userByEegDevNo);
                        } else {
                            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
                            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 数据文件不存在\n");
                        }

                    } else {
                        setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
                        LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 数据文件夹不存在\n");
                    }
                } catch (Exception e) {
                    setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
                    LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 解压数据文件出错\n");
                }
            } else {
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
                LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 数据压缩文件不存在\n");
            }
        } else {
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_UNZIP);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 数据压缩文件夹不存在\n");
        }
    }

    /**
     * Reads the record file: bytes 0-3 start time and 4-7 end time in seconds, 8-11 record count,
     * all little-endian, byte 12 an exception flag, then records of STRUCT_SIZE bytes from offset
     * 13. Channel files are written and read back into the model, then the flow branches on
     * whether a .fbin file was found.
     */
    private void parseData(String fileName, String fbinFile, UserByEegDevNo userByEegDevNo) {
        byte[] rawData = FileUtil.getData(fileName);
        LogUtil.s(TAG, "解析文件 " + rawData.length);
        // Cleared so snore entries from an earlier file never mix with this file's records.
        recordSnoreModels.clear();
        // 25 bytes is the 13-byte header plus one 12-byte record; anything shorter fails with
        // DATA_START_PARSE_DATA.
        if (rawData.length >= 25) {
            long startTime = byte2Int(new byte[]{
                    rawData[0],
                    rawData[1],
                    rawData[2],
                    rawData[3]});//开始时间
            long endTime = byte2Int(new byte[]{
                    rawData[4],
                    rawData[5],
                    rawData[6],
                    rawData[7]});//结束时间


            // getCurrentZoneTime gives the local zone offset in seconds, so at UTC+8 both times
            // move back by 28800.
            startTime-=getCurrentZoneTime();
            endTime-=getCurrentZoneTime();

            LogUtil.d(TAG,"time "+startTime+"->"+endTime);

            // The header count is read as a signed int and can be negative or larger than the data
            // really holds.
            int currentSleepSateSize = byte2Int(new byte[]{
                    rawData[8],
                    rawData[9],
                    rawData[10],
                    rawData[11]});//数据包数
            // The header count is kept only up to the number of whole records present: a 253-byte
            // file holds (253 - 13) / 12 = 20, so a header count of 50 becomes 20 and a negative
            // count becomes 0.
            int maxSleepSateSize = (rawData.length - 13) / STRUCT_SIZE;
            currentSleepSateSize = Math.max(0, Math.min(currentSleepSateSize, maxSleepSateSize));
            //低位在前，高位在后
            byte exceptionFlag = rawData[12];

            LogUtil.s(TAG, "文件内容 " + startTime + "~" + endTime + " " + currentSleepSateSize + " " + exceptionFlag);

            // For flag 4 (DEVICE_FALL_OFF) 300 seconds are cut from the end time; for the same
            // flag getSleepSateList and getSignalList also drop the last 10 stage and noise
            // entries.
            if (exceptionFlag == DEVICE_FALL_OFF) {
                endTime -= 5 * 60;
            }

            // One slot per record in each channel array; every array uses the same index, so entry
            // v of each array belongs to record v.
            int[] sleepState = new int[(currentSleepSateSize)]; //睡眠状态
            int[] signal = new int[(currentSleepSateSize)];
            int[] bodyPos = new int[(currentSleepSateSize)]; //体位
            int[] bodyMove = new int[(currentSleepSateSize)]; //体动
            int[] heart = new int[(currentSleepSateSize)];
            int[] oxygen = new int[(currentSleepSateSize)];
            int[] oxygenWave = new int[(currentSleepSateSize)];
            float[] temp = new float[(currentSleepSateSize)];

            // j is the read offset into rawData and current the record index. Because the count
            // was clamped, all twelve reads of each record stay inside the array.
            int j = 13;
            boolean heartIsNull = true;
            boolean oxygenIsNull = true;
            boolean oxygenWaveIsNull = true;
            boolean tempIsNull = true;
            int current = 0;
            while ((j < ((currentSleepSateSize) * STRUCT_SIZE + 13) && (j < rawData.length))) {
                // Masking with 0xFF turns the signed byte into 0..255, so a raw 0xC8 reads as 200
                // rather than -56.
                sleepState[current] = rawData[j++] & 0xFF;
                signal[current] = rawData[j++] & 0xFF;
                bodyPos[current] = rawData[j++] & 0xFF;
                bodyMove[current] = rawData[j++] & 0xFF;
                heart[current] = rawData[j++] & 0xFF;
                // 255 marks a missing reading; a channel whose every record holds 255 stays
                // flagged as null, and its file is never written.
                if (heart[current] != 255) {
                    heartIsNull = false;
                }
                oxygen[current] = rawData[j++] & 0xFF;
                if (oxygen[current] != 255) {
                    oxygenIsNull = false;
                }
                oxygenWave[current] = rawData[j++] & 0xFF;
                if (oxygenWave[current] != 255) {
                    oxygenWaveIsNull = false;
                }

                // Bytes 8-10 of a record hold peak dB, snore count and snore duration; they go
                // only into recordSnoreModels for calcSnore, not into the channel files.
                int maxDB = rawData[j++] & 0xff;
                int snoreCount = rawData[j++] & 0xff;
                int snoreTimeLong = rawData[j++] & 0xff;
                RecordSnoreModel recordSnoreModel = new RecordSnoreModel();
                // j already points past the three snore bytes here, so the first record stores 23
                // and each later record 12 more.
                recordSnoreModel.setSnorePage(j);
                recordSnoreModel.setSnoreCount(snoreCount);
                recordSnoreModel.setMaxDb(maxDB);
                recordSnoreModel.setSnoreSoundTimeLong(snoreTimeLong);
                recordSnoreModels.add(recordSnoreModel);

                // The last two bytes of the record form the raw temperature; 65535, both bytes
                // 0xFF, marks a missing reading.
                byte[] tempByte = {rawData[j++], rawData[j++]};
                int[] tempInt = DataParseUtil.twoBytestoInt(tempByte);
                int rawTemp = tempInt[0];
                if (rawTemp != 65535) {
                    tempIsNull = false;
                }
                // The raw value is taken as hundredths of a degree and rounded to two decimals:
                // 3650 gives 36.5, 3712 gives 37.12.
                temp[current] = Math.round((rawTemp * 0.01f) * 100) / 100F;
                current++;
                // Stops once the clamped count is filled, so current never indexes past the
                // channel arrays.
                if (current >= currentSleepSateSize) {
                    break;
                }
            }

            //===============修改状态===============================
            List<Integer> sleepStateList = new ArrayList<>();
            // StageFix works on boxed lists, so the stage, signal, position and move arrays are
            // copied into lists first; the fifth argument is an empty list.
            for (int val : sleepState) {
                sleepStateList.add(val);
            }

            List<Integer> signalList = new ArrayList<>();
            for (int val : signal) {
                signalList.add(val);
            }

            List<Integer> bodyPosList = new ArrayList<>();
            for (int val : bodyPos) {
                bodyPosList.add(val);
            }

            List<Integer> bodyMoveList = new ArrayList<>();
            for (int val : bodyMove) {
                bodyMoveList.add(val);
            }

            // Only the corrected stages replace raw values in the stage file; signal, position and
            // move are written as read.
            List<Integer> fixedStageList = StageFix.modifySleepStage(sleepStateList, signalList, bodyPosList, bodyMoveList, new ArrayList<Integer>());
            LogUtil.s(TAG, "modifySleepStage", sleepStateList.size(), fixedStageList.size());

            // Converted back to an array so the write loop can index it alongside the raw channel
            // arrays.
            int[] fixedStages = new int[fixedStageList.size()];
            for (int m = 0; m < fixedStages.length; m++) {
                fixedStages[m] = fixedStageList.get(m);
            }
            //===============修改状态 结束===============================


            String filePath = getZipFileDirPath(startTime);
            LogUtil.s(TAG, "保存文件 " + filePath);
            // Every save method appends, so the whole session directory is deleted first; without
            // this, parsing the same file twice would double every channel file.
            FileUtil.deleteFileAll(new File(filePath));
            // Writes one entry per record into each channel file in record order; the bound on
            // fixedStages.length keeps the loop in range if StageFix returns a shorter list.
            for (int v = 0; v < currentSleepSateSize && v < fixedStages.length; v++) {
                saveSleepData(fixedStages[v], getDirPath(startTime, "sleepState"));
                saveNoiseData(signal[v], getDirPath(startTime, "noiseData"));
                // Optional channels are skipped entirely when all their records held the missing
                // marker, so those files may not exist when genReportModel reads them back.
                if (!tempIsNull) {
                    saveTempData(temp[v], getDirPath(startTime, "temperatureData"));
                }
                if (!heartIsNull) {
                    saveBpmData(heart[v], getDirPath(startTime, "bpmData"));
                }
                if (!oxygenIsNull) {
                    saveSpo2Data(oxygen[v], getDirPath(startTime, "spo2Data"));
                }
                if (!oxygenWaveIsNull) {
                    saveSpo2BPMSignal(oxygenWave[v], getDirPath(startTime, "spo2BMPSignal"));
                }
                savePosData(bodyPos[v], getDirPath(startTime, "bodyPositionData"));
                savePosData(bodyMove[v], getDirPath(startTime, "bodyMoveData"));
            }

            LogUtil.s(TAG, "生成报告 " + filePath);
            // Must follow the write loop, because genReportModel fills the model's lists by
            // reading the channel files just written.
            ReportModel reportModel = genReportModel(userByEegDevNo, startTime, endTime, getIsFever(temp), exceptionFlag);
            //===============  开始上传 ===============================
            setSleepId(reportModel.getSleepId());
            // Keeps an unaltered copy of the record file under the sleep id.
            FileUtil.saveByte2File(rawData, Constants.ESCALC + File.separator + reportModel.getSleepId() + ".bin");

            // Without a .fbin the corrected local stages go straight to calcReport. With one, the
            // file is copied under the sleep id name and uploaded, and the report continues only
            // from the server callback, using the stages the server returns.
            if (fbinFile.isEmpty()) {
                List<Integer> sleepState1 = new ArrayList<>();
                for (int b = 0; b < fixedStages.length; b++) {
                    sleepState1.add(fixedStages[b]);
                }
                calcReport(reportModel, startTime, sleepState1);
            }else {
                FileUtil.copyFile(fbinFile, BleUtil.SYS_DEVICE_DATA_PATH,reportModel.getSleepId() + ".fbin");
                String copyFileName = BleUtil.SYS_DEVICE_DATA_PATH + File.separator + reportModel.getSleepId() + ".fbin";
                // The connected device is taken from the BLE singleton at this moment and passed
                // along to the URL upload.
                SleepDevice sleepDevice = AndroidBle.getInstance().getConnectedDevice();
                uploadFeatureFileQn(new File(copyFileName), sleepDevice, bodyPos, bodyMove, reportModel, startTime);
            }
        } else {
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 睡眠数据文件不对\n");
        }
    }

    /**
     * 打鼾 模块化本地计算
     *
     * @param reportModel  上报数据
     * @param startTime 开始时间
     */
    private void calcSnore(ReportModel reportModel, long startTime, List<Integer> sleepState1) {
        // Sorts each record into snoring or background noise and appends one float to both the
        // snoreData and sgnoiseData files, keeping both aligned with the records. A snoring record
        // writes its peak dB to snoreData and 0 to sgnoiseData; any other record writes 0 to
        // snoreData and its peak dB to sgnoiseData. The totals and maxima fill the snore and
        // background-noise beans on the report.
        int snoreTotalCount = 0;
        int snoreTotalTime = 0;
        int snoreMaxDB = 0;
        int sgnoiseSumDb = 0;
        int sgnoiseRecordCount = 0;
        int sgnoiseMaxDb = 0;
        for (int y = 0; y < recordSnoreModels.size(); y++) {
            RecordSnoreModel recordSnore=recordSnoreModels.get(y);
            LogUtil.i(TAG,"snore "+ y+" "+recordSnore.getMaxDb()+" "+recordSnore.getSnoreCount()+" "+recordSnore.getSnoreSoundTimeLong());
            // The first and last RecordSnore.IGNORE_MINUTES records can never count as snoring;
            // with a list of size S only indices IGNORE_MINUTES to S - IGNORE_MINUTES - 1 are
            // checked.
            if (y >= RecordSnore.IGNORE_MINUTES && y < recordSnoreModels.size() - RecordSnore.IGNORE_MINUTES) { // 睡着
                // A record whose index lies past the stage list may still count; one whose stage
                // equals 4 never does.
                if (y >= sleepState1.size() || sleepState1.get(y) != DEVICE_FALL_OFF) {//如果是脱落状态的话继续沿用0；
                    // At least two snore events are needed; a record with one event counts as
                    // background noise.
                    if (recordSnore.getSnoreCount() >= 2) {
                        saveEnvData(recordSnore.getMaxDb(), getDirPath(startTime, "snoreData"));
                        saveEnvData(0, getDirPath(startTime, "sgnoiseData"));
                        snoreTotalCount += recordSnore.getSnoreCount();
                        snoreTotalTime += recordSnore.getSnoreSoundTimeLong();
                        if (recordSnore.getMaxDb() > snoreMaxDB) {
                            snoreMaxDB = recordSnore.getMaxDb();
                        }
                        // continue skips the background branch, so each record lands in exactly
                        // one of the two totals.
                        continue;
                    }
                }
            }
            saveEnvData(recordSnore.getMaxDb(), getDirPath(startTime, "sgnoiseData"));
            saveEnvData(0, getDirPath(startTime, "snoreData"));
            sgnoiseSumDb += recordSnore.getMaxDb();
            sgnoiseRecordCount++;
            if (recordSnore.getMaxDb() > sgnoiseMaxDb) {
                sgnoiseMaxDb = recordSnore.getMaxDb();
            }
        }

        SnoreDataBean snoreDataBean = new SnoreDataBean();
        snoreDataBean.setSnoreData(getBinFileData(startTime, "snoreData"));
        snoreDataBean.setSnoreCount(snoreTotalCount);
        snoreDataBean.setSnoreTotalTime(Math.max(snoreTotalTime, 0));
        // Frequency is events per whole minute of snoring: 30 events over 150 s gives 2 minutes
        // and 15; under 60 s it is 0, which also avoids dividing by zero.
        int minute=snoreTotalTime/60;
        snoreDataBean.setFrequency(minute<=0?0:snoreTotalCount/minute);
        snoreDataBean.setMaxDb(snoreMaxDB);
        // The recording-file fields are filled with empty strings.
        snoreDataBean.setSnoreFile("");
        snoreDataBean.setSnoreSoundStartTime("");
        snoreDataBean.setSnoreSoundTimes("");
        snoreDataBean.setSnoreFileNames("");
        snoreDataBean.setSnoreFileSizes("");
        reportModel.setSnoreDataBean(snoreDataBean);


        BgNoiseDataBean bgNoiseDataBean = new BgNoiseDataBean();
        // Integer average over background records: 100 dB summed over 3 records gives 33; it is 0
        // when every record counted as snoring.
        bgNoiseDataBean.setAverageDb(sgnoiseRecordCount > 0 ? sgnoiseSumDb / sgnoiseRecordCount : 0);
        bgNoiseDataBean.setMaxDb(sgnoiseMaxDb);
        bgNoiseDataBean.setSgnoiseData(getBinFileData(startTime, "sgnoiseData"));
        reportModel.setBgNoiseDataBean(bgNoiseDataBean);
    }

    /**
     * 本地计算
     *
     * @param reportModel  上报实体
     * @param startTime 开始时间
     * @param sleepState1
     */
    private void calcReport(final ReportModel reportModel, final long startTime, List<Integer> sleepState1) {
        // The stored enable_record_snore flag becomes 1 or 0 for calcDrawViewDate, and calcSnore
        // must run first because that call receives the model with snore beans attached. A null
        // map ends with DATA_START_PARSE_DATA false; otherwise the channel files are zipped and
        // uploaded.
        boolean snoreRecord = SPHelper.getBoolean("enable_record_snore", false);
        int inSnoreRecord = snoreRecord ? 1 : 0;
        calcSnore(reportModel, startTime,sleepState1);
        Map<String, String> resultMap = CalcPerSleepDate.calcDrawViewDate(reportModel, inSnoreRecord);
        if (null != resultMap) {
            setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_START_ZIP_FILE);
            zipAndUploadFile(startTime, resultMap);
        } else {
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ":" + " 睡眠数据为空\n");
        }
    }

    /**
     * 上传feature文件
     *
     * @param uploadFile  uploadFile
     * @param sleepDevice sleepDevice
     * @param position    体位
     * @param move        体动
     * @param reportModel reportModel
     * @param startTime   startTime
     */
    private void uploadFeatureFileQn(File uploadFile, SleepDevice sleepDevice, final int[] position, final int[] move, final ReportModel reportModel, final long startTime) {
        //获取七牛云token
        OkhttpUtils.getUploadToken("", 3, new Callback() {
            // The token request uses type 3 for the .fbin file; a network failure, a non-zero code
            // or a missing data block ends the flow with DATA_START_PARSE_DATA false.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, " uploadFileToAlphaService onFailure = " + e.getMessage());
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is parsed here and not read again.
                String strResults = response.body().string();
                Gson gson = new Gson();
                GetUploadTokenResultsData getUploadTokenResultsData = gson.fromJson(strResults, GetUploadTokenResultsData.class);
                int code = getUploadTokenResultsData.getCode();
                LogUtil.s(TAG, "开始上传feature文件，七牛token code = " + code);
                final GetUploadTokenResultsData.DataBean data = getUploadTokenResultsData.getData();
                if (data == null || code != 0) {
                    LogUtil.s(TAG, "上传失败, 七牛data == null");
                    setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
                } else {
                    uploadFeatureToQiniu(uploadFile, sleepDevice, data, position, move, reportModel, startTime);
                }

            }
        });
    }

    /**
     * 上传文件
     *
     * @param file
     * @param data
     * @param position
     * @param reportModel
     * @param startTime
     */
    private void uploadFeatureToQiniu(File file, SleepDevice sleepDevice, final GetUploadTokenResultsData.DataBean data, final int[] position, final int[] move, final ReportModel reportModel, final long startTime) {
        // Uploads the .fbin under its own file name as key. On success, or on the "file exists"
        // error, the URL is built from the file host, a separator and the key, and passed on; any
        // other error ends with DATA_START_PARSE_DATA false.
        LogUtil.s(TAG, "开始上传文件 " + file + ", exist: " + file.exists());
        UploadManager uploadManager = new UploadManager();
        String token = data.getQiniuToken();
        uploadManager.put(file, file.getName(), token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtil.s(TAG, "上传文件完成 " + key + " " + String.valueOf(response));
                        if (info.isOK()) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            LogUtil.s(TAG, "feature url: " + url);
                            uploadFeatureURLToService(sleepDevice, url, position, move, reportModel, startTime);
                        } else {
                            // An object already stored under this key is treated as a finished
                            // upload, so a repeated run still reaches the server step.
                            if (info.error.equals("file exists")) {
                                String url = data.getQiniuFileHost() + File.separator + key;
                                uploadFeatureURLToService(sleepDevice, url, position, move, reportModel, startTime);
                            } else {
                                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
                                LogUtil.s(TAG, "feature上传七牛云失败 " + info.message);
                            }
                        }
                    }
                }, null
        );
    }

    /**
     * Each value is followed by "_", so {1, 2} gives "1_2_" and an empty array gives "".
     */
    private String parseBodyData(int[] datas) {
        StringBuilder strBuilder = new StringBuilder();
        for (int data : datas) {
            strBuilder.append(data).append("_");
        }
        return strBuilder.toString();
    }

    /**
     * feature 文件地址上传到服务器
     *  @param sleepDevice
     * @param url         url
     * @param position    position
     * @param move        move
     * @param reportModel reportModel
     * @param startTime   startTime
     */
    private void uploadFeatureURLToService(SleepDevice sleepDevice, String url, final int[] position, final int[] move, final ReportModel reportModel,final long startTime) {
        // Posts the feature URL with the device. The reply carries server stage and noise lists; a
        // non-zero code ends with DATA_START_PARSE_DATA false. On success the stage and noise
        // files are rewritten from the reply and calcReport runs on the corrected server stages.
        OkhttpUtils.uploadFeatureUrl(url, sleepDevice, "", "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The AI helper step is recorded before the failure is reported to the listener.
                AIHelper.setStep(AIHelper.Step.REPORT_FEATURE_URL_FAIL);
                LogUtil.s(TAG, "uploadFeatureUrl url给ES服务器失败 Exception = " + e.getMessage());
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.s(TAG,"uploadFeatureUrl "+strResults);
                Gson gson = new Gson();
                final AISleepStage aiSleepStage = gson.fromJson(strResults, AISleepStage.class);
                if (aiSleepStage.getCode() != 0) {
                    setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_PARSE_DATA);
                    return;
                }
                List<Integer> sleepState = aiSleepStage.getData().getPhasedSleepRecord();
                List<Integer> sleepSignal = aiSleepStage.getData().getPhasedSleepRecordNoise();

                String sleepFilePath = getDirPath(startTime, "sleepState");
                // Deleted first because the save methods append; otherwise the server values would
                // follow the on-device values in the same file.
                FileUtil.deleteFile(sleepFilePath);
                String signalPath = getDirPath(startTime, "noiseData");
                FileUtil.deleteFile(signalPath);
                List<Integer> bodyPos = new ArrayList<>();
                for (int k = 0; k < position.length; k++) {
                    bodyPos.add(position[k]);
                }

                List<Integer> bodyMove = new ArrayList<>();
                for (int k = 0; k < move.length; k++) {
                    bodyMove.add(move[k]);
                }

                // Applies the same StageFix correction as the local path, now to the server stages
                // and noise with the original position and move arrays.
                List<Integer> sleepState2 = StageFix.modifySleepStage(sleepState, sleepSignal, bodyPos, bodyMove, new ArrayList<Integer>());


                // Runs over the corrected stage count and reads the server noise list at the same
                // index, keeping both files the same length.
                for (int i = 0; i < sleepState2.size(); i++) {
                    saveSleepData(sleepState2.get(i), getDirPath(startTime, "sleepState"));
                    saveNoiseData(sleepSignal.get(i), getDirPath(startTime, "noiseData"));
                }

                // 通过AI结果进行本地计算
                reportModel.setSleepState(sleepState2);
                // Replaces the lists genReportModel read from the on-device files, so calcReport
                // works on the server values.
                reportModel.setSignalList(sleepSignal);
                calcReport(reportModel, startTime, sleepState2);

            }
        });
    }

    /**
     * 时区
     *
     * @return
     */
    private static long getCurrentZoneTime() {
        // Moves cal back by ZONE_OFFSET, so now minus cal is the zone offset in ms; at UTC+8 that
        // is 28,800,000 ms, 8 hours, 28800 s. The cast keeps whole hours, so at UTC+5:30 the half
        // hour is dropped and the result is 18000. Only ZONE_OFFSET is used, so daylight saving is
        // not included.
        Calendar cal = Calendar.getInstance();
        Date date = new Date();// 本地时间：
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
        long times = cal.getTimeInMillis();// 本地时间转GMT毫秒单位的时间
        long zoneTime = (long) ((float) (date.getTime() - times) / (float) (1000 * 60 * 60));//取得时区
        return zoneTime * 3600;
    }

    /**
     * byte2Int
     */
    private static int byte2Int(byte[] data) {
        // Little-endian: data[0] is the lowest byte, so {0x10, 0x0E, 0, 0} gives 0x0E10 = 3600; a
        // top byte of 0x80 or more yields a negative int.
        return ((data[3] & 0xFF) << 24) |
                ((data[2] & 0xFF) << 16) |
                ((data[1] & 0xFF) << 8) |
                (data[0] & 0xFF);
    }

    /**
     * 体温>=37.5度
     *
     * @param temp
     * @return
     */
    private static int getIsFever(float[] temp) {
        // Returns 1 as soon as any value is at least 37.5 and 0 otherwise; an empty array gives 0.
        int isFever = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] >= 37.5) {
                isFever = 1;
                break;
            }
        }
        return isFever;
    }

    /**
     * 创建实体类
     */
    private static ReportModel genReportModel(UserByEegDevNo userByEegDevNo, long start_time, long end_time, int is_fever, int exceptionType) {
        // Builds the report from files parseData has already written: list fields are read back
        // from the channel files, file fields hold names from getBinFileData, and times become
        // milliseconds. userByEegDevNo and its data must be non-null. exceptionType is the raw
        // device flag; getExceptionType maps it to the reported code.
        ReportModel reportModel = new ReportModel();
        reportModel.setSleepId(getSleepId(start_time));
        // Seconds become milliseconds, so 3600 becomes 3,600,000.
        reportModel.setStartTime(start_time * MILLI_SECOND);
        reportModel.setEndTime(end_time * MILLI_SECOND);
        reportModel.setSleepDeviceNo(Utils.deviceNo());
        reportModel.setGzipFile("http://uploads.example/" + getSleepId(start_time)+ ".zip");
        reportModel.setExceptionType(getExceptionType(exceptionType));
        // Uses the duration after any fall-off trim of the end time, in seconds.
        reportModel.setShortSleepType(isShortType(end_time - start_time));
        reportModel.setLossPacketCount(0);
        reportModel.setBluetoothDisconnCount(0);
        reportModel.setFever(is_fever);
        reportModel.setUserId(userByEegDevNo.getData().getUserId());
        reportModel.setAge(userByEegDevNo.getData().getAge());
        reportModel.setOffData(1);
        reportModel.setSleepData(getBinFileData(start_time, "sleepState"));
        reportModel.setSignalData(getBinFileData(start_time, "noiseData"));
        reportModel.setTemperatureData(getBinFileData(start_time, "temperatureData"));
        reportModel.setBpmData(getBinFileData(start_time, "bpmData"));
        reportModel.setSpo2Data(getBinFileData(start_time, "spo2Data"));
        reportModel.setPositionData(getBinFileData(start_time, "bodyPositionData"));
        reportModel.setSnoreData(getBinFileData(start_time, "snoreData"));
        reportModel.setDreamData(getBinFileData(start_time, "dreamData"));
        reportModel.setSgnoiseData(getBinFileData(start_time, "sgnoiseData"));
        reportModel.setBpmSignalData(getBinFileData(start_time, "spo2BMPSignal"));
        reportModel.setSpo2SignalData(getBinFileData(start_time, "spo2BMPSignal"));
        // For flag 4 the stage and signal lists lose their last 10 entries; all other lists are
        // read in full.
        reportModel.setSleepState(getSleepSateList(start_time, exceptionType));
        reportModel.setSignalList(getSignalList(start_time, exceptionType));
        reportModel.setTempAvgList(getTemp(getDirPath(start_time, "temperatureData")));
        reportModel.setBpmAvgList(getHeart(getDirPath(start_time, "bpmData")));
        reportModel.setSpo2AvgList(getSpo2(getDirPath(start_time, "spo2Data")));
        reportModel.setPosValues(getPos(getDirPath(start_time, "bodyPositionData")));
        return reportModel;
    }

    /**
     * 拿到sleepstate
     *
     * @param start_time
     * @param exceptionType
     * @return
     */
    private static ArrayList<Integer> getSleepSateList(long start_time, int exceptionType) {
        // For flag 4 with more than 10 entries the last 10 are dropped, so 25 entries become 15;
        // 10 or fewer are kept whole, as are the lists for every other flag.
        ArrayList<Integer> sleepState1 = getSleepSate(getDirPath(start_time, "sleepState"));
        ArrayList<Integer> sleepState = new ArrayList<>();
        if (exceptionType == DEVICE_FALL_OFF) {
            if (sleepState1.size() > 10) {
                for (int f = 0; f < sleepState1.size() - 10; f++) {
                    sleepState.add(sleepState1.get(f));
                }
            } else {
                sleepState.addAll(sleepState1);
            }
        } else {
            sleepState.addAll(sleepState1);
        }
        return sleepState;
    }

    /**
     * 拿到signallist
     *
     * @param start_time
     * @param exceptionType
     * @return
     */
    private static ArrayList<Integer> getSignalList(long start_time, int exceptionType) {
        // Trims the noise list by the same rule as getSleepSateList, so both lists stay the same
        // length.
        ArrayList<Integer> rawSignalList = getSignalData(getDirPath(start_time, "noiseData"));
        ArrayList<Integer> signalList = new ArrayList<>();
        if (exceptionType == DEVICE_FALL_OFF) {
            if (rawSignalList.size() > 10) {
                for (int f = 0; f < rawSignalList.size() - 10; f++) {
                    signalList.add(rawSignalList.get(f));
                }
            } else {
                signalList.addAll(rawSignalList);
            }
        } else {
            signalList.addAll(rawSignalList);
        }
        return signalList;
    }

    /**
     * 创建BgNoiseDataBean
     */
    private static BgNoiseDataBean getBgNoiseDataBean(long start_time, List<Integer> sleepState, ArrayList<Float> envNoises) {
        // Splits background noise into a leading run and the rest: q totals cover entries from the
        // start while the stage equals 4, stopping at the first other stage, and h totals cover
        // all entries after that run. Only the first min(stages, noises) entries are split; the
        // overall max and average use the whole noise list. A null or empty list gives null.
        BgNoiseDataBean bgNoiseDataBean = new BgNoiseDataBean();
        if (null != envNoises && envNoises.size() > 0) {
            int sgnoiseMaxDB = 0;
            int sgnoiseTotalDB = 0;
            for (int l = 0; l < envNoises.size(); l++) {
                // int += Float truncates the running total to an int at each step, so 10 plus 2.7
                // stores 12.
                sgnoiseTotalDB += envNoises.get(l);
                if (envNoises.get(l) > sgnoiseMaxDB) {
                    sgnoiseMaxDB = envNoises.get(l).intValue();
                }
            }

            int qcount;
            int qMax;
            int qSumDb;

            int hcount;
            int hmax;
            int hSumDb;

            // Limits both loops to the shorter list so neither index runs past the end.
            int calCout = sleepState.size() > envNoises.size() ? envNoises.size() : sleepState.size();

            qMax = 0;
            qSumDb = 0;
            qcount = 0;


            for (int n = 0; n < calCout; n++) {
                if (sleepState.get(n) == DEVICE_FALL_OFF) {
                    qSumDb += envNoises.get(n);
                    qcount++;
                    if (envNoises.get(n) > qMax) {
                        qMax = envNoises.get(n).intValue();
                    }
                } else {
                    break;
                }
            }

            hmax = 0;
            hSumDb = 0;
            hcount = 0;

            for (int n = qcount; n < calCout; n++) {
                hcount++;
                hSumDb += envNoises.get(n);
                if (envNoises.get(n) > hmax) {
                    hmax = envNoises.get(n).intValue();
                }
            }

            bgNoiseDataBean.setSgnoiseData(getBinFileData(start_time, "sgnoiseData"));
            bgNoiseDataBean.setMaxDb(sgnoiseMaxDB);
            // Integer division; the list is non-empty here, so the divisor is never zero.
            bgNoiseDataBean.setAverageDb(sgnoiseTotalDB / envNoises.size());
            bgNoiseDataBean.setQmaxDb(qMax);
            bgNoiseDataBean.setQaverageDb(qcount == 0 ? 0 : qSumDb / qcount);
            bgNoiseDataBean.setHmaxDb(hmax);
            bgNoiseDataBean.setHaverageDb(hcount != 0 ? hSumDb / hcount : 0);
            return bgNoiseDataBean;
        } else {
            return null;
        }
    }

    //拿到用户id
    private static long getUserId() {
        // Stored user id, 0 when none has been saved; it is read on every call, so all paths for
        // one start time must be built while the same id is stored.
        return SPHelper.getLong("user_id", 0L);
    }

    //拿到API接口需要的sleepid
    private static String getSleepId(long startTime) {
        // The id has the form "a_<userId>_<formatted start>_<deviceNo>" and names the session
        // directory and every channel file, so the same start time always maps to the same paths.
        return "a" + "_" + getUserId() + "_" + timeStamp(startTime) + "_" + Utils.deviceNo();
    }

    //秒时间戳
    private static String timeStamp(long time) {
        // Seconds are turned into milliseconds before formatting with DATE_FORMAT_UPLOAD.
        return TimeUtils.getTime(time * 1000, ReportUtil.DATE_FORMAT_UPLOAD);
    }

    //给文件命名
    private static String getBinFileData(long start_time, String fileName) {
        // Channel file name is "<sleepId>_<channel>.bin", so the bpmData channel becomes
        // "<sleepId>_bpmData.bin".
        return getSleepId(start_time) + "_" + fileName + ".bin";
    }

    //创建文件夹返回文件地址
    private static String getDirPath(long start_time, String path) {
        // Creates the session directory as a side effect, so every save and read that goes through
        // here finds it, even right after parseData deleted it.
        String dir = AlphaData2File.FILE_DIR + File.separator + getSleepId(start_time);
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return dir + File.separator + getBinFileData(start_time, path);
    }

    //获取压缩的文件夹名字
    private static String getZipFileDirPath(long start_time) {
        // Same directory as getDirPath but without creating it; the zip is this path plus ".zip".
        return AlphaData2File.FILE_DIR + File.separator + getSleepId(start_time);
    }

    //返回SleepState 一个ArrayList<Integer> 结构
    private static ArrayList<Integer> getSleepSate(String sleepPath) {
        // One stage per byte, with 255 mapped to -1; a missing or empty file gives an empty list.
        ArrayList<Integer> sleepArrList = new ArrayList<>();
        byte[] rawData = FileUtil.getData(sleepPath);
        if (rawData != null) {
            if (rawData.length > 0) {
                for (int i = 0; i < rawData.length; i++) {
                    int sleepValue = rawData[i] & 0xff;
                    if (sleepValue == 255) {
                        sleepValue = -1;
                    }
                    sleepArrList.add(sleepValue);
                }
            }
        }
        return sleepArrList;
    }

    /**
     * Decodes the noise file like getSleepSate: one byte per entry, 255 becoming -1.
     */
    private static ArrayList<Integer> getSignalData(String noiseDataPath) {
        ArrayList<Integer> signalList = new ArrayList<>();
        byte[] rawData = FileUtil.getData(noiseDataPath);
        if (rawData != null) {
            if (rawData.length > 0) {
                for (int i = 0; i < rawData.length; i++) {
                    int signal = rawData[i] & 0xff;
                    if (signal == 255) {
                        signal = -1;
                    }
                    signalList.add(signal);
                }
            }
        }
        return signalList;
    }

    /**
     * 获取体温集合
     *
     * @param tempPath
     * @return
     */
    private static ArrayList<Float> getTemp(String tempPath) {
        // Four bytes per value via DataConvert.byteArray2float; trailing bytes past a multiple of
        // four are ignored, so 10 bytes give 2 values. A null read gives an empty list.
        ArrayList<Float> temp = new ArrayList<>();
        byte[] rawData = FileUtil.getData(tempPath);
        if (rawData != null) {
            if (rawData.length / 4 >= 0) {
                int l = rawData.length / 4;
                for (int i = 0; i < l; i++) {
                    byte[] ret = new byte[4];
                    for (int j = 0; j < 4; j++) {
                        ret[j] = rawData[i * 4 + j];
                    }
                    float tempFloat = DataConvert.byteArray2float(ret);
                    temp.add(tempFloat);
                }
            }
        }
        return temp;
    }

    /**
     * One byte per entry as 0..255; unlike the stage reader, 255 is kept as is.
     */
    private static List<Integer> getHeart(String bpmFilePath) {
        List<Integer> heartArrList = new ArrayList<>();
        byte[] rawData = FileUtil.getData(bpmFilePath);
        if (rawData != null) {
            if (rawData.length > 0) {
                for (int i = 0; i < rawData.length; i++) {
                    heartArrList.add(rawData[i] & 0xFF);
                }
            }
        }
        return heartArrList;
    }

    /**
     * Same decoding as getHeart, applied to the oxygen file.
     */
    private static List<Integer> getSpo2(String spo2FilePath) {
        List<Integer> spo2List = new ArrayList<>();
        byte[] rawData = FileUtil.getData(spo2FilePath);
        if (rawData != null) {
            if (rawData.length > 0) {
                for (int i = 0; i < rawData.length; i++) {
                    spo2List.add(rawData[i] & 0xFF);
                }
            }
        }
        return spo2List;
    }

    /**
     * Same decoding as getHeart, applied to the body position file.
     */
    private static List<Integer> getPos(String posFilePath) {
        List<Integer> posArrayList = new ArrayList<>();
        byte[] rawData = FileUtil.getData(posFilePath);
        if (rawData != null) {
            if (rawData.length > 0) {
                for (int i = 0; i < rawData.length; i++) {
                    posArrayList.add(rawData[i] & 0xFF);
                }
            }
        }
        return posArrayList;
    }

    /**
     * Reads four-byte floats like getTemp, again ignoring trailing bytes.
     */
    public static ArrayList<Float> getEnvNoise(String envNoisePath) {
        ArrayList<Float> envNoiseArrList = new ArrayList<>();
        byte[] rawData = FileUtil.getData(envNoisePath);
        if (rawData != null) {
            if (rawData.length / 4 >= 0) {
                int l = rawData.length / 4;
                for (int i = 0; i < l; i++) {
                    byte[] ret = new byte[4];
                    for (int j = 0; j < 4; j++) {
                        ret[j] = rawData[i * 4 + j];
                    }
                    float envNoiseFloat = DataConvert.byteArray2float(ret);
                    envNoiseArrList.add(envNoiseFloat);
                }
            }
        }
        return envNoiseArrList;
    }

    /**
     * 保存睡眠状态数据
     *
     * @param sleepData   睡眠状态
     * @param sleepStateS 存储地址
     */
    private static void saveSleepData(int sleepData, String sleepStateS) {
        // Creates the file if missing, then appends one encoded stage. Append mode is why callers
        // clear old files first. Errors are printed and swallowed, so a failed write leaves a
        // shorter file and sends no callback.
        File sleepStateFile = new File(sleepStateS);
        if (!sleepStateFile.exists()) {
            try {
                sleepStateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream sleepStateF = new FileOutputStream(sleepStateFile, true);
            sleepStateF.write(DataConvert.int2byte(sleepData));
            sleepStateF.flush();
            sleepStateF.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存噪音数据
     *
     * @param noise      噪音信号
     * @param noiseDataS 储存地址
     */
    private static void saveNoiseData(int noise, String noiseDataS) {
        // Appends one noise value, following the same create, append and swallow pattern as
        // saveSleepData.
        File noiseDataFile = new File(noiseDataS);
        if (!noiseDataFile.exists()) {
            try {
                noiseDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream noiseDataF = new FileOutputStream(noiseDataFile, true);
            noiseDataF.write(DataConvert.int2byte(noise));
            noiseDataF.flush();
            noiseDataF.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存温度数据
     *
     * @param temp      温度
     * @param tempDataS 存储地址
     */
    private static void saveTempData(float temp, String tempDataS) {
        // Writes the temperature as a four-byte float, which getTemp reads back four bytes at a
        // time.
        File tempDataFile = new File(tempDataS);
        if (!tempDataFile.exists()) {
            try {
                tempDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream tempDataF = new FileOutputStream(tempDataFile, true);
            tempDataF.write(DataConvert.float2byteArray(temp));
            tempDataF.flush();
            tempDataF.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存心率数据
     *
     * @param heart     心率
     * @param bpmDataS 存储地址
     */
    private static void saveBpmData(int heart, String bpmDataS) {
        // Appends one heart-rate value; written only when the heart channel had at least one real
        // reading.
        File bpmDataFile = new File(bpmDataS);
        if (!bpmDataFile.exists()) {
            try {
                bpmDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream bpmDataF = new FileOutputStream(bpmDataFile, true);
            bpmDataF.write(DataConvert.int2byte(heart));
            bpmDataF.flush();
            bpmDataF.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存血氧数据
     *
     * @param oxygen      血氧
     * @param spo2DataS 存储地址
     */
    private static void saveSpo2Data(int oxygen, String spo2DataS) {
        // Appends one oxygen value; written only when that channel had at least one real reading.
        File spo2DataFile = new File(spo2DataS);
        if (!spo2DataFile.exists()) {
            try {
                spo2DataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream spo2Data = new FileOutputStream(spo2DataFile, true);
            spo2Data.write(DataConvert.int2byte(oxygen));
            spo2Data.flush();
            spo2Data.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存血氧波形数据
     *
     * @param oxygen      血氧
     * @param spo2BMPPath 存储地址
     */
    private static void saveSpo2BPMSignal(int oxygen, String spo2BMPPath) {
        // Appends one oxygen-wave value to the spo2BMPSignal file.
        File spo2BMPSignalFile = new File(spo2BMPPath);
        if (!spo2BMPSignalFile.exists()) {
            try {
                spo2BMPSignalFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream spo2BMPSignalS = new FileOutputStream(spo2BMPSignalFile, true);
            spo2BMPSignalS.write(DataConvert.int2byte(oxygen));
            spo2BMPSignalS.flush();
            spo2BMPSignalS.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存体位数据
     *
     * @param pos      体位
     * @param posPath 存储地址
     */
    private static void savePosData(int pos, String posPath) {
        // Used for both the body position and body move files, one value per record each.
        File posFile = new File(posPath);
        if (!posFile.exists()) {
            try {
                posFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream PosS = new FileOutputStream(posFile, true);
            PosS.write(DataConvert.int2byte(pos));
            PosS.flush();
            PosS.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 保存环境特征发生数据
     *
     * @param envNoise      环境噪音
     * @param envNoisePath  存储地址
     */
    private static void saveEnvData(float envNoise, String envNoisePath) {
        // Writes a four-byte float; calcSnore sends exactly one value per record to each of
        // snoreData and sgnoiseData.
        File envNoiseFile = new File(envNoisePath);
        if (!envNoiseFile.exists()) {
            try {
                envNoiseFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream envNoiseS = new FileOutputStream(envNoiseFile, true);
            envNoiseS.write(DataConvert.float2byteArray(envNoise));
            envNoiseS.flush();
            envNoiseS.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Lists the ten channel paths that go into the zip in fixed order; each getDirPath call
     * recreates the session directory if it is absent.
     */
    private static String[] getCalcFilePath(long startTime) {
        String[] calcFileName = new String[10];
        calcFileName[0] = getDirPath(startTime, "sleepState");
        calcFileName[1] = getDirPath(startTime, "noiseData");
        calcFileName[2] = getDirPath(startTime, "temperatureData");
        calcFileName[3] = getDirPath(startTime, "bpmData");
        calcFileName[4] = getDirPath(startTime, "spo2Data");
        calcFileName[5] = getDirPath(startTime, "spo2BMPSignal");
        calcFileName[6] = getDirPath(startTime, "bodyPositionData");
        calcFileName[7] = getDirPath(startTime, "bodyMoveData");
        calcFileName[8] = getDirPath(startTime, "snoreData");
        calcFileName[9] = getDirPath(startTime, "sgnoiseData");
        return calcFileName;
    }

    /**
     * 压缩本地文件并上传
     *
     * @param start_time 开始时间
     * @param resultMap  组装好的字符串
     */
    private void zipAndUploadFile(long start_time, Map<String, String> resultMap) {
        // Builds "<session dir>.zip" beside the directory, deleting any old zip first. An
        // IOException while zipping ends with DATA_START_ZIP_FILE false; an existing zip moves on
        // to the token request.
        LogUtil.s(TAG, "压缩报告 " + start_time);
        String fileNameDirZlib = getZipFileDirPath(start_time);
        String zlibgzZipFile = fileNameDirZlib + ".zip";
        File zlibgzFile = new File(zlibgzZipFile);
        if (zlibgzFile.exists()) {
            zlibgzFile.delete();
        }
        try {
            String[] paths = getCalcFilePath(start_time);
            FileUtil.zipFile(paths, zlibgzZipFile);
            LogUtil.s(TAG, "压缩文件成功   " + zlibgzZipFile);
        } catch (IOException e) {
            Log.e(TAG, "压缩文件失败!   " + zlibgzZipFile);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 压缩文件失败\n");
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_ZIP_FILE);
            return;
        }
        File uploadFile = new File(zlibgzZipFile);
        if (uploadFile.exists()) {
            LogUtil.s(TAG, "将压缩文件上传到七牛");
            setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_GET_QINIU_TOKEN);
            uploadFileToAlphaService(uploadFile, resultMap);
        } else {//文件不存在就不上传
            LogUtil.s(TAG, "上传702失败，压缩文件不存在！   " + zlibgzZipFile);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 压缩文件不存在\n");
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_START_ZIP_FILE);
        }
    }

    /**
     * 获取七牛云token
     *
     * @param uploadFile 上传文件路径
     * @param resultMap  组装好的字符串
     */
    private void uploadFileToAlphaService(File uploadFile, Map<String, String> resultMap) {
        // Token type 2 is used for the report zip; the response body is handed to the String
        // overload of parseData.
        OkhttpUtils.getUploadToken("", 2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, " uploadFileToAlphaService onFailure = " + e.getMessage());
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_GET_QINIU_TOKEN);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.s(TAG, " uploadFileToAlphaService strResults received");
                parseData(strResults, uploadFile, resultMap);
            }
        });
    }


    /**
     * 解析七牛token
     *
     * @param strResults 七牛token
     * @param uploadFile 上传文件路径
     * @param resultMap  组装好的字符串
     */
    private void parseData(String strResults, final File uploadFile, final Map<String, String> resultMap) {
        // A null string fails at once. Code 0 with a data block starts the upload; a non-zero code
        // or a missing block ends with DATA_GET_QINIU_TOKEN false.
        if (strResults == null) {
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_GET_QINIU_TOKEN);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 获取七牛token为空\n");
            return;
        }
        Gson gson = new Gson();
        GetUploadTokenResultsData getUploadTokenResultsData = gson.fromJson(strResults, GetUploadTokenResultsData.class);
        int code = getUploadTokenResultsData.getCode();
        final GetUploadTokenResultsData.DataBean data = getUploadTokenResultsData.getData();
        if (data != null) {
            if (code == 0) {
                setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_UPLOAD_TO_QINIU);
                uploadToQiNiu(uploadFile, data, resultMap);
            } else {
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_GET_QINIU_TOKEN);
                LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 获取七牛token出错 " + code + "\n");
            }
        } else {
            setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_GET_QINIU_TOKEN);
            LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 解析七牛token为空\n");
        }
    }

    /**
     * 上传文件
     *
     * @param uploadFile 上传文件路径
     * @param data
     * @param resultMap  组装好的字符串
     */
    private void uploadToQiNiu(final File uploadFile, final GetUploadTokenResultsData.DataBean data, final Map<String, String> resultMap) {
        // On success, or on the "file exists" error, the URL is built from the file host, a
        // separator and the key, passed to uploadToService, and the local zip is then deleted. Any
        // other error keeps the zip and ends with DATA_UPLOAD_TO_QINIU false.
        UploadManager uploadManager = new UploadManager();
        String token = data.getQiniuToken();
        uploadManager.put(uploadFile, uploadFile.getName(), token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            uploadToService(url, resultMap);
                            FileUtil.deleteFileAll(uploadFile);
                        } else {
                            LogUtil.s(TAG, " uploadToQiNiucomplete = " + info.error);
                            if (info.error.equals("file exists")) {
                                String url = data.getQiniuFileHost() + File.separator + key;
                                uploadToService(url, resultMap);
                                FileUtil.deleteFileAll(uploadFile);
                            } else {
                                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_UPLOAD_TO_QINIU);
                                LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 上传七牛文件出错 " + info.error + "\n");
                            }
                        }
                    }
                }, null
        );
    }

    /**
     * 上传数据到服务器
     *
     * @param url        七牛云地址
     * @param resultMap
     */
    private void uploadToService(String url, Map<String, String> resultMap) {
        // Replaces the value of the first key containing "gzipFile" with the uploaded URL,
        // breaking at once so only one entry changes; if no key matches, the map is posted
        // unchanged.
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            if (entry.getKey().contains("gzipFile")) {
                resultMap.put(entry.getKey(), url);
                break;
            }
        }
        setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_UPLOAD_TO_SERVICE);
        postUploadSleepData(resultMap);
    }

    /**
     * postUploadSleepData
     *
     * @param resultMap
     */
    private void postUploadSleepData(final Map<String, String> resultMap) {
        // Codes 0 and 307 count as accepted and end with DATA_SYS_OVER true; any other code, or a
        // network failure, ends with DATA_UPLOAD_TO_SERVICE false.
        OkhttpUtils.postUploadSleepData(resultMap, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_UPLOAD_TO_SERVICE);
                LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 上传睡眠文件出错 " + e.getMessage() + "\n");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.s(TAG, "postUploadSleepData  onResponse  =  " + strResults);
                Gson gson = new Gson();
                CommonResult commonResult = gson.fromJson(strResults, CommonResult.class);
                int code = commonResult.getCode();
                if (code == 0 || code == 307) {
                    LogUtil.s(TAG, " uploadFileToAlphaService postUploadSleepData 成功 ！！！！");
                    setCallBack(true, SYS_DEVICE_TYPE.Type.DATA_SYS_OVER);
                } else {
                    setCallBack(false, SYS_DEVICE_TYPE.Type.DATA_UPLOAD_TO_SERVICE);
                    LogUtil.s(TAG, TimeUtils.getCurrentTimeInString() + ": 上传睡眠文件失败 " + code + "\n");
                }
            }
        });
    }

    /**
     * 设备异常标志转换为上报的异常类型
     *
     * @param exceptionFlag
     * @return
     */
    private static int getExceptionType(int exceptionFlag) {
        // Maps the device flag to the reported code: 1 gives 9, 2 gives 1, 3 gives 8, 4 gives 5,
        // and any other value, 0 included, gives 0.
        int exceptionType;
        switch (exceptionFlag) {
            case DEVICE_POWER_OFF:
                exceptionType = 9; // 设备关机
                break;
            case DEVICE_LOW_POWER:
                exceptionType = 1; // 设备电量过低
                break;
            case DEVICE_CHARGE:
                exceptionType = 8; // 设备充电
                break;
            case DEVICE_FALL_OFF:
                exceptionType = 5; // 设备脱落
                break;
            default:
                exceptionType = 0;
                break;
        }
        return exceptionType;
    }

    /**
     * 睡眠时长超过3小时返回0，否则返回1
     *
     * @param i_sleepTime
     * @return
     */
    private static int isShortType(long i_sleepTime) {
        // The duration is in seconds: more than 10800, which is three hours, gives 0; exactly
        // 10800 or less gives 1.
        return i_sleepTime > 10800 ? 0 : 1;
    }
}
