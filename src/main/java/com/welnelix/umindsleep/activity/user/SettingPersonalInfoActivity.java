/*
 * Collects the user's sex, height, weight, birthday and area before the main screen opens, and
 * prefills each one from the locally stored user record. Each picker dialog, and each location
 * fix, writes its result both to a text view and to a matching mSelete* field, and those fields
 * are the state the submit path reads. On the submit button the fields are checked in turn and
 * sent to the server through OkhttpUtils. A response code of 0 saves them to the local database
 * and opens the main activity. A background thread loads the area list from assets into
 * strJsonData, which the area dialog and the location listener both use to resolve area codes.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.user.AreaDialog;
import com.welnelix.umindsleep.dialog.user.NumberDialog;
import com.welnelix.umindsleep.dialog.user.YMDDialog;
import com.welnelix.umindsleep.entity.SettingUserInfoResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.ImageUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置个人信息界面
 */
public class SettingPersonalInfoActivity extends ShowAvatarActivity implements View.OnClickListener {
    /**
     * Created anew on each click of the city row, and null until the first one.
     */
    private AreaDialog mAreaDialog;
    /**
     * Reference to this activity, checked by the asset-loading thread before it reads the area
     * file.
     */
    private SettingPersonalInfoActivity mContext;
    private RelativeLayout rlWeight, rlHeight, rlBirthday, rlCity;
    private TextView tvWeight, tvHeight, tvBirthday, tvCity;
    private LinearLayout llWomen, llMan;
    private Button btnExperienceNow;
    private ImageView ivLeft;
    @BindView(R.id.tvMan) TextView tvMan;
    @BindView(R.id.tvWomen) TextView tvWomen;
    /**
     * True only when setData loaded a saved avatar bitmap; while false, choosing a sex swaps in
     * the default picture for that sex.
     */
    private boolean isAvatarExist;
    private int mSeleteSex = -1;//-1:none,1:man,2:women
    /**
     * -1 means not chosen yet; doExperienceNowClick refuses to submit while height or weight is
     * still -1.
     */
    private int mSeleteHeight = -1;
    private int mSeleteWeight = -1;
    /**
     * Empty means no birthday; otherwise yyyy-MM-dd as built by chooseDate, e.g. "1990-03-07".
     */
    private String mSeleteBirthday = "";
    /**
     * Display text of the chosen area, sent to the server and stored locally alongside
     * mSeleteAreaCode.
     */
    private String mSeleteArea = "";
    /**
     * Stays 0 unless the area dialog or a location fix sets it.
     */
    private int mSeleteAreaCode = 0;
    private String avatarUrl = "";
    /**
     * Raw text of the assets file area.json, set on the main thread by mHandler; null until that
     * load finishes.
     */
    private String strJsonData;
    /**
     * File name taken from the stored head path, used to read the cached avatar under
     * Constants.AVATAR.
     */
    private String mFileName = "";
    private static final int REQUEST_AVATAR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views that setData fills, and initLocation creates the
        // client before the GPS dialog can start it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_personal_info);
        StatusBarUtil.setColorNoTranslucent(this, parseColor(R.color.background_white));
        StatusBarUtil.setStatusBarTextColor(this, true);
        // Resets the stored flag "is_control_guide_over" to false each time this screen is
        // created.
        SPHelper.putBoolean("is_control_guide_over", false);
        mContext = this;
        isAvatarExist = false;
        initView();
        // The area file loads asynchronously, so strJsonData can still be null when an early city
        // click or location fix reads it.
        loadJsonFile();
        setData();
        initLocation();
        openGPSDialog();
    }

    private void initView() {
        llWomen = (LinearLayout) findViewById(R.id.llWomen);
        llMan = (LinearLayout) findViewById(R.id.llMan);
        btnExperienceNow = (Button) findViewById(R.id.btnExperienceNow);
        rlWeight = (RelativeLayout) findViewById(R.id.rlWeight);
        rlHeight = (RelativeLayout) findViewById(R.id.rlHeight);
        rlBirthday = (RelativeLayout) findViewById(R.id.rlBirthday);
        rlCity = (RelativeLayout) findViewById(R.id.rlCity);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvCity = (TextView) findViewById(R.id.tvCity);
        setViewClickListener();
        initTopbar();
    }

    private void setData() {
        // With no stored record for the current user, the form stays empty and every selection
        // keeps its unset value.
        long userId = UserInfoManager.getUserId();
        UserInfoEntity userInfoEntity = DBManager.getInstance().queryUserInfoByUserId(userId);
        if (userInfoEntity == null) {
            return;
        }
        String birthday = userInfoEntity.getBirthday();
        int height = userInfoEntity.getHeight();
        int weight = userInfoEntity.getWeight();
        int sex = userInfoEntity.getSex();
        String headPath = userInfoEntity.getHeadPath();
        String areaName = userInfoEntity.getFullAreaName();
        // When a cached bitmap exists for the head path's file name it is shown and isAvatarExist
        // is set; otherwise a default picture matching the stored sex is used.
        mFileName = ImageUtils.getImageFileName(headPath);
        if (mFileName != null && !mFileName.isEmpty()) {
            String mImgDir = Constants.AVATAR + File.separator + mFileName;
            Bitmap bitmap = ImageUtils.getImageBitmapByFilePath(mImgDir);
            if (bitmap != null) {
                isAvatarExist = true;
                ivAvatar.setImageBitmap(bitmap);
            } else {
                if (sex == 1) {
                    ivAvatar.setImageResource(R.mipmap.default_man);
                } else if (sex == 2) {
                    ivAvatar.setImageResource(R.mipmap.default_woman);
                }
            }
        }
        mSeleteBirthday = "";
        if (birthday != null && !birthday.isEmpty()) {
            tvBirthday.setText(birthday);
            mSeleteBirthday = birthday;
        }
        
        // Starts from the city view's current text, so mSeleteArea matches what is shown even when
        // no area is stored.
        mSeleteArea = tvCity.getText().toString();
        if (areaName != null && !areaName.isEmpty()) {
            tvCity.setText(areaName);
            mSeleteArea = areaName;
        }
        
        // Only positive stored values count as chosen; 0 or a negative value leaves the -1
        // sentinel in place.
        if (height > 0) {
            tvHeight.setText(String.valueOf(height));
            mSeleteHeight = height;
        }
        if (weight > 0) {
            tvWeight.setText(String.valueOf(weight));
            mSeleteWeight = weight;
        }
        // setSex also shows the default avatar for that sex when no saved one was loaded.
        if (sex != -1) {
            setSex(sex);
        }
    }

    private void setSex(int sexNumber) {
        // Both options are first reset to unselected with normal text color, so at most one ends
        // highlighted; a value other than 1 or 2 leaves both cleared but is still stored in
        // mSeleteSex.
        llMan.setSelected(false);
        llWomen.setSelected(false);
        tvMan.setTextColor(parseColor(R.color.common_text_color));
        tvWomen.setTextColor(parseColor(R.color.common_text_color));
        if (sexNumber == 1) {//男生
            llMan.setSelected(true);
            tvMan.setTextColor(parseColor(R.color.common_text_white));
            if (!isAvatarExist) {//如果没有头像
                ivAvatar.setImageResource(R.mipmap.default_man);
            }
        } else if (sexNumber == 2) {//女生
            llWomen.setSelected(true);
            tvWomen.setTextColor(parseColor(R.color.common_text_white));
            if (!isAvatarExist) {//如果没有头像
                ivAvatar.setImageResource(R.mipmap.default_woman);
            }
        }
        mSeleteSex = sexNumber;
    }

    private void setViewClickListener() {
        ivAvatar.setOnClickListener(this);
        llWomen.setOnClickListener(this);
        llMan.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        btnExperienceNow.setOnClickListener(this);
    }

    private void initTopbar() {
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvatar:
                showSelectAvatar();
                break;
            case R.id.rlHeight:
                chooseNumber(0, tvHeight.getText().toString());
                break;
            case R.id.rlWeight:
                chooseNumber(1, tvWeight.getText().toString());
                break;
            case R.id.rlBirthday:
                chooseDate();
                break;
            case R.id.rlCity:
                // Location updates are stopped first, so a later fix cannot overwrite the area
                // picked by hand.
                stopLocation();
                chooseArea();
                // The area JSON is passed after chooseArea has created and shown the dialog; it is
                // null if the asset load has not finished.
                mAreaDialog.setJsonData(strJsonData);
                break;
            case R.id.llMan:
                setSex(1);
                break;
            case R.id.llWomen:
                setSex(2);
                break;
            case R.id.btnExperienceNow:
                doExperienceNowClick();
                break;
            case R.id.ivLeft:
                finish();
            default:
                break;
        }
    }

    private void chooseNumber(final int type, String currentNumber) {
        //type,0 == 身高选择;1 == 体重选择
        NumberDialog mNumberDialog = new NumberDialog(SettingPersonalInfoActivity.this, type, currentNumber);
        mNumberDialog.show();
        mNumberDialog.setNumberListener(new NumberDialog.OnNumberListener() {
            @Override
            public void onClick(String number) {
                // The dialog's text is parsed to an int; type 0 writes height, and any other type
                // writes weight.
                int intNumber = Integer.valueOf(number);
                if (type == 0) {
                    tvHeight.setText(String.valueOf(intNumber));
                    mSeleteHeight = intNumber;
                } else {
                    tvWeight.setText(String.valueOf(intNumber));
                    mSeleteWeight = intNumber;
                }
            }
        });
    }

    private void chooseDate() {
        YMDDialog mYMDDailog = new YMDDialog(SettingPersonalInfoActivity.this);
        // "--" is the placeholder for no birthday; the dialog then opens on today, with
        // Calendar.MONTH raised by one because it counts from zero.
        if ("--".equals(tvBirthday.getText().toString())) {
            Calendar calendar = Calendar.getInstance();
            mYMDDailog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Otherwise the shown text is split on "-", e.g. "1990-03-07" gives 1990, 3, 7.
            String[] split = tvBirthday.getText().toString().split("-");
            mYMDDailog.setDate(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        }
        mYMDDailog.show();
        mYMDDailog.setBirthdayListener(new YMDDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Single-digit month and day get a leading zero, so 1990, 3, 7 becomes
                // "1990-03-07", the same shape that is split above.
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String birthday = year + "-" + month + "-" + day;
                tvBirthday.setText(birthday);
                mSeleteBirthday = birthday;
            }
        });
    }

    private void chooseArea() {
        mAreaDialog = new AreaDialog(SettingPersonalInfoActivity.this);
        mAreaDialog.setOnDiglogClickListener(new AreaDialog.OnDiglogClickListener() {
            @Override
            public void onOk(String provice, String city, String area, int areaCode) {
                // Joins the three names with single spaces, the same shape the location listener
                // builds.
                String seleteArea = String.format("%s %s %s", provice, city, area);
                LogUtil.e(TAG, " seleteArea = " + seleteArea);
                tvCity.setText(seleteArea);
                mSeleteArea = seleteArea;
                // The code from the dialog replaces any code set by an earlier location fix.
                mSeleteAreaCode = areaCode;
            }
        });
        mAreaDialog.show();
    }

    private void loadJsonFile() {
        // Reads the asset file off the main thread and hands the text to mHandler, so strJsonData
        // is written only on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    try {
                        String areaJson = FileUtil.openAssetsFile(mContext, "area.json");
                        Message msg = new Message();
                        msg.what = PARSE_CITYS_FILE;
                        msg.obj = areaJson;
                        mHandler.sendMessage(msg);
                    } catch (IOException e) {
                        // On a read failure no message is sent and strJsonData stays null.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The only message type the handler acts on; any other what value is ignored.
     */
    private final int PARSE_CITYS_FILE = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSE_CITYS_FILE:
                    strJsonData = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * 保存设置信息到服务器，启动主界面
     */
    private void doExperienceNowClick() {
        // The nickname is always sent empty from this screen.
        String nickname = "";
        // Checks run in the order sex, weight, height, birthday, city; the first unset value shows
        // its prompt and stops the submit.
        if (mSeleteSex == -1) {
            ToastUtil.showShort(SettingPersonalInfoActivity.this, getText(R.string.select_sex));
            return;
        }
        if (mSeleteWeight == -1) {
            ToastUtil.showShort(SettingPersonalInfoActivity.this, getText(R.string.select_weight));
            return;
        }
        if (mSeleteHeight == -1) {
            ToastUtil.showShort(SettingPersonalInfoActivity.this, getText(R.string.select_height));
            return;
        }
        if (mSeleteBirthday.equalsIgnoreCase("")) {
            ToastUtil.showShort(SettingPersonalInfoActivity.this, getText(R.string.select_bir));
            return;
        }
        // The city is checked through the displayed text rather than mSeleteArea, so the
        // placeholder "--" counts as unset.
        if (tvCity.getText().toString().equals("--")) {
            ToastUtil.showShort(SettingPersonalInfoActivity.this, getText(R.string.select_city));
            return;
        }
        doUpdateUserInfo(nickname, mSeleteSex, mSeleteWeight, mSeleteHeight, mSeleteBirthday, mSeleteAreaCode);
    }
    
    private void doUpdateUserInfo(final String nickname, final int sex, final int weight, final int height,
            final String birthday, final int areaCode) {


        // mSeleteArea is read from the field, not taken as a parameter. OkHttp runs these
        // callbacks off the main thread, so UI work goes through runOnUiThread.
        OkhttpUtils.modifyUserInfo(nickname, sex, weight, height, birthday, areaCode, mSeleteArea, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(SettingPersonalInfoActivity.this, " 修改用户信息失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text; parseResultsData moves to the main thread itself.
                String strResults = response.body().string();
                LogUtil.e(TAG, " doUpdateUserInfo strResults = " + strResults);
                parseResultsData(strResults, avatarUrl, nickname, sex, weight, height, birthday, areaCode);
            }
        });
    }
    
    private void parseResultsData(String strJson, final String avatarUrl, final String nickname, final int sex, final int weight, final int height, final String birthday, final int areaCode) {
        if (strJson == null) {
            return;
        }
        // Null or unparsable JSON ends silently, with no toast.
        Gson gson = new Gson();
        SettingUserInfoResultsData mResultsData;
        try {
            mResultsData = gson.fromJson(strJson, SettingUserInfoResultsData.class);
        } catch (JsonParseException e) {
            mResultsData = null;
        }
        if (mResultsData == null) {
            return;
        }
        final int code = mResultsData.getCode();
        final String msg = mResultsData.getMsg();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server message is toasted for any code; only code 0 stores the values
                // locally and moves on.
                ToastUtil.showShort(SettingPersonalInfoActivity.this, msg);
                if (code == 0) {
                    // Stores the submitted values under the id kept in SPHelper as "user_id", with
                    // -1 when that key is absent, then opens the main screen.
                    DBManager.getInstance().updateUserInfoByUserId(SPHelper.getLong("user_id", -1), nickname, birthday, height, weight, sex, avatarUrl, areaCode, mSeleteArea);
                    goMainActivity();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client so no further fixes arrive after the screen is gone.
        destroyLocation();
    }

    private void goMainActivity() {
        Intent intent = new Intent(SettingPersonalInfoActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the
        // task, and this screen also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil.startActivity(getActivity(), intent);
        this.finish();
    }

    /**
     * Created in initLocation, reconfigured on each start by resetOption, and cleared in
     * destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private void openGPSDialog() {
        // Location starts only when the user confirms with the right button; cancel leaves the
        // area to be chosen by hand.
        new ConfirmDialog.Builder(this)
                .setTitle(getText(R.string.open_gps_title).toString())
                .setMsg(getText(R.string.open_gps_message).toString())
                .setLeftButtonText(getText(R.string.cancel).toString())
                .setRightButtonText(getText(R.string.yes).toString())
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        startLocation();
                    }

                    @Override
                    public void clickLeft() {
                    }
                })
                .show();
    }

    private void initLocation() {
        // Built on the application context; the listener is attached here, but fixes arrive only
        // after startLocation.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy mode with address lookup, a 2000 ms interval and a 30000 ms
        // HTTP timeout; startLocation changes it through resetOption before each start.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // Called on the class, so the HTTP protocol setting is not tied to mOption alone.
        AMapLocationClientOption.setLocationProtocol(
                AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    private int parseAreaJsonData(String strAreaData, String province, String city, String area) throws JSONException {
        // 1771 is returned when any input is null or when no entry matches all three names.
        int areaCode = 1771;
        if (strAreaData == null || province == null || city == null  || area == null) {
            return areaCode;
        }
        // Linear scan where the first entry matching province, city and area exactly wins. Each
        // entry needs the keys "provice", "city", "area" and "areaCode", or a JSONException goes
        // to the caller.
        JSONArray jsonArray = new JSONArray(strAreaData);
        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            String entryProvince = object.getString("provice");
            String entryCity = object.getString("city");
            String entryArea = object.getString("area");
            int entryAreaCode = object.getInt("areaCode");
            if (province.equals(entryProvince)&&city.equals(entryCity)&&area.equals(entryArea)) {
                areaCode = entryAreaCode;
                break;
            }
        }
        return areaCode;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Null locations and fixes with a nonzero error code are ignored.
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    String provice = "";
                    // With no province reported, the city name stands in for it, so city X in
                    // district Y displays as "X X Y".
                    if (location.getProvince() == null) {
                        provice = location.getCity();
                    } else {
                        provice = location.getProvince();
                    }
                    sb.append(provice + " ");
                    sb.append(location.getCity() + " ");
                    sb.append(location.getDistrict() == null ? "" : location.getDistrict());
                    String seleteArea = sb.toString();
                    mSeleteArea = seleteArea;
                    tvCity.setText(seleteArea);
                    // The lookup uses the raw province, so a null province, or strJsonData still
                    // null, yields the fallback code.
                    try {
                        mSeleteAreaCode = parseAreaJsonData(strJsonData, location.getProvince(), location.getCity(), location.getDistrict());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void resetOption() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        // Asks for a single fix instead of the default continuous updates; the other values repeat
        // the defaults.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        locationOption.setSensorEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
    }

    private void startLocation(){
        // The changed options are passed to the client again before it starts.
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocation() {
        // The null check covers calls made after destroyLocation.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            // Nulling both fields makes a second call do nothing.
            locationClient = null;
            locationOption = null;
        }
    }
}
