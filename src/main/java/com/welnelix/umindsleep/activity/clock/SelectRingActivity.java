/*
 * Lets the user pick an alarm ring from the bundled ring folder or from their own recordings,
 * record a new one, and then name, save or discard it. A tapped ring or recording is checked and
 * played, and its file name and path are written into the shared `bundle`, which
 * `startClockSetting` returns to the caller with result code 2. A finished recording passes
 * through three panels (recording, recorded, save). `cancelRecordFlag` and `cancelEditFlag` track
 * how far it has got, and the top-bar buttons use them to decide whether leaving needs a
 * confirmation. Playback always goes through `MediaManager`, and any sound already playing is
 * released first.
 */
package com.welnelix.umindsleep.activity.clock;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.LocalRecordAdapter;
import com.welnelix.umindsleep.adapter.LocalRingAdapter;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.AbandonEvent;
import com.welnelix.umindsleep.entity.LocalRingBean;
import com.welnelix.umindsleep.entity.RecordBean;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LoadFilesToBean;
import com.welnelix.umindsleep.utils.LocalRecordFiles;
import com.welnelix.umindsleep.utils.PlayerUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.RecordView;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectRingActivity extends BaseActivity {

    private static final String TAG = "SelectRingActivity";

    @BindView(R.id.recording_button)
    RecordView audioButton;

    @BindView(R.id.top_bar)
    TitleBarLayout topBar;

    @BindView(R.id.iv_audition)
    ImageView auditionIv;

    @BindView(R.id.ring_list)
    RecyclerView rcvRingList;

    @BindView(R.id.record_list)
    RecyclerView revRecordList;

    /**
     * Backing lists for the two RecyclerViews; `recordList` is reassigned after a save, so the
     * adapters must be rebuilt to see the new list.
     */
    private List<RecordBean> recordList;
    private List<LocalRingBean> ringList;

    @BindView(R.id.recording)
    LinearLayout recordingLinearLayout;

    @BindView(R.id.recorded)
    LinearLayout recordedLinearLayout;

    @BindView(R.id.recordedSave)
    LinearLayout recordedSaveLinearLayout;

    @BindView(R.id.cancel_rebtn)
    ImageView cancelRecord;

    @BindView(R.id.confirm_rebtn)
    ImageView confirmRecord;

    @BindView(R.id.delete_record)
    TextView deleteRecord;

    @BindView(R.id.save_record)
    TextView saveRecord;
    @BindView(R.id.record_named)
    EditText recordName;
    @BindView(R.id.countTv)
    TextView countTv;

    private LocalRecordAdapter recordAdapter;
    private LocalRingAdapter ringAdapter;

    //是否取消录制
    private boolean cancelRecordFlag;
    /**
     * Set once the user confirms a recording and reaches the naming panel; while it and
     * `cancelRecordFlag` are both true, leaving goes through AbandonEditRecordNameActivity.
     */
    private boolean cancelEditFlag;
    /**
     * Gate for `playRecord`; a ring tap sets it to true before calling `playRecord`.
     */
    private boolean playingRecord;
    /**
     * Path of the latest unsaved recording; it is deleted on cancel, abandon or back press while
     * the recording is unsaved, and it is renamed on save.
     */
    private String finishedRecordPath;
    private String finishedRecordName;
    /**
     * Captured on long press, so the confirm dialog's callback can later delete that file and list
     * row.
     */
    private String deleteRecordFilePath;
    private int deletePosition;
    private Thread thread;

    private LoadFilesToBean filesToBean=new LoadFilesToBean();
    private LocalRecordFiles recordFiles=new LocalRecordFiles();
    private String ringPath = Constants.RING;
    private String recordPath= Constants.MRING;
    private String ringFileMediaPath;
    private String recordFileMediaPath;
    /**
     * Result extras for ClockSettintActivity: keys "fileName" and "filePath". They hold the
     * incoming values until a list item is tapped.
     */
    public Bundle bundle=new Bundle();

    //点击时的标识
    private int ringPre=-1;
    /**
     * Index of the last tapped ring or recording, or -1 for none. A second tap on the same index
     * stops playback instead of replaying.
     */
    private int recordPre=-1;

    //录制时长
    private float mSeconds = 0.0F;

    /**
     * Maximum length of a recording name, shown as the denominator of the "n/20" counter.
     */
    private int StrLength = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ring);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // The launching intent is expected to carry extras with "fileName" and "filePath"; they
        // are copied so that returning without a new choice keeps the old ring.
        Bundle bundle2 = this.getIntent().getExtras();
        //键值对存放
        bundle.putString("fileName", bundle2.getString("fileName"));
        bundle.putString("filePath", bundle2.getString("filePath"));

        cancelRecordFlag = false;
        cancelEditFlag = false;
        playingRecord = false;
        initViews();
        initEvents();
    }

    @Subscribe
    private void initViews() {
        // An unsaved recording (`cancelRecordFlag`) blocks a plain return: during naming it opens
        // the abandon screen, otherwise it asks via `cancelSelect`. With no pending recording, the
        // current `bundle` is returned as the result.
        topBar.setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cancelRecordFlag){
                            if(cancelEditFlag){
                                IntentUtil.startActivity(SelectRingActivity.this, AbandonEditRecordNameActivity.class);
                            }else{
                                cancelSelect();
                            }
                        }else{
                            //若未进行录音、重命名操作，直接启动ClockSettintActivity
                            startClockSetting();
                        }
                    }
                });

        // Same decision as the right button. With nothing pending, the left button only stops
        // playback and closes without setting a result.
        View.OnClickListener leftImageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelRecordFlag){
                    if(cancelEditFlag){
                        IntentUtil.startActivity(SelectRingActivity.this, AbandonEditRecordNameActivity.class);
                    }else{
                        cancelSelect();
                    }
                }else{
                    //若只是列表中的选项选择铃声
                    MediaManager.release();
                    finish();
                }
            }
        };

        topBar.setLeftImageClickListener(leftImageListener);

        // Initial counter text: an empty name shows "0/20", otherwise the current length, such as
        // "5/20".
        String StrRecordName = recordName.getText().toString();
        if( (StrRecordName == null) || ( (StrRecordName != null) && ( StrRecordName.equals("") ) ) ){
            countTv.setText("0/" + StrLength);//最大长度限制
        }else{
            countTv.setText(StrRecordName.length() + "/" + StrLength);//最大长度限制
        }

        recordName.addTextChangedListener(mTextWatcher);
    }

    /**
     * Asks whether to give up the pending recording; confirming deletes its file and returns the
     * current selection to the clock settings screen.
     */
    private void cancelSelect() {
        new ConfirmDialog.Builder(SelectRingActivity.this)
                .setTitle("")
                .setMsg(getText(R.string.cancel_ring).toString())
                .setLeftButtonText(getText(R.string.cancel).toString())
                .setRightButtonText(getText(R.string.yes).toString())
                .setOnClickListener(new ConfirmDialog.OnClickListener() {

                    @Override
                    public void clickRight() {
                        if(finishedRecordPath!=null){
                            new File(finishedRecordPath).delete();
                            recordAdapter.notifyDataSetChanged();
                        }
                        startClockSetting();
                    }

                    @Override
                    public void clickLeft() {
                        //取消选择，什么都不做
                    }
                }).show();
    }

    /**
     * Playback is released before finishing so no sound outlives the screen. The result code 2
     * together with `bundle` is what the caller reads.
     */
    private void startClockSetting() {
        //若在点击返回按钮直接销毁Activity的时候，未对录音铃声的名字进行修改，并且点击铃声的选项未进行更换，则返回的键值对仍为onCreate中保存的键值对，否则按照点击的情况改变其中内容
        MediaManager.release();
        Intent intent = new Intent();
        intent.setClass(SelectRingActivity.this,ClockSettintActivity.class);
        intent.putExtras(bundle);
        setResult(2,intent);
        finish();
    }

    private void initEvents() {
        //加载数据
        ringList = new ArrayList<>();
        // The ring list is built from the files under `Constants.RING`, and each bean's
        // `getPath()` holds the file name that is later joined to `ringPath`.
        ringList = filesToBean.getFilePath(ringPath);
        //将“唤醒”铃声移到列表首位
        for(int i=0;i<ringList.size();i++){
            if(ringList.get(i).getPath().equals("唤醒")){
                // Swaps the entry whose name is "唤醒" with index 0, so that ring is listed first;
                // for a list [a, b, 唤醒] the result is [唤醒, b, a].
                int j=ringList.indexOf(ringList.get(i));
                LocalRingBean temp=ringList.get(0);
                ringList.set(0,ringList.get(i));
                ringList.set(j,temp);
            }
        }
        // Vertical scrolling is turned off for the ring list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcvRingList.setLayoutManager(linearLayoutManager);

        //設置resycleView适配器
        recordAdapter=new LocalRecordAdapter(this,recordList);
        ringAdapter=new LocalRingAdapter(this,ringList);
        rcvRingList.setAdapter(ringAdapter);

        //單独的铃声的条目点击事件
        rcvRingList.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvRingList) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //获取存储文件路径
                String fileName = ringList.get(vh.getLayoutPosition()).getPath();
                ringFileMediaPath =ringPath+"/"+fileName;
                int index = 0;
                for(int i=0;i<ringList.size();i++){
                    //当点击位置不是该条目时，设置该条目不勾选
                    if(vh.getLayoutPosition()!=i) {
                        ringList.get(i).setChecked(false);
                        ringAdapter.notifyDataSetChanged();
                    }else{//当点击位置是该条目时，设置勾选
                        ringList.get(vh.getLayoutPosition()).setChecked(true);
                        index=i;
                        bundle.putString("fileName", fileName);
                        bundle.putString("filePath", ringFileMediaPath);
                        ringAdapter.notifyDataSetChanged();
                    }
                }

                //将录音中点击的条目及状态响应清除
                for(RecordBean bean:recordList){
                    bean.setCheck(false);
                }
                recordAdapter.notifyDataSetChanged();

                // Toggle: tapping ring 2 plays it and sets `ringPre` to 2, tapping it again stops
                // it and resets to -1, and a third tap plays it again.
                if(ringPre==index){
                    //表明点击该状态再次，重置变量，停止闹钟的播放
                    ringPre=-1;
                    MediaManager.release();
                }else{
                    //当另外的状态改变时
                    playingRecord = true;
                    ringPre=index;
                    playRecord();
                }
                // Clears the recording side's toggle, so the next tap on any recording plays it
                // rather than counting as a repeat tap.
                recordPre=-1;

                //选项选择后不能再进行重命名操作
                cancelRecordFlag = false;
            }
        });

        ringAdapter.notifyDataSetChanged();


        recordList=new ArrayList<>();
        recordList= recordFiles.getFilePath(recordPath);
        revRecordList.setLayoutManager(new LinearLayoutManager(this));
        revRecordList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider, UIUtils.dp2px(this,24)));
        //设置适配器
        recordAdapter=new LocalRecordAdapter(this,recordList);
        revRecordList.setAdapter(recordAdapter);

        revRecordList.addOnItemTouchListener(new OnRecyclerItemClickListener(revRecordList) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //点击长按条目时，先停止播放
                MediaManager.release();

                //获取存储文件路径
                String fileName=recordList.get(vh.getLayoutPosition()).getPath();
                // File paths here use `File.separator`; the click handlers join with "/" instead.
                deleteRecordFilePath=recordPath+File.separator+fileName;
                deletePosition=vh.getLayoutPosition();

                //删除录制铃声
                new ConfirmDialog.Builder(SelectRingActivity.this)
                        .setTitle(getText(R.string.hint).toString())
                        .setMsg(getText(R.string.ring_message).toString())
                        .setLeftButtonText(getText(R.string.cancel).toString())
                        .setRightButtonText(getText(R.string.yes).toString())
                        .setOnClickListener(new ConfirmDialog.OnClickListener() {

                            @Override
                            public void clickRight() {
                                new File(deleteRecordFilePath).delete();
                                // Removes by the position saved at long-press time, keeping the
                                // list in step with the deleted file.
                                recordList.remove(deletePosition);
                                recordAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void clickLeft() {

                            }
                        }).show();
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //获取存储文件路径
                String fileName = recordList.get(vh.getLayoutPosition()).getPath();
                recordFileMediaPath =recordPath+"/"+fileName;
                int j=0;
                for(int i=0;i<recordList.size();i++){
                    //当点击位置不是该条目时，设置该条目不勾选
                    if(vh.getLayoutPosition()!=i) {
                        recordList.get(i).setCheck(false);
                        recordAdapter.notifyDataSetChanged();
                    }else{//当点击位置是该条目时，设置勾选
                        recordList.get(vh.getLayoutPosition()).setCheck(true);
                        j=i;
                        bundle.putString("fileName",fileName);
                        bundle.putString("filePath",recordFileMediaPath);
                        recordAdapter.notifyDataSetChanged();
                    }
                }

                //将铃声中点击的条目及状态响应清除
                for(LocalRingBean bean:ringList){
                    bean.setChecked(false);
                }
                ringAdapter.notifyDataSetChanged();


                // Same toggle as the ring list. A repeat tap only releases `MediaManager`, while a
                // new tap also stops the sleep-train player and `PlayerUtils` music before
                // playing.
                if(recordPre==j){
                    //表明点击该状态再次，重置变量
                    recordPre=-1;
                    //停止闹钟的播放
                    MediaManager.release();
                }else{
                    recordPre=j;
                    //播放对应录制音频
                    SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
                    PlayerUtils.stopMusic();
                    // Playback starts on a new thread; each tap replaces `thread` without joining
                    // the previous one, and the `MediaManager.release()` inside `playMediaSound`
                    // stops the earlier sound.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            playMediaSound(recordFileMediaPath,true);
                        }
                    });
                    thread.start();
                }
                ringPre=-1;
                //选项选择后不能再进行重命名操作
                cancelRecordFlag = false;
            }
        });

        recordAdapter.notifyDataSetChanged();

        audioButton.setAudioFinishRecorderListener(new RecordView.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {

                //在录制完成之后自动设置默认的录音铃声名字为所缺少的名字中的其中一个
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The newest file in `Constants.MRING` is taken to be the recording that
                        // just finished; `recordPath` points at the same folder.
                        finishedRecordName=FileUtil.lastestFile(Constants.MRING);//获取最新的录音文件名
                        finishedRecordPath=Constants.MRING+File.separator+finishedRecordName;

                        cancelRecordFlag=true;


                        // Recordings of 2 seconds or less are deleted at once and do not count as
                        // pending; the default-name code below still runs afterwards.
                        if(seconds<=2){
                            Toast.makeText(SelectRingActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                            new File(finishedRecordPath).delete();
                            recordAdapter.notifyDataSetChanged();
                            cancelRecordFlag = false;
                        }else{
                            recordingLinearLayout.setVisibility(View.GONE);
                            recordedLinearLayout.setVisibility(View.VISIBLE);
                        }

                        mSeconds = seconds;

                        boolean flag =false;
                        String newAudioName = "";
                        File file=new File(recordPath);
                        File[] files=file.listFiles();
                        if(files!=null){
                            if(files.length>0){
                                // `names` collects every file name except the new recording,
                                // stopping once it is full. If the new file is not in the folder,
                                // the last listed file is left out.
                                String[] names = null;
                                if(files.length!=1){
                                    names = new String[files.length-1];
                                    for(int i=0,j=0;i<files.length;i++){
                                        if(!(files[i].getName().toString().equals(finishedRecordName))){
                                            names[j]=files[i].getName().toString();
                                            j++;
                                            if(j>=names.length){
                                                break;
                                            }
                                        }
                                    }
                                    // No break after a free name, so the last free candidate wins.
                                    // With `names` = {"新录音(1)", "a"}, i=1 is taken and i=2 is
                                    // free, which gives "新录音(2)". With {"x", "y"}, both are free
                                    // and "新录音(2)" wins.
                                    for(int i=1;i<=names.length;i++){
                                        newAudioName="新录音"+"("+i+")";
                                        boolean res = isExist(names, newAudioName);
                                        if(!res){
                                            flag = true;
                                            recordName.setText(newAudioName);
                                            countTv.setText(recordName.length() + "/" + StrLength);//最大长度限制
                                        }
                                    }
                                    // Every candidate from 1 to n was taken, so n+1 is used; with
                                    // `names` = {"新录音(1)", "新录音(2)"} this gives "新录音(3)".
                                    if(!flag){
                                        newAudioName="新录音"+"("+(names.length+1)+")";
                                        recordName.setText(newAudioName);
                                        countTv.setText(recordName.length() + "/" + StrLength);//最大长度限制
                                    }
                                }else{
                                    // The only file present is the new recording, so the default
                                    // is "新录音(1)".
                                    newAudioName="新录音"+"("+(1)+")";
                                    recordName.setText(newAudioName);
                                    countTv.setText(recordName.length() + "/" + StrLength);//最大长度限制
                                }
                            }
                        }
                    }
                });
            }
        });

        auditionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previews the pending recording; unlike the list taps, it passes `false` as
                // `isExternal`.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playMediaSound(finishedRecordPath,false);
                    }
                });
                thread.start();
            }
        });

        cancelRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards the pending recording and shows the recording panel again;
                // `cancelRecordFlag` keeps its value here.
                if(finishedRecordPath!=null){
                    MediaManager.release();
                    new File(finishedRecordPath).delete();
                    recordAdapter.notifyDataSetChanged();
                }
                recordingLinearLayout.setVisibility(View.VISIBLE);
                recordedLinearLayout.setVisibility(View.GONE);
            }
        });

        confirmRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the naming panel; from here, leaving through the top bar goes to the
                // abandon screen.
                cancelEditFlag = true;
                recordingLinearLayout.setVisibility(View.GONE);
                recordedLinearLayout.setVisibility(View.GONE);
                recordedSaveLinearLayout.setVisibility(View.VISIBLE);

            }
        });

        deleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This local bundle shadows the result field `bundle`; only the pending file path
                // is sent, under "deleteRecordName".
                Bundle bundle = new Bundle();
                bundle.putString("deleteRecordName",finishedRecordPath);
                intent.putExtras(bundle);
                intent.setClass(SelectRingActivity.this,RingIsDeteleActivity.class);
                // Request code 6 is matched in `onActivityResult`, which restores the recording
                // panel when the result is RESULT_OK.
                startActivityForResult(intent, 6);
            }
        });

        saveRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file=new File(recordPath);
                boolean isSameRecordName = false;
                // The typed name is compared with every existing file name in the folder; a match
                // blocks the save and shows a toast.
                for (File f : file.listFiles()) {
                    if(f.getName().toString().equals(recordName.getText().toString())){
                        isSameRecordName = true;
                        break;
                    }
                }
                if(!isSameRecordName){
                    cancelEditFlag = false;
                    cancelRecordFlag = false;
                    File newAudioFile = new File(Constants.MRING + File.separator + recordName.getText());
                    File oldAudioFile = new File(finishedRecordPath);
                    if(finishedRecordPath!=null){
                        // The pending file is renamed to exactly the typed text, with no extension
                        // added; the result of the rename is not checked.
                        oldAudioFile.renameTo(newAudioFile);
                    }
                    recordList.clear();
                    // The folder is re-read and a new adapter is set, because `recordList` now
                    // refers to a different list than the old adapter holds.
                    recordList= recordFiles.getFilePath(recordPath);
                    recordAdapter=new LocalRecordAdapter(SelectRingActivity.this,recordList);
                    revRecordList.setAdapter(recordAdapter);
                    recordAdapter.notifyDataSetChanged();

                    recordedLinearLayout.setVisibility(View.GONE);
                    recordingLinearLayout.setVisibility(View.VISIBLE);
                    recordedSaveLinearLayout.setVisibility(View.GONE);

                }else {
                    ToastUtil.showShort(SelectRingActivity.this,R.string.same_record_name);
                }


                /*
                * 保存录制铃声的音频文件操作
                * 用户修改音频的名字不得与已存在的音频名字相同，否则不能保存（进行提示用户修改文件的名字）
                * 没有进行修改则保存使用原名字
                * */
            }
        });
    }

    /**
     * Linear search that returns true at the first name equal to `newAudioName`; an empty array
     * gives false.
     */
    private boolean isExist(String[] names, String newAudioName) {
        boolean flag = false;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(newAudioName)) {
                flag = true;
                return flag;
            }
        }
        return flag;
    }

    /**
     * Any current player is released before the new sound starts, and the completion callback
     * releases it again, so only one sound plays at a time.
     */
    private void playMediaSound(String filePath, boolean isExternal) {
        // 释放资源
        MediaManager.release();

        // 开始播放音频
        MediaManager.playSound(filePath, isExternal, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                //声音结束回调

                MediaManager.release();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 放弃编辑录音名称时，删除录制的文件并关闭当前界面
     */
    @Subscribe
    public void onEventMainThread(AbandonEvent event) {
        // Sent after the user chooses to abandon naming; the unsaved recording is deleted and the
        // screen closes without a result.
        if (event.getMsg() == "abandon edit") {
            new File(finishedRecordPath).delete();
            recordAdapter.notifyDataSetChanged();
            finish();
        }
    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        // Pairs with the registration in `onCreate`, so no events reach this Activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 录制的铃声选择删除，使界面恢复到未录制完成状态
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                cancelRecordFlag = false;

                recordedLinearLayout.setVisibility(View.GONE);
                recordingLinearLayout.setVisibility(View.VISIBLE);
                recordedSaveLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // `super.onBackPressed()` runs first. A pending recording's file is then deleted, and both
        // branches release playback before finishing.
        super.onBackPressed();
        if(cancelRecordFlag){
            if(finishedRecordPath!=null){
                new File(finishedRecordPath).delete();
                recordAdapter.notifyDataSetChanged();
            }
            MediaManager.release();
            finish();
        }else{
            MediaManager.release();
            finish();
        }
    }

    /**
     * Stops the sleep-train player and the `PlayerUtils` music, then plays `ringFileMediaPath` on
     * a new thread; it does nothing unless `playingRecord` is true.
     */
    public void playRecord() {
        if(playingRecord){
            SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
            PlayerUtils.stopMusic();
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    playMediaSound(ringFileMediaPath,true);
                }
            });
            thread.start();
        }
    }

    // 编辑区域文本改变监听
    TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the new text, so `afterTextChanged` can read its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = recordName.getSelectionStart();
            editEnd = recordName.getSelectionEnd();

            // The counter is updated on every edit, for example "21/20" just before an overlong
            // entry is trimmed.
            countTv.setText(temp.length() + "/" + StrLength);//最大长度限制

            if (temp.length() > StrLength) {//最大长度限制
                ToastUtil.showShort(SelectRingActivity.this, getText(R.string.exceed_edit_length).toString());
                // Removes the character just before the caret, so typing a 21st character with the
                // caret at 21 runs delete(20, 21).
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // `setText` fires this watcher again; the text is now within the limit, so that
                // second pass only updates the counter.
                recordName.setText(s);
                recordName.setSelection(tempSelection);
            }
        }
    };

}
