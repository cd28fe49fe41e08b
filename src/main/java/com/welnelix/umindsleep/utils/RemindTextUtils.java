/*
 * Builds reminder sentences that explain why a recording stopped. getText and getRemindText both
 * turn an int code into an OverRecordState.Type and ask getTypeString for the localized reason.
 * They then build the sentence from string-resource templates, either by replacing the "{*}"
 * placeholder or by joining pieces with the comma resource. getTypeString returns an empty string
 * for a type it has no case for, and both callers treat that as "no reason available".
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;

import com.welnelix.umindsleep.R;
import com.syrafen.sm702blesdk.record.OverRecordState;

public class RemindTextUtils {

    private static String TAG = "RemindTextUtils";

    /**
     * 形成之前的提示语
     */
    public static String getText(Context context, int record_temp_type, int Stop_reason){
        LogUtil.i(TAG,"getText "+record_temp_type+" "+Stop_reason);
        // getText derives the reason type from record_temp_type, not from Stop_reason; Stop_reason
        // only helps choose the template.
        OverRecordState.Type type=OverRecordState.int2Type(record_temp_type);
        String temp="";
        temp=getTypeString(context,type,"RECORD_SLEEP");
        // A nonzero record type with Stop_reason 0 always uses template 1, even when the reason
        // string is empty, in which case "{*}" is replaced with nothing.
        if(record_temp_type!=0&&Stop_reason==0)//正常
        {
            return context.getString(R.string.remind_type_1).replace("{*}",temp);
        }
        // Record type 0 with Stop_reason 1 gives the fixed template 2. Record type 0 with any
        // other reason falls through to the checks below.
        if(record_temp_type==0&&Stop_reason==1)
        {
            return context.getString(R.string.remind_type_2);
        }
        // Any remaining case whose type has no reason text falls back to template 2 rather than
        // splicing an empty reason into template 3.
        if(temp.isEmpty())
        {
            return context.getString(R.string.remind_type_2);
        }
        return context.getString(R.string.remind_type_3).replace("{*}",temp);
    }


    /**
     * 类型名称
     * @param context
     * @param type
     * @param recordType
     * @return
     */
    public static String getTypeString(Context context, OverRecordState.Type type,String recordType){
        String temp="";
        // Types without a case, and the default branch, leave temp as "", which callers test with
        // isEmpty().
        switch (type){
            case OVER_DEVICE_HAND_DISCONNECT://手动断开连接
                temp= context.getString(R.string.stop_device_manual);
                break;
            case OVER_DEVICE_BATTERY://设备电量低
                temp= context.getString(R.string.stop_device_battery);
                break;
            case OVER_PHONE_BATTERY://手机电量低
                temp= context.getString(R.string.stop_phone_battery);
                break;
            case OVER_PHONE_MEMORY://手机存储低
                temp= context.getString(R.string.stop_phone_space);
                break;
            case OVER_DEVICE_AUTO_DISCONNECT://设备断开连接
                // Both callers in this class pass "RECORD_SLEEP", so they get the
                // device-disconnect text. "RECORD_SLEEP_SPO2" gets the same text, and any other
                // record type gets the generic disconnect text.
                if(recordType.equals("RECORD_SLEEP")||recordType.equals("RECORD_SLEEP_SPO2")){
                    temp= context.getString(R.string.stop_device_disconnect);
                }else {
                    temp= context.getString(R.string.stop_disconnect);
                }

                // This check runs after the if/else, so for "RECORD_SPO2" the watch-disconnect
                // text overrides the generic one.
                if(recordType.equals("RECORD_SPO2")){
                    temp= context.getString(R.string.stop_watch_disconnect);
                }
                break;
            case OVER_DEVICE_NO_SIGNAL://没有信号
                temp= context.getString(R.string.stop_device_wear);
                break;
            case OVER_DEVICE_POWER_OFF://设备关机
                temp= context.getString(R.string.stop_device_shutdown);
                break;
            case OVER_SPO2_PULL://血氧探头脱落
                temp= context.getString(R.string.stop_device_pull);
                break;
            case OVER_DEVICE_CHARGING://充电
                temp= context.getString(R.string.stop_device_charge);
                break;
            case OVER_APP_KILL://结束App
                temp= context.getString(R.string.stop_app_kill);
                break;
            case OVER_APP_FREEZE://冻结App
                temp= context.getString(R.string.stop_app_freeze);
                break;
            default:
                break;
        }
        return temp;
    }

    /**
     * 形成之后
     * @param context
     * @param record_temp_type
     * @param Stop_reason
     * @param Stop_reason2
     * @param isOffline
     * @return
     */
    public static String getRemindText(Context context, int record_temp_type, int Stop_reason, int Stop_reason2, boolean isOffline){
        //Stop_reason2;//0:无意义 1:该状态实际无法获取
        String temp="";
        // Record type 0 returns template 4 alone and ignores both stop reasons and the offline
        // flag.
        if(record_temp_type==0){
            temp= context.getString(R.string.remind_type_4);
        } else {
            // Unlike getText, the reason type here comes from Stop_reason.
            OverRecordState.Type type=OverRecordState.int2Type(Stop_reason);
            String read="";
            read=getTypeString(context,type,"RECORD_SLEEP");

                    // An offline record that ended with reason 0 always shows the stop-device-stop
                    // text as its reason, whatever int2Type(0) maps to.
                    if (isOffline&&Stop_reason==0) { //离线记录录制成功，原因显示结束录制
                        read=context.getString(R.string.stop_device_stop);
                    }

                    // The reason clause is comma + reason + comma + template 3. It is left out
                    // entirely when there is no reason text.
                    if(!read.isEmpty()){
                        temp=context.getString(R.string.comma)+read+context.getString(R.string.comma)
                                +context.getString(R.string.remind_type_3);
                    }

                    // Stop_reason2 of 1 appends comma + template 2, even when no reason clause was
                    // added before it.
                    if(Stop_reason2==1){
                        temp+=context.getString(R.string.comma)+context.getString(R.string.remind_type_2);
                    }
                    // The prefix is chosen as follows: offline always uses offline_remind_1;
                    // online reason 0 uses remind_finish; online reasons 8, 9 and 10 use
                    // remind_type_0; and any other online reason keeps remind_type_1.
                    String tempText= context.getString(R.string.remind_type_1);

                    //离线提示语更换
                    if(isOffline){
                        tempText= context.getString(R.string.offline_remind_1);
                    }else {
                        if(Stop_reason==0){
                            tempText= context.getString(R.string.remind_finish);
                        }else if(Stop_reason==9||Stop_reason==10||Stop_reason==8){
                            tempText=context.getString(R.string.remind_type_0);
                        }
                    }

                    // Example: offline, Stop_reason 0, Stop_reason2 1 gives offline_remind_1 +
                    // comma + stop_device_stop + comma + remind_type_3 + comma + remind_type_2.
                    temp=tempText+temp;
                }
        return temp;
    }

}
