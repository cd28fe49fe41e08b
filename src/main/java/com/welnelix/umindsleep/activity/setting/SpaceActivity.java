/*
 * Shows how much space a fixed set of the app's own files takes, and how much internal storage the
 * phone has used and has left. It also lets the user delete those files or open the system storage
 * settings. initFiles fills the list of seven paths once in onCreate. Every figure is worked out
 * again by updateSpace, which onResume reaches through calSpace and a clean click reaches through
 * cleanSpace. Both of those first show calLayout with a status message and hide actLayout;
 * updateSpace swaps them back once the sizes are set.
 */
package com.welnelix.umindsleep.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.CrashHandler;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogInFile;
import com.welnelix.umindsleep.utils.MemorySpaceCheck;
import com.welnelix.umindsleep.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpaceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.calLayout)
    View calLayout;
    @BindView(R.id.cleanAlphaSpaceTv)
    TextView cleanAlphaSpaceTv;
    @BindView(R.id.actLayout)
    View actLayout;
    @BindView(R.id.alphaSpaceTv)
    TextView alphaSpaceTv;
    @BindView(R.id.cleanAlphaSpaceBt)
    TextView cleanAlphaSpaceBt;
    @BindView(R.id.phoneTotalSpaceTv)
    TextView phoneTotalSpaceTv;
    @BindView(R.id.phoneRemainSpaceTv)
    TextView phoneRemainSpaceTv;
    @BindView(R.id.managePhoneSpaceBt)
    Button managePhoneSpaceBt;

    /**
     * The paths whose sizes are added up and that cleaning works on. They are added once in
     * initFiles, so onCreate must run before any size pass.
     */
    private List<File> files = new ArrayList<>();
    private long alphaSize = 0;
    private long phoneTotalSize = 0;
    private long phoneRemainSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTitleBar.setMiddleText(getText(R.string.space));
        initFiles();

    }

    private void initFiles() {
        files.add(new File(Constants.REPORT));
        files.add(new File(Constants.SNORE));
        files.add(new File(Constants.ESCALC));
        files.add(new File(Constants.IAMGES));
        files.add(new File(Constants.VOICE));
        files.add(new File(CrashHandler.CRASH_FILE_PATH));
        files.add(new File(LogInFile.LOG_FILE_PATH));
    }

    private void calSpace() {
        calLayout.setVisibility(View.VISIBLE);
        cleanAlphaSpaceTv.setText(getText(R.string.alpha_cal_space));
        actLayout.setVisibility(View.GONE);

        updateSpace();
    }

    private void cleanSpace() {
        calLayout.setVisibility(View.VISIBLE);
        cleanAlphaSpaceTv.setText(getText(R.string.alpha_cleaning_space));
        actLayout.setVisibility(View.GONE);
        // Deletion finishes before the recount, so the size shown is whatever remains after
        // deleteFileNotFolder, not an assumed zero.
        for (int i = 0; i < files.size(); i++) {
            FileUtil.deleteFileNotFolder(files.get(i));
        }
        updateSpace();

    }

    private void updateSpace() {
        // Reset before adding up, or each resume or clean would add to the last total.
        alphaSize = 0;
        for (int i = 0; i < files.size(); i++) {
            alphaSize += MemorySpaceCheck.getFileSizes(files.get(i));
        }
        calLayout.setVisibility(View.GONE);
        actLayout.setVisibility(View.VISIBLE);
        alphaSpaceTv.setText(MemorySpaceCheck.getPrintSize(alphaSize));
        phoneTotalSize = MemorySpaceCheck.getTotalInternalMemorySize();
        phoneRemainSize = MemorySpaceCheck.getAvailableInternalMemorySize();
        // The total line shows used space, total minus available. A phone with 64 GB total and 20
        // GB available shows 44 GB, formatted by getPrintSize.
        phoneTotalSpaceTv.setText(MemorySpaceCheck.getPrintSize(phoneTotalSize - phoneRemainSize));
        String text = getString(R.string.phone_remain_space).replace("{*}", MemorySpaceCheck.getPrintSize(phoneRemainSize));
        phoneRemainSpaceTv.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting again on every resume refreshes the figures after the user returns from the
        // storage settings opened by the manage button.
        calSpace();
    }

    @Override
    @OnClick({R.id.cleanAlphaSpaceBt, R.id.managePhoneSpaceBt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cleanAlphaSpaceBt:
                cleanSpace();
                break;
            case R.id.managePhoneSpaceBt:
                // Opens the system's internal storage settings through IntentUtil; the app does
                // not manage phone space itself.
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                IntentUtil.startActivity(getActivity(), intent);
                break;
            default:
        }
    }
}
