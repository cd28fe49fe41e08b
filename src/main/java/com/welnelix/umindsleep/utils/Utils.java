/*
 * Static helpers used across the app: phone-number and Chinese-text checks, list and array
 * conversions, price and query-URL formatting, an installed-package lookup, the connected BLE
 * device's serial number and battery, and loading the open alarm clocks for a day and the day
 * after it from the database. The methods share no state and need no call order.
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welnelix.databaselib.bean.ClockBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.viewlibs.model.PosModel;
import com.syrafen.sm702blesdk.baseble.AndroidBle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * True only for an 11-character string whose first character is '1'; the other characters are
     * not checked, so "1abcdefghij" also passes, and a null argument throws.
     */
    public static boolean isMobileNO(String mobileNums) {

        return mobileNums.startsWith("1")&&mobileNums.length()==11;
    }
    /**
     * Finds a single character in the range U+4E00 to U+9FA5 anywhere in the string; find() rather
     * than matches() means one such character among Latin text is enough.
     */
    public static boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }


    /***
     * 将ListView的高度设置为所有子项完整显示所需的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh with no recycled view and measured with unspecified width and
        // height, so the sum is the rows' natural height; 3 rows of 40px give 120.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1: those 3 rows with a 2px divider give
        // 120 + 2 * 2 = 124.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static int getRandom(int min, int max) {
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    //检测是否安装某个包
    public static boolean isAvalible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for no extra package details, since only package names are compared, by
        // exact string match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
    //获取当天和次日已打开的闹钟，day为星期几（0为星期日）
    public static List<List<ClockBean>> getAllOpenClock(int day) {
        List<List<ClockBean>> clockBeans=new ArrayList<>();
        String[] type=new String[2];
        // Picks the given day and the day after it, wrapping at the end of the week: 6 gives
        // "saturday" then "sunday", and 0 gives "sunday" then "monday".
        switch (day) {
            case 1:
                type[0]="monday";
                type[1]="tuesday";
                break;
            case 2:
                type[0]="tuesday";
                type[1]="wednesday";
                break;
            case 3:
                type[0]="wednesday";
                type[1]="thursday";
                break;
            case 4:
                type[0]="thursday";
                type[1]="friday";
                break;
            case 5:
                type[0]="friday";
                type[1]="saturday";
                break;
            case 6:
                type[0]="saturday";
                type[1]="sunday";
                break;
            case 0:
                type[0]="sunday";
                type[1]="monday";
                break;
        }
        // Element 0 of the result holds the first day's clocks and element 1 the next day's, each
        // from one query for the current user id.
        for (int j=0;j<2;j++){
            List<ClockBean> clocks = DBManager.getInstance().queryOneDayClocks(UserInfoManager.getUserId(), 1, type[j], 1);
            clockBeans.add(clocks);
        }
        return clockBeans;
    }
    
    
    /**
     * 拼接带查询参数的请求链接
     * @param Url   
     * @param map
     * @return
     */
    public static String getRqstUrl(String Url, Map<String, String> map) {
        // Keys and values are percent-encoded by Uri.encode, and pairs with a null key or value
        // are skipped; the first kept pair opens with '?' and later ones with '&', in the map's
        // iteration order. For {"q": "a b"} the result is url + "?q=a%20b", and an empty map
        // returns the parsed url unchanged.
        String url = OkhttpUtils.parseUrl(Url);
        boolean isFirstParm = true;
        StringBuilder builder = new StringBuilder(url);
        for (String key : map.keySet()) {
            if (key == null || map.get(key) == null)
                continue;
            if (isFirstParm) {
                isFirstParm = false;
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append(Uri.encode(key));
            builder.append("=");
            builder.append(Uri.encode(map.get(key)));
        }
        return builder.toString();
    }
    
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    //合并数组
    public static String[] concat(String[] first, String[] second) {
        // A null array returns the other array itself rather than a copy, and two nulls return
        // null; otherwise first's elements precede second's in a new array.
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
    /**
     * 获取价格，
     * @param price
     * @return
     */
    public static String getPrice(float price) {
        StringBuilder strmoney = new StringBuilder();
        // The float's text is split at the point: 12.0f gives "12" and "0", so the fraction parses
        // to 0 and "￥12" is returned, while 12.5f keeps the float text as "￥12.5".
        String[] moneys = String.valueOf(price).split("\\.");

        if (moneys != null && moneys.length == 2) {
            int dot = Integer.parseInt(moneys[1]);
            if (dot == 0) {
                strmoney.append("￥");
                strmoney.append(Integer.parseInt(moneys[0]));
            } else {
                strmoney.append("￥");
                strmoney.append(price);
            }
        } else {
            strmoney.append("￥");
            strmoney.append(price);
        }
        return strmoney.toString();
    }

    public static String deviceNo() {
        // With no connected device this returns an empty string, and deviceBattery below returns
        // 0.
        if(AndroidBle.getInstance().getConnectedDevice() ==null)
            return "";
        return AndroidBle.getInstance().getConnectedDevice().getSn();
    }
    public static float deviceBattery() {
        if(AndroidBle.getInstance().getConnectedDevice() ==null)
            return 0;
        return AndroidBle.getInstance().getConnectedDevice().getBattery();
    }
    public static int[] listToArray(List<Integer> list){
        if(list == null ||list.isEmpty()){
            return new int[0];
        }
        int size = list.size();
        int[] intArray = new int[size];
        for(int i = 0;i<size;i++){
            intArray[i] = list.get(i);
        }
        return intArray;
    }


    /**
     * Each type is followed by an underscore, the last one included: types 1 and 3 give "1_3_",
     * and an empty list gives an empty string.
     */
    public static String listToString(List<PosModel> posModels){
        StringBuilder stringBuilder = new StringBuilder();
        for(PosModel posModel:posModels){
            stringBuilder.append(posModel.getType()).append("_");
        }
        return stringBuilder.toString();
    }


    public static String getAPPVersionName(Context context) {
        return "3.6.1";
    }
}
