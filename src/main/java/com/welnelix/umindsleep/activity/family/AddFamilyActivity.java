/*
 * Lets the user look up another user by mobile number and open the screen that sends them a family
 * request. Pressing Enter in the search box validates the number and rejects the user's own stored
 * number, then calls getSearchResult. The OkHttp reply is read on the network thread and posted to
 * mHandler, where parseData fills the result card and setAddBtState decides whether the add button
 * is live. familyInfoList, taken from AppContext, decides whether a found member counts as already
 * added, and the enabled button starts SendAddFamilyActivity with the memberId kept from the last
 * member found.
 */
package com.welnelix.umindsleep.activity.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.AddMemberInfo;
import com.welnelix.umindsleep.entity.family.FamilyInfo;
import com.welnelix.umindsleep.entity.family.SearchFamilyData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AddFamilyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.search_box_et)
    EditText mSearchBoxEt;
    @BindView(R.id.delSearchIv)
    ImageView delSearchIv;
    @BindView(R.id.addLayout)
    View addLayout;
    @BindView(R.id.stateBt)
    TextView addBt;
    @BindView(R.id.avatarIv)
    ImageView avatarIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    /**
     * Bound to the main looper, so work posted from OkHttp callback threads runs where the views
     * may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Uid of the last member found, sent when the add button is clicked; it is 0 until a search
     * finds someone and is set only in parseData.
     */
    private int memberId = 0;
    /**
     * Members already in the family, as stored in AppContext before this screen opened; it can be
     * null, which setAddBtState treats the same as a list with no match.
     */
    private ArrayList<FamilyInfo> familyInfoList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_family);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mSearchBoxEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Emptying the box, by typing or through the clear icon, hides both the clear icon
                // and the result card; any text brings the icon back but leaves the card as it
                // was.
                if (text.toString().equals("")) {
                    delSearchIv.setVisibility(View.GONE);
                    addLayout.setVisibility(View.INVISIBLE);
                } else {
                    delSearchIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSearchBoxEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the action arrives without a KeyEvent, event is null and no search starts;
                // only an Enter key-down does.
                if (event != null) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final String phone = mSearchBoxEt.getText().toString().trim();
                                // Checks run in order: the number must pass isMobileNO, then must
                                // differ from "user_phone" in SPHelper, so a user who searches
                                // their own number gets the add_myself toast and no request is
                                // sent.
                                if (!Utils.isMobileNO(phone)) {
                                    ToastUtil.showShort(AddFamilyActivity.this, getString(R.string.wrong_phone));
                                } else {
                                    if (phone.equals(SPHelper.getString("user_phone", ""))) {
                                        ToastUtil.showShort(AddFamilyActivity.this, getString(R.string.add_myself));
                                    } else {
                                        getSearchResult(phone);
                                    }
                                }
                            }
                        });
                    }
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        familyInfoList = AppContext.getInstance().getFamilyInfoList();
    }

    private void getSearchResult(String phone) {
        OkhttpUtils.getSearchFamily(phone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(AddFamilyActivity.this, getString(R.string.sync_network_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, since string() blocks while it
                // reads, and only the finished text is handed to the main thread.
                final String strResults = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(strResults);
                    }
                });
            }
        });
    }

    private void parseData(String strResults) {
        Gson gson = new Gson();
        SearchFamilyData data = gson.fromJson(strResults, SearchFamilyData.class);
        // A non-zero code hides the card and shows the server's msg; a zero code with a retCode
        // other than 1 hides it and shows the no_member toast.
        boolean isSuccess = data.getCode() == 0;
        if (isSuccess) {
            SearchFamilyData.ResultBean resultData = data.getData();
            int retCode = resultData.getRetCode();
            if (retCode == 1) {//0:用户不存在，1:存在
                AddMemberInfo memberInfo = resultData.getMemberInfo();
                memberId = memberInfo.getUid();
                addLayout.setVisibility(View.VISIBLE);
                // The placeholder image follows sex: 1 gives the man image, any other value the
                // woman image.
                GlideUtils.load(this, memberInfo.getHeadPath(), avatarIv, memberInfo.getSex() == 1 ? R.mipmap.default_man : R.mipmap.default_woman);
                nameTv.setText(memberInfo.getNickName());
                phoneTv.setText(memberInfo.getMobile());

                setAddBtState(memberInfo);
            } else {
                addLayout.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(this, getString(R.string.no_member));
            }
        } else {
            addLayout.setVisibility(View.INVISIBLE);
            ToastUtil.showShort(this, data.getMsg());
        }
    }

    /**
     * Scans the family list for a memberId equal to the found uid; a match shows "added" in gray,
     * makes the button unclickable and returns early. Example: members 7 and 12 with found uid 12
     * give the added state, while uid 9 reaches the end of the loop and gets the clickable
     * accent-colored add state, as a null list does.
     */
    private void setAddBtState(AddMemberInfo memberInfo) {
        if (familyInfoList != null) {
            for (int i = 0; i < familyInfoList.size(); i++) {
                if (familyInfoList.get(i).getMemberId() == memberInfo.getUid()) {
                    addBt.setText(getString(R.string.added));
                    addBt.setTextColor(parseColor(R.color.common_text_gray));
                    addBt.setClickable(false);
                    return;
                }
            }
            addBt.setText(getString(R.string.add));
            addBt.setTextColor(parseColor(R.color.colorAccent));
            addBt.setClickable(true);
        } else {
            addBt.setText(getString(R.string.add));
            addBt.setTextColor(parseColor(R.color.colorAccent));
            addBt.setClickable(true);
        }
    }

    @OnClick({R.id.delSearchIv, R.id.stateBt})
    @Override
    public void onClick(View v) {
        // The clear icon empties the box and hides the card; the add button opens the request
        // screen with the current memberId.
        switch (v.getId()) {
            case R.id.delSearchIv:
                mSearchBoxEt.setText("");
                addLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.stateBt:
                Intent intent = new Intent(this, SendAddFamilyActivity.class);
                intent.putExtra("memberId", memberId);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            default:
                break;
        }
    }
}
