/*
 * Re-processes one stored failed sleep report and uploads its results, or uploads only its raw
 * recording when isUploadRaw is set. init must run before start: it stores the FailBean and points
 * the static AlphaData2File and StorageData2Db paths at that sleep id, and every later step builds
 * its file paths from those statics. The report path is a chain in which each step is started from
 * the callback of the one before it: diary upload, AI feature generation, feature upload to Qiniu
 * and the server, stage correction, chart calculation, chart zip upload and a final chart post.
 * Progress and failures go out on EventBus as EventUpload and UploadDataState, and a successful
 * chart post starts the raw-data chain. The static helpers build the failed-report list and open a
 * report screen.
 */
package com.welnelix.umindsleep.thread;

import android.app.Activity;
import android.content.Intent;

import com.welnelix.algosdk.AIHelper;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.data.DataPool;
import com.welnelix.umindsleep.data.StageFix;
import com.welnelix.umindsleep.entity.AISleepStage;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.GetUploadTokenResultsData;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.eventbusmsg.EventUpload;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.report.SleepDiaryStr;
import com.welnelix.umindsleep.snore.UploadSnoreFile;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.viewlibs.model.PosModel;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.CalcPerSleepDate;
import com.syvelix.IZipCallback;
import com.syvelix.ZipManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadReportThread extends Thread {

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    private AlphaData2File alphaData2File = AlphaData2File.getInstance();
    /**
     * Ending type of the recording, replaced by init. Only OVER_DEVICE_NO_SIGNAL changes
     * behaviour: dealWithSleepState then drops the last ten stage and signal entries.
     */
    private OverRecordState.Type OVER_RECORD_TYPE = OverRecordState.Type.OVER_NORMAL;
    /**
     * Set by the caller before start. When true, run skips the whole report chain and only zips
     * and uploads the raw recording.
     */
    public boolean isUploadRaw = false;
    /**
     * Step counter shown in EventUpload messages. Each msgStep call posts the current value and
     * then increments it, so the first step shows 0.
     */
    private int progress = 0;
    /**
     * When true, makeFeature first replays the saved EEG file into AIHelper before it generates
     * the feature files.
     */
    public boolean makeFeatureByEeg = false;
    /**
     * Stages after trimming, filled by dealWithSleepState. calcAndUploadFile puts them into the
     * report model, and postUploadSleepData reads them to choose a zero reason.
     */
    private List<Integer> sleepState = new ArrayList<>();
    /**
     * Signal values after the same trimming. They are used alongside sleepState in
     * calcAndUploadFile and postUploadSleepData.
     */
    private List<Integer> signalList = new ArrayList<>();

    @Override
    public void run() {
        super.run();
        if (isUploadRaw) {
            // failBean is assigned only in init, so init has to be called before start on either
            // branch.
            zipAndUploadFile(failBean.getSleepId());
        } else {
            // The report chain counts its progress from 0. The raw-only branch posts no
            // EventUpload steps.
            progress = 0;
            uploadSleepLogs();
        }
    }

    /**
     * Failed report being processed. Its content is ReportModel JSON, and several steps parse it
     * again instead of sharing one parsed copy.
     */
    private FailBean failBean;

    /**
     * Stores the inputs and sets the process-wide static paths for the sleep id. For sleep id
     * "abc", FILE_PATH becomes AlphaData2File.FILE_DIR/abc and TRACK_PATH becomes
     * StorageData2Db.FILE_DIR/abc/ with a trailing separator, so later code appends file names
     * directly to TRACK_PATH.
     */
    public void init(FailBean failBean, OverRecordState.Type type) {
        this.OVER_RECORD_TYPE = type;
        this.failBean = failBean;

        String sleepId = failBean.getSleepId();
        AlphaData2File.SLEEP_ID = sleepId;
        AlphaData2File.FILE_PATH = AlphaData2File.FILE_DIR + File.separator + sleepId;
        alphaData2File.initFileName();
        // getUserInfo later supplies the prefix for the EEG data file in makeFeature and for the
        // origin zip and the per-user directory in the raw chain.
        StorageData2Db.getInstance().setUserInfo(sleepId);
        StorageData2Db.TRACK_PATH = StorageData2Db.FILE_DIR + File.separator + sleepId + File.separator;
    }

    /**
     * Reports the description of whatever step AIHelper last recorded. Each caller therefore sets
     * the matching failure step first, so the message names that failure.
     */
    private void msgAIStepFail() {
        EventBus.getDefault().post(new UploadDataState(false, AIHelper.getStep().getDescZh()));
        LogUtil.s(TAG, "msgAIStepFail " + AIHelper.getStep().getDescZh());
    }

    /**
     * Failure message for the non-AI steps. It ends the chain from the UI's point of view.
     */
    private void msgStepFail(String msg) {
        EventBus.getDefault().post(new UploadDataState(false, msg));
        LogUtil.s(TAG, "msgStepFail " + msg);
    }

    /**
     * Progress update. Callers pass progress++, so the counter advances once per step.
     */
    private void msgStep(int progress, String msg) {
        EventBus.getDefault().post(new EventUpload(progress, msg));
        LogUtil.s(TAG, "上传报告 " + progress + " " + msg);
    }

    private boolean checkEeg(ReportModel reportModel) {
        long backTime = (reportModel.getEndTime() - reportModel.getStartTime()) / 1000;
        String eegPath = StorageData2Db.TRACK_PATH + StorageData2Db.getInstance().getUserInfo() + "_Eegdata.bin";

        float sizeFile = new File(eegPath).length();
        int diffTime = (int)(sizeFile / 512 / 30 - backTime / 30f);
        if(diffTime >= 1) {
            int fs = (int)(sizeFile / 2 / backTime);
            if(fs  - 256 >= 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The diary upload is best effort. An empty diary, a failed request and any response, whatever
     * its status, all continue to makeFeature with the same device.
     */
    private void uploadSleepLogs() {
        msgStep(progress++, "上传睡眠日志");
        Gson gson = new Gson();
        ReportModel reportModel = gson.fromJson(failBean.getContent(), ReportModel.class);
        String snnum = reportModel.getSleepDeviceNo();
        // The device only carries the serial number. makeFeature uses it to choose between the two
        // feature files through isHst.
        final SleepDevice device = new SleepDevice();
        device.setSn(snnum);

        String sleepDiary = reportModel.getSleepDiary();
        // An empty diary skips the request entirely and goes straight to feature generation.
        if (sleepDiary.isEmpty()) {
            LogUtil.s(TAG, "上传报告 " + progress + " 日志为空");
            makeFeature(device);
            return;
        }
        SleepDiaryStr sleepDiaryStr = gson.fromJson(sleepDiary, SleepDiaryStr.class);

        // Uses the static SLEEP_ID set in init, which is the sleep id of failBean.
        OkhttpUtils.uploadSleepLogs(AlphaData2File.SLEEP_ID, sleepDiaryStr.getSelectAfterItems(),
                sleepDiaryStr.getSelectBeforeItems(), sleepDiaryStr.getRemark(),
                sleepDiaryStr.getEnvironment(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.s(TAG, "上传报告 " + progress + " 上传日志失败");
                        makeFeature(device);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        makeFeature(device);
                    }
                });
    }

    /**
     * Produces the AI feature files and starts their upload. It optionally replays the EEG first,
     * then asks AIHelper to write both feature files, then uploads the one that matches the device
     * type.
     */
    private void makeFeature(SleepDevice sleepDevice) {
        if (makeFeatureByEeg) {
            String eegPath = StorageData2Db.TRACK_PATH + StorageData2Db.getInstance().getUserInfo() + "_Eegdata.bin";
            LogUtil.s(TAG, "上传报告 " + progress + " 输入原始数据");
            List<Integer> eegList = FileUtil.getEegByFile(eegPath);
            // The progress maximum is one step per block of 512 * 30 samples plus 20 for the later
            // steps. For example, 1,536,000 samples give 1,536,000 / 15,360 = 100, so max is 120.
            int max = eegList.size() / (512 * 30) + 20;
            EventBus.getDefault().post(new EventUpload(EventUpload.TYPE.UPDATE_MAX, max));

            // The reset comes before the replay so the features are built only from this file's
            // samples, and the step is RUNNING while they are fed in.
            AIHelper.resetAIAlgo();
            AIHelper.setStep(AIHelper.Step.RUNNING);
            int index = 0;
            for (Integer eeg : eegList) {
                AIHelper.inputRawData(eeg);
                ++index;
                // Advances progress once per full block of 15,360 samples, matching the block
                // count used for max above.
                if (index % (512 * 30) == 0) {
                    ++progress;
                    EventBus.getDefault().post(new EventUpload(progress, "计算记录数据"));
                }
            }
        }

        msgStep(progress++, "生成特征文件");
        AIHelper.setStep(AIHelper.Step.START_GEN_FEATURE_FILE);
        File featureFile = new File(AlphaData2File.getFilePath(), AlphaData2File.getAiFeatureFilename());
        // Both output files are recreated empty before endUpRecord, so that call writes into fresh
        // files rather than earlier output.
        FileUtil.recreateFile(featureFile.getAbsolutePath());
        File featureCeFile = new File(AlphaData2File.getFilePath(), AlphaData2File.getAiFeatureCeFilename());
        FileUtil.recreateFile(featureCeFile.getAbsolutePath());
        AIHelper.endUpRecord(featureFile.getAbsolutePath(), featureCeFile.getAbsolutePath());
        AIHelper.setStep(AIHelper.Step.GOT_FEATURE_FILE);

        // HST devices upload the Ce feature file and all other devices upload the plain feature
        // file. Each upload happens only if endUpRecord produced that file.
        if (sleepDevice.isHst()) {
            LogUtil.s(TAG, "上传报告 " + progress + " HST设备");
            if (featureCeFile.exists()) {
                uploadFeatureFileQn(featureCeFile, sleepDevice);
            }
        } else {
            LogUtil.s(TAG, "上传报告 " + progress + " UMS设备");
            if (featureFile.exists()) {
                uploadFeatureFileQn(featureFile, sleepDevice);
            }
        }
    }

    /**
     * Requests a Qiniu upload token of type 3. It continues only when the reply has code 0 and a
     * data object; otherwise it records UPLOAD_FEATURE_FILE_FAIL and posts the failure.
     */
    private void uploadFeatureFileQn(final File file, final SleepDevice sleepDevice) {
        msgStep(progress++, "获取特征文件的上传凭证");
        AIHelper.setStep(AIHelper.Step.START_UPLOAD_FEATURE_FILE);
        OkhttpUtils.getUploadToken("", 3, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, " uploadFileToAlphaService onFailure = " + e.getMessage());
                AIHelper.setStep(AIHelper.Step.UPLOAD_FEATURE_FILE_FAIL);
                msgAIStepFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept as a string for both
                // logging and parsing.
                String strResults = response.body().string();
                LogUtil.s(TAG, "开始上传feature文件，七牛token res = " + strResults);
                Gson gson = new Gson();
                GetUploadTokenResultsData getUploadTokenResultsData = gson.fromJson(strResults, GetUploadTokenResultsData.class);
                int code = getUploadTokenResultsData.getCode();
                final GetUploadTokenResultsData.DataBean getUploadTokenResultsDataInside = getUploadTokenResultsData.getData();
                if (getUploadTokenResultsDataInside != null && code == 0) {
                    uploadFeatureToQiniu(file, sleepDevice, getUploadTokenResultsDataInside);
                } else {
                    LogUtil.s(TAG, "上传失败, 七牛data == null");
                    AIHelper.setStep(AIHelper.Step.UPLOAD_FEATURE_FILE_FAIL);
                    msgAIStepFail();
                }
            }
        });
    }

    /**
     * Uploads the feature file to Qiniu with the file name as the key. The URL sent on is the
     * token's host, a separator and the key, so host H and key K give H/K.
     */
    private void uploadFeatureToQiniu(final File file, final SleepDevice sleepDevice, final GetUploadTokenResultsData.DataBean data) {
        msgStep(progress++, "上传特征文件至七牛云");
        LogUtil.s(TAG, "开始上传文件 " + file + ", exist: " + file.exists());
        AIHelper.setStep(AIHelper.Step.START_UPLOAD_FEATURE_FILE);
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, file.getName(), data.getQiniuToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtil.s(TAG, "上传文件完成 " + key + " " + String.valueOf(response));
                        if (info.isOK()) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            AIHelper.setStep(AIHelper.Step.UPLOADED_FEATURE_FILE);
                            LogUtil.s(TAG, "feature url: " + url);
                            uploadFeatureURLToService(sleepDevice, url);
                        } else if (info.error.equals("file exists")) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            uploadFeatureURLToService(sleepDevice, url);
                        } else {
                            AIHelper.setStep(AIHelper.Step.UPLOAD_FEATURE_FILE_FAIL);
                            msgAIStepFail();
                            LogUtil.s(TAG, "feature上传七牛云失败 " + info.message);
                        }
                    }
                }, null);
    }

    /**
     * Sends the feature URL to the server and turns the returned stages into the corrected stage
     * lists that later steps use.
     */
    private void uploadFeatureURLToService(SleepDevice sleepDevice, final String url) {
        msgStep(progress++, "上传特征文件至服务器");
        AIHelper.setStep(AIHelper.Step.START_REPORT_FEATURE_URL);
        Gson gson = new Gson();
        ReportModel reportModel = gson.fromJson(failBean.getContent(), ReportModel.class);
        // Posture, movement and phone-movement data are read from files named in the report model
        // under FILE_PATH, filtered by the report's exception type. They are loaded before the
        // request so the callback can use them.
        List<PosModel> posModelList = ReportFileData.getPos(AlphaData2File.FILE_PATH + File.separator + reportModel.getPositionData(),
                reportModel.getExceptionType());
        List<PosModel> moveDataModelList = ReportFileData.getPos(AlphaData2File.FILE_PATH + File.separator + reportModel.getMoveData(),
                reportModel.getExceptionType());
        List phoneMoveDataModelList = ReportFileData.getNoiseData(AlphaData2File.FILE_PATH + File.separator + reportModel.getPhoneMoveData(),
                reportModel.getExceptionType());

        OkhttpUtils.uploadFeatureUrl(url, sleepDevice, "", "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AIHelper.setStep(AIHelper.Step.REPORT_FEATURE_URL_FAIL);
                LogUtil.s(TAG, "uploadFeatureUrl url给ES服务器失败 Exception = " + e.getMessage());
                msgAIStepFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.s(TAG, "uploadFeatureUrl " + body);
                // Reuses the Gson created above, which the callback captures.
                AISleepStage aiSleepStage = gson.fromJson(body, AISleepStage.class);
                int code = aiSleepStage.getCode();
                if (code == 0) {// success
                    AIHelper.setStep(AIHelper.Step.GOT_RESULT);
                    msgStep(progress++, "计算睡眠报告指标");

                    // The server returns two stage series: the EEG-based record and the noise
                    // record.
                    ArrayList<Integer> eegSleepStages = aiSleepStage.getData().getPhasedSleepRecord();
                    ArrayList<Integer> noiseSleepStages = aiSleepStage.getData().getPhasedSleepRecordNoise();

                    List<Integer> positionList = new ArrayList<>();
                    for (PosModel pm : posModelList) {
                        positionList.add(pm.getType());
                    }
                    List<Integer> activityList = new ArrayList<>();
                    for (PosModel pm : moveDataModelList) {
                        activityList.add(pm.getType());
                    }

                    // StageFix corrects the EEG stages using the noise stages, the posture types,
                    // the movement types and the phone-movement data. Only the corrected EEG
                    // stages go on to the report.
                    List<Integer> modifyEegSleepStages = StageFix.modifySleepStage(eegSleepStages, noiseSleepStages,
                            positionList, activityList, phoneMoveDataModelList);

                    // dealWithSleepState must run first, because calcAndUploadFile reads the
                    // sleepState and signalList fields that it fills.
                    dealWithSleepState(Utils.listToArray(modifyEegSleepStages), Utils.listToArray(noiseSleepStages));
                    UploadReportThread.this.calcAndUploadFile();
                    // The CSV files keep the uncorrected server stages and noise. They are written
                    // after the chart step has been started.
                    FileUtil.saveDataCsv(eegSleepStages, AlphaData2File.getFilePath() + File.separator
                            + AlphaData2File.getAiSleepResultFilename());
                    FileUtil.saveDataCsv(noiseSleepStages, AlphaData2File.getFilePath() + File.separator
                            + AlphaData2File.getAiNoiseFilename());

                } else {
                    AIHelper.setStep(AIHelper.Step.FAIL_TO_GET_RESULT_FROM_SERVER);
                    msgAIStepFail();
                }
            }
        });
    }

    /**
     * Stores both arrays untrimmed in DataPool, then builds sleepState and signalList as trimmed
     * copies.
     */
    private void dealWithSleepState(int[] sleepStage, int[] noiseState) {
        DataPool.getInstance().saveSleepState(sleepStage);
        DataPool.getInstance().saveNoise(noiseState);
        // 无信号结束时过滤末尾的无效数据
        msgStep(progress++, "处理无效数据 " + OVER_RECORD_TYPE);
        List<Integer> ss = new ArrayList<>();
        for (int i = 0; i < sleepStage.length; ++i) {
            ss.add(sleepStage[i]);
        }
        // Fresh lists replace the fields, so nothing from an earlier call carries over.
        sleepState = new ArrayList<>();
        if (OVER_RECORD_TYPE == OverRecordState.Type.OVER_DEVICE_NO_SIGNAL) {
            // Drops exactly the last ten entries only when there are more than ten. For example,
            // 50 stages keep indices 0 to 39, and 10 or fewer stages are kept whole.
            if (ss.size() > 10) {
                for (int i = 0; i < ss.size() - 10; ++i) {
                    sleepState.add(ss.get(i));
                }
            } else {
                sleepState.addAll(ss);
            }
        } else {
            sleepState.addAll(ss);
        }

        signalList = new ArrayList<>();
        List<Integer> noise = new ArrayList<>();
        for (int i = 0; i < noiseState.length; ++i) {
            noise.add(noiseState[i]);
        }

        // The same rule is applied to the noise values on their own, so each list loses ten
        // entries only if it alone has more than ten.
        if (OVER_RECORD_TYPE == OverRecordState.Type.OVER_DEVICE_NO_SIGNAL) {
            if (noise.size() > 10) {
                for (int i = 0; i < noise.size() - 10; ++i) {
                    signalList.add(noise.get(i));
                }
            } else {
                signalList.addAll(noise);
            }
        } else {
            signalList.addAll(noise);
        }
    }

    /**
     * Builds the final report model from failBean's JSON plus the trimmed lists, then optionally
     * uploads the snore audio before the chart step.
     */
    private void calcAndUploadFile() {
        msgStep(progress++, "压缩鼾声数据");
        // Snore and dream paths are stored as one comma-separated string.
        String path[] = failBean.getSnoreDreamPath().split(",");
        String name = failBean.getSnoreDreamName();
        LogUtil.s(TAG, "getContent " + failBean.getContent());
        final ReportModel reportModel = new Gson().fromJson(failBean.getContent(), ReportModel.class);
        reportModel.setSleepState(sleepState);
        reportModel.setSignalList(signalList);

        // 上传鼾声数据
        if (SPHelper.getBoolean("enable_record_snore", false) && path.length > 0) {
            UploadSnoreFile.zipAndUploadFile(path, name, new UploadSnoreFile.CallBack() {
                @Override
                public void setResult(boolean result, String fileName) {
                    LogUtil.s(TAG, "UploadSnoreFile = " + fileName);
                    if (result) {
                        // The same uploaded file name is set on both the snore and the dream data.
                        reportModel.getSnoreDataBean().setSnoreFile(fileName);
                        reportModel.getDreamDataBean().setDreamFile(fileName);
                    }
                    uploadSleepReport(reportModel);
                }
            });
        } else {
            uploadSleepReport(reportModel);
        }
    }

    /**
     * Chart calculation gets flag 1 when snore recording is enabled and 0 otherwise. A null map
     * posts a failure, and the chain stops there.
     */
    private void uploadSleepReport(ReportModel reportModel) {
        msgStep(progress++, "计算图表数据");
        // 计算图表的数据
        Map<String, String> map = CalcPerSleepDate.calcDrawViewDate(reportModel,
                SPHelper.getBoolean("enable_record_snore", false) ? 1 : 0);

        if (map == null) {
            msgStepFail("计算图表数据失败");
        } else {
            zipAndUploadFile(map);
        }
    }

    /**
     * The chart zip goes to FILE_DIR/SLEEP_ID_chart.zip. Any old file at that path is deleted
     * first so it cannot be uploaded in place of the new one.
     */
    private void zipAndUploadFile(Map<String, String> map) {
        msgStep(progress++, "压缩图表数据");
        String zipFilePath = AlphaData2File.FILE_DIR + File.separator + AlphaData2File.SLEEP_ID + "_chart.zip";
        LogUtil.s(TAG, "zipFilePath " + zipFilePath);
        File file = new File(zipFilePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            String[] strings = AlphaData2File.getInstance().getCalcFilePath();
            // DataPool may add SpO2 raw files to the list of calculation files, using the chart
            // map.
            strings = DataPool.getInstance().addSpo2Raw(strings, map);

            FileUtil.zipFile(strings, zipFilePath);
            LogUtil.s(TAG, "压缩文件成功   " + zipFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            msgStepFail("压缩文件失败!");
            return;
        }
        File zipFile = new File(zipFilePath);

        if (zipFile.exists()) {
            uploadFileToAlphaService(zipFile, map);
        } else {
            msgStepFail("上传图表数据失败");
        }
    }

    /**
     * Requests a type 2 token for the chart zip. It continues only when the reply has code 0 and a
     * data object; otherwise it posts a failure.
     */
    private void uploadFileToAlphaService(final File zipFile, final Map<String, String> map) {
        msgStep(progress++, "获取图表数据的上传凭证");
        OkhttpUtils.getUploadToken("", 2, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, " uploadFileToAlphaService onFailure = " + e.getMessage());
                msgStepFail("获取上传图表数据凭证失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " uploadFileToAlphaService strResults = " + strResults);

                GetUploadTokenResultsData getUploadTokenResultsData = new Gson().fromJson(strResults, GetUploadTokenResultsData.class);
                int code = getUploadTokenResultsData.getCode();
                final GetUploadTokenResultsData.DataBean getUploadTokenResultsDataInside = getUploadTokenResultsData.getData();
                if (getUploadTokenResultsDataInside != null && code == 0) {
                    uploadToQiNiu(zipFile, getUploadTokenResultsDataInside, map);
                } else {
                    msgStepFail("上传图表数据凭证解析失败");
                }
            }
        });
    }

    /**
     * Uploads the chart zip keyed by its file name. On success it posts the URL and deletes the
     * zip; on "file exists" it posts the same URL but leaves the zip in place; any other error
     * posts a failure.
     */
    private void uploadToQiNiu(final File zipFile, final GetUploadTokenResultsData.DataBean data, final Map<String, String> map) {
        msgStep(progress++, "上传图表数据至七牛云");
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(zipFile, zipFile.getName(), data.getQiniuToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            postUploadSleepData(url, map);
                            FileUtil.deleteFileAll(zipFile);
                        } else {
                            LogUtil.s(TAG, " uploadToQiNiucomplete = " + info.error);
                            if (info.error.equals("file exists")) {
                                String url = data.getQiniuFileHost() + File.separator + key;
                                postUploadSleepData(url, map);
                            } else {
                                msgStepFail("上传图表数据至七牛云 失败");
                            }
                        }
                    }
                }, null);
    }

    /**
     * Writes the uploaded URL into the map only when a "gzipFile" key is already present, and
     * stops at the first match. Without that key the map is posted unchanged.
     */
    private void postUploadSleepData(String url, Map<String, String> map) {
        msgStep(progress++, "上传图表数据至服务器");
        Iterator<String> iterator;
        for (iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (key.equals("gzipFile")) {
                map.put(key, url);
                break;
            }
        }
        OkhttpUtils.postUploadSleepData(map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                msgStepFail("上传图表数据文件失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, "postUploadSleepData  onResponse  =  " + strResults);
                CommonResult commonResult = new Gson().fromJson(strResults, CommonResult.class);
                int code = commonResult.getCode();
                // Codes 0 and 307 both count as success and mark the stored failed report with
                // state 3.
                if (code == 0 || code == 307) {// success
                    DBManager.getInstance().updateFailReportState(failBean.getUserId(), failBean.getSleepId(), 3);
                    // 检查是否有醒状态，无效报告就会偏醒
                    boolean eegAllSleep = true;
                    boolean noiseZero = true;
                    // eegAllSleep stays true only if every stage equals SLEEP_WAKE, and it also
                    // stays true for an empty list.
                    for (int stage : sleepState) {
                        if (stage != CalcPerSleepDate.SLEEP_WAKE) {
                            eegAllSleep = false;
                            break;
                        }
                    }
                    // noiseZero stays true only if every signal value is 8 or more, and it also
                    // stays true for an empty list.
                    for (int i : signalList) {
                        if (i < 8) {
                            noiseZero = false;
                            break;
                        }
                    }
                    UploadDataState uploadDataState = new UploadDataState(true, "上传成功！");
                    LogUtil.i(TAG, "UploadDataState " + noiseZero + " " + eegAllSleep);
                    // The signal reason takes priority. If all signal values are at least 8,
                    // REASON_SIGNAL is set even when every stage is wake, and REASON_WAKE is used
                    // only otherwise.
                    if(noiseZero) {
                        uploadDataState.setZeroReason(UploadDataState.REASON_SIGNAL);
                    }else
                    if (eegAllSleep) {
                        uploadDataState.setZeroReason(UploadDataState.REASON_WAKE);
                    }
                    EventBus.getDefault().post(uploadDataState);
                    // The raw-data chain starts after the success event is posted. Its steps only
                    // log, so the UI gets no further messages from it.
                    zipAndUploadFile(AlphaData2File.SLEEP_ID);
                } else {
                    msgStepFail("上传图表数据文件拒绝");
                }
            }
        });
    }

    /**
     * Uploads the raw recording as a zip named after getUserInfo with an _origin suffix, in
     * StorageData2Db.FILE_DIR. If that zip already exists it is uploaded as is, without zipping
     * again.
     */
    private void zipAndUploadFile(final String sleepId) {
        LogUtil.s(TAG, "RAW 1. 压缩原始数据至文件");
        String zipFilePath = StorageData2Db.FILE_DIR + File.separator + StorageData2Db.getInstance().getUserInfo() + "_origin" + ".zip";
        LogUtil.s(TAG, "zipFilePath " + zipFilePath);
        File file = new File(zipFilePath);
        if (file.exists()) {
            uploadFileToAlphaService(file, sleepId);
        } else {
            // Only files that exist are zipped: the track record files and then the AI files.
            String[] strings = StorageData2Db.getInstance().getTrackRecordFilePathArray();
            ArrayList<File> zipFileList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                if (FileUtil.isFileExit(strings[i])) {
                    zipFileList.add(new File(strings[i]));
                }
            }
            List<String> aiFilePaths = AlphaData2File.getInstance().getAIFilePathList();
            for (String aiFilePath : aiFilePaths) {
                if (FileUtil.isFileExit(aiFilePath)) {
                    zipFileList.add(new File(aiFilePath));
                }
            }
            // ZipManager reports its result through onFinish. Only a successful zip leads to an
            // upload, and a failed one is just logged.
            ZipManager.zip(zipFileList, zipFilePath, "<ZIP_PASSWORD>", new IZipCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int percentDone) {
                    LogUtil.s(TAG, "ZipManager onProgress: " + percentDone);
                }

                @Override
                public void onFinish(boolean success) {
                    LogUtil.s(TAG, "ZipManager onFinish: " + success);
                    if (success) {
                        File zipFile = new File(zipFilePath);
                        if (zipFile.exists()) {
                            // The upload starts before the per-user directory is deleted. The zip
                            // sits beside that directory in FILE_DIR, so the deletion leaves the
                            // zip in place.
                            uploadFileToAlphaService(zipFile, sleepId);
                            String path = StorageData2Db.FILE_DIR + File.separator + StorageData2Db.getInstance().getUserInfo();
                            File fileDir = new File(path);
                            FileUtil.deleteFileAll(fileDir);
                        } else {
                            LogUtil.s(TAG, "上传702失败，压缩文件不存在!    " + TimeUtils.getCurrentTimeInString() + "\n");
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests a type 3 token for the raw zip. A network failure is only logged and ends the raw
     * chain.
     */
    private void uploadFileToAlphaService(final File zipFile, final String sleepId) {
        LogUtil.s(TAG, "RAW 2. 获取原始数据的上传凭证");
        OkhttpUtils.getUploadToken("", 3, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, "uploadFileToAlphaService onFailure = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.s(TAG, " uploadFileToAlphaService strResults = " + strResults);
                parseData(strResults, zipFile, sleepId);
            }
        });
    }

    /**
     * The raw chain stops with a log on a null body, on missing data or on a non-zero code. Only
     * code 0 with data proceeds to Qiniu.
     */
    private void parseData(String result, File zipFile, final String sleepId) {
        LogUtil.s(TAG, "RAW 3. 解析原始数据的上传凭证");
        LogUtil.s(TAG, "parseData result = " + result);
        if (result == null) {
            LogUtil.s(TAG, "上传凭证为空");
            return;
        }
        Gson gson = new Gson();
        GetUploadTokenResultsData getUploadTokenResultsData = gson.fromJson(result, GetUploadTokenResultsData.class);
        int code = getUploadTokenResultsData.getCode();
        final GetUploadTokenResultsData.DataBean getUploadTokenResultsDataInside = getUploadTokenResultsData.getData();
        if (getUploadTokenResultsDataInside == null) {
            LogUtil.s(TAG, "解析上传凭证失败");
            return;
        }
        if (code == 0) {
            uploadToQiNiu(zipFile, sleepId, getUploadTokenResultsDataInside);
        } else {
            LogUtil.s(TAG, "获取上传凭证失败 " + code);
        }
    }

    /**
     * Both a normal success and a "file exists" reply send the URL, built from host and key, to
     * the server. Any other error is only logged.
     */
    private void uploadToQiNiu(final File zipFile, final String sleepId, final GetUploadTokenResultsData.DataBean data) {
        LogUtil.s(TAG, "RAW 4. 上传原始数据至七牛云 " + zipFile.getAbsolutePath());
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(zipFile, zipFile.getName(), data.getQiniuToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK() || info.error.equals("file exists")) {
                            String url = data.getQiniuFileHost() + File.separator + key;
                            uploadToService(url, sleepId);
                        } else {
                            LogUtil.s(TAG, "uploadToQiNiu 失败 " + info.message);
                        }
                    }
                }, null);
    }

    /**
     * Registers the raw-data URL with the server for this sleep id through uploadSM702.
     */
    private void uploadToService(String url, String sleepId) {
        LogUtil.s(TAG, "RAW 5. 上传原始数据至服务器");
        LogUtil.s(TAG, " uploadToService url = " + url + " sleepId = " + sleepId);
        OkhttpUtils.uploadSM702(url, sleepId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.s(TAG, " uploadToService onFailure IOException = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.s(TAG, "uploadToService onResponse strResults = " + strResults);
                // The report is marked state 1 only when the server accepts the raw data.
                if (!response.isSuccessful()) {
                    return;
                }
                CommonResult commonResult = new Gson().fromJson(strResults, CommonResult.class);
                if (commonResult != null && commonResult.getCode() == 0) {
                    DBManager.getInstance().updateFailReportState(failBean.getUserId(), failBean.getSleepId(), 1);
                }
            }
        });
    }

    /**
     * 获取失败报告列表
     *
     * @param failReports 数据库存储的失败报告
     * @param reportList  用于显示的失败报告
     * @return 失败报告个数
     */
    public static int getUploadList(List<FailBean> failReports, List<ReportData.DataBean> reportList) {
        // Reloads the current user's failed reports from the database into failReports. Only
        // entries that pass the filters get a display item, so the two lists can differ in length
        // and position.
        long uid = UserInfoManager.getUserId();
        failReports.clear();
        failReports.addAll(DBManager.getInstance().getFailReports(uid));
        int num = 0;
        Gson gson = new Gson();
        for (FailBean bean : failReports) {
            ReportModel reportModel = gson.fromJson(bean.getContent(), ReportModel.class);
            SleepDevice sleepDevice = new SleepDevice(reportModel.getSleepDeviceNo());
            // 离线报告
            if (sleepDevice.haveOffline() && reportModel.getExceptionType() == 6) {
                continue;
            }
            // Reports whose hadSleepState is non-zero are left out of the display list.
            if (bean.getHadSleepState() != 0) {
                continue;
            }
            ReportData.DataBean reportItem = new ReportData.DataBean();
            reportItem.setStartTime(TimeUtils.getTime(bean.getStartTime()));
            reportItem.setEndTime(TimeUtils.getTime(bean.getEndTime()));
            reportItem.setSleepId(bean.getSleepId());
            long beginTime = bean.getStartTime();
            long overTime = bean.getEndTime();
            // A missing start or end time, or a duration under 600,000 ms (ten minutes), marks the
            // report as short and leaves the count unchanged. For example, a 9-minute report is
            // short, while a 2-hour report is failed and adds one.
            if (beginTime == 0 || overTime == 0 || (overTime - beginTime < 10 * 60 * 1000)) {
                reportItem.setType(ReportData.TYPE_SHORT);
            } else {
                reportItem.setType(ReportData.TYPE_FAILED);
                ++num;
            }
            reportList.add(reportItem);
        }
        // Only FAILED items are counted; SHORT items appear in the list but are not included in
        // the returned number.
        return num;
    }

    /**
     * 开启失败报告显示
     *
     * @param activity 上下文
     * @param sleepId  失败报告id
     */
    public static void startReport(Activity activity, String sleepId) {
        // Opens RecordDayActivity for the given sleep id, with a type extra of 2.
        Intent intent = new Intent(activity, RecordDayActivity.class);
        intent.putExtra("sleepId", sleepId);
        intent.putExtra("type", 2);
        IntentUtil.startActivity(activity, intent);
    }
}
