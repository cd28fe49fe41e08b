/*
 * Shows and edits the logged-in user's profile. onCreate loads the stored UserInfoEntity into
 * fields and text views, then reads area.json from assets on a background thread and hands it to
 * mHandler. Each edit, whether from a dialog or from the nickname screen's result, compares the
 * new value with its field, sets mIsNeedUpdate, and calls doUpdateUserInfo with all current
 * fields, so each request carries the whole profile. parseResultsData shows the server message
 * and, on code 0, writes the same values into the local database; mFullAreaName is shared state
 * read when the request and the database write are made.
 */
package com.welnelix.umindsleep.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.user.AreaDialog;
import com.welnelix.umindsleep.dialog.user.NumberDialog;
import com.welnelix.umindsleep.dialog.user.YMDDialog;
import com.welnelix.umindsleep.entity.SettingUserInfoResultsData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends ShowAvatarActivity {

    /**
     * Request code for SettingNicknameActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_NIAKNAME = 0;

    @BindView(R.id.tvNickname) TextView tvNickname;
    @BindView(R.id.tvSex) TextView tvSex;
    @BindView(R.id.tvWeight) TextView tvWeight;
    @BindView(R.id.tvHeight) TextView tvHeight;
    @BindView(R.id.tvBirthday) TextView tvBirthday;
    @BindView(R.id.tvArea) TextView tvArea;
    @BindView(R.id.tvId) TextView tvId;

    private PersonalInfoActivity mContext;

    // 昵称,地区,生日,性别,体重,身高
    private String mNickname, mFullAreaName = "", mBirthday;
    /**
     * A value of -1 for mAreaCode means no area is known; mHandler only resolves an area name when
     * the code is not -1.
     */
    private int mSex, mWeight, mHeight, mAreaCode = -1;
    /**
     * Indexed by mSex: 0 is the unknown label, 1 is man and 2 is women, so initData needs a stored
     * sex of 0, 1 or 2.
     */
    private String[] strSex; // 性别
    private AreaDialog mAreaDialog;
    /**
     * Message.what value for the loaded area.json text.
     */
    private final int PARSE_CITYS_FILE = 0;
    /**
     * Written by the loader thread and read in onClick to feed an area dialog created after the
     * handler ran.
     */
    private String strJsonData;
    /**
     * Becomes true when mHandler passes the JSON to the current dialog; chooseArea resets it for
     * each new dialog.
     */
    private boolean isSetCityData = false;
    private String mFileName = "";

    /**
     * mIsNeedUpdate carries "value changed" from the comparison to the doUpdateUserInfo call, and
     * each path clears it; isSetAvatar becomes true when a stored avatar path is loaded.
     */
    private boolean mIsNeedUpdate = false, isSetAvatar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        mContext = this;
        // initData must run first, because mHandler later checks mAreaCode and tvArea to decide
        // whether to resolve the area name.
        initData(DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId()));
        loadJsonFile();
    }

    private void initData(UserInfoEntity userInfoEntity) {
        // With no stored profile, the fields keep their defaults, the views stay as laid out and
        // strSex stays null.
        if (userInfoEntity == null){
            return;
        }
        strSex = new String[]{getString(R.string.unknown), getString(R.string.man), getString(R.string.women)};
        mAreaCode = userInfoEntity.getAreaCode();
        mNickname = userInfoEntity.getNickname();
        mSex = userInfoEntity.getSex();
        mWeight = userInfoEntity.getWeight();
        mHeight = userInfoEntity.getHeight();
        mBirthday = userInfoEntity.getBirthday();
        // A profile stored at login has no full area name; "" keeps the update form sendable.
        mFullAreaName = userInfoEntity.getFullAreaName() == null ? "" : userInfoEntity.getFullAreaName();

        String headPath = userInfoEntity.getHeadPath();
        // headPath must not be null; an empty path falls back to the gender image, and sex 0
        // leaves ivAvatar as it is.
        if (!headPath.isEmpty()) {
            GlideUtils.loadAvatar(getActivity(), headPath, ivAvatar);
            isSetAvatar = true;
        } else {
            if (mSex == 1) {
                ivAvatar.setImageResource(R.mipmap.default_man);
            } else if (mSex == 2) {
                ivAvatar.setImageResource(R.mipmap.default_woman);
            }
        }
        tvNickname.setText(mNickname);
        tvSex.setText(strSex[mSex]);
        tvWeight.setText(String.valueOf(mWeight));
        tvHeight.setText(String.valueOf(mHeight));
        tvBirthday.setText(mBirthday);
        // Empty for a profile stored at login, which lets mHandler fill it in later from
        // area.json.
        tvArea.setText(mFullAreaName);
        tvId.setText(String.valueOf(userInfoEntity.getUid()));
    }

    @OnClick({R.id.rlAvatar, R.id.rlNickname, R.id.rlWeight, R.id.rlHeight,
            R.id.rlSex, R.id.rlArea, R.id.bCopy, R.id.rlBirthday})
    protected void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rlAvatar:
                showSelectAvatar();
                break;
            case R.id.rlNickname:
                bundle.putString("nickname", mNickname);
                IntentUtil.startActivityForResult(this, SettingNicknameActivity.class, REQUEST_NIAKNAME, bundle);
                break;
            case R.id.rlSex:
                // Type 2 opens the sex picker; the current label is passed so the listener can
                // tell whether the choice changed.
                chooseNumber(2, tvSex.getText().toString());
                break;
            case R.id.bCopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies the uid shown in tvId.
                    ClipData clip = ClipData.newPlainText(null, tvId.getText());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showShort(getActivity(),getString(R.string.copy_ok));
                }
                break;
            case R.id.rlWeight:
                chooseNumber(1, String.valueOf(mWeight));
                break;
            case R.id.rlHeight:
                chooseNumber(0, String.valueOf(mHeight));
                break;
            case R.id.rlBirthday:
                chooseDate();
                break;
            case R.id.rlArea:
                chooseArea();
                // If area.json finished loading before this dialog existed, mHandler could not
                // pass it on, so it is pushed here.
                if (!isSetCityData && strJsonData != null && !strJsonData.isEmpty()){
                    mAreaDialog.setJsonData(strJsonData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改身高体重
     *
     * @param type
     * @param value
     */
    private void chooseNumber(int type, String value) {
        // Type codes as handled below: 0 is height, 1 is weight, 2 is sex.
        NumberDialog numberDialog = new NumberDialog(this, type, String.valueOf(value));
        numberDialog.show();
        numberDialog.setNumberListener(new NumberDialog.OnNumberListener() {

            @Override
            public void onClick(String valueStr) {
                LogUtil.i(TAG, "");
                if (type == 0) { // 修改身高
                    // The dialog must return digits, or parseInt throws.
                    int number = Integer.parseInt(valueStr);
                    tvHeight.setText(String.valueOf(number));
                    if (mHeight != number) {
                        mIsNeedUpdate = true;
                        mHeight = number;
                    }
                    if (mIsNeedUpdate) {
                        mIsNeedUpdate = false;
                        doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                    }
                } else if (type == 1) { // 修改体重
                    int number = Integer.parseInt(valueStr);
                    tvWeight.setText(String.valueOf(number));
                    if (mWeight != number) {
                        mIsNeedUpdate = true;
                        mWeight = number;
                    }
                    if (mIsNeedUpdate) {
                        mIsNeedUpdate = false;
                        doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                    }
                } else if (type == 2) { // 修改性别
                    tvSex.setText(valueStr);
                    // Maps the label back to a code, for example the women string gives 2; any
                    // label other than man or women gives 0.
                    mSex = 0;
                    if (valueStr.equals(getString(R.string.man))) {
                        mSex = 1;
                    }
                    if (valueStr.equals(getString(R.string.women))) {
                        mSex = 2;
                    }
                    // The change is found by comparing labels, because mSex has already been
                    // overwritten.
                    if (!valueStr.equals(value)) {
                        mIsNeedUpdate = true;
                    }

                    if (mIsNeedUpdate) {
                        doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                        mIsNeedUpdate = false;
                    }
                }
            }
        });
    }


    /**
     * 选择生日
     */
    private void chooseDate() {
        YMDDialog ymdDialog = new YMDDialog(this);
        // "--" or empty means no birthday, so the dialog starts at today; Calendar.MONTH counts
        // from 0, hence the +1.
        if ("--".equals(tvBirthday.getText().toString()) || tvBirthday.getText().toString().isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            ymdDialog.setDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE));
        } else {
            // Expects yyyy-MM-dd; for example "1990-07-05" gives 1990, 7, 5.
            String[] date = tvBirthday.getText().toString().split("-");
            ymdDialog.setDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
        }
        ymdDialog.show();

        ymdDialog.setBirthdayListener(new YMDDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Pads to two digits, so "7" becomes "07" and the stored form stays yyyy-MM-dd,
                // which chooseDate splits.
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String birthday = year + "-" + month + "-" + day;
                tvBirthday.setText(birthday);
                // A null birthday counts as a change.
                if (mBirthday == null || (mBirthday != null && !mBirthday.equals(birthday))) {
                    mIsNeedUpdate = true;
                    mBirthday = birthday;
                }
                if (mIsNeedUpdate) {
                    mIsNeedUpdate = false;
                    doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                }
            }
        });
    }

    private void chooseArea() {
        // A new dialog each time has no city data until JSON is pushed, hence isSetCityData is
        // reset.
        mAreaDialog = new AreaDialog(this);
        isSetCityData = false;
        mAreaDialog.setOnDiglogClickListener(new AreaDialog.OnDiglogClickListener() {
            @Override
            public void onOk(String provice, String city, String area, int areaCode) {
                // Same "province city area" space-separated form that getFullAreaNameByAreaCode
                // builds.
                String seleteArea = String.format("%s %s %s", provice, city, area);
                LogUtil.e(TAG, " seleteArea = " + seleteArea);
                tvArea.setText(seleteArea);
                // Only a different code counts as a change; with the same code, mFullAreaName
                // keeps its old text while tvArea shows the new selection.
                if (mAreaCode != areaCode) {
                    mIsNeedUpdate = true;
                    mAreaCode = areaCode;
                    mFullAreaName = seleteArea;
                }
                if (mIsNeedUpdate) {
                    mIsNeedUpdate = false;
                    doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                }
            }
        });
        mAreaDialog.show();
    }

    private void loadJsonFile() {
        // Reads the asset off the main thread; on IOException nothing is posted, so strJsonData
        // stays null and no dialog receives data.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    try {
                        strJsonData = FileUtil.openAssetsFile(mContext, "area.json");
                        Message message = new Message();
                        message.what = PARSE_CITYS_FILE;
                        message.obj = strJsonData;
                        mHandler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Created while the activity is constructed, so it runs on the main looper, where touching
     * views is allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PARSE_CITYS_FILE:
                    String strJsonValue = (String) msg.obj;
                    if (strJsonValue != null && !strJsonValue.isEmpty()) {
                        // Resolves a name only when the area text is blank and a code is known,
                        // then shows it and stores it.
                        if (tvArea.getText().toString().trim().equalsIgnoreCase("") && mAreaCode != -1) {
                            try {
                                String fullAreaName = getFullAreaNameByAreaCode(strJsonValue, mAreaCode);
                                updateAreaName(fullAreaName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A dialog exists only if the user has already opened the area picker.
                        if (mAreaDialog != null) {
                            isSetCityData = true;
                            mAreaDialog.setJsonData(strJsonValue);
                        }
                    }
                    break;
            }
        }
    };

    private void updateAreaName(String fullAreaName) {
        tvArea.setText(fullAreaName);
        mFullAreaName = fullAreaName;
        // Persists the derived name, so later loads show it without scanning area.json.
        DBManager.getInstance().updateUserFullAreaNameByUserId(UserInfoManager.getUserId(), mFullAreaName);
    }

    /**
     * Scans a JSON array of objects with areaCode, provice, city and area; a match with provice
     * "A", city "B", area "C" returns "A B C", and no match returns "".
     */
    private String getFullAreaNameByAreaCode(String cityJsonValue, int areaCode) throws JSONException {
        String fullAreaName = "";
        JSONArray jsonArray = new JSONArray(cityJsonValue);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject areaJsonObj = (JSONObject) jsonArray.get(i);
            int areaCode_temp = areaJsonObj.getInt("areaCode");
            if (areaCode == areaCode_temp) {
                String provice = areaJsonObj.getString("provice");
                String city = areaJsonObj.getString("city");
                String area = areaJsonObj.getString("area");
                fullAreaName = String.format("%s %s %s", provice, city, area);
                break;
            }
        }
        return fullAreaName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, " onActivityResult resultCode =" + resultCode);
        Bundle bundle;
        // Cancelled screens or ones without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_NIAKNAME:
                    LogUtil.e(TAG, " onActivityResult REQUEST_NIAKNAME ");
                    String nickname = bundle.getString("nickname");
                    // A null current nickname is replaced by any non-null result.
                    if (nickname != null && !nickname.equals(mNickname)) {
                        mIsNeedUpdate = true;
                        mNickname = nickname;
                        tvNickname.setText(nickname);
                    }
                    if (mIsNeedUpdate) {
                        mIsNeedUpdate = false;
                        doUpdateUserInfo(mNickname, mSex, mWeight, mHeight, mBirthday, mAreaCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param nickName
     * @param sex
     * @param weight
     * @param height
     * @param birthday
     * @param area_id
     */
    private void doUpdateUserInfo(final String nickName, final int sex, final int weight, final int height, final String birthday, final int area_id) {
        // Progress stays visible until one of the callbacks hides it.
        showProgress(true);
        // mFullAreaName is read from the field here, not passed in as a parameter.
        OkhttpUtils.modifyUserInfo(nickName, sex, weight, height, birthday, area_id, mFullAreaName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the local fields keep the new values, although the server and the
                // database were not updated.
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                showProgress(false);
                // The response body can be read only once; the text is kept for logging and
                // parsing.
                String strResults = response.body().string();
                LogUtil.e(TAG, " doUpdateUserInfo strResults = " + strResults);
                parseResultsData(strResults, nickName, sex, weight, height, birthday, area_id);
            }
        });
    }

    private void parseResultsData(String strResults, String nickName, int sex, int weight, int height, String birthday, int area_id) {
        // A null body, unparsable JSON or a null result ends the method without a toast or a
        // database write.
        if (strResults == null) {
            return;
        }
        Gson gson = new Gson();
        SettingUserInfoResultsData results;
        try {
            results = gson.fromJson(strResults, SettingUserInfoResultsData.class);
        } catch (JsonParseException e) {
            return;
        }
        if (results == null) {
            return;
        }
        int code = results.getCode();
        String msg = results.getMsg();
        // The toast and the database write run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(PersonalInfoActivity.this, msg);
                // 修改本地数据库
                if (code == 0) {
                    // The user id comes from SPHelper "user_id" with a default of -1; the values
                    // are those sent in the request, but mFullAreaName is read when the reply
                    // arrives.
                    DBManager.getInstance().updateUserInfoByUserId(SPHelper.getLong("user_id", -1L),
                            nickName, birthday, height, weight, sex, null, area_id, mFullAreaName);
                }
            }
        });
    }

}
