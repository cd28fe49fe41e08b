/*
 * Two-tab screen where the selected tab decides which entry panels are visible and which
 * hot-product list the grid shows. initData registers the tab listener, builds the grid adapter
 * over listHot and fetches product type 0 into listHotMental and type 1 into listHotBreath.
 * listHot is the list the adapter displays; it is refilled from one of the two cached lists when a
 * tab is selected, or when a fetch finishes for the tab currently selected. Grid taps open the
 * item's source URL through MJavascriptInterface, and the clickable panels go through onClick.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.adapter.evaluate.SimpleAdapterHot;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.HotProduct;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EvaluateFeatureActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rlMusic)
    RelativeLayout rlMusic;
    @BindView(R.id.rlShop)
    RelativeLayout rlShop;
    @BindView(R.id.rlGoods)
    RelativeLayout rlGoods;

    @BindView(R.id.gvHot)
    GridView gvHot;

    @BindView(R.id.tabSleep)
    TabLayout tabSleep;
    /**
     * Cache for tab 0; listHotBreath caches tab 1, and listHot is the copy the adapter actually
     * displays.
     */
    private List<HashMap<String, String>> listHotMental = new ArrayList<>();
    private List<HashMap<String, String>> listHotBreath = new ArrayList<>();
    private List<HashMap<String, String>> listHot = new ArrayList<>();
    private SimpleAdapterHot simpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_feature);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData.
        tabSleep.removeOnTabSelectedListener(onTabSelectedListener);
    }

    private void initData() {
        tabSleep.addOnTabSelectedListener(onTabSelectedListener);

        // The from/to arrays map only the tvPrice key onto the tvPrice view; listHot is handed
        // over as the adapter's data.
        simpleAdapter = new SimpleAdapterHot(getActivity(), listHot, R.layout.item_gridview_hot_goods,
                new String[]{"tvPrice"}, new int[]{R.id.tvPrice});
        gvHot.setAdapter(simpleAdapter);
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //商品跳转链接
                HashMap<String, String> map = listHot.get(position);
                // Reads the link that getHot stored under "sourcesUrl"; the position indexes
                // listHot, so it picks from the tab now shown.
                String url = map.get("sourcesUrl");
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                mJavascriptInterface.gotoMarket(url);
            }
        });

        // The product type equals the tab index it feeds. Both requests run at once and may finish
        // in either order.
        getHot(0, listHotMental);
        getHot(1, listHotBreath);
    }

    /**
     * Fetches one product type, rebuilds its cache list and, if that type's tab is selected,
     * copies the cache into listHot.
     */
    private void getHot(final int type, final List<HashMap<String, String>> list) {
        OkhttpUtils.getHotProduct(type, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runList(getActivity(), response, HotProduct.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        List<HotProduct> hotProductList = (List<HotProduct>) object;
                        // Clearing first makes a repeat call replace the cached items instead of
                        // appending to them.
                        list.clear();
                        for (HotProduct hotProduct : hotProductList) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("coverUrl", hotProduct.getProductUrl());
                            hashMap.put("tvTitle", hotProduct.getProductName());
                            // The price is shown with a yuan sign and a space, for example a price
                            // of 59 becomes "¥ 59".
                            hashMap.put("tvPrice", "¥ " + hotProduct.getPrice());
                            hashMap.put("isHot", hotProduct.getIsHot());
                            hashMap.put("sourcesUrl", hotProduct.getSourcesUrl());

                            // 1:上架,0:下架
                            if (hotProduct.getStatus() != null && hotProduct.getStatus().equals("1")) {
                                list.add(hashMap);
                            }
                        }

                        // Example: if type 1 finishes while tab 0 is selected, only listHotBreath
                        // changes, and it reaches the grid when tab 1 is picked.
                        if (tabSleep.getSelectedTabPosition() == type) {
                            listHot.clear();
                            listHot.addAll(list);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Positions other than 0 and 1 change neither the panels nor the grid.
            switch (position) {
                case 0:
                    // Tab 0 shows the music and shop panels and hides goods; tab 1 does the
                    // reverse.
                    rlMusic.setVisibility(View.VISIBLE);
                    rlShop.setVisibility(View.VISIBLE);
                    rlGoods.setVisibility(View.GONE);

                    listHot.clear();
                    listHot.addAll(listHotMental);
                    simpleAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    rlMusic.setVisibility(View.GONE);
                    rlShop.setVisibility(View.GONE);
                    rlGoods.setVisibility(View.VISIBLE);

                    listHot.clear();
                    listHot.addAll(listHotBreath);
                    simpleAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    @OnClick({R.id.ivWeal, R.id.rlMusic, R.id.rlShop, R.id.rlGoods})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // ivWeal and rlMusic both open BetterActivity, passing the "tab" extra as 3 and 0
            // respectively.
            case R.id.ivWeal:
                intent = new Intent(getActivity(), BetterActivity.class);
                intent.putExtra("tab", 3);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.rlMusic:
                intent = new Intent(getActivity(), BetterActivity.class);
                intent.putExtra("tab", 0);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            case R.id.rlShop:
            // Shop and goods panels share one path, calling gotoMarket with no argument, unlike
            // the grid which passes an item URL.
            case R.id.rlGoods:
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                mJavascriptInterface.gotoMarket();
                break;
        }

    }
}
