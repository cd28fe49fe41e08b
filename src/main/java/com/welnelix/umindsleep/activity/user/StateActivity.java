/*
 * Shows mood states from a string-array resource as a grid, marks the one matching the "state"
 * intent extra, and uploads the chosen state when the title bar's right text is tapped. updateData
 * builds one map per state, and the adapter displays those maps. Item clicks move the "checked"
 * flag and positionSelect together. On an accepted server reply, the screen returns RESULT_OK and
 * closes.
 */
package com.welnelix.umindsleep.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.SimpleAdapterState;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StateActivity extends BaseActivity {
    @BindView(R.id.gvState)
    GridView gvState;

    private SimpleAdapterState simpleAdapter;
    /**
     * The adapter is created over this same list object, so rows are appended in place and the
     * list is never replaced; each map carries "tvState", "ivState", "state" and "checked".
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();

    private String[] states = new String[0];
    /**
     * The title-bar click reads this to pick the row to upload; updateData sets it to the matching
     * row or the last row, and item clicks move it.
     */
    private int positionSelect = 0;//选中项索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);

        // The listener reads list only when tapped, so it can be set before initData fills the
        // rows.
        initView();
        initData();
    }

    private void initView() {
        tblTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the row's stored code, not its grid position: with four states, position
                // 3 (the last) sends 0 and position 0 sends 1.
                int state = (int) list.get(positionSelect).get("state");
                updateState(state);
            }
        });
    }

    private void updateState(int state) {
        // On a network failure nothing is shown and the screen stays open; only a body accepted by
        // OkhttpHelper.isCorrect moves on.
        OkhttpUtils.updateUserState(state, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OkhttpHelper.isCorrect(getActivity(), response.body().string())) {
                    // OkHttp calls onResponse off the main thread, so the toast, result and close
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getActivity(), R.string.upload_succeed);
                            // The result is set before onBackPressed so the caller receives
                            // RESULT_OK when this screen finishes.
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    });
                }
            }
        });

    }

    private void initData() {
        simpleAdapter = new SimpleAdapterState(getActivity(),
                list,
                R.layout.item_gridview_state,
                new String[]{"tvState", "ivState"},
                new int[]{R.id.tvState, R.id.ivState});

        gvState.setAdapter(simpleAdapter);

        gvState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old row is cleared before the new one is set, so tapping the already
                // selected item leaves it checked.
                list.get(positionSelect).put("checked", false);
                list.get(position).put("checked", true);
                simpleAdapter.notifyDataSetChanged();

                positionSelect = position;
            }
        });

        updateData();
    }

    /**
     * 更新数据配置
     */
    private void updateData() {
        states = getResources().getStringArray(R.array.mood_state);

        //默认选中最后一项
        positionSelect = states.length - 1;

        // A missing extra gives 0, which is the code of the last row.
        int state = getIntent().getIntExtra("state", 0);
        //生成list
        for (int i = 0; i < states.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("tvState", states[i]);

            // Rows 0 to n-2 get code i+1, and the last row gets 0; four states give codes 1, 2, 3,
            // 0.
            int s = 0;
            if (i < states.length - 1) {
                s = i + 1;
            }
            map.put("ivState", ScoreUtils.getState(s));
            map.put("state", s);

            boolean checked = false;
            // Codes are unique, so at most one row matches; an unmatched extra such as 9 leaves no
            // row checked while positionSelect stays on the last row.
            if (s == state) {
                checked = true;
            }
            map.put("checked", checked);
            if (checked) {
                positionSelect = i;
            }

            list.add(map);
        }

        // Rows were added after the adapter was attached, so the grid must be told to redraw.
        simpleAdapter.notifyDataSetChanged();
    }
}
