/*
 * Shows a health-age report: the user's health age compared with their real age, a level face and
 * comment, grids of sleep and body ratings, and three exercise summaries. Screen setup draws an
 * empty report, then fetches the user's report from the server; the callback marks data as present
 * and redraws everything on the UI thread. The fields healthAge, isHasData and isPart are shared
 * state that every redraw reads. Clicks can share a snapshot, open the ranking list, upload the
 * age, toggle between partial and full grids, or open the exercise screen; a successful return
 * from that screen fetches the report again.
 */
package com.welnelix.umindsleep.activity.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.SimpleAdapterHealth;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.health.HealthAge;
import com.welnelix.umindsleep.utils.ImageUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HealthAgeActivity extends BaseActivity {

    @BindView(R.id.gvBody)
    GridView gvBody;
    @BindView(R.id.gvSleep)
    GridView gvSleep;
    @BindView(R.id.llLevel)
    LinearLayout llLevel;
    @BindView(R.id.tvAgeHealth)
    TextView tvAgeHealth;
    @BindView(R.id.tvAgeCompare)
    TextView tvAgeCompare;
    @BindView(R.id.tvSportRate)
    TextView tvSportRate;
    @BindView(R.id.tvSportLength)
    TextView tvSportLength;
    @BindView(R.id.tvSportStrength)
    TextView tvSportStrength;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.llHealthAge)
    LinearLayout llHealthAge;
    @BindView(R.id.tvVisible)
    TextView tvVisible;
    @BindView(R.id.ivVisible)
    ImageView ivVisible;
    @BindView(R.id.ivAgeCompare)
    ImageView ivAgeCompare;

    /**
     * Request code for the exercise screen; onActivityResult refetches only when a result comes
     * back with this code and RESULT_OK.
     */
    private int REQUEST_CODE_SPORT = 0;
    private SimpleAdapterHealth simpleAdapterBody;
    private List<HashMap<String, String>> listSleep = new ArrayList<>();

    /**
     * Titles of the sleep grid rows. Their order must match the switch cases in updateSleep, which
     * pick each row's score by array position.
     */
    private int[] iaSleepTitle = new int[]{R.string.total_sleep_time, R.string.wakeup_times,
            R.string.wakeup_total_time, R.string.start_sleep_time, R.string.light_sleep_time, R.string.deep_sleep_time,
            R.string.sleep_quality, R.string.sleep_start_time, R.string.sleep_keep, R.string.rem_time};
    private SimpleAdapter simpleAdapterSleep;
    private List<HashMap<String, String>> listBody = new ArrayList<>();
    /**
     * Titles of the body grid rows, matched by position to the switch in the second loop of
     * updateSleep.
     */
    private int[] iaBodyTitle = new int[]{R.string.bmi, R.string.heart_rate, R.string.snore_dream, R.string.spo2,
            R.string.position, R.string.body_move, R.string.temperature};
    /**
     * Report currently on screen. It starts as an empty object so the first draw and the upload
     * guard have something to read before the server answers.
     */
    private HealthAge healthAge = new HealthAge();
    /**
     * Set only after a server response arrives; until then the rating text stays blank and
     * updateAge changes nothing.
     */
    private boolean isHasData = false;
    /**
     * Six faces indexed by the health-age level shifted by 2. They run parallel to levelText, so
     * both arrays must keep the same length and order.
     */
    private int[] levelFace = new int[]{R.mipmap.health_bad_press, R.mipmap.health_low_press,
            R.mipmap.health_normal_press, R.mipmap.health_well_press, R.mipmap.health_good_press,
            R.mipmap.health_prefect_press};
    private int[] levelText = new int[]{R.string.age_level_0, R.string.age_level_1, R.string.age_level_2,
            R.string.age_level_3, R.string.age_level_4, R.string.age_level_5};
    // true while only part of the items is shown
    private boolean isPart = true;
    /**
     * Row kinds passed to parseSleep to choose its wording. TYPE_NORMAL matches no branch there,
     * so such rows always read as normal unless the value is missing.
     */
    private int TYPE_NORMAL = -1;
    private int TYPE_LENGTH = 0;
    private int TYPE_COUNT = 1;
    private int TYPE_TIME = 2;
    private int TYPE_VALUE = 3;
    private int TYPE_BMI = 4;
    private int TYPE_HR = 5;
    private int TYPE_SNORE = 6;
    private int TYPE_SPO2 = 7;
    private int TYPE_TEMP = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_age);
        ButterKnife.bind(this);
        // Layout views must be bound before initData touches the grids.
        initData();
    }

    private void initData() {
        // Both adapters keep the list objects created with the fields. Later redraws clear and
        // refill these same lists and call notifyDataSetChanged, so the list fields must never be
        // reassigned.
        simpleAdapterSleep = new SimpleAdapterHealth(getActivity(), listSleep, R.layout.item_gridview_health,
                new String[]{"tvTitle", "tvComment"}, new int[]{R.id.tvTitle, R.id.tvComment});
        gvSleep.setAdapter(simpleAdapterSleep);

        simpleAdapterBody = new SimpleAdapterHealth(getActivity(), listBody, R.layout.item_gridview_health,
                new String[]{"tvTitle", "tvComment"}, new int[]{R.id.tvTitle, R.id.tvComment});
        gvBody.setAdapter(simpleAdapterBody);

        // Draws the empty report first so the grid titles show at once, then asks the server for
        // real data.
        updateHealth(healthAge);
        getHealthAge();
    }

    private void getHealthAge() {
        // OkHttp delivers both callbacks on a background thread, not the main thread.
        OkhttpUtils.myHealthyAge(UserInfoManager.getUserId(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showShort(getActivity(), R.string.sync_network_error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The object handed to the callback is cast to HealthAge. isHasData is set before
                // the redraw so updateAge and the grid rows show values instead of returning early
                // or staying blank.
                OkhttpHelper.runMap(getActivity(), response, HealthAge.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        isHasData = true;
                        updateHealth((HealthAge) object);
                    }
                });
            }
        });
    }

    /**
     * Stores the report first, so clicks and the upload guard see the latest one, then does all
     * view work through runOnUiThread. That wrapper matters because this method is called from the
     * network callback; when already on the UI thread, runOnUiThread runs the block at once.
     */
    private void updateHealth(HealthAge healthAge) {
        this.healthAge = healthAge;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateAge(healthAge.getHealthyAgeInfo());
                updateSleep(healthAge.getSleepScore(), healthAge.getMotionScore());
                updateSport(healthAge.getMotionScore());
            }
        });
    }

    /**
     * Leaves the age views as they were when no server data has arrived or the health age is zero
     * or below.
     */
    private void updateAge(HealthAge.HealthyAgeInfo info) {
        int healthAge = info.getHealthyAge();
        if (!isHasData || healthAge <= 0)
            return;
        tvAgeHealth.setText(String.valueOf(healthAge));
        int age = info.getAge();
        tvAgeCompare.setVisibility(View.VISIBLE);
        // Example: health age 35 and real age 30 gives the up arrow and the age_high text followed
        // by " 5" and the age unit. Health age 28 and real age 30 gives the down arrow and a
        // difference of 2. Equal ages hide the arrow but keep its space, since INVISIBLE still
        // takes room in the layout.
        if (healthAge > age) {
            ivAgeCompare.setVisibility(View.VISIBLE);
            ivAgeCompare.setImageResource(R.mipmap.icon_up);
            String age_high = getString(R.string.age_high) + " " + (healthAge - age) + getString(R.string.unit_age);
            tvAgeCompare.setText(age_high);
        } else if (healthAge < age) {
            ivAgeCompare.setVisibility(View.VISIBLE);
            ivAgeCompare.setImageResource(R.mipmap.icon_down);
            String age_low = getString(R.string.age_low) + " " + (age - healthAge) + getString(R.string.unit_age);
            tvAgeCompare.setText(age_low);
        } else {
            ivAgeCompare.setVisibility(View.INVISIBLE);
            tvAgeCompare.setText(R.string.age_same);
        }

        // shift the level by 2 to index the face and text arrays
        int level = info.getHealthyAgeLevel() + 2;
        ((ImageView) llLevel.getChildAt(level)).setImageResource(levelFace[level]);
        // The server level must lie in -2..3, so that level+2 falls in 0..5. Example: level 1
        // gives index 3, which picks the fourth face, the fourth child of llLevel and age_level_3.
        // Only that one child is given a new face; the other children keep their current images.
        tvComment.setText(levelText[level]);
    }

    /**
     * Rebuilds both grids from scratch on every call. The sleep grid has four rows while isPart is
     * true and ten when it is false. The body grid is left empty while isPart is true and has
     * seven rows otherwise. Rows keep their titles even without data, and their comment stays an
     * empty string until isHasData is set.
     */
    private void updateSleep(HealthAge.SleepScore sleep, HealthAge.MotionScore motion) {
        listSleep.clear();
        for (int i = 0; i < iaSleepTitle.length; i++) {
            // In partial mode only the first four sleep rows are built: total time, wake-up count,
            // wake-up time and sleep start.
            if (isPart && i == 4)
                break;
            HashMap<String, String> map = new HashMap<>();
            // The rating index stays 0 when there is no data. It is stored under "index" with
            // every row, but it is not among the from keys, so the key list binds only the title
            // and comment to views.
            int index = 0;
            map.put("tvTitle", getString(iaSleepTitle[i]));
            map.put("tvComment", "");
            if (isHasData) {
                switch (i) {
                    case 0:
                        index = sleep.getSleepLengthIndex();
                        map.put("tvComment", parseSleep(sleep.getSleepLengthScore(), index, TYPE_LENGTH));
                        break;
                    case 1:
                        index = sleep.getAwakeCountsIndex();
                        map.put("tvComment", parseSleep(sleep.getAwakeCountsScore(), index, TYPE_COUNT));
                        break;
                    case 2:
                        index = sleep.getAwakeTimeIndex();
                        map.put("tvComment", parseSleep(sleep.getAwakeTimeScore(), index, TYPE_LENGTH));
                        break;
                    case 3:
                        index = sleep.getStartSleepTimeIndex();
                        map.put("tvComment", parseSleep(sleep.getStartSleepTimeScore(), index, TYPE_TIME));
                        break;
                    case 4:
                        index = sleep.getLightSleepIndex();
                        map.put("tvComment", parseSleep(sleep.getLightSleepScore(), index, TYPE_LENGTH));
                        break;
                    case 5:
                        index = sleep.getDeepSleepIndex();
                        map.put("tvComment", parseSleep(sleep.getDeepSleepScore(), index, TYPE_COUNT));
                        break;
                    case 6:
                        index = sleep.getSleepEffectRatioIndex();
                        map.put("tvComment", parseSleep(sleep.getSleepEffectRatioScore(), index, TYPE_COUNT));
                        break;
                    case 7:
                        index = sleep.getSleepIncubateTimesIndex();
                        map.put("tvComment", parseSleep(sleep.getSleepIncubateTimesScore(), index, TYPE_LENGTH));
                        break;
                    case 8:
                        index = sleep.getSleepKeepRatioIndex();
                        map.put("tvComment", parseSleep(sleep.getSleepKeepRatioScore(), index, TYPE_VALUE));
                        break;
                    case 9:
                        index = sleep.getRemIncubateTimesIndex();
                        map.put("tvComment", parseSleep(sleep.getRemIncubateTimesScore(), index, TYPE_LENGTH));
                        break;
                }
            }
            map.put("index", String.valueOf(index));
            listSleep.add(map);
        }
        simpleAdapterSleep.notifyDataSetChanged();

        listBody.clear();
        // In partial mode this loop stops before adding anything, so the body grid comes out
        // empty. The click handler also hides it in that mode.
        for (int i = 0; i < iaBodyTitle.length; i++) {
            if (isPart)
                break;
            HashMap<String, String> map = new HashMap<>();
            int index = 0;
            map.put("tvTitle", getString(iaBodyTitle[i]));
            map.put("tvComment", "");
            if (isHasData) {
                switch (i) {
                    case 0:
                        index = motion.getBmiIndex();
                        // Unlike the other body rows, BMI is read from the motion score object,
                        // not from the sleep score.
                        map.put("tvComment", parseSleep(motion.getBmiScore(), index, TYPE_BMI));
                        break;
                    case 1:
                        index = sleep.getSleepBpmIndex();
                        map.put("tvComment", parseSleep(sleep.getSleepBpmScore(), index, TYPE_HR));
                        break;
                    case 2:
                        index = sleep.getSnoreIndex();
                        map.put("tvComment", parseSleep(sleep.getSnoreScore(), index, TYPE_SNORE));
                        break;
                    case 3:
                        index = sleep.getSpo2Index();
                        map.put("tvComment", parseSleep(sleep.getSpo2Score(), index, TYPE_SPO2));
                        break;
                    case 4:
                        index = sleep.getBodyPostIndex();
                        map.put("tvComment", parseSleep(sleep.getGetBodyPostScore(), index, TYPE_NORMAL));
                        break;
                    case 5:
                        index = sleep.getBodyRankIndex();
                        map.put("tvComment", parseSleep(sleep.getGetBodyRankScore(), index, TYPE_NORMAL));
                        break;
                    case 6:
                        index = sleep.getEwIndex();
                        map.put("tvComment", parseSleep(sleep.getEwScore(), index, TYPE_TEMP));
                        break;
                }
            }
            map.put("index", String.valueOf(index));
            listBody.add(map);
        }
        simpleAdapterBody.notifyDataSetChanged();

    }

    /**
     * Each exercise line shows a text for known server indexes and hides itself for any other
     * value, including 0. Example: frequency index 3 shows sport_rate_3. Frequency accepts 1..4,
     * while length and degree accept 1..3.
     */
    private void updateSport(HealthAge.MotionScore motion) {
        if (motion.getMotionFrequencyIndex() == 1) {
            tvSportRate.setVisibility(View.VISIBLE);
            tvSportRate.setText(R.string.sport_rate_0);
        } else if (motion.getMotionFrequencyIndex() == 2) {
            tvSportRate.setVisibility(View.VISIBLE);
            tvSportRate.setText(R.string.sport_rate_1);
        } else if (motion.getMotionFrequencyIndex() == 3) {
            tvSportRate.setVisibility(View.VISIBLE);
            tvSportRate.setText(R.string.sport_rate_3);
        } else if (motion.getMotionFrequencyIndex() == 4) {
            tvSportRate.setVisibility(View.VISIBLE);
            tvSportRate.setText(R.string.sport_rate_7);
        } else {
            tvSportRate.setVisibility(View.GONE);
        }
        if (motion.getMotionLengthIndex() == 1) {
            tvSportLength.setVisibility(View.VISIBLE);
            tvSportLength.setText(R.string.sport_length_0);
        } else if (motion.getMotionLengthIndex() == 2) {
            tvSportLength.setVisibility(View.VISIBLE);
            tvSportLength.setText(R.string.sport_length_30);
        } else if (motion.getMotionLengthIndex() == 3) {
            tvSportLength.setVisibility(View.VISIBLE);
            tvSportLength.setText(R.string.sport_length_60);
        } else {
            tvSportLength.setVisibility(View.GONE);
        }
        if (motion.getMotionDegreeIndex() == 1) {
            tvSportStrength.setVisibility(View.VISIBLE);
            tvSportStrength.setText(R.string.sport_s_0);
        } else if (motion.getMotionDegreeIndex() == 2) {
            tvSportStrength.setVisibility(View.VISIBLE);
            tvSportStrength.setText(R.string.sport_s_1);
        } else if (motion.getMotionDegreeIndex() == 3) {
            tvSportStrength.setVisibility(View.VISIBLE);
            tvSportStrength.setText(R.string.sport_s_2);
        } else {
            tvSportStrength.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.ivShare, R.id.bUpload, R.id.bRankList, R.id.llSport, R.id.tvVisible})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                // Renders the report layout to a bitmap and writes it to a fixed file name, so
                // each share overwrites the previous image. The share dialog then gets the file
                // path.
                Bitmap bitmap1 = ImageUtils.createBitmap(llHealthAge);
                String path = Constants.IAMGES + File.separator + "health_age.jpg";
                ImageUtils.bitmapToImageFile(bitmap1, new File(path));
                ToastUtil.showShareImage(this, ShareFragment.SHARE.AGE, getString(R.string.age_health), path);
                break;
            case R.id.bRankList:
                startActivity(getActivity(), HealthRankActivity.class);
                break;
            case R.id.bUpload:
                uploadHealthAge();
                break;
            case R.id.llSport:
                Intent intent = new Intent(getActivity(), HealthSportActivity.class);
                // The three exercise indexes come from the report held in the field, so before any
                // server data they are whatever the empty HealthAge holds.
                intent.putExtra("rate", healthAge.getMotionScore().getMotionFrequencyIndex());
                intent.putExtra("length", healthAge.getMotionScore().getMotionLengthIndex());
                intent.putExtra("strength", healthAge.getMotionScore().getMotionDegreeIndex());
                IntentUtil.startActivityForResult(this, intent, REQUEST_CODE_SPORT);
                break;
            case R.id.tvVisible:
                // Flips between partial and full mode, updates the toggle label and arrow, shows
                // or hides the body grid, then redraws from the held report so both grid lists are
                // rebuilt with the new row counts.
                isPart = !isPart;
                if (isPart) {
                    tvVisible.setText(R.string.age_show_all);
                    ivVisible.setImageResource(R.mipmap.down_arrow);
                    gvBody.setVisibility(View.GONE);
                } else {
                    tvVisible.setText(R.string.age_hide_part);
                    ivVisible.setImageResource(R.mipmap.up_arrow);
                    gvBody.setVisibility(View.VISIBLE);
                }
                updateHealth(healthAge);
                break;
        }
    }

    /**
     * Turns a rating index and score into the comment text. The text starts as "normal", and only
     * the block matching the type can replace it, and only for the indexes it lists. Any other
     * index keeps "normal". The score is then added with its sign. Example: TYPE_LENGTH, index 1
     * and score 3 gives the "longer" text followed by "+3". Score -5 adds "-5", and score 0 adds
     * nothing.
     */
    private String parseSleep(int score, int index, int type) {
        String sleep = getString(R.string.normal);
        if (type == TYPE_LENGTH) {
            switch (index) {
                case -2:
                    sleep = getString(R.string.too_short);
                    break;
                case -1:
                    sleep = getString(R.string.shorter);
                    break;
                case 1:
                    sleep = getString(R.string.longer);
                    break;
                case 2:
                    sleep = getString(R.string.too_long);
                    break;
            }
        }
        if (type == TYPE_COUNT) {
            switch (index) {
                case -1:
                    sleep = getString(R.string.less);
                    break;
                case 1:
                    sleep = getString(R.string.more);
                    break;
            }
        }
        if (type == TYPE_TIME) {
            switch (index) {
                case -2:
                    sleep = getString(R.string.too_early);
                    break;
                case -1:
                    sleep = getString(R.string.early);
                    break;
                case 1:
                    sleep = getString(R.string.later);
                    break;
                case 2:
                    sleep = getString(R.string.too_late);
                    break;
            }
        }
        if (type == TYPE_VALUE) {
            switch (index) {
                case -1:
                    sleep = getString(R.string.lower);
                    break;
                case 1:
                    sleep = getString(R.string.higher);
                    break;
            }
        }
        if (type == TYPE_BMI) {
            switch (index) {
                case -1:
                    sleep = getString(R.string.bmi_thin);
                    break;
                case 1:
                    sleep = getString(R.string.bmi_fat);
                    break;
                case 2:
                    sleep = getString(R.string.bmi_fat_very);
                    break;
            }
        }
        if (type == TYPE_HR) {
            switch (index) {
                case -2:
                    sleep = getString(R.string.too_low_heart);
                    break;
                case -1:
                    sleep = getString(R.string.low_heart);
                    break;
                case 1:
                    sleep = getString(R.string.high_heart);
                    break;
                case 2:
                    sleep = getString(R.string.too_high_heart);
                    break;
            }
        }
        // For snore, index 0 means no snoring was found. This is the only type where index 0 does
        // not read as normal.
        if (type == TYPE_SNORE) {
            switch (index) {
                case 0:
                    sleep = getString(R.string.not_found);
                    break;
                case 1:
                    sleep = getString(R.string.have_snore);
                    break;
            }
        }
        if (type == TYPE_SPO2) {
            switch (index) {
                case -2:
                    sleep = getString(R.string.spo2_low);
                    break;
                case -1:
                    sleep = getString(R.string.spo2_less);
                    break;
            }
        }
        if (type == TYPE_TEMP) {
            switch (index) {
                case -1:
                    sleep = getString(R.string.temp_low);
                    break;
                case 1:
                    sleep = getString(R.string.temp_middle);
                    break;
                case 2:
                    sleep = getString(R.string.temp_high);
                    break;
                case 3:
                    sleep = getString(R.string.temp_danger);
                    break;
            }
        }

        // -100 marks a missing value; otherwise append the signed score
        if (index == -100) {
            sleep = getString(R.string.not_found);
        } else if (score > 0) {
            sleep += "+" + Math.abs(score);
        } else if (score < 0) {
            sleep += "-" + Math.abs(score);
        }
        return sleep;
    }

    private void uploadHealthAge() {
        // The guard reads the report held in the field, so an upload before any valid server data,
        // or with a health age of zero or below, only shows a toast and sends nothing.
        if (healthAge.getHealthyAgeInfo().getHealthyAge() <= 0) {
            ToastUtil.showShort(getActivity(), R.string.rank_upload_empty);
            return;
        }
        OkhttpUtils.updHealthyAge(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showShort(getActivity(), R.string.sync_network_error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both logging and
                // the success check. The success toast appears only when OkhttpHelper.isCorrect
                // accepts the result.
                String result = response.body().string();
                LogUtil.i(TAG, "updHealthyAge onResponse " + result);
                if (OkhttpHelper.isCorrect(getActivity(), result)) {
                    ToastUtil.showShort(getActivity(), R.string.upload_succeed_rank);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return from the exercise screen leaves the shown report unchanged.
        // A successful one fetches the report again, which redraws all sections.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SPORT) {
            getHealthAge();
        }
    }
}
