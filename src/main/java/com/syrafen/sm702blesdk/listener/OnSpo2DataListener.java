package com.syrafen.sm702blesdk.listener;

import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.bean.Spo2Info;

import java.util.List;

/**
 * Every callback has an empty body, so a subclass overrides only the ones it handles. Spo2File and
 * Spo2Info arguments are mutable beans whose setters do no checks.
 */
public abstract class OnSpo2DataListener {
    public  void onLost(int stoneNumber){

    }

    /**
     * measurement data reported by the device
     */
    public void onData(int heartRate,int spo2,int pi,int battery,int version,int testMinutes,int testType){

    }

    /**
     * get offline data test file list.
     * @param showNum total show file list number
     */
    public  void onFileList(int showNum, List<Spo2File> files){

    }

    /**
     * delete offline data return
     * @param status file delete status
     */
    public void onFileDelete(int status){
    }

    public void onFileData(Spo2File spo2File){

    }

    public void onFileTrans( int chunkBytes){

    }

    /**
     * notify spo2 setting
     */
    public  void onParam(int type,boolean isSet, Spo2Info spo2Info){}

    /**
     * notify the device has stopped the test
     */
    public void onTestStop(int reason){

    }

    /**
     * notify the device test type
     */
    public void onTestType(int type,int time){

    }
}
