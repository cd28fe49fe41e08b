/*
 * Fetches sleep-monitoring data for a device over a metric time range and turns the raw series
 * into chart model lists. getHitsDBData calls back with the parsed HitsDBData when its code is 0
 * and with null otherwise. The converters each map one input element to one new model. Integer
 * series set a type and float series set a data value, so output order and length match the input.
 */
package com.welnelix.umindsleep.hitsdb;

import android.util.Log;

import com.welnelix.umindsleep.entity.HitsDBData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.viewlibs.model.BaseModel;
import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.model.PosModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GetHitsDBData {

    private static String TAG = "GetHitsDBData";

    /**
     * callBack gets null both on network failure and on a reply whose code is non-zero or that
     * parses to null, so callers cannot tell these cases apart.
     */
    public static void getHitsDBData( String f_metricStart, String f_metricEnd, String deviceId, final GetDataCallBack callBack) {

        OkhttpUtils.getHitsDBDate(f_metricStart, f_metricEnd,deviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"onFailure = "+e.getMessage());
                callBack.dataCallBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                // Logs the full reply body at error level on every response.
                Log.e(TAG,"strResults = "+strResults);
                Gson gson = new Gson();
                HitsDBData data = gson.fromJson(strResults, HitsDBData.class);
                if (data != null && data.getCode() == 0) {
                    callBack.dataCallBack(data);
                }else {
                    callBack.dataCallBack(null);
                }
            }
        });
    }

    /**
     * Each integer becomes the type of a new BaseModel. An empty input yields an empty list, and a
     * null input throws at data.size().
     */
    public static List<BaseModel> getSleepSate(List<Integer> data) {
        List<BaseModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BaseModel baseModel = new BaseModel();
            baseModel.setType(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    /**
     * Same per-element conversion as getHeart, getSpo2 and getSnore: each float becomes the data
     * of a new PointModel.
     */
    public static List<PointModel> getTemp(List<Float> data) {
        List<PointModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PointModel baseModel = new PointModel();
            baseModel.setData(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    public static List<PointModel> getHeart(List<Float> data) {
        List<PointModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PointModel baseModel = new PointModel();
            baseModel.setData(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    public static List<PointModel> getSpo2(List<Float> data) {
        List<PointModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PointModel baseModel = new PointModel();
            baseModel.setData(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    /**
     * getPos and getMove build identical PosModel lists; only the series the caller passes in
     * differs.
     */
    public static List<PosModel> getPos(List<Integer> data) {
        List<PosModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PosModel baseModel = new PosModel();
            baseModel.setType(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    public static List<PosModel> getMove(List<Integer> data) {
        List<PosModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PosModel baseModel = new PosModel();
            baseModel.setType(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    public static List<PointModel> getSnore(List<Float> data) {
        List<PointModel> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PointModel baseModel = new PointModel();
            baseModel.setData(data.get(i));
            lists.add(baseModel);
        }
        return lists;
    }

    /**
     * Receives either a HitsDBData whose code was 0 or null.
     */
    public interface GetDataCallBack{
        void dataCallBack(HitsDBData data);
    }
}
