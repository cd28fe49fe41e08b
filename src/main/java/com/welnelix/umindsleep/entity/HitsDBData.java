/*
 * Holds a status code, a message and a DataBean of eight series. The series mix Integer and Float
 * elements. Every accessor passes list references through unchanged, so a list read back is the
 * same object that was set.
 */
package com.welnelix.umindsleep.entity;

import java.util.List;

public class HitsDBData {

    private DataBean data;
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No length is enforced across the eight lists, so code that indexes them together must check
     * each size itself. Every setter accepts an empty or null list.
     */
    public static class DataBean {
        /**
         * Elements are boxed, so a null entry throws NullPointerException when unboxed into an int
         * or float.
         */
        private List<Integer> sleepData;
        /**
         * The temperatureData, bpmData, spo2Data, snoreData and dreamData series are Float lists,
         * while sleepData, positionData and moveData are Integer lists, so combining them needs a
         * conversion.
         */
        private List<Float> temperatureData;
        private List<Float> bpmData;
        private List<Float> spo2Data;
        private List<Integer> positionData;
        private List<Float> snoreData;
        private List<Float> dreamData;
        private List<Integer> moveData;

        public List<Integer> getSleepData() {
            return sleepData;
        }

        public void setSleepData(List<Integer> sleepData) {
            this.sleepData = sleepData;
        }

        public List<Float> getTemperatureData() {
            return temperatureData;
        }

        public void setTemperatureData(List<Float> temperatureData) {
            this.temperatureData = temperatureData;
        }

        public List<Float> getBpmData() {
            return bpmData;
        }

        public void setBpmData(List<Float> bpmData) {
            this.bpmData = bpmData;
        }

        public List<Float> getSpo2Data() {
            return spo2Data;
        }

        public void setSpo2Data(List<Float> spo2Data) {
            this.spo2Data = spo2Data;
        }

        public List<Integer> getPositionData() {
            return positionData;
        }

        public void setPositionData(List<Integer> positionData) {
            this.positionData = positionData;
        }

        public List<Float> getSnoreData() {
            return snoreData;
        }

        public void setSnoreData(List<Float> snoreData) {
            this.snoreData = snoreData;
        }

        public List<Float> getDreamData() {
            return dreamData;
        }

        public void setDreamData(List<Float> dreamData) {
            this.dreamData = dreamData;
        }

        public List<Integer> getMoveData() {
            return moveData;
        }

        public void setMoveData(List<Integer> moveData) {
            this.moveData = moveData;
        }
    }
}
