package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.SimpleAdapterRecharge;
import com.welnelix.umindsleep.eventbusmsg.EventBuy;
import com.welnelix.umindsleep.model.PayModel;
import com.welnelix.umindsleep.model.health.UserData;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Coin recharge, opened from the Mine tab with the "userData" extra. It shows the balance and the
 * coin packages of userData, and pays the chosen package through PayActivity. A paid purchase
 * returns RESULT_OK so that Mine reloads the balance.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product type sent with the prepay request for a coin package; courses use 2.
     */
    private static final int PRODUCT_TYPE_COIN = 1;

    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.gvRecharge)
    GridView gvRecharge;
    @BindView(R.id.bRecharge)
    Button bRecharge;

    private UserData userData;
    private List<HashMap<String, Object>> listRecharge = new ArrayList<>();
    private SimpleAdapterRecharge simpleAdapterRecharge;
    /**
     * Index of the chosen package in listRecharge, or -1 before a choice.
     */
    private int positionSelect = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        tblTitle.setMiddleText(getString(R.string.recharge_title));
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        userData = (UserData) getIntent().getSerializableExtra("userData");
        if (userData == null) {
            userData = new UserData();
        }
        tvBalance.setText(String.valueOf(userData.getMyUMoney()));
        listRecharge.clear();
        if (userData.getUmoneyResList() != null) {
            for (UserData.UmoneyResList res : userData.getUmoneyResList()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("tvCoin", res.getProductName());
                map.put("tvMoney", Utils.getPrice(res.getAndroidPrise()));
                map.put("checked", false);
                listRecharge.add(map);
            }
        }
        simpleAdapterRecharge = new SimpleAdapterRecharge(getActivity(), listRecharge, R.layout.item_recharge,
                new String[]{"tvCoin", "tvMoney"}, new int[]{R.id.tvCoin, R.id.tvMoney});
        gvRecharge.setAdapter(simpleAdapterRecharge);
        gvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // The first package is chosen to start with, when there is one.
        if (!listRecharge.isEmpty()) {
            select(0);
        }
    }

    private void select(int position) {
        positionSelect = position;
        for (int i = 0; i < listRecharge.size(); i++) {
            listRecharge.get(i).put("checked", i == position);
        }
        simpleAdapterRecharge.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.bRecharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bRecharge:
                if (positionSelect < 0 || positionSelect >= userData.getUmoneyResList().size()) {
                    ToastUtil.showShort(getActivity(), getString(R.string.recharge_select));
                    return;
                }
                UserData.UmoneyResList res = userData.getUmoneyResList().get(positionSelect);
                Bundle bundle = new Bundle();
                // Same form as a course purchase: one item, paid by the signed-in user.
                bundle.putSerializable("payModel", new PayModel(res.getProductName(), PRODUCT_TYPE_COIN, 1,
                        res.getUMoneyId(), (int) SPHelper.getLong("user_id", 0), res.getAndroidPrise(), 1));
                IntentUtil.startActivity(getActivity(), PayActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * A paid order changes the balance on the server, so Mine is told to reload it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyStateMsg(EventBuy eventBuy) {
        if (eventBuy.getBuyState() == EventBuy.BUY_SUCCEED) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
