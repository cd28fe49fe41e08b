/*
 * A bottom-anchored dialog with three linked wheels for province, city and area, built from a JSON
 * array of rows. setJsonData parses the rows into an ordered province list, a city list per
 * province, an area list per province and city, and a code for each full triple. updateView then
 * binds the first province and its first city to the wheels. Turning the province wheel reloads
 * the city and area wheels from index 0, and turning the city wheel reloads the area wheel. On Ok,
 * the three current texts are joined to look up the code, which goes to the listener.
 */
package com.welnelix.umindsleep.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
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

public class AreaDialog extends BaseAlertDialog implements View.OnClickListener {
    private final String TAG = "ES" + "AreaDialog";

    private final Context context;
    private Window dialogWindow;

    /**
     * Provinces in the order they first appear in the JSON; a province wheel index is an index
     * into this list.
     */
    private List<String> mProvinceNames = new ArrayList<String>();
    /**
     * Maps a province to its cities, and a city to its areas. The area map is keyed by the province
     * and city joined, so a city name found in two provinces keeps two lists.
     */
    private Map<String, List<String>> mCityNameMap = new HashMap<String, List<String>>();
    /**
     * City list of the province now selected, so a city wheel index is an index into it; set by
     * updateView and by the province listener.
     */
    private List<String> mCulCitys;
    /**
     * Keyed by province and city joined with no separator, e.g. "P" + "X" gives "PX".
     */
    private Map<String, List<String>> mAreaNamMap = new HashMap<String, List<String>>();
    /**
     * Key is province, city and area joined with no separator, e.g. "P" + "X" + "Y" -> "PXY". The
     * value is that row's areaCode.
     */
    private Map<String, Integer> mAreaCode = new HashMap<String, Integer>();

    private OnDiglogClickListener mListener;

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;
    private TextView tvCancel;
    private TextView tvOk;

    /**
     * A new adapter is built each time its wheel's list changes; onClick needs all three to be
     * non-null.
     */
    private AreaTextAdapter mProvinceAdapter;
    private AreaTextAdapter mCityAdapter;
    private AreaTextAdapter mAreaAdapter;

    /**
     * The centred item is shown at maxTextSize and the others at minTextSize; both values are also
     * passed to each adapter.
     */
    private int maxTextSize = 18;
    private int minTextSize = 12;

    public AreaDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selete_city_dailog_widget);

        // A touch outside does not close the dialog.
        setCanceledOnTouchOutside(false);

        initView();
        setListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        setWidth(1f);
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

        // These positions are set before any adapter exists; updateView binds the adapters later.
        wvProvince.setCurrentItem(0);
        wvCity.setCurrentItem(0);
        wvArea.setCurrentItem(0);
    }

    private void setListener() {
        setProvinceWheelViewListener();

        setCityWheelViewListener();

        setAreaWheelViewListener();
    }

    private void setAreaWheelViewListener() {
        wvArea.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Enlarges the text of the area that is now centred.
                String currentText = (String) mAreaAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mAreaAdapter);
            }
        });

        wvArea.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Applies the sizes again once the wheel stops scrolling.
            public void onScrollingFinished(WheelView wheel) {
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
                // The key is built from the selected province plus the city at newValue in
                // mCulCitys, matching the keys built in parseAreaJsonData.
                List<String> areas = mAreaNamMap.get(mProvinceNames.get(wvProvince.getCurrentItem()) + mCulCitys.get(newValue));
                wvCity.setCurrentItem(newValue);
                // With no areas for this city, the area wheel keeps whatever adapter it had.
                if (areas == null || areas.size() < 1) {
                    return;
                }
                LogUtil.e(TAG, " citys = " + areas.toString());
                // The area wheel gets the new city's areas and goes back to its first row.
                mAreaAdapter = new AreaTextAdapter(context, areas);
                wvArea.setViewAdapter(mAreaAdapter);
                wvArea.setVisibleItems(5);
                wvArea.setCurrentItem(0);
            }
        });

        wvCity.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);
            }
        });
    }

    private void setProvinceWheelViewListener() {
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mProvinceAdapter);

                // A province change replaces mCulCitys first; if that province has no cities, the
                // city and area wheels are left unchanged.
                mCulCitys = mCityNameMap.get(mProvinceNames.get(newValue));
                if (mCulCitys == null || mCulCitys.size() < 1) {
                    return;
                }
                LogUtil.e(TAG, " citys = " + mCulCitys.toString());
                mCityAdapter = new AreaTextAdapter(context, mCulCitys);
                wvCity.setViewAdapter(mCityAdapter);
                wvCity.setVisibleItems(5);
                wvCity.setCurrentItem(0);

                // Highlights the first city, which has just become the current item.
                currentText = (String) mCityAdapter.getItemText(wvCity.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);

                // The areas shown are those of the new province's first city, which matches city
                // index 0 set above.
                List<String> areas = mAreaNamMap.get(mProvinceNames.get(newValue) + mCulCitys.get(0));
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
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mProvinceAdapter);
            }
        });
    }

    /**
     * Walks the item views the adapter has created and matches them by text: each TextView whose
     * text equals curriteItemText gets maxTextSize and every other one gets minTextSize. For
     * example, with "B" centred among "A", "B" and "C", B is set to 18 and A and C to 12.
     * curriteItemText must be non-null, because equals is called on it.
     */
    public void setTextviewSize(String curriteItemText, AreaTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * Must run after onCreate, because updateView sets adapters on wheels found in initView. On a
     * JSONException the stack trace is printed and updateView is skipped. The maps may then
     * already be cleared or partly filled.
     */
    public void setJsonData(String data) {
        try {
            parseAreaJsonData(data);

            updateView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three adapters come from the first province and its first city. The wheels are bound
     * only at the end, so any early return leaves all three wheels without new adapters.
     */
    private void updateView() {
        if (mProvinceNames == null || mProvinceNames.size() < 1) {
            return;
        }
        LogUtil.e(TAG, " mProvinceNames = " + mProvinceNames.toString());
        mProvinceAdapter = new AreaTextAdapter(context, mProvinceNames);

        List<String> citys = mCityNameMap.get(mProvinceNames.get(0));
        LogUtil.e(TAG, " citys = " + citys.toString());
        if (citys == null || citys.size() < 1) {
            return;
        }
        mCityAdapter = new AreaTextAdapter(context, citys);
        mCulCitys = citys;

        List<String> areas = mAreaNamMap.get(mProvinceNames.get(0) + citys.get(0));

        if (areas == null || areas.size() < 1) {
            return;
        }
        mAreaAdapter = new AreaTextAdapter(context, areas);

        wvProvince.setViewAdapter(mProvinceAdapter);
        wvCity.setViewAdapter(mCityAdapter);
        wvArea.setViewAdapter(mAreaAdapter);
    }

    /**
     * A null input returns at once and keeps the previous data. The JSONArray is built before the
     * maps are cleared, so malformed text throws while the old data is still in place.
     */
    private void parseAreaJsonData(String jsonData) throws JSONException {
        if (jsonData == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray(jsonData);
        mProvinceNames.clear();
        mAreaCode.clear();
        mCityNameMap.clear();
        mAreaNamMap.clear();
        LogUtil.e(TAG, " array count =  " + jsonArray.length());
        // Both values hold the previous row's city and area. A city or area is appended only when
        // it differs from the previous row's. Rows (P,X,a), (P,X,b), (P,Y,c) give P → [X, Y], "PX"
        // → [a, b] and "PY" → [c]. A value that comes back after a different one is appended
        // again.
        String lastCity = null;
        String lastArea = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            // The key names are read as they stand; getString and getInt throw JSONException when
            // a key is missing.
            String province = object.getString("provice");
            String city = object.getString("city");
            String area = object.getString("area");
            int areaCode = object.getInt("areaCode");
            // A later row with the same province + city + area key overwrites the earlier code.
            mAreaCode.put(province + city + area, areaCode);

            List<String> cities = mCityNameMap.get(province);
            if (cities == null) {
                cities = new ArrayList<String>();
                mProvinceNames.add(province);
                cities.add(city);
                lastCity = city;
                mCityNameMap.put(province, cities);
            } else {
                // This branch runs only after an earlier row of this province, so lastCity has
                // already been set.
                if (!lastCity.equals(city)) {
                    cities.add(city);
                    lastCity = city;
                }
            }

            List<String> areas = mAreaNamMap.get(province + city);
            if (areas == null) {
                areas = new ArrayList<String>();
                areas.add(area);
                mAreaNamMap.put(province + city, areas);
            } else {
                // Areas are compared with the previous row's area without regard to case.
                if (!lastArea.equalsIgnoreCase(area)) {
                    areas.add(area);
                }
            }
            // lastArea is updated on every row, while lastCity changes only when a city is added.
            lastArea = area;
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel only dismisses. Ok does nothing until all three adapters exist.
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvOk:
                if (mProvinceAdapter == null || mCityAdapter == null || mAreaAdapter == null) {
                    break;
                }

                // Each text comes from the item at the wheel's current position; getItemText gives
                // null for an index out of range.
                String proince = mProvinceAdapter.getItemText(wvProvince.getCurrentItem())
                        .toString();
                String city = mCityAdapter.getItemText(wvCity.getCurrentItem()).toString();
                String area = mAreaAdapter.getItemText(wvArea.getCurrentItem()).toString();
                // The joined key has the same form as the keys put into mAreaCode during parsing.
                int code = mAreaCode.get(proince + city + area);
                if (mListener != null) {
                    mListener.onOk(proince, city, area, code);
                }
                // The dialog closes whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }

    }

    public void setOnDiglogClickListener(OnDiglogClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the chosen names and the areaCode parsed for that triple.
     */
    public interface OnDiglogClickListener {
        public void onOk(String province, String city, String area, int areaCode);
    }

    /**
     * This is an inner class, not a static one, so the item text sizes come from the dialog's
     * maxTextSize and minTextSize. Each item uses the time_item layout with its text in tempValue,
     * and the starting current item is 0.
     */
    private class AreaTextAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        protected AreaTextAdapter(Context context, List<String> list) {
            super(context, R.layout.time_item, 0, 0, maxTextSize, minTextSize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns null for an index outside the list instead of throwing.
            if (index >= 0 && index < list.size()) {
                return list.get(index).toString();
            }
            return null;
        }
    }
}
