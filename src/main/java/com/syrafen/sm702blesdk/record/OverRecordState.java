/*
 * Holds why one monitoring record ended, as an int code, plus a device tag string. int2Type
 * converts any code into the nested Type enum. The class also groups record constants used
 * elsewhere: a short-sleep threshold with its flag values, a temperature alert level, device tag
 * names and report kinds.
 */
package com.syrafen.sm702blesdk.record;

public  final class OverRecordState { //停止报表的原因 位于 type 字段

    /**一次监测的结束原因 类型
     * 正常为 0
     * */


    public final static int OVER_NO_WRITE_PERMISSION = -1;
    public final static int OVER_NORMAL = 0;
    public final static int OVER_DEVICE_BATTERY = 1;
    public final static int OVER_PHONE_BATTERY = 2;
    public final static int OVER_PHONE_MEMORY = 3;
    public final static int OVER_DEVICE_AUTO_DISCONNECT = 4;
    public final static int OVER_DEVICE_NO_SIGNAL = 5;
    public final static int OVER_APP_KILL = 6;
    public final static int OVER_APP_FREEZE = 7;
    public static final int OVER_DEVICE_CHARGING = 8;
    public static final int OVER_DEVICE_POWER_OFF = 9;
    public static final int OVER_DEVICE_HAND_DISCONNECT = 10;
    public static final int OVER_SPO2_PULL = 11;


    public static final int REMOVE_SIZE = 10;

    //短睡判定阈值（3小时，单位秒）
    public static final long  CHECK_SHORT_SLEEP = 3 * 60 * 60 ;
    /**
     * Flag pair for the short-sleep check; the threshold above evaluates to 3 * 60 * 60 = 10800
     * seconds.
     */
    public static final int IS_SHORT_SLEEP_TYPE = 1;
    public static final int NOT_SHORT_SLEEP_TYPE = 0;


    //温度阈值 (37.5度)
    public static final float ALERT_TEMPERATURE =   37.5f;

    public static final   String   RECORD_SLEEP = "RECORD_SLEEP";
    public static final   String  RECORD_SPO2 = "RECORD_SPO2";
    public static final   String  RECORD_SLEEP_SPO2 = "RECORD_SLEEP_SPO2";

    /**
     * Public and also settable through setDevice; it starts as RECORD_SLEEP and is never checked
     * against the three tag constants.
     */
    public String  device = RECORD_SLEEP;

    private int type;

    /**
     * Any int is accepted; codes outside -1 to 11 are stored as given and only collapse to normal
     * when passed through int2Type.
     */
    public OverRecordState(int type) {
        this.type = type;
    }

    /**
     * 停止报表的原因 int值 转换为 type枚举 类型
     * @param code int值 原因
     * @return 对应的枚举类型，未知值返回 OVER_NORMAL
     */
    public static Type int2Type(int code){
        // The default label is listed first, but switch matching ignores label order: 10 still
        // returns OVER_DEVICE_HAND_DISCONNECT, and only codes with no case, such as 12 or -2, take
        // the default.
        switch (code){
            default: return Type.OVER_NORMAL;
            case OVER_NO_WRITE_PERMISSION:return  Type.OVER_NO_WRITE_PERMISSION;
            case OVER_NORMAL:return  Type.OVER_NORMAL;
            case OVER_PHONE_MEMORY : return   Type.OVER_PHONE_MEMORY;
            case OVER_PHONE_BATTERY : return  Type.OVER_PHONE_BATTERY;

            case OVER_DEVICE_BATTERY : return  Type.OVER_DEVICE_BATTERY;
            case OVER_DEVICE_AUTO_DISCONNECT : return   Type.OVER_DEVICE_AUTO_DISCONNECT;
            case OVER_DEVICE_NO_SIGNAL : return   Type.OVER_DEVICE_NO_SIGNAL;
            case OVER_DEVICE_CHARGING : return   Type.OVER_DEVICE_CHARGING;
            case OVER_DEVICE_POWER_OFF : return   Type.OVER_DEVICE_POWER_OFF;
            case OVER_DEVICE_HAND_DISCONNECT : return   Type.OVER_DEVICE_HAND_DISCONNECT;  // 手动拔插存储器
            case OVER_SPO2_PULL : return  Type.OVER_SPO2_PULL; //血氧log上拉没信号

            case OVER_APP_FREEZE : return   Type.OVER_APP_FREEZE;
            case OVER_APP_KILL : return  Type.OVER_APP_KILL;

        }
    }
    /**
     * Constant order differs from the int codes, for example OVER_DEVICE_HAND_DISCONNECT has
     * ordinal 1 but code 10, so convert with int2Type and never with ordinal().
     */
    public static   enum Type {
                //"type" 字段可能的取值
        OVER_NORMAL,  //正常结束//正常为 0
        OVER_DEVICE_HAND_DISCONNECT, // 手动拔插存储器
        OVER_DEVICE_BATTERY, //设备电量低关机
        OVER_PHONE_BATTERY,  //手机电量低
        OVER_PHONE_MEMORY,        //手机存储不足
        OVER_DEVICE_AUTO_DISCONNECT,        //设备自动断开
        OVER_DEVICE_NO_SIGNAL,    //持续未采集到有效信号
        OVER_NO_WRITE_PERMISSION, //没有权限
        OVER_DEVICE_POWER_OFF,//设备关机
        OVER_SPO2_PULL,//血氧log 上拉没有信号
        OVER_DEVICE_CHARGING,        //插充电线
        OVER_APP_FREEZE,        //app 卡死
        OVER_APP_KILL,        //app 被杀
}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取设备类型
     * @return "RECORD_SLEEP" or "RECORD_SPO2" or "RECORD_SLEEP_SPO2"
     */
    public String getDevice() {
        return device;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public OverRecordState setDevice(String device) {
        this.device = device;
        return this;
    }
    /**
     * Report kinds, a code set separate from the end-reason codes even though both use 0.
     */
    public static class  REPORT_TYPE{
        public  static  final int NORMAL = 0;
        public  static  final int  OFFLINE = 1;
    }
}
