/*
 * Turns a day's snore or dream record into a list of playable clips and fetches that day's zipped
 * recordings. The two list builders split three comma-separated fields (start times, durations and
 * file names) in parallel, resolve each name inside a folder named after the day's zip under
 * Constants.REPORT, keep only clips whose file exists and sort them newest first.
 * downloadSnoreFile reuses a local zip or downloads it, unzips it into Constants.REPORT and then
 * calls the caller back.
 */
package com.welnelix.umindsleep.utils;

import android.util.Log;

import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.entity.VoiceListItemData;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class VoiceDataUtils {

    private static String TAG = "VoiceDataUtils";
    //有鼾声录音的数据列表
    public static List<VoiceListItemData> getVoiceSnoreTestData(SnoreDataBean snoreDataBean){
        List<VoiceListItemData> voiceListItemData = new ArrayList<>();
        if (snoreDataBean != null ) {
            String snoreSoundStartTime = snoreDataBean.getSnoreSoundStartTime();
            String snoreSoundTimes = snoreDataBean.getSnoreSoundTimes();
            String snoreFileNames = snoreDataBean.getSnoreFileNames();
            // All three fields must be non-null and non-empty; otherwise the empty list is
            // returned.
            if ((snoreSoundStartTime!=null&&(snoreSoundStartTime!=null&&!snoreSoundStartTime.equals("")))&&(snoreSoundTimes!=null&&(snoreSoundTimes!=null&&!snoreSoundTimes.equals("")))&&(snoreFileNames!=null&&(snoreFileNames!=null&&!snoreFileNames.equals("")))){
                int i = 0;
                String[] snoreSoudTimeArray = snoreSoundStartTime.split(",");
                String[] snoreDuringArray = snoreSoundTimes.split(",");
                String[] snoreSoudNameArray = snoreFileNames.split(",");
                // Entries are paired by index only up to the shortest of the three arrays, so a
                // surplus start time or name with no matching duration is ignored.
                int dataSize = getMinSize(snoreSoudTimeArray.length,snoreDuringArray.length,snoreSoudNameArray.length);
                for(i=0; i<dataSize;i++){
                    // getPath is given the day's remote zip path, so a name "n1" with a zip
                    // ".../day1.zip" resolves to Constants.REPORT + "/day1/n1".
                    String filePath =  getPath(snoreDataBean.getSnoreFile())+"/"+snoreSoudNameArray[i];
                    if (FileUtil.isFileExit(filePath)) {
                        // The start time is parsed with TimeUtils.DEFAULT_DATE_FORMAT, and the
                        // duration with Integer.valueOf, which throws on non-numeric text.
                        voiceListItemData.add(new VoiceListItemData(TimeUtils.convertStr2long(snoreSoudTimeArray[i], TimeUtils.DEFAULT_DATE_FORMAT), Integer.valueOf(snoreDuringArray[i]), filePath,snoreSoudNameArray[i]));
                    }
                }
                if (voiceListItemData.size() >= 2) {
                    Collections.sort(voiceListItemData, new TimeCompare());
                }
            }
        }
        return voiceListItemData;
    }

    /**
     * Keeps only the last path segment and removes ".zip" from it, so "x/y/day1.zip" gives
     * Constants.REPORT + "/day1".
     */
    private static String getPath(String remotePath){
            String[] arr = remotePath.split("/");
        if (arr == null || arr.length < 1) {
            return "";
        }
        String dayFileName = arr[arr.length -1];
        return Constants.REPORT+"/"+dayFileName.replace(".zip","");
    }

    /**
     * Orders by descending timestamp: with timestamps 100 and 200, the 200 item comes first; equal
     * timestamps compare as 0 and keep their order, since Collections.sort is stable.
     */
    private static class TimeCompare implements Comparator<VoiceListItemData> {
        @Override
        public int compare(VoiceListItemData o1, VoiceListItemData o2) {

            if (o2.getTimestamp() > o1.getTimestamp()) {
                return 1;
            } else if (o2.getTimestamp() < o1.getTimestamp()) {
                return -1;
            }
            return 0;
        }
    }

    public static void downloadSnoreFile(String snoreUrl,final FileDownLoadCallBack fileDownLoadCallBack){
        // The zip is stored under Constants.REPORT with the URL's last segment as its name, and
        // whether that file exists is the cache check.
        String[] arr = snoreUrl.split("/");
        if (arr == null || arr.length < 1) {
            return;
        }
        String dayFileName = arr[arr.length -1];
        File directory = new File(Constants.REPORT);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        final String filePath = Constants.REPORT +File.separator+dayFileName;
        File dayFile = new File(filePath);
        LogUtil.i(TAG,"dayFile "+filePath+" "+dayFile.exists()+" "+FileUtil.getFileSize(dayFile));
        // A local zip is unzipped with no download; if unzip throws, the zip is deleted so the
        // next call downloads it again, and the callback is not called.
        if (dayFile.exists()) {
            try {
                FileUtil.unzip(filePath, Constants.REPORT);
                if (fileDownLoadCallBack != null) {
                    fileDownLoadCallBack.CallBack();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "unzip fail = " + e.getMessage());
                dayFile.delete();
            }
            return;
        }
        try {
            // An empty file is created before the request; a failed request or a non-2xx response
            // deletes it, so such a failure is not taken as a cached zip next time.
            dayFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        OkhttpHelper.getInstance().get(snoreUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, " downloadFile IOException = " + e.getMessage());
                FileUtil.deleteFile(filePath);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.e(TAG, " downloadFile code = " + response.code());
                    response.close();
                    FileUtil.deleteFile(filePath);
                    return;
                }
                // The whole body is read into memory before it is written to the file.
                byte[] bytes = response.body().bytes();
                // Unzip and callback run only if the bytes were written; a failed save removes the
                // file, so the next call downloads again.
                if (FileUtil.saveByte2File(bytes, filePath)) {
                    try {
                        FileUtil.unzip(filePath, Constants.REPORT);
                        if (fileDownLoadCallBack != null) {
                            fileDownLoadCallBack.CallBack();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "unzip fail = " + e.getMessage());
                    }
                } else {
                    FileUtil.deleteFile(filePath);
                }
            }
        });
    }

    /**
     * Called with no arguments after a successful unzip, on either the cached or the downloaded
     * path.
     */
    public interface FileDownLoadCallBack{
        void CallBack();
    }

    public static List<VoiceListItemData> getVoiceDayDreamData(DreamDataBean dreamDataBean){
        List<VoiceListItemData> voiceListItemData = new ArrayList<>();
        if (dreamDataBean != null ) {
            String dreamSoundStartTime = dreamDataBean.getDreamSoundStartTime();
            String dreamSoundTimes = dreamDataBean.getDreamSoundTimes();
            String dreamFileNames = dreamDataBean.getDreamFileNames();
            if ((dreamSoundStartTime!=null&&(dreamSoundStartTime!=null&&!dreamSoundStartTime.equals("")))&&(dreamSoundTimes!=null&&(dreamSoundTimes!=null&&!dreamSoundTimes.equals("")))&&(dreamFileNames!=null&&(dreamFileNames!=null&&!dreamFileNames.equals("")))){
                int i = 0;
                String[] dreamSoundTimeArray = dreamSoundStartTime.split(",");
                String[] dreamDuringArray = dreamSoundTimes.split(",");
                String[] dreamSoundNameArray = dreamFileNames.split(",");
                // Same pairing by the shortest array as for snore data, using the dream fields and
                // the dream zip path.
                int dataSize = getMinSize(dreamSoundTimeArray.length,dreamDuringArray.length,dreamSoundNameArray.length);
                for(i=0; i<dataSize;i++){
                    String filePath =  getPath(dreamDataBean.getDreamFile())+"/"+dreamSoundNameArray[i];
                    if (FileUtil.isFileExit(filePath)) {
                        voiceListItemData.add(new VoiceListItemData(TimeUtils.convertStr2long(dreamSoundTimeArray[i], TimeUtils.DEFAULT_DATE_FORMAT), Integer.valueOf(dreamDuringArray[i]), filePath,dreamSoundNameArray[i]));
                    }
                }
                if (voiceListItemData.size() >= 2) {
                    Collections.sort(voiceListItemData, new TimeCompare());
                }
            }
        }
        return voiceListItemData;
    }

    /**
     * Returns the smallest of the three counts: 5, 3 and 4 give 3.
     */
    private static int getMinSize(int timeCount,int durationCount,int nameCount){
        int minSize = timeCount;
        if (timeCount > durationCount) {
            minSize = durationCount;
        }
        if (minSize > nameCount) {
            minSize = nameCount;
        }
        return minSize;
    }



}
