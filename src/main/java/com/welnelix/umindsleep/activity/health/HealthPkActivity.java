/*
 * Fetches one or two health age records with the same request and fills one column per record as
 * each reply is parsed. Each reply is kept in healthMe or healthPk, and updateResult reruns after
 * every one, acting only once what it needs is present. isPk is read once from the intent and
 * decides the title, whether the second column shows and how the result line is worked out.
 */
package com.welnelix.umindsleep.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.health.HealthAge;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Health age PK, opened from the ranking. With type "pk" it sets the health age of "myUserId"
 * beside that of "pkUserId" and names the winner (the lower health age); with type "history" it
 * shows the health age of "myUserId" alone. "Return" goes back to the ranking.
 */
public class HealthPkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Any other or missing type, not only "history", is treated as the single-side history view.
     */
    private static final String TYPE_PK = "pk";

    @BindView(R.id.ivHeadMe)
    ImageView ivHeadMe;
    @BindView(R.id.tvNameMe)
    TextView tvNameMe;
    @BindView(R.id.tvAgeMe)
    TextView tvAgeMe;
    @BindView(R.id.tvSleepMe)
    TextView tvSleepMe;
    @BindView(R.id.tvSportMe)
    TextView tvSportMe;
    @BindView(R.id.llPk)
    View llPk;
    @BindView(R.id.ivHeadPk)
    ImageView ivHeadPk;
    @BindView(R.id.tvNamePk)
    TextView tvNamePk;
    @BindView(R.id.tvAgePk)
    TextView tvAgePk;
    @BindView(R.id.tvSleepPk)
    TextView tvSleepPk;
    @BindView(R.id.tvSportPk)
    TextView tvSportPk;
    @BindView(R.id.tvResult)
    TextView tvResult;

    /**
     * Shift of healthyAgeLevel (-2 to 3) into these texts, as on the health age page.
     */
    private int[] levelText = new int[]{R.string.age_level_0, R.string.age_level_1, R.string.age_level_2,
            R.string.age_level_3, R.string.age_level_4, R.string.age_level_5};

    /**
     * Set once in initData before any request goes out, then read by updateResult for every reply.
     */
    private boolean isPk;
    /**
     * Null until that side's reply has been parsed; updateResult waits on these.
     */
    private HealthAge healthMe;
    private HealthAge healthPk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_pk);
        initData();
    }

    private void initData() {
        isPk = TYPE_PK.equals(getIntent().getStringExtra("type"));
        // A missing extra gives -1, which is still sent as the user id.
        long myUserId = getIntent().getLongExtra("myUserId", -1);
        tblTitle.setMiddleText(getString(isPk ? R.string.pk_title : R.string.pk_history_title));
        llPk.setVisibility(isPk ? View.VISIBLE : View.GONE);
        // Cleared so that nothing shows until updateResult has enough data.
        tvResult.setText("");
        // Each column fills as soon as its own reply is parsed; in a PK the result line waits for
        // both replies.
        getHealthAge(myUserId, false);
        if (isPk) {
            getHealthAge(getIntent().getLongExtra("pkUserId", -1), true);
        }
    }

    private void getHealthAge(long uid, final boolean isPkSide) {
        OkhttpUtils.myHealthyAge(uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, HealthAge.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        // runMap passes "" when the reply holds no data.
                        if (!(object instanceof HealthAge)) {
                            return;
                        }
                        HealthAge healthAge = (HealthAge) object;
                        // isPkSide is fixed when the request is made, so each reply lands in the
                        // column it was asked for.
                        if (isPkSide) {
                            healthPk = healthAge;
                            showSide(healthAge, ivHeadPk, tvNamePk, tvAgePk, tvSleepPk, tvSportPk);
                        } else {
                            healthMe = healthAge;
                            showSide(healthAge, ivHeadMe, tvNameMe, tvAgeMe, tvSleepMe, tvSportMe);
                        }
                        updateResult();
                    }
                });
            }
        });
    }

    private void showSide(HealthAge healthAge, ImageView ivHead, TextView tvName, TextView tvAge,
                          TextView tvSleep, TextView tvSport) {
        // Expects the reply to carry the age info, the sleep score and the motion score parts,
        // each of which is read without a check.
        HealthAge.HealthyAgeInfo info = healthAge.getHealthyAgeInfo();
        GlideUtils.load(getActivity(), info.getHeadUrl(), ivHead);
        tvName.setText(info.getNickName());
        tvAge.setText(info.getHealthyAge() + getString(R.string.unit_age));
        tvSleep.setText(getString(R.string.sleep_score) + " " + healthAge.getSleepScore().getTotalSleepScore()
                + getString(R.string.unit_score));
        tvSport.setText(getString(R.string.pk_sport_score) + " " + healthAge.getMotionScore().getMotionTotalScore()
                + getString(R.string.unit_score));
    }

    /**
     * A PK is decided once both sides are in: the lower health age wins. A history shows the
     * level comment of the one side.
     */
    private void updateResult() {
        if (!isPk) {
            if (healthMe != null) {
                // The offset of 2 turns a level into an index, e.g. level -1 gives index 1 and
                // level 3 gives index 5.
                int level = healthMe.getHealthyAgeInfo().getHealthyAgeLevel() + 2;
                // A level outside that range leaves the line empty instead of throwing.
                if (level >= 0 && level < levelText.length) {
                    tvResult.setText(levelText[level]);
                }
            }
            return;
        }
        // In a PK the first reply only fills its own column; the decision waits for the second.
        if (healthMe == null || healthPk == null) {
            return;
        }
        int ageMe = healthMe.getHealthyAgeInfo().getHealthyAge();
        int agePk = healthPk.getHealthyAgeInfo().getHealthyAge();
        // The lower health age wins. For example, 28 against 31 shows pk_win, 31 against 28 shows
        // pk_lose, and equal ages show pk_draw.
        if (ageMe < agePk) {
            tvResult.setText(R.string.pk_win);
        } else if (ageMe > agePk) {
            tvResult.setText(R.string.pk_lose);
        } else {
            tvResult.setText(R.string.pk_draw);
        }
    }

    @Override
    @OnClick({R.id.bReturn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bReturn:
                // Takes the same path as the back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
