/*
 * Runs a multi-page sleep questionnaire, keeps each user's answers in a local JSON file, scores
 * them, posts a report to the server and then opens the report screen. Startup goes onCreate,
 * initData, loadQuick, checkUnfilledPage, loadQuestion, then the deferred setStep and updatePage.
 * The Next and Last buttons validate the page, move pageNumber, reload questions and save
 * progress. On the last page, saveQuick, calcQuestionResult and calcQuickReport run in that order,
 * and the server reply leads to makeFinish. All methods share the quicks list, the current-page
 * questions list and pageNumber.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.evaluate.RecyclerAdapterQuestion;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.Question;
import com.welnelix.umindsleep.model.better.Quick;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.utils.statusbar.StatusBarUtil;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the questionnaire; it binds views with ButterKnife and routes both
 * navigation buttons through onClick.
 */
public class QuickQuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Outer scroller for the question list; it is scrolled to the top on each page change and to
     * the first unfilled question on a failed check.
     */
    @BindView(R.id.svQuestion)
    ScrollView svQuestion;

    /**
     * Overlay shown in place of rlQuestion while the report is computed and posted; the two are
     * swapped back if posting fails.
     */
    @BindView(R.id.rlMake)
    RelativeLayout rlMake;
    @BindView(R.id.rlQuestion)
    RelativeLayout rlQuestion;

    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    /**
     * Step indicator row; setStep reads only the even-indexed children and treats each one as a
     * LinearLayout whose first child is the step TextView.
     */
    @BindView(R.id.llStep)
    LinearLayout llStep;

    /**
     * Question list for the current page; its layout manager disables vertical scrolling, so
     * svQuestion does all the scrolling.
     */
    @BindView(R.id.lvQuestion)
    PowerfulRecyclerView lvQuestion;
    @BindView(R.id.bLast)
    Button bLast;
    @BindView(R.id.bNext)
    Button bNext;
    /**
     * Per-user progress file path; it stays empty until initData builds it.
     */
    private String pathQuick = "";
    /**
     * Used both as the suffix of the local progress file and as the name of the bundled asset
     * template.
     */
    private String QUICK_SLEEP = "quick_sleep.json";
    /**
     * Created during field initialisation, so posted runnables run on the thread that built the
     * activity.
     */
    private Handler handler = new Handler();
    private RecyclerAdapterQuestion recyclerAdapterQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_quick_question);

        initData();
    }

    /**
     * Marks step indicators up to the zero-based step as filled and shows a percentage on the
     * current one only. The step count assumes indicators alternate with separators, so 9 children
     * give (9 + 1) / 2 = 5 steps.
     */
    private void setStep(int step) {
        int stepNumber = (llStep.getChildCount() + 1) / 2;

        for (int i = 0; i < llStep.getChildCount(); i += 2) {
            View view = llStep.getChildAt(i);
            if (view instanceof LinearLayout) {
                TextView tvStep = (TextView) ((LinearLayout) view).getChildAt(0);

                // Integer arithmetic: step 2 of 5 gives 2 * 100 / 5 = 40%, and step 0 shows 0%.
                String strValue = (step * 100 / stepNumber) + "%";

                // i / 2 converts the child index back to a step index, so child 4 is step 2.
                if (i / 2 == step) {
                    tvStep.setText(strValue);
                } else {
                    tvStep.setText("");
                }

                if (i / 2 <= step) {
                    tvStep.setBackgroundResource(R.drawable.background_card_cyan);
                } else {
                    tvStep.setBackgroundResource(R.drawable.shape_stroke_cyan_2);
                }

            }
        }

    }

    /**
     * The adapter's backing list; loadQuestion refills it in place rather than replacing it, so
     * the adapter keeps the same reference.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * The adapter is attached before any data loads; loadQuestion fills the list and notifies it.
     * pageNumber is derived from the loaded answers, so the user resumes on the first page that
     * still has an unanswered question.
     */
    private void initData() {
        recyclerAdapterQuestion = new RecyclerAdapterQuestion(getActivity(), questions);
        lvQuestion.setAdapter(recyclerAdapterQuestion);
        // Turning off the RecyclerView's own vertical scrolling leaves scrolling to the enclosing
        // ScrollView, which indexUnfilled and loadQuestion scroll directly.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lvQuestion.setLayoutManager(layout);

        // Builds a per-user path: the EVALUATE directory, then the user id, an underscore and the
        // file name.
        pathQuick = Constants.EVALUATE + File.separator + UserInfoManager.getUserId() + "_" + QUICK_SLEEP;

        // loadQuick must run first because checkUnfilledPage reads quicks; if nothing loads,
        // quicks stays empty and checkUnfilledPage returns 0.
        loadQuick();
        pageNumber = checkUnfilledPage(quicks);
        loadQuestion();

        // Posted to llStep so the indicator and button updates run after the current setup work on
        // the UI thread.
        llStep.post(new Runnable() {
            @Override
            public void run() {
                QuickQuestionActivity.this.setStep(pageNumber - 1);
                QuickQuestionActivity.this.updatePage();
            }
        });
    }

    /**
     * Runs only while quicks is empty. It prefers saved progress and otherwise reads the bundled
     * asset template. If a parse error occurs, quicks keeps its previous value.
     */
    private void loadQuick() {
        if (quicks.isEmpty()) {
            File file = new File(pathQuick);
            boolean isExist = file.exists() && file.isFile();

            try {
                // new String(byte[]) decodes the saved bytes with the platform default charset.
                String json = isExist ? new String(FileUtil.getData(pathQuick)) : FileUtil.openAssetsFile(getActivity(), QUICK_SLEEP);
                quicks = new Gson().fromJson(json, new TypeToken<List<Quick>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // invalid json in the local file, delete it
                if (isExist) {
                    file.delete();
                }
            }
        }
    }

    /**
     * One-based and matched against Quick.getPage; the last-page checks compare it with
     * quicks.size().
     */
    private int pageNumber = 1;
    /**
     * One entry per questionnaire page; it is loaded from JSON, saved after every page move and
     * read in full for scoring.
     */
    private List<Quick> quicks = new ArrayList<>();

    /**
     * Collects the questions of every Quick whose page equals pageNumber, so two entries sharing a
     * page number would be merged. Answers are prefilled before the adapter is notified.
     */
    private void loadQuestion() {
        questions.clear();
        for (Quick quick : quicks) {
            int number = quick.getPage();
            if (pageNumber == number) {
                questions.addAll(quick.getQuestions());
            }
        }

        focusQuestion();

        if (recyclerAdapterQuestion != null) {
            recyclerAdapterQuestion.notifyDataSetChanged();
        }

        // The 300 ms delay lets the list lay out the new page before scrolling back to the top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                svQuestion.smoothScrollTo(0, 0);
            }
        }, 300);
    }

    /**
     * Overwrites the answers of questions 1–4 with the stored profile on every page load. Age is
     * the current year minus the part of the birthday before its first '-'. Sex code 2 maps to the
     * women string, and any other code maps to the man string.
     */
    private void focusQuestion() {
        UserInfoEntity infoEntity = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(infoEntity.getBirthday().split("-")[0]);

        for (Question question : questions) {
            switch (question.getId()) {
                case 1:
                    question.setFocus(getString(infoEntity.getSex() == 2 ? R.string.women : R.string.man));
                    break;
                case 2:
                    question.setFocus(String.valueOf(age));
                    break;
                case 3:
                    question.setFocus(String.valueOf(infoEntity.getHeight()));
                    break;
                case 4:
                    question.setFocus(String.valueOf(infoEntity.getWeight()));
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before leaving; only the right button calls the real back handling, so
     * progress saved so far stays on disk.
     */
    @Override
    public void onBackPressed() {
        new ConfirmDialog.Builder(getActivity())
                .setMsg(getString(R.string.evaluate_quick_exit))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        QuickQuestionActivity.super.onBackPressed();
                    }

                    @Override
                    public void clickLeft() {
                    }
                }).show();
    }

    /**
     * Next refuses to move while the page has unfilled questions. On the last page it saves,
     * scores and posts instead of advancing. Both buttons save after moving, so the resume page
     * stays current.
     */
    @Override
    @OnClick({R.id.bNext, R.id.bLast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bNext:
                int unfilled = indexUnfilled(true);
                if (unfilled >= 0) {
                    return;
                }

                // With 5 pages, pressing Next on page 5 finishes the questionnaire; on page 4 it
                // moves to page 5.
                if (pageNumber >= quicks.size()) {
                    saveQuick();
                    calcQuestionResult();
                    calcQuickReport();
                    return;
                }
                // Pre-increment: on page 2 this sets pageNumber to 3 and passes step index 2.
                setStep(++pageNumber - 1);
                loadQuestion();
                updatePage();
                saveQuick();
                break;

            case R.id.bLast:
                // Page 1 has no previous page, so nothing changes.
                if (pageNumber <= 1) {
                    return;
                }
                setStep(--pageNumber - 1);
                loadQuestion();
                updatePage();
                saveQuick();
                break;
        }
    }

    /**
     * Last is hidden on page 1. Next is shown on every page up to the last, where its text becomes
     * the complete label; past the last page it would be hidden.
     */
    private void updatePage() {
        bLast.setVisibility(pageNumber > 1 ? View.VISIBLE : View.GONE);
        bNext.setVisibility(pageNumber < quicks.size() ? View.VISIBLE : View.GONE);
        if (pageNumber == quicks.size()) {
            bNext.setVisibility(View.VISIBLE);
            bNext.setText(R.string.complete);
        } else {
            bNext.setText(R.string.quick_next);
        }
    }

    /**
     * Scans pages in list order and returns the page of the first Quick holding an unfilled
     * question. When every question is answered, it returns the list size, so a finished
     * questionnaire reopens on its last page.
     */
    private int checkUnfilledPage(List<Quick> quicks) {
        int number = quicks.size();
        for (Quick quick : quicks) {
            for (Question question : quick.getQuestions()) {
                if (checkUnfilled(question)) {
                    return quick.getPage();
                }
            }
        }
        return number;
    }

    /**
     * Filled rules by type: radio needs a checked option, list and range need focus, and the time
     * types need both focus and focus2. A check question also counts as unfilled when its only
     * checked option is index 1. Types not listed count as filled.
     */
    private boolean checkUnfilled(Question question) {
        boolean isUnfilled = false;

        switch (question.getType()) {
            case "radio":
                isUnfilled = question.getCheck().isEmpty();
                break;

            case "list":
            case "range":
                isUnfilled = question.getFocus().isEmpty();
                break;

            case "time_length":
            case "time_point":
                isUnfilled = question.getFocus().isEmpty() || question.getFocus2().isEmpty();
                break;

            case "check":
                boolean isOnly = question.getCheck().size() == 1 && question.getCheck().get(0) == 1;
                isUnfilled = question.getCheck().isEmpty() || isOnly;
                break;
        }

        return isUnfilled;
    }

    /**
     * Sets every question's error flag on the current page, refreshes the list and returns the
     * index of the first unfilled question, or -1. When one is found, it shows a toast and scrolls
     * to that item.
     */
    private int indexUnfilled(boolean isError) {
        int index = -1;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            question.setError(checkUnfilled(question));

            if (question.isError() && index < 0) {
                index = i;
            }
        }

        if (recyclerAdapterQuestion != null) {
            recyclerAdapterQuestion.notifyDataSetChanged();
        }

        if (index >= 0) {
            ToastUtil.showShort(getActivity(), getString(R.string.quick_not_finish));
            // getTop is the item's offset inside the list and is used directly as the ScrollView's
            // y target.
            int unfilledTop = lvQuestion.getChildAt(index).getTop();
            svQuestion.smoothScrollTo(0, unfilledTop);
        }

        return index;
    }

    /**
     * Rewrites the whole questionnaire, answers included, to the per-user file.
     */
    private void saveQuick() {
        deleteQuick();

        String json = new Gson().toJson(quicks, new TypeToken<List<Quick>>() {
        }.getType());
        FileUtil.save2Path(pathQuick, json);
    }

    private void deleteQuick() {
        File file = new File(pathQuick);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shows the making overlay, then derives per-question scores and labels in page order. The
     * profile supplies the defaults for sex, age, height and weight. The order matters: questions
     * 1–3 must come before 4 for BMI, 13 before 14 for bedtime, 23 before 24, and 26 before 27.
     */
    private void calcQuestionResult() {
        rlMake.setVisibility(View.VISIBLE);
        rlQuestion.setVisibility(View.INVISIBLE);

        UserInfoEntity infoEntity = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(infoEntity.getBirthday().split("-")[0]);
        int sex = infoEntity.getSex();
        int height = infoEntity.getHeight();
        int weight = infoEntity.getWeight();

        int scoreValue_23 = 0;
        int minutes_bedTime = 0;
        int scoreValue_26 = 0;
        Question question_bedTime = new Question();
        for (Quick quick : quicks) {
            for (Question question : quick.getQuestions()) {

                // The generic score is the sum of the score entries at the checked indices; check
                // [0, 2] with score [1, 2, 3] gives 1 + 3 = 4.
                if (!question.getScore().isEmpty() && !question.getCheck().isEmpty()) {
                    int result = 0;
                    for (Integer i : question.getCheck()) {
                        result += question.getScore().get(i);
                    }
                    question.setScoreResult(result);
                }

                // Labels of the checked options are collected, and empty labels are skipped.
                if (!question.getLabel().isEmpty() && !question.getCheck().isEmpty()) {
                    question.getLabelResult().clear();
                    for (Integer i : question.getCheck()) {
                        String label = question.getLabel().get(i);
                        if (!label.isEmpty()) {
                            question.getLabelResult().add(label);
                        }
                    }
                }

                if (question.getId() == 1 && !question.getFocus().isEmpty()) {
                    // The answer text is compared with the women string; any other text counts as
                    // sex 1.
                    sex = question.getFocus().equals(getString(R.string.women)) ? 2 : 1;
                } else if (question.getId() == 2 && !question.getFocus().isEmpty()) {
                    age = Integer.parseInt(question.getFocus());
                } else if (question.getId() == 3 && !question.getFocus().isEmpty()) {
                    height = Integer.parseInt(question.getFocus());
                } else if (question.getId() == 4 && !question.getFocus().isEmpty()) {
                    weight = Integer.parseInt(question.getFocus());
                    // Uses the sex and height answered earlier, or the profile values when those
                    // answers were empty.
                    updateScoreBmi(question, sex, height, weight);

                } else if (question.getId() == 13 && !question.getFocus().isEmpty() && !question.getFocus2().isEmpty()) {
                    // focus holds hours and focus2 minutes, so "23" and "30" give 1410.
                    minutes_bedTime = Integer.parseInt(question.getFocus()) * 60 + Integer.parseInt(question.getFocus2());
                    question_bedTime = question;

                } else if (question.getId() == 14 && !question.getCheck().isEmpty()) {
                    // Option 0 adds 30 minutes, 1 adds 5, 2 adds 60 and 3 adds 90; any other
                    // option adds 0. The sum is scored onto the bedtime question, not onto this
                    // one.
                    int value = question.getCheck().get(0);
                    int min = 0;
                    min = value == 0 ? 30 : min;
                    min = value == 1 ? 5 : min;
                    min = value == 2 ? 60 : min;
                    min = value == 3 ? 90 : min;
                    // For an adult, a 1410 bedtime plus option 0 gives 1440, which falls in the
                    // 1381–1440 band and scores 3.
                    updateScoreSleep(question_bedTime, age, minutes_bedTime + min);

                } else if (question.getId() == 15 && !question.getFocus().isEmpty() && !question.getFocus2().isEmpty()) {
                    int minutes = Integer.parseInt(question.getFocus()) * 60 + Integer.parseInt(question.getFocus2());
                    // For an adult, a wake time of 07:00 is 420 minutes, which falls in the
                    // 301–420 band and scores 2.
                    updateScoreWake(question, age, minutes);

                } else if (question.getId() == 16 && !question.getFocus().isEmpty() && !question.getFocus2().isEmpty()) {
                    int minutes = Integer.parseInt(question.getFocus()) * 60 + Integer.parseInt(question.getFocus2());
                    updateScoreLength(question, age, minutes);

                } else if (question.getId() == 23) {
                    scoreValue_23 = question.getScoreResult();
                } else if (question.getId() == 24) {
                    // When the two scores sum below 6, the labels from the checked options are
                    // replaced by a single fixed label; otherwise they stay.
                    int v = scoreValue_23 + question.getScoreResult();
                    if (v < 6) {
                        question.getLabelResult().clear();
                        question.getLabelResult().add("紧张焦虑");
                    }
                } else if (question.getId() == 26) {
                    scoreValue_26 = question.getScoreResult();
                } else if (question.getId() == 27) {
                    int v = scoreValue_26 + question.getScoreResult();
                    if (v < 6) {
                        question.getLabelResult().clear();
                        question.getLabelResult().add("抑郁情绪");
                    }
                }

                // log
                String info = "result " +
                        quick.getPage() + "_" +
                        question.getId() + "_" +
                        question.getFocus() + "_" +
                        LogUtil.list(question.getCheck()) + "_" +
                        question.getScoreResult() + "_" +
                        LogUtil.list(question.getLabelResult());
                LogUtil.i(TAG, info);
            }
        }

    }

    /**
     * Sums each question's scoreResult into one of five id groups, collects distinct label codes
     * and serialises every question without title, data, score and label. It then builds the
     * report JSON and posts it. Arrays.binarySearch needs each id array sorted ascending, so new
     * ids must keep that order; ids in no group add to no sum.
     */
    private void calcQuickReport() {

        int[] quality = new int[]{1, 2, 3, 4, 5, 6, 7, 9, 13, 14, 15, 17, 18, 19, 20, 21};
        int[] sleepTime = new int[]{8, 16};
        int[] cognitive = new int[]{22, 29, 30, 31, 32};
        int[] mood = new int[]{12, 23, 24, 26, 27};
        int[] daily = new int[]{10, 11, 25, 28};

        JSONObject jsonReport = new JSONObject();
        List<String> labelCode = new ArrayList<>();
        JSONArray jsonQuestions = new JSONArray();

        int sumTotal = 0;
        int sumCognitive = 0;
        int sumMood = 0;
        int sumDaily = 0;
        int sumQuality = 0;
        int sumTime = 0;

        int typeSleep = -1;
        String scoreLabel = "睡眠非常健康";

        Gson gson = new Gson();
        try {
            for (Quick quick : quicks) {

                List<Question> questions = quick.getQuestions();
                for (Question question : questions) {

                    for (String code : question.getLabelResult()) {
                        String labelC = ScoreUtils.getLabelCodeQ(code);
                        // Codes are de-duplicated, and empty labels or empty codes are dropped.
                        if (!labelCode.contains(labelC) && !code.isEmpty() && !labelC.isEmpty()) {
                            labelCode.add(labelC);
                        }
                    }

                    if (question.getId() == 6 && !question.getCheck().isEmpty()) {
                        typeSleep = question.getCheck().get(0);
                    }

                    if (Arrays.binarySearch(quality, question.getId()) >= 0) {
                        sumQuality += question.getScoreResult();
                    } else if (Arrays.binarySearch(sleepTime, question.getId()) >= 0) {
                        sumTime += question.getScoreResult();
                    } else if (Arrays.binarySearch(cognitive, question.getId()) >= 0) {
                        sumCognitive += question.getScoreResult();
                    } else if (Arrays.binarySearch(mood, question.getId()) >= 0) {
                        sumMood += question.getScoreResult();
                    } else if (Arrays.binarySearch(daily, question.getId()) >= 0) {
                        sumDaily += question.getScoreResult();
                    }

                    JSONObject json = new JSONObject(gson.toJson(question, Question.class));
                    json.remove("title");
                    json.remove("data");
                    json.remove("score");
                    json.remove("label");

                    jsonQuestions.put(json);
                }
            }

            // With no labels at all, the code mapped from the empty label is sent, so labelResult
            // always has at least one entry when the loop completes.
            if (labelCode.isEmpty()) {
                labelCode.add(ScoreUtils.getLabelCodeQ(""));
            }

            // Each group sum is rescaled as 100 * (sum - base) / range; a quality sum of 12 gives
            // 0 and 53 gives 100, and a time sum of 4 gives round(100 * 3 / 6) = 50.
            int scoreQuality = Math.round(100F * (sumQuality - 12) / 41F);
            int scoreTime = Math.round(100F * (sumTime - 1) / 6F);
            int scoreCognitive = Math.round(100F * (sumCognitive - 4) / 16F);
            int scoreMood = Math.round(100F * (sumMood - 4) / 16F);
            int scoreDaily = Math.round(100F * (sumDaily - 3) / 13F);
            // The weights add up to 1.0, so five scores of 100 give 100. Any weighted total above
            // 100 is replaced by 0.
            int scoreTotal = Math.round(0.4F * scoreQuality + 0.15F * scoreTime + 0.15F * scoreCognitive + 0.15F * scoreMood + 0.15F * scoreDaily);
            scoreTotal = scoreTotal > 100 ? 0 : scoreTotal;

            sumTotal = scoreTotal;

            // typeSleep is the first checked option of question 6, or -1 when it is unanswered.
            // Options 0–1 and 2–3 use different bands. A total of 81 or more, or any other type,
            // keeps the default label.
            switch (typeSleep) {
                case 0:
                case 1:
                    if (scoreTotal >= 71 && scoreTotal <= 80) {
                        scoreLabel = "急性轻度失眠";
                    } else if (scoreTotal >= 41 && scoreTotal <= 70) {
                        scoreLabel = "急性中度失眠";
                    } else if (scoreTotal <= 40) {
                        scoreLabel = "急性重度失眠";
                    }
                    break;

                case 2:
                case 3:
                    if (scoreTotal >= 41 && scoreTotal <= 80) {
                        scoreLabel = "慢性中度失眠";
                    } else if (scoreTotal <= 40) {
                        scoreLabel = "慢性重度失眠";
                    }
                    break;
            }

            jsonReport.put("uid", UserInfoManager.getUserId());
            jsonReport.put("totalScore", scoreTotal);
            jsonReport.put("cognitiveBehaviorScore", scoreCognitive);
            jsonReport.put("dailyFunctionsScore", scoreDaily);
            jsonReport.put("sleepMoodScore", scoreMood);
            jsonReport.put("sleepQualityScore", scoreQuality);
            jsonReport.put("sleepTimeScore", scoreTime);
            JSONArray jArray = new JSONArray();
            for (String s : labelCode) {
                jArray.put(s);
            }
            jsonReport.put("labelResult", jArray);
            jsonReport.put("scoreLabel", ScoreUtils.getLabelCodeT(scoreLabel));
            jsonReport.put("questions", jsonQuestions);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // These values are captured as locals before the asynchronous post so the callbacks can
        // pass them to makeFinish.
        String time = TimeUtils.getCurrentTimeInString();
        int score = sumTotal;
        String result = scoreLabel;
        // Both callbacks switch to the UI thread with runOnUiThread; failure and a rejected reply
        // restore the question view so the user can retry.
        OkhttpUtils.postQuick(jsonReport, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlMake.setVisibility(View.INVISIBLE);
                        rlQuestion.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(getActivity(), R.string.offline_make_failure);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's thread before anything is posted to the UI
                // thread.
                final String body = response.body().string();
                LogUtil.i(TAG, "onResponse " + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isCorrect = OkhttpHelper.isCorrect(QuickQuestionActivity.this.getActivity(), body);
                        if (isCorrect) {
                            QuickQuestionActivity.this.makeFinish(body, score, result, time);
                        } else {
                            rlMake.setVisibility(View.INVISIBLE);
                            rlQuestion.setVisibility(View.VISIBLE);
                            ToastUtil.showShort(getActivity(), R.string.offline_make_failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * After a 3000 ms delay, it reads data.recordId from the reply and opens the report screen
     * with score, label and time. It then deletes saved progress so the next run starts from the
     * template, and closes. If parsing fails, the overlay stays.
     */
    private void makeFinish(String body, int score, String result, String time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                    JSONObject jsonData = jsonObject.getJSONObject("data");

                    int recordId = jsonData.getInt("recordId");

                    Intent intent = new Intent(QuickQuestionActivity.this.getActivity(), QuickReportActivity.class);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("score", score);
                    intent.putExtra("result", result);
                    intent.putExtra("time", time);
                    IntentUtil.startActivity(QuickQuestionActivity.this.getActivity(), intent);
                    QuickQuestionActivity.this.deleteQuick();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }


    /**
     * BMI uses height in cm converted to metres and is rounded. A woman at 160 cm and 60 kg gets
     * 60 / 2.56 = 23.4, rounded to 23 and scored 4; a man at 175 cm and 80 kg gets 26.1, rounded
     * to 26 and scored 3. Values above 34 for women or 35 for men keep score 1.
     */
    private void updateScoreBmi(Question question, int sex, int height, int weight) {
        float heightM = height / 100.f;

        float bmi = weight / (heightM * heightM);
        int iBMI = Math.round(bmi);
        int score = 1;
        if (sex == 2) {
            if (iBMI < 19) {
                score = 3;
            } else if (iBMI > 23) {
                if (iBMI <= 29) {
                    score = 3;
                } else if (iBMI <= 34) {
                    score = 2;
                }
            } else {
                score = 4;
            }
        } else {
            if (iBMI < 20) {
                score = 3;
            } else if (iBMI > 24) {
                if (iBMI <= 30) {
                    score = 3;
                } else if (iBMI <= 35) {
                    score = 2;
                }
            } else {
                score = 4;
            }
        }

        question.setScoreResult(score);
    }

    /**
     * minute is the bedtime as minutes from midnight plus the option offset, scored in bands per
     * age group: under 18, 18–65 and over 65. Values outside 721–1440 fall to each group's last
     * branch, which gives 1 for under 18 and 2 otherwise.
     */
    private void updateScoreSleep(Question question, int age, int minute) {
        int score = 1;
        if (age < 18) {
            if (minute >= 721 && minute <= 1140) {
                score = 1;
            } else if (minute >= 1141 && minute <= 1200) {
                score = 2;
            } else if (minute >= 1201 && minute <= 1320) {
                score = 3;
            } else if (minute >= 1321 && minute <= 1380) {
                score = 2;
            } else {
                score = 1;
            }

        } else if (age <= 65) {
            if (minute >= 721 && minute <= 1140) {
                score = 1;
            } else if (minute >= 1141 && minute <= 1260) {
                score = 3;
            } else if (minute >= 1261 && minute <= 1380) {
                score = 2;
            } else if (minute >= 1381 && minute <= 1440) {
                score = 3;
            } else {
                score = 2;
            }

        } else {
            if (minute >= 721 && minute <= 1140) {
                score = 1;
            } else if (minute >= 1141 && minute <= 1200) {
                score = 3;
            } else if (minute >= 1201 && minute <= 1320) {
                score = 2;
            } else if (minute >= 1321 && minute <= 1380) {
                score = 3;
            } else {
                score = 2;
            }
        }
        question.setScoreResult(score);
    }

    /**
     * Scores a wake time in minutes from midnight by age group. Only the earliest or latest band
     * sets the fixed label, and any earlier copy is removed first, so rerunning the scoring never
     * duplicates it.
     */
    private void updateScoreWake(Question question, int age, int minute) {
        int score = 1;
        String label = "易醒早醒";
        if (age < 18) {
            if (minute >= 1081 || minute <= 360) {
                score = 1;
                label = "易醒早醒";
            } else if (minute >= 361 && minute <= 420) {
                score = 2;
                label = "";
            } else if (minute >= 421 && minute <= 540) {
                score = 3;
                label = "";
            } else if (minute >= 541 && minute <= 600) {
                score = 2;
                label = "";
            } else {
                score = 1;
                label = "";
            }

        } else if (age <= 65) {
            if (minute >= 1081 || minute <= 300) {
                score = 1;
                label = "易醒早醒";
            } else if (minute >= 301 && minute <= 420) {
                score = 2;
                label = "";
            } else if (minute >= 421 && minute <= 540) {
                score = 3;
                label = "";
            } else if (minute >= 541 && minute <= 600) {
                score = 2;
                label = "";
            } else {
                score = 1;
                label = "";
            }

        } else {
            if (minute >= 1081 || minute <= 300) {
                score = 1;
                label = "易醒早醒";
            } else if (minute >= 301 && minute <= 360) {
                score = 2;
                label = "";
            } else if (minute >= 361 && minute <= 540) {
                score = 3;
                label = "";
            } else if (minute >= 541 && minute <= 600) {
                score = 2;
                label = "";
            } else {
                score = 1;
                label = "";
            }

        }
        question.setScoreResult(score);
        question.getLabelResult().removeAll(Collections.singletonList("易醒早醒"));
        if (!label.isEmpty()) {
            question.getLabelResult().add(label);
        }
    }

    /**
     * Scores sleep length in minutes against descending thresholds for four age groups: up to 6,
     * up to 18, up to 65 and older. For an adult, 480 minutes scores 3, 370 scores 2 and 300
     * scores 1.
     */
    private void updateScoreLength(Question question, int age, int minute) {
        int score = 3;
        if (age <= 6) {
            if (minute >= 900) {
                score = 1;
            } else if (minute >= 840) {
                score = 2;
            } else if (minute >= 600) {
                score = 3;
            } else if (minute >= 480) {
                score = 2;
            } else {
                score = 1;
            }
        } else if (age <= 18) {
            if (minute >= 720) {
                score = 1;
            } else if (minute >= 660) {
                score = 2;
            } else if (minute >= 480) {
                score = 3;
            } else if (minute >= 420) {
                score = 2;
            } else {
                score = 1;
            }
        } else if (age <= 65) {
            if (minute >= 600) {
                score = 1;
            } else if (minute >= 540) {
                score = 2;
            } else if (minute >= 420) {
                score = 3;
            } else if (minute >= 360) {
                score = 2;
            } else {
                score = 1;
            }
        } else {
            if (minute >= 540) {
                score = 1;
            } else if (minute >= 480) {
                score = 2;
            } else if (minute >= 420) {
                score = 3;
            } else if (minute >= 300) {
                score = 2;
            } else {
                score = 1;
            }
        }
        question.setScoreResult(score);
    }

}
