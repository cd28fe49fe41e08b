/*
 * Shows a bottom dialog with three linked wheels for province, city and area, and hands the chosen
 * names and an area code to a listener. setJsonData parses a JSON array of rows into a province
 * list, a province-to-cities map, a province+city-to-areas map and a province+city+area-to-code
 * map, then attaches adapters for the first province, city and area. Turning the province wheel
 * rebuilds the city and area wheels, and turning the city wheel rebuilds the area wheel, so the
 * wheel adapters and mCulCitys must stay in step with these maps. setJsonData needs onCreate to
 * have run first, because updateView uses the wheel fields bound in initView.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.view.wheel.adapter.AbstractWheelTextAdapter;
import com.welnelix.umindsleep.view.wheel.view.OnWheelChangedListener;
import com.welnelix.umindsleep.view.wheel.view.OnWheelScrollListener;
import com.welnelix.umindsleep.view.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区dialog
 */
public class AreaDialog extends BaseAlertDialog implements View.OnClickListener {
    private final String TAG = "ES" + AreaDialog.class.getSimpleName();
    private Window dialogWindow;
    private final Context context;
    private OnDiglogClickListener mListener;

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;

    private TextView tvCancel;
    private TextView tvOk;

    /**
     * Province names in first-seen order; a province wheel position indexes this list directly.
     */
    private List<String> mProvinceNames = new ArrayList<String>();    //省份
    /**
     * Key is the province name; the value is that province's cities in row order.
     */
    private Map<String, List<String>> mCityNameMap = new HashMap<String, List<String>>();//城市map
    /**
     * Key is province and city names joined with no separator; the value is that city's areas.
     */
    private Map<String, List<String>> mAreaNamMap = new HashMap<String, List<String>>();//区域map
    /**
     * City list of the selected province. The city wheel's change listener indexes into it, so it
     * must be the list behind mCityAdapter. It is assigned in updateView and in the province
     * wheel's change listener.
     */
    private List<String> mCulCitys;         //当前城市
    /**
     * Keyed by province, city and area names joined directly, e.g. "P" + "C1" + "a" gives "PC1a".
     * The OK click looks up the same concatenation.
     */
    private Map<String, Integer> mAreaCode = new HashMap<String, Integer>();    //区域编码

    private AreaTextAdapter mProvinceAdapter;
    private AreaTextAdapter mCityAdapter;
    private AreaTextAdapter mAreaAdapter;

    /**
     * The item whose text matches the wheel's current text gets maxTextSize and every other item
     * gets minTextSize; both are also passed to each AreaTextAdapter.
     */
    private int maxTextSize = 18;
    private int minTextSize = 12;

    public interface OnDiglogClickListener {
        public void onOk(String province, String city, String area, int areaCode);
    }

    public AreaDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selete_city_dailog_widget);
        setCanceledOnTouchOutside(false);

        initView();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWidth(1.0f);
        setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvArea = (WheelView) findViewById(R.id.wvArea);

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOk = (TextView) findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvArea.setVisibleItems(5);

        // No adapter is attached yet, so this only sets the starting position; adapters arrive
        // later through setJsonData.
        wvProvince.setCurrentItem(0);
        wvCity.setCurrentItem(0);
        wvArea.setCurrentItem(0);
    }

    private void setListener() {
        //省份
        setProvinceWheelViewListener();

        //城市
        setCityWheelViewListener();

        //区域
        setAreaWheelViewListener();
    }

    private void setAreaWheelViewListener() {
        wvArea.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A change on the area wheel affects nothing but text sizes, because no other
                // wheel depends on it.
                String currentText = (String) mAreaAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mAreaAdapter);
            }
        });

        wvArea.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the highlight once scrolling stops, using the item the wheel settled
                // on.
                String currentText = (String) mAreaAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mAreaAdapter);
            }
        });
    }

    private void setCityWheelViewListener() {
        wvCity.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);

                // newValue indexes mCulCitys, so that list must be the one behind mCityAdapter.
                String city = mCulCitys.get(newValue);

                // The province name comes from the province wheel's current position and is joined
                // with the city to form the mAreaNamMap key.
                List<String> areas = mAreaNamMap.get(mProvinceNames.get(wvProvince.getCurrentItem()) + city);

                wvCity.setCurrentItem(newValue);
                // With no areas for this city, the area wheel keeps its previous adapter and
                // position.
                if (areas == null || areas.size() < 1) {
                    return;
                }

                LogUtil.e(TAG, " citys = " + areas.toString());

                // A new adapter is built on every city change, and the area wheel goes back to its
                // first item.
                mAreaAdapter = new AreaTextAdapter(context, areas);
                wvArea.setViewAdapter(mAreaAdapter);
                wvArea.setVisibleItems(5);
                wvArea.setCurrentItem(0);
            }
        });

        wvCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);
            }
        });
    }

    private void setProvinceWheelViewListener() {
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String curviteItemText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(curviteItemText, mProvinceAdapter);

                // The province comes from newValue, which indexes mProvinceNames in the same order
                // as the province adapter.
                String province = mProvinceNames.get(newValue);

                mCulCitys = mCityNameMap.get(province);

                if (mCulCitys == null || mCulCitys.size() < 1) {
                    return;
                }

                LogUtil.e(TAG, " citys = " + mCulCitys.toString());

                // The city wheel is rebuilt and reset to index 0, and the area wheel is then
                // filled from that first city, following the same steps as updateView.
                mCityAdapter = new AreaTextAdapter(context, mCulCitys);
                wvCity.setViewAdapter(mCityAdapter);

                wvCity.setVisibleItems(5);
                wvCity.setCurrentItem(0);

                String currentText = (String) mCityAdapter.getItemText(wvCity.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);

                // Index 0 is used because the city wheel was just reset to its first item.
                String city = mCulCitys.get(0);
                List<String> areas = mAreaNamMap.get(province + city);
                // With no areas for the first city, the area wheel keeps the list from the
                // previous province.
                if (areas == null || areas.size() <= 0) {
                    return;
                }

                mAreaAdapter = new AreaTextAdapter(context, areas);
                wvArea.setViewAdapter(mAreaAdapter);
                wvArea.setVisibleItems(5);
                wvArea.setCurrentItem(0);

                currentText = (String) mAreaAdapter.getItemText(wvArea.getCurrentItem());
                setTextviewSize(currentText, mAreaAdapter);
            }
        });

        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mProvinceAdapter);
            }
        });
    }

    /**
     * Checks every text view the adapter reports against the given text: a match gets size 18 and
     * all others get 12. If two items have the same text, both are enlarged.
     */
    public void setTextviewSize(String curriteItemText, AreaTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param strJsonData
     */
    public void setJsonData(String strJsonData) {
        // updateView runs only when parsing did not throw; a JSONException is just printed.
        try {
            parseAreaJsonData(strJsonData);
            updateView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新UI
     */
    private void updateView() {
        // Without provinces, no adapter is attached and every wheel stays empty.
        if (mProvinceNames == null || mProvinceNames.size() < 1) {
            return;
        }

        LogUtil.e(TAG, " mProvinceNames = " + mProvinceNames.toString());

        // Adapters are built for the first province, its first city and that city's first area.
        // The early returns come before the setViewAdapter calls below, so the wheels get adapters
        // only when all three lists are non-empty.
        mProvinceAdapter = new AreaTextAdapter(context, mProvinceNames);

        String province = mProvinceNames.get(0);
        List<String> citys = mCityNameMap.get(province);

        LogUtil.e(TAG, " citys = " + citys.toString());
        if (citys == null || citys.size() < 1) {
            return;
        }

        mCityAdapter = new AreaTextAdapter(context, citys);
        // mCulCitys is set together with mCityAdapter so the city listener indexes the same list
        // the wheel shows.
        mCulCitys = citys;

        String city = citys.get(0);
        List<String> areas = mAreaNamMap.get(province + city);

        if (areas == null || areas.size() < 1) {
            return;
        }

        mAreaAdapter = new AreaTextAdapter(context, areas);

        // All three adapters are attached only at the end, once every lookup has succeeded.
        wvProvince.setViewAdapter(mProvinceAdapter);
        wvCity.setViewAdapter(mCityAdapter);
        wvArea.setViewAdapter(mAreaAdapter);
    }

    /**
     * 解析地区Json 数据
     *
     * @param strData
     * @throws JSONException
     */
    private void parseAreaJsonData(String strData) throws JSONException {
        // A null string leaves all earlier data in place; malformed text makes the JSONArray
        // constructor throw a JSONException.
        if (strData == null) {
            return;
        }

        JSONArray array = new JSONArray(strData);

        // The maps are cleared after the array parses, so a later call replaces the data rather
        // than merging with it.
        mProvinceNames.clear();
        mAreaCode.clear();
        mCityNameMap.clear();
        mAreaNamMap.clear();

        LogUtil.e(TAG, " array count =  " + array.length());

        // These hold the last city and the last area added, so repeated consecutive rows can be
        // skipped.
        String cityCache = null;
        String areaCache = null;

        for (int i = 0; i < array.length(); i++) {
            List<String> citys = null;
            JSONObject object = (JSONObject) array.get(i);
            // Each element must carry the string keys provice, city and area and a numeric
            // areaCode, or getString or getInt throws a JSONException and parsing stops.
            String province = object.getString("provice");
            String city = object.getString("city");
            String area = object.getString("area");
            int areaCode = object.getInt("areaCode");
            // A later row with the same joined names overwrites the earlier code.
            mAreaCode.put(province + city + area, areaCode);

            // A new province records its name and its first city. For a known province, a city is
            // appended only when it differs from the previous row's city, so rows should be
            // grouped. For example, cities C1, C1, C2 give [C1, C2], while C1, C2, C1 give [C1,
            // C2, C1].
            citys = mCityNameMap.get(province);
            if (citys == null) {
                citys = new ArrayList<String>();
                mProvinceNames.add(province);

                citys.add(city);
                cityCache = city;
                mCityNameMap.put(province, citys);
            } else if (!cityCache.equals(city)) {
                citys.add(city);
                cityCache = city;
            }

            // Areas are keyed by province and city, so a city name found in two provinces keeps
            // two lists.
            List<String> areas = mAreaNamMap.get(province + city);

            // Areas follow the same rule: one is appended only when it differs, ignoring case,
            // from the previous row's area.
            if (areas == null) {
                areas = new ArrayList<String>();

                areas.add(area);
                areaCache = area;

                mAreaNamMap.put(province + city, areas);
            } else {
                if (areaCache.equalsIgnoreCase(area)) {
                    continue;
                }
                areas.add(area);
                areaCache = area;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                // Cancel dismisses the dialog without calling the listener.
                dismiss();
                break;
            case R.id.tvOk:
                // The OK button does nothing, and the dialog stays open, until updateView has
                // built all three adapters.
                if (mProvinceAdapter == null || mCityAdapter == null || mAreaAdapter == null) {
                    break;
                }
                // Reads the text at each wheel's current position. The lookup key must match the
                // province + city + area form used when parsing.
                String province = mProvinceAdapter.getItemText(wvProvince.getCurrentItem()).toString();
                String city = mCityAdapter.getItemText(wvCity.getCurrentItem()).toString();
                String area = mAreaAdapter.getItemText(wvArea.getCurrentItem()).toString();
                int areaCode = mAreaCode.get(province + city + area);

                // The listener is optional; the dialog is dismissed either way.
                if (mListener != null) {
                    mListener.onOk(province, city, area, areaCode);
                }
                dismiss();
                break;
        }
    }

    public void setOnDiglogClickListener(OnDiglogClickListener listener) {
        mListener = listener;
    }

    /**
     * Wraps the given list by reference, so mCulCitys, the mCityNameMap entry and the city adapter
     * all share one list.
     */
    private class AreaTextAdapter extends AbstractWheelTextAdapter {

        List<String> list;

        /**
         * Constructor
         *
         * @param context
         * @param strList
         */
        protected AreaTextAdapter(Context context, List<String> strList) {
            // Items are inflated from R.layout.time_item, and their text goes into the
            // R.id.tempValue view.
            super(context, R.layout.time_item, 0, 0, maxTextSize, minTextSize);
            this.list = strList;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An out-of-range index returns null, which callers then cast or call toString on.
            if (index >= 0 && index < list.size()) {
                return list.get(index).toString();
            }
            return null;
        }
    }
}
