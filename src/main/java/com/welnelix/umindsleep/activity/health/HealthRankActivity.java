/*
 * Shows a health ranking screen. On creation it binds a list adapter, then sends two independent
 * requests: one for the ranking and one for the user's remaining PK count. The ranking response
 * fills three areas: the header for the top entry, the user's own row, and string maps in listRank
 * that the adapter reads for the other entries. The PK count is copied into every row map, and
 * each request copies countPk into whatever rows exist, so the two may finish in either order.
 * Header and row actions go through pkUser, viewUserHistory or agreeTop, which open
 * HealthPkActivity or send a praise toggle and patch the header in place.
 */
package com.welnelix.umindsleep.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.SimpleAdapterRank;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.health.HealthRank;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthRankActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvRankTop)
    TextView tvRankTop;
    @BindView(R.id.tvNameTop)
    TextView tvNameTop;
    @BindView(R.id.tvAgeTop)
    TextView tvAgeTop;
    @BindView(R.id.tvLevelTop)
    TextView tvLevelTop;
    @BindView(R.id.llLike)
    LinearLayout llLike;
    @BindView(R.id.ivAgreeTop)
    ImageView ivAgreeTop;
    @BindView(R.id.tvNumberTop)
    TextView tvNumberTop;
    @BindView(R.id.ivMoreTop)
    ImageView ivMoreTop;
    @BindView(R.id.tvRankMe)
    TextView tvRankMe;
    @BindView(R.id.ivHeadMe)
    ImageView ivHeadMe;
    @BindView(R.id.tvNameMe)
    TextView tvNameMe;
    @BindView(R.id.tvAgeMe)
    TextView tvAgeMe;
    @BindView(R.id.tvLevelMe)
    TextView tvLevelMe;
    @BindView(R.id.ivAgreeMe)
    ImageView ivAgreeMe;
    @BindView(R.id.tvNumberMe)
    TextView tvNumberMe;
    @BindView(R.id.ivMoreMe)
    ImageView ivMoreMe;
    @BindView(R.id.lvRank)
    ListView lvRank;
    @BindView(R.id.llRankMe)
    LinearLayout llRankMe;
    @BindView(R.id.llMoreTop)
    LinearLayout llMoreTop;
    @BindView(R.id.bPkTop)
    Button bPkTop;
    @BindView(R.id.bAgreeTop)
    Button bAgreeTop;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.rlRank)
    RelativeLayout rlRank;
    @BindView(R.id.llMoreMe)
    LinearLayout llMoreMe;
    @BindView(R.id.bPkMe)
    Button bPkMe;
    @BindView(R.id.bAgreeMe)
    Button bAgreeMe;

    /**
     * Backs lvRank; the adapter keeps this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private SimpleAdapterRank simpleAdapterRank;
    /**
     * Each map holds the displayed strings under the adapter's five from-keys, plus extra keys id,
     * userId, myUid, myRanking and countPk stored alongside them.
     */
    private List<HashMap<String, String>> listRank = new ArrayList<>();

    /**
     * Stays -1 until initData reads the logged-in id, which happens before getRankList sends it to
     * pkLeft.
     */
    private long userId = -1;
    /**
     * Starts at 5, is overwritten when pkLeft succeeds, and is decremented locally by pkUser after
     * each launch.
     */
    private int countPk = 5;
    /**
     * Record id of the first ranking entry, -1 until a non-empty ranking arrives; bAgreeTop sends
     * it with the praise request.
     */
    private int rankIdTop = -1;
    /**
     * User id of the first entry, used by bPkTop and bHistoryTop; -1 until a non-empty ranking
     * arrives.
     */
    private long userIdTop = -1;
    /**
     * Mirrors whether the current user has praised the top entry and decides whether bAgreeTop
     * sends 1 to praise or 2 to cancel.
     */
    private boolean isAgreeTop = false;
    /**
     * -1 until the ranking arrives; a value of 0 or less hides llRankMe and makes pkUser refuse.
     */
    private int myRanking = -1;

    /** 等级 */
    private int[] levels = {R.string.level_0, R.string.level_1, R.string.level_2, R.string.level_3, R.string.level_4, R.string.level_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_rank);
        initView();
        initData();
    }

    private void initView() {
        // bPkMe and bAgreeMe are hidden here and never shown again, so the user's own row offers
        // no PK or agree action.
        bPkMe.setVisibility(View.GONE);
        bAgreeMe.setVisibility(View.GONE);
    }

    private void initData() {
        // The from-keys and to-ids pair up by position, so the tvRankMe entry of a row map fills
        // R.id.tvRankMe in the item layout, and likewise for all five.
        simpleAdapterRank = new SimpleAdapterRank(getActivity(),
                                                                          listRank,
                                                                          R.layout.item_listview_rank,
                                                                          new String[]{"tvRankMe", "tvNameMe", "tvLevelMe", "tvAgeMe", "tvNumberMe"},
                                                                          new int[]{R.id.tvRankMe, R.id.tvNameMe, R.id.tvLevelMe, R.id.tvAgeMe, R.id.tvNumberMe});
        lvRank.setAdapter(simpleAdapterRank);
        // Row buttons report the row's user id and go through the same pkUser and viewUserHistory
        // checks as the header buttons.
        simpleAdapterRank.setOnPkListener(new SimpleAdapterRank.OnPkListener() {
            @Override
            public void onPk(long id) {
                pkUser(id);
            }

            @Override
            public void onHistory(long id) {
                viewUserHistory(id);
            }
        });
        userId = UserInfoManager.getUserId();
        // The empty layout stays until a ranking with at least one entry arrives, so a failed
        // request leaves it showing.
        rlRank.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        getRankList();
    }

    /**
     * 获取排名列表和pk剩余次数
     */
    private void getRankList() {
        // 获取排行榜
        OkhttpUtils.ranking(new Callback() {
            // Failures are ignored, and the screen keeps whatever it already shows.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // runMap parses the body into HealthRank and hands the result to updateRank
                // through the RunOnUi callback.
                OkhttpHelper.runMap(getActivity(), response, HealthRank.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        updateRank((HealthRank) object);
                    }
                });
            }
        });

        // 获取pk剩余次数
        OkhttpUtils.pkLeft(userId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String jsonData = body.string();
                    LogUtil.i(TAG, "onResponse " + jsonData);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // Only code 0 counts as success, and then data holds the remaining PK
                        // count; any other code leaves countPk unchanged.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            final int left = jsonObject.getInt("data");
                            // The count, the rows and the adapter are updated on the UI thread
                            // because this callback runs on an OkHttp background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countPk = left;
                                    // If the ranking has not arrived yet, listRank is empty and
                                    // this loop does nothing; updateRank later copies countPk into
                                    // each new row.
                                    for (HashMap<String, String> mapCountPke : listRank) {
                                        mapCountPke.put("countPk", String.valueOf(countPk));
                                    }
                                    simpleAdapterRank.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the user's own row from the my-fields, the header from the first list entry, and
     * listRank from every entry after it.
     */
    private void updateRank(HealthRank healthRank) {
        myRanking = healthRank.getMyRanking();
        if (myRanking > 0) {
            tvRankMe.setText(String.valueOf(healthRank.getMyRanking()));
            GlideUtils.load(getActivity(), healthRank.getMyHeadUrl(), ivHeadMe);
            tvNameMe.setText(healthRank.getMyNickName());
            // Levels are shifted by 2 to index levels, so levels -2 through 3 select its six
            // entries; for example, level 0 picks index 2, R.string.level_2.
            tvLevelMe.setText(levels[healthRank.getMyHealthyAgeLevel() + 2]);
            tvAgeMe.setText(ScoreUtils.getAgeCompare(getActivity(), healthRank.getMyHealthyAgeIndex()));
            tvNumberMe.setText(String.valueOf(healthRank.getMyPraisNum()));
        } else {
            llRankMe.setVisibility(View.GONE);
        }

        List<HealthRank.Ranking> list = healthRank.getRankingList();
        if (list.size() > 0) {
            rlRank.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);

            HealthRank.Ranking ranking = list.get(0);
            tvRankTop.setText(String.valueOf(ranking.getRanking()));
            tvNameTop.setText(ranking.getNickName());
            tvLevelTop.setText(levels[ranking.getHealthyAgeLevel() + 2]);
            tvAgeTop.setText(ScoreUtils.getAgeCompare(getActivity(), ranking.getHealthyAgeIndex()));
            // getIsMyPraised() equal to 1 means praised; the icon, button label and isAgreeTop all
            // come from it, so agreeTop can flip them together.
            ivAgreeTop.setImageResource(ranking.getIsMyPraised() == 1 ? R.drawable.icon_like_red_small : R.drawable.icon_like_white_small);
            tvNumberTop.setText(String.valueOf(ranking.getPraisNum()));
            bAgreeTop.setText(ranking.getIsMyPraised() == 1 ? R.string.cancel : R.string.rank_agree);
            // The header's more button is hidden when the top entry is the current user.
            ivMoreTop.setVisibility(ranking.getUserId() == userId ? View.INVISIBLE : View.VISIBLE);
            rankIdTop = ranking.getId();
            userIdTop = ranking.getUserId();
            isAgreeTop = ranking.getIsMyPraised() == 1;

            // With a single entry only the header is filled, and listRank is left as it was.
            if (list.size() > 1) {
                // Dropping the first entry keeps the top user out of the rows, since the header
                // already shows it.
                list.remove(0);
                // Rows are rebuilt from scratch, so a repeated response does not append
                // duplicates.
                listRank.clear();
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    HealthRank.Ranking rk = list.get(i);
                    map.put("tvRankMe", String.valueOf(rk.getRanking()));
                    map.put("ivHeadMe", rk.getHeadUrl());
                    map.put("tvNameMe", rk.getNickName());
                    // The row stores the resolved string rather than the resource id, because map
                    // values must be text.
                    map.put("tvLevelMe", getString(levels[rk.getHealthyAgeLevel() + 2]));
                    map.put("tvAgeMe", ScoreUtils.getAgeCompare(getActivity(), rk.getHealthyAgeIndex()));
                    map.put("tvNumberMe", String.valueOf(rk.getPraisNum()));
                    map.put("ivAgreeMe", String.valueOf(rk.getIsMyPraised()));
                    map.put("id", String.valueOf(rk.getId()));
                    map.put("userId", String.valueOf(rk.getUserId()));
                    // myUid, myRanking and countPk are copied into every row, so each row carries
                    // the current user's id, rank and PK count.
                    map.put("myUid", String.valueOf(userId));
                    map.put("myRanking", String.valueOf(myRanking));
                    map.put("countPk", String.valueOf(countPk));
                    listRank.add(map);
                }
               simpleAdapterRank.notifyDataSetChanged();
            }
        }
    }

    /**
     * The six ids here match the six clickable views the binding class registers; every click
     * lands in this switch.
     */
    @OnClick({R.id.ivMoreTop, R.id.bPkTop, R.id.bAgreeTop, R.id.ivMoreMe, R.id.bHistoryTop, R.id.bHistoryMe})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMoreTop:
                // Toggles between VISIBLE and INVISIBLE, so the panel keeps its space in the
                // layout while hidden.
                llMoreTop.setVisibility(llMoreTop.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.bPkTop:
                pkUser(userIdTop);
                break;
            case R.id.bAgreeTop:
                // 2 取消点赞, 1 点赞
                agreeTop(userId, rankIdTop, isAgreeTop ? 2 : 1);
                break;
            case R.id.ivMoreMe:
                llMoreMe.setVisibility(llMoreMe.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.bHistoryTop:
                viewUserHistory(userIdTop);
                break;
            case R.id.bHistoryMe:
                viewUserHistory(userId);
                break;
        }
    }

    /**
     * pk
     * @param pkUserId pk对应用户id
     */
    private void pkUser(long pkUserId) {
        // A user without a rank cannot start a PK; a toast is shown and no count is spent.
        if (myRanking <= 0) {
            ToastUtil.showShort(getActivity(), getString(R.string.rank_upload_empty));
            return;
        }
        // With no PKs left the call stops before launching anything.
        if (countPk <= 0) {
            ToastUtil.showShort(getActivity(), getString(R.string.rank_pk_not));
            return;
        }
        Intent intent = new Intent(getActivity(), HealthPkActivity.class);
        intent.putExtra("myUserId", userId);
        intent.putExtra("pkUserId", pkUserId);
        intent.putExtra("type", "pk");
        IntentUtil.startActivity(getActivity(), intent);
        // The count is spent locally as soon as the screen is launched, without a server result;
        // for example, 5 becomes 4 and every row map gets "4".
        countPk--;
        for (HashMap<String, String> mapCountPke : listRank) {
            mapCountPke.put("countPk", String.valueOf(countPk));
        }
        simpleAdapterRank.notifyDataSetChanged();
    }

    private void viewUserHistory(long userid) {
        Intent intent = new Intent(getActivity(), HealthPkActivity.class);
        // The chosen user's id goes into the myUserId extra with type history; no pkUserId is
        // sent.
        intent.putExtra("myUserId", userid);
        intent.putExtra("type", "history");
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * agree is 1 to praise and 2 to cancel; on success the header is patched in place instead of
     * reloading the ranking.
     */
    private void agreeTop(long myUserId, int rankId, final int agree) {
        OkhttpUtils.praise(myUserId, rankId, agree, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // isCorrect judges from the body whether the server accepted the change, and only
                // then are the views touched.
                if (OkhttpHelper.isCorrect(getActivity(), body)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivAgreeTop.setImageResource(agree == 1 ? R.drawable.icon_like_red_small : R.drawable.icon_like_white_small);
                            // The new count comes from the displayed text; for example, "12"
                            // becomes "13" with agree 1 and "11" with agree 2.
                            int num = Integer.parseInt(tvNumberTop.getText().toString());
                            tvNumberTop.setText(String.valueOf(num + (agree == 1 ? 1 : -1)));
                            bAgreeTop.setText(agree == 1 ? R.string.cancel : R.string.rank_agree);
                            // Keeping isAgreeTop in step means the next tap on bAgreeTop sends the
                            // opposite value.
                            isAgreeTop = agree == 1;
                        }
                    });
                }
            }
        });
    }
}
