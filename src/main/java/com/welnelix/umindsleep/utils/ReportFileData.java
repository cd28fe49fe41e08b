/*
 * Reads per-record data files through FileUtil.getData into chart models, and computes six-label Y
 * axes for them. Some readers decode one unsigned byte per sample (sleep state, noise, heart rate,
 * position, raw waveform, binary SpO2). Others decode four bytes per float through
 * DataConvert.byteArray2float (temperature, snore, background noise). When record_time_type is 5,
 * each reader drops the trailing samples: 10 in most cases, and 300 for SpO2 flagged as raw. The
 * get...Ypoint methods take decoded points, find their extremes, widen them to multiples of 10,
 * and return six evenly spaced labels starting from the lower bound.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.data.DataConvert;
import com.welnelix.viewlibs.model.BaseModel;
import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.model.PosModel;
import com.syrafen.sm702blesdk.record.Spo2DataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportFileData {

    private static final String TAG = "ReportFileData";
    public static int sleepLength=0;

    /**
     * 睡眠状态
     * @param filePath
     * @return
     */
    public static List<BaseModel> getSleepSate(String filePath,int record_time_type) {
        // getData can return null; a null array makes this method return null.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null)
        {
            // Past the outer null check, this test passes only for a non-empty array, so an empty
            // file also returns null.
            if(b == null || b.length > 0)
            {

                List<BaseModel> sleeps = new ArrayList<>();

                for (int i = 0; i < b.length; i++) {
                    BaseModel model = new BaseModel();
                    // Masking gives 0..255, and the byte 0xFF is then turned into -1: stored byte
                    // -1 reads as 255 and becomes -1, while 0xFE stays 254.
                    int type = b[i] & 0xFF;
                    if (type == 0xFF) {
                        type = -1;
                    }
                    model.setType(type);
                    sleeps.add(model);
                }

                //类型为5时去掉最后10条数据
                List<BaseModel> resultSleeps = new ArrayList<>();
                // Record type 5 keeps all but the last 10 samples, so 25 samples keep 15. Ten or
                // fewer samples are all kept, not emptied.
                if(record_time_type == 5)
                {
                    if(sleeps.size()>10)
                    {
                        for (int i = 0; i < (sleeps.size()-10); i++) {
                            resultSleeps.add(sleeps.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(sleeps);
                    }

                }else
                {
                    resultSleeps.addAll(sleeps);
                }

                return resultSleeps;

            }
        }

        return null;
    }

    /**
     * 噪音
     * @param filePath
     * @return
     */
    public static List<Integer> getNoiseData(String filePath,int record_time_type) {
        byte[] b = FileUtil.getData(filePath);
        if(b!=null) {
            // Same rules as getSleepSate: a null or empty file gives null, and 0xFF becomes -1.
            if (b == null || b.length > 0) {
                List<Integer> noises = new ArrayList<>();
                for (byte a : b) {
                    int data = a & 0xFF;
                    if (data == 0xFF) {
                        data = -1;
                    }
                    noises.add(data);
                }

                //类型为5时去掉最后10条数据
                List<Integer> resultSleeps = new ArrayList<>();
                // Record type 5 trims the last 10 noise values, and only when more than 10 exist.
                if(record_time_type == 5)
                {
                    if(noises.size()>10)
                    {
                        for (int i = 0; i < (noises.size()-10); i++) {
                            resultSleeps.add(noises.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(noises);
                    }

                }else
                {
                    resultSleeps.addAll(noises);
                }

                return resultSleeps;

            }
        }

        return null;
    }

    /**
     * 温度
     * @param filePath
     * @return
     */
    public static List<PointModel> getTemp(String filePath,int record_time_type) {
        // A null array returns null.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null)
        {
            // b.length/4 is never negative, so this test always passes; an empty file yields an
            // empty list, not null.
            if(b == null || b.length/4 >= 0)
            {

                List<PointModel> points = new ArrayList<>();

                // Each sample takes four consecutive bytes, and leftover bytes past a multiple of
                // 4 are ignored, so 10 bytes give 2 samples.
                int h=b.length/4;
                for (int i = 0; i < h; i++) {
                    byte[] temp=new byte[4];
                    for(int j=0;j<4;j++){
                        temp[j]=b[i*4+j];
                    }
                    float data_single = DataConvert.byteArray2float(temp);

                    final PointModel model = new PointModel();
                    model.setData(data_single);
                    points.add(model);
                }

                //类型为5时去掉最后10条数据
                List<PointModel> resultSleeps = new ArrayList<>();
                // The record-type-5 trim counts decoded floats, so it removes the last 40 bytes'
                // worth of data.
                if(record_time_type == 5)
                {
                    if(points.size()>10)
                    {
                        for (int i = 0; i < (points.size()-10); i++) {
                            resultSleeps.add(points.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(points);
                    }

                }else
                {
                    resultSleeps.addAll(points);
                }

                return resultSleeps;

            }
        }

        return null;
    }

    /**
     * 温度坐标轴
     * @param points
     * @return
     */
    public static int[] getTempYpoint(List<PointModel> points) {
        // The ceiling starts at 0, so it never drops below 0 even if every reading is negative.
        int yAxisHeight_temp =0;
        // min_temp tracks the truncated minimum. It starts at 50, so readings all at or above 50
        // leave it 50.
        int min_temp =50;//设置默认值为50
        for (int i = 0; i < points.size(); i++) {

            // Only a higher reading raises the ceiling, and it is rounded up through its decimal
            // text. For example, 36.5 prints as "36.5", its fraction "5" is non-zero, so the
            // ceiling becomes 37; 36.0 has fraction "0" and stays 36.
            if (yAxisHeight_temp < points.get(i).getData()) {
                String temp = (points.get(i).getData() + "");
                String[] temps = temp.split("\\.");
                if (temps.length == 2) {
                    if (Integer.valueOf(temps[1]) != 0) {
                        yAxisHeight_temp = (int) (points.get(i).getData()) + 1;
                    } else {
                        yAxisHeight_temp = (int)(points.get(i).getData());
                    }
                } else {
                    yAxisHeight_temp = (int)(points.get(i).getData());
                }
            }

            if (min_temp > points.get(i).getData()) {
                min_temp = (int)(points.get(i).getData());
            }
        }

        int temp_min_y;
        int temp_max_y;
        int temp_foot_tag;
        // A spread of 4 or less gets a 5-unit window that ends one above the ceiling, with one
        // unit per label. For example, ceiling 37 and minimum 35 give 38 and 33, so the labels run
        // 33 to 38.
        if(yAxisHeight_temp -min_temp <=4)
        {
            temp_max_y = yAxisHeight_temp  + 1;
            temp_min_y = temp_max_y - 5;
            temp_foot_tag = (temp_max_y - temp_min_y)/5;
        }else {
            // A wider spread is widened to multiples of 10. The ceiling rounds up to the next ten,
            // gaining 10 even when it is already a multiple. The minimum rounds down, and one
            // already on a multiple drops a further 10, but not below 0. For example, 42 and 30
            // give 50 and 20.
            temp_max_y = yAxisHeight_temp - yAxisHeight_temp % 10 + 10;
            if (min_temp % 10 == 0) {
                temp_min_y = min_temp - 10;
                if (temp_min_y < 0) {
                    temp_min_y = 0;
                }
            } else {
                temp_min_y = min_temp - min_temp % 10;
            }
            // Both bounds are multiples of 10 in this branch, so the step divides exactly. For
            // example, 50 and 20 give step 6 and labels 20, 26, 32, 38, 44, 50.
            temp_foot_tag = (temp_max_y - temp_min_y)/5;
        }



        // Six labels start at the lower bound and go up by one step each, so the last equals the
        // upper bound.
        final  int tempYpoint[] = new int[6];
        for (int i = 0; i<=5; i++)
        {
            tempYpoint[i] = temp_min_y + i * temp_foot_tag;
        }

        return  tempYpoint;
    }

    /**
     * 心率
     * @param filePath
     * @return
     */
    public static List<PointModel> getHeart(String filePath,int record_time_type) {

        // A null or empty file gives null.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null) {
            if (b == null || b.length > 0) {
                List<PointModel> points = new ArrayList<>();

                for (int i = 0; i < b.length; i++) {
                    final PointModel model = new PointModel();
                    // Heart rate keeps the full 0..255 range, with no -1 substitution.
                    model.setData(b[i] & 0xFF);
                    points.add(model);
                }

                //类型为5时去掉最后10条数据
                List<PointModel> resultSleeps = new ArrayList<>();
                // Record type 5 drops the last 10 readings when more than 10 exist.
                if(record_time_type == 5)
                {
                    if(points.size()>10)
                    {
                        for (int i = 0; i < (points.size()-10); i++) {
                            resultSleeps.add(points.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(points);
                    }

                }else
                {
                    resultSleeps.addAll(points);
                }

                return resultSleeps;


            }
        }

        return null;

    }

    /**
     * 心率坐标轴
     *
     * @param points
     * @return
     */
    public static int[] getHeartYpoint(List<PointModel> points) {
        // Starting at max 0 and min 300, an empty list gives max_y 10 and min_y 290, so the step
        // is -56 and the labels descend.
        int yAxisHeight = 0;
        int min = 300;
        for (int i = 0; i < points.size(); i++) {


            // Readings are compared as floats, then truncated toward zero, so 87.9 becomes 87.
            if (yAxisHeight < points.get(i).getData()) {
                yAxisHeight = (int)(points.get(i).getData());
            }

            if (min > points.get(i).getData()) {
                min = (int)(points.get(i).getData());
            }
        }

        int min_y;
        int max_y;
        int foot_tag;
        // For example, max 87 and min 52 give max_y 90, min_y 50, step 8, and labels 50, 58, 66,
        // 74, 82, 90.
        max_y = yAxisHeight - yAxisHeight % 10 + 10;
        // A minimum already on a multiple of 10 drops a full 10 so that it sits above the bottom
        // label, for example 60 becomes 50. The result is clamped at 0.
        if (min % 10 == 0) {
            min_y = min - 10;
            if (min_y < 0) {
                min_y = 0;
            }
        } else {
            min_y = min - min % 10;
        }
        foot_tag = (max_y - min_y)/5;
        final  int heartYpoint[] = new int[6];
        for (int i = 0; i<=5; i++)
        {
            heartYpoint[i] = min_y + i * foot_tag;
        }

        return heartYpoint;
    }

    /**
     * 血氧
     * @param filePath
     * @return
     */
    public static List<PointModel> getSpo2(String filePath,int record_time_type,Spo2DataBean spo2DataBean) {

        // A .csv next to the file, found by replacing ".bin" with ".csv" in the path, is used in
        // preference to the binary file.
        File rawCSV=new File(filePath.replace(".bin",".csv"));

        final List<PointModel> pointsResult = new ArrayList<>();
        final List<PointModel> points = new ArrayList<>();
        if(rawCSV.exists()&&rawCSV.isFile()){
            LogUtil.i(TAG,"getLine "+rawCSV.getAbsolutePath());
            List<String> lines=FileUtil.getLine(rawCSV.getAbsolutePath());
            // An existing but empty CSV returns an empty list without falling back to the binary
            // file.
            if(lines.size()>0){
                for(int i=0,h=lines.size();i<h;i++){
                    final PointModel model = new PointModel();
                    // Only the first comma-separated field of each line is used. A field that
                    // isn't a number makes Float.parseFloat throw NumberFormatException, which
                    // propagates to the caller.
                    String raw=lines.get(i).split(",")[0];
                    model.setData(Float.parseFloat(raw));
                    points.add(model);
                }
                //将血氧设置为包含原始波的
                spo2DataBean.setHasRaw(true);
            }else {
                return pointsResult;
            }
        }else {
            // Without a CSV, the binary file is decoded as one unsigned byte per sample, with no
            // -1 substitution. A null or empty file returns an empty list.
            byte[] b = FileUtil.getData(filePath);
            if(b!=null&&b.length>0) {
                for (byte byte1 : b) {

                    final PointModel model = new PointModel();
                    model.setData(byte1 & 0xFF);
                    points.add(model);
                }
            }else {
                return pointsResult;
            }
        }

        //类型为5时去掉末尾数据，含原始波时去掉300条，否则去掉10条
        if(record_time_type == 5)
        {
            // The trim is spo2Length × 10 samples: 10 normally and 300 when the bean reports
            // hasRaw. hasRaw is read from the bean, so a bean that arrives already flagged also
            // trims 300 from binary data.
            int spo2Length = 1;
            if(spo2DataBean.isHasRaw()) {
                spo2Length = 30;
            }

            // With hasRaw set and 350 samples, 50 are kept. With 300 or fewer, all are kept.
            if(points.size()>spo2Length*10)
            {
                for (int i = 0; i < (points.size()-spo2Length*10); i++) {
                    pointsResult.add(points.get(i));
                }
            }else
            {
                pointsResult.addAll(points);
            }



        }else
        {
            pointsResult.addAll(points);
        }

        LogUtil.i(TAG,"getTemp "+pointsResult.size());
        return pointsResult;

    }

    /**
     * 体位
     * @param filePath
     * @return
     */
    public static List<PosModel> getPos(String filePath,int record_time_type)
    {

        // Unlike most readers here, getPos returns an empty list, never null, for a missing or
        // empty file.
        final List<PosModel> posMdoels = new ArrayList<>();

        byte[] b = FileUtil.getData(filePath);
        if(b == null || b.length <= 0)
        {
            return posMdoels;
        }

        List<PosModel> poses = new ArrayList<>();

        for (int i = 0; i < b.length; i++) {
            PosModel model = new PosModel();
            // Position types keep 0..255, with no -1 substitution.
            model.setType(b[i] & 0xFF);
            poses.add(model);
        }

        //类型为5时去掉最后10条数据
        if(record_time_type == 5)
        {
            // Record type 5 keeps all but the last 10 positions.
            if(poses.size()>10)
            {
                for (int i = 0; i < (poses.size()-10); i++) {
                    posMdoels.add(poses.get(i));
                }
            }else
            {
                posMdoels.addAll(poses);
            }

        }else
        {
            posMdoels.addAll(poses);
        }

        return posMdoels;
    }

    /**
     * sPObMP原始波
     * @param filePath
     * @return
     */
    public static List<Integer> getsPObMPData(String filePath,int record_time_type)
    {
        // A null or empty file gives null.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null)
        {
            if(b == null || b.length > 0)
            {

                List<Integer> datas = new ArrayList<>();

                for (byte temp:b) {
                    int data = temp & 0xFF;
                    // As in the noise reader, 0xFF becomes -1.
                    if (data == 0xFF) {
                        data = -1;
                    }
                    datas.add(data);
                }

                //类型为5时去掉最后10条数据
                List<Integer> resultSleeps = new ArrayList<>();
                // Record type 5 trims the last 10 values when more than 10 exist.
                if(record_time_type == 5)
                {
                    if(datas.size()>10)
                    {
                        for (int i = 0; i < (datas.size()-10); i++) {
                            resultSleeps.add(datas.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(datas);
                    }

                }else
                {
                    resultSleeps.addAll(datas);
                }

                return resultSleeps;

            }
        }

        return null;

    }

    /**
     * 鼾声
     * @param filePath
     * @return
     */
    public static List<PointModel> getSnore(String filePath,int record_time_type) {
        // A null array gives null, and an empty one gives an empty list.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null)
        {
            if(b == null || b.length/4 >= 0)
            {

                List<PointModel> points = new ArrayList<>();

                // Snore samples are four-byte floats, decoded like temperature, and bytes past the
                // last full group of four are dropped.
                int h=b.length/4;
                for (int i = 0; i < h; i++) {
                    byte[] temp=new byte[4];
                    for(int j=0;j<4;j++){
                        temp[j]=b[i*4+j];
                    }
                    float data_single = DataConvert.byteArray2float(temp);

                    final PointModel model = new PointModel();
                    model.setData(data_single);
                    points.add(model);
                }

                //类型为5时去掉最后10条数据
                List<PointModel> resultSleeps = new ArrayList<>();
                // Record type 5 trims the last 10 decoded floats.
                if(record_time_type == 5)
                {
                    if(points.size()>10)
                    {
                        for (int i = 0; i < (points.size()-10); i++) {
                            resultSleeps.add(points.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(points);
                    }

                }else
                {
                    resultSleeps.addAll(points);
                }

                return resultSleeps;

            }
        }

        return null;
    }

    /**
     * 鼾声坐标轴
     *
     * @param points
     * @return
     */
    public static int[] getSnoreYpoint(List<PointModel> points) {
        // min starts at 300, so if every value is 300 or more the minimum stays 300 and min_y
        // becomes 290.
        int min = 300;
        int max = 0;
        for (int i = 0; i < points.size(); i++) {


            if (max < points.get(i).getData()) {
                max = (int)(points.get(i).getData());
            }

            if (min > points.get(i).getData()) {
                min = (int)(points.get(i).getData());
            }
        }

        int min_y;
        int max_y;
        int foot_tag;
        // Same rounding as the heart axis. For example, a max of 63.7 truncates to 63 and gives
        // max_y 70.
        max_y = max - max % 10 + 10;
        if (min % 10 == 0) {
            min_y = min - 10;
            if (min_y < 0) {
                min_y = 0;
            }
        } else {
            min_y = min - min % 10;
        }
        foot_tag = (max_y - min_y)/5;
        final  int snoreYpoint[] = new int[6];
        for (int i = 0; i<=5; i++)
        {
            snoreYpoint[i] = min_y + i * foot_tag;
        }

        return snoreYpoint;
    }

    /**
     * 背景噪音
     * @param filePath
     * @return
     */
    public static List<PointModel> getBgNoise(String filePath,int record_time_type) {
        // A null array gives null, and an empty one gives an empty list.
        byte[] b = FileUtil.getData(filePath);
        if(b!=null)
        {
            if(b == null || b.length/4 >= 0)
            {

                List<PointModel> points = new ArrayList<>();

                // Background noise uses the same four-byte float decoding, one float per group of
                // four bytes.
                int h=b.length/4;
                for (int i = 0; i < h; i++) {
                    byte[] temp=new byte[4];
                    for(int j=0;j<4;j++){
                        temp[j]=b[i*4+j];
                    }
                    float data_single = DataConvert.byteArray2float(temp);

                    final PointModel model = new PointModel();
                    model.setData(data_single);
                    points.add(model);
                }

                //类型为5时去掉最后10条数据
                List<PointModel> resultSleeps = new ArrayList<>();
                // Record type 5 trims the last 10 decoded floats.
                if(record_time_type == 5)
                {
                    if(points.size()>10)
                    {
                        for (int i = 0; i < (points.size()-10); i++) {
                            resultSleeps.add(points.get(i));
                        }
                    }else
                    {
                        resultSleeps.addAll(points);
                    }

                }else
                {
                    resultSleeps.addAll(points);
                }

                return resultSleeps;

            }
        }

        return null;
    }

    /**
     * 背景噪音坐标轴
     *
     * @param points
     * @return
     */
    public static int[] getBgNoiseYpoint(List<PointModel> points) {
        // Uses the same extreme search and tens rounding as getSnoreYpoint. For example, values
        // 12.4 to 48 give min_y 10, max_y 50, step 8, and labels 10, 18, 26, 34, 42, 50.
        int min = 300;
        int max = 0;
        for (int i = 0; i < points.size(); i++) {


            if (max < points.get(i).getData()) {
                max = (int)(points.get(i).getData());
            }

            if (min > points.get(i).getData()) {
                min = (int)(points.get(i).getData());
            }
        }

        int min_y;
        int max_y;
        int foot_tag;
        max_y = max - max % 10 + 10;
        if (min % 10 == 0) {
            min_y = min - 10;
            if (min_y < 0) {
                min_y = 0;
            }
        } else {
            min_y = min - min % 10;
        }
        foot_tag = (max_y - min_y)/5;
        final  int bgNoiseYpoint[] = new int[6];
        for (int i = 0; i<=5; i++)
        {
            bgNoiseYpoint[i] = min_y + i * foot_tag;
        }

        return bgNoiseYpoint;
    }


    /**
     * 心率坐标轴
     *
     * @param values
     * @return
     */
    public static int[] getHeartYpoint(int[] values) {
        // This overload works on raw ints, so no truncation happens, and the maximum starts at 0.
        int yAxisHeight = 0;
        int min = 300;
        for (int i = 0; i < values.length; i++) {

            int value=values[i];

            if (yAxisHeight < value) {
                yAxisHeight = value;
            }

            // Negative values, such as -1 entries, raise the maximum only if it is below them,
            // which never happens from 0. They are skipped for the minimum, so they do not pull
            // the axis below the real readings.
            if (min > value && value >= 0) {
                min = value;
            }
        }

        int min_y;
        int max_y;
        int foot_tag;
        // For example, values {-1, 58, 101} give max 101 and min 58, hence max_y 110, min_y 50,
        // step 12, and labels 50, 62, 74, 86, 98, 110.
        max_y = yAxisHeight - yAxisHeight % 10 + 10;
        if (min % 10 == 0) {
            min_y = min - 10;
            if (min_y < 0) {
                min_y = 0;
            }
        } else {
            min_y = min - min % 10;
        }
        foot_tag = (max_y - min_y)/5;
        final  int heartYpoint[] = new int[6];
        for (int i = 0; i<=5; i++)
        {
            heartYpoint[i] = min_y + i * foot_tag;
        }

        return heartYpoint;
    }
}
