/*
 * Bottom dialog that lists the current play queue, with controls to change play mode, clear the
 * queue or close. The caller supplies the list through setMusicPlayData. onAttach then builds the
 * view once, filling the adapter, count label and mode icon from that list, the PlayService's
 * playing track and the stored "play_mode" value. Tapping a row asks PlayService to play that
 * index, and EventBus MUSIC_CHANGE events refresh the highlighted row. Mode changes are saved and
 * reported to the optional PlayModeCallBack.
 */
package com.welnelix.umindsleep.fragment.better;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.better.MusicPlayListAdapter;
import com.welnelix.umindsleep.dialog.BaseDialogFragment;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.UpdateMusicScrollView;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.PlayModeEnum;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayListFrag extends BaseDialogFragment implements
	MusicPlayListAdapter.PlayOnItemClickListener {

	private ImageView musicLoopModelIcon;
	private TextView musicLoopText;
	private TextView musicPlayNum;
	private LinearLayout clearMusicPlayList;
	private TextView closePlayList;

	private RecyclerView musicPlayList;
	private MusicPlayListAdapter dataAdapter;
	/**
	 * Playing track read from PlayService; updateListView refreshes it.
	 */
	private MusicInfo currentPlayMusic;

	private PlayModeCallBack playModeCallBack;
	/**
	 * Queue set by the caller; the clear button empties this same list in place and hands it back
	 * to PlayService.
	 */
	private List<MusicInfo> transferData;

	public void setPlayModeCallBack(PlayModeCallBack playModeCallBack) {
		this.playModeCallBack = playModeCallBack;
	}

	/**
	 * Does nothing when no callback was set.
	 */
	private void setCallBack(PlayModeEnum playMode) {
		if (playModeCallBack != null) {
			playModeCallBack.callBack(playMode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events arrive for the
		// fragment's whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The view is built only once and kept on re-attach. setMusicPlayData must be called
		// before the first attach, or the adapter gets null and the count shows (0).
		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			rootView = inflater.inflate(R.layout.fragment_play_music_list, null,
					false);

			musicLoopModelIcon = (ImageView) rootView
				.findViewById(R.id.musicLoopModelIcon);
			musicLoopText = (TextView) rootView.findViewById(R.id.musicLoopText);
			musicPlayNum = (TextView) rootView.findViewById(R.id.musicPlayNum);
			clearMusicPlayList = (LinearLayout) rootView
				.findViewById(R.id.clearMusicPlayList);
			closePlayList = (TextView) rootView.findViewById(R.id.closePlayList);
			musicPlayList = (RecyclerView) rootView
				.findViewById(R.id.musicPlayList);
			musicPlayList.setLayoutManager(new LinearLayoutManager(rootView
				.getContext()));

			musicLoopModelIcon.setOnClickListener(musicPlayListListener);
			clearMusicPlayList.setOnClickListener(musicPlayListListener);
			closePlayList.setOnClickListener(musicPlayListListener);

			currentPlayMusic = AppContext.getInstance().getPlayService()
				.getPlayingMusic();
			dataAdapter = new MusicPlayListAdapter(getActivity(), transferData,
				currentPlayMusic);
			musicPlayList.setAdapter(dataAdapter);
			updateListView();
			// For example, a queue of 5 tracks shows "(5)".
			musicPlayNum.setText("("
				+ (transferData != null ? transferData.size() : 0) + ")");
			initPlayMode();
		}
	}

	private void updateListView() {
		currentPlayMusic = AppContext.getInstance().getPlayService()
			.getPlayingMusic();
		dataAdapter.setMusicInfo(currentPlayMusic);
		dataAdapter.notifyDataSetChanged();
		// The click listener is set again on every refresh.
		dataAdapter.setPlayOnItemClickListener(MusicPlayListFrag.this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Applied each time the dialog starts: anchored at the bottom, with setHeight(0.7f).
		setHeight(0.7f);
		setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private View.OnClickListener musicPlayListListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.musicLoopModelIcon:
					switchPlayMode();
					break;
				case R.id.closePlayList:
					dismiss();
					break;
				case R.id.clearMusicPlayList:
					// Clears the caller's list in place, then gives the now empty list to
					// PlayService.
					transferData.clear();
					musicPlayNum.setText("(0)");
					dataAdapter.notifyDataSetChanged();
					AppContext.getInstance().getPlayService()
						.updatePlayMusicList(transferData);
					break;
			}
		}
	};

	@Override
	public void onItemClick(int position) {
		MusicInfo musicInfo = transferData.get(position);
		// Only tracks with status 1 are playable; any other status shows a toast and changes
		// nothing.
		if (musicInfo.getStatus() != 1) {
			ToastUtil.showShort(rootView.getContext(),
				getString(R.string.no_publish));
			return;
		}
		PlayService playService = AppContext.getInstance().getPlayService();
		// Picking a different track sets the restart-timer flag on the service; tapping the
		// current track again does not.
		if (musicInfo.getId() != playService.getPlayingMusic().getId()) {
			playService.setNeedRestartTimer(true);
		}
		playService.playMusicByIndex(position);
		currentPlayMusic = transferData.get(position);
		updateListView();
		// Posts UpdateMusicScrollView(false) for other subscribers.
		EventBus.getDefault().post(
			new UpdateMusicScrollView(false));

	}

	public void setMusicPlayData(ArrayList<MusicInfo> musicInfoList) {
		this.transferData = musicInfoList;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public interface PlayModeCallBack {
		void callBack(PlayModeEnum playMode);
	}

	private void switchPlayMode() {
		// 获取播放模式下标
		PlayModeEnum playMode = PlayModeEnum.valueOf(PreUtils.getInt(
			"play_mode", 0));
		// Cycles SINGLE to LOOP, LOOP to SHUFFLE and SHUFFLE to SINGLE; any other value is stored
		// back unchanged.
		switch (playMode) {
			case SINGLE:
				playMode = PlayModeEnum.LOOP;
				musicLoopText.setText(R.string.mode_loop);
				ToastUtil.showShort(rootView.getContext(),
					R.string.mode_loop);
				break;
			case LOOP:
				playMode = PlayModeEnum.SHUFFLE;
				musicLoopText.setText(R.string.mode_shuffle);
				ToastUtil.showShort(rootView.getContext(),
					R.string.mode_shuffle);
				break;
			case SHUFFLE:
				playMode = PlayModeEnum.SINGLE;
				musicLoopText.setText(R.string.mode_one);
				ToastUtil.showShort(rootView.getContext(),
					R.string.mode_one);
				break;
			default:
				break;
		}
		// Saved first so that initPlayMode reads the new value for the icon level.
		PreUtils.putInt("play_mode", playMode.value());
		initPlayMode();
		setCallBack(playMode);
	}

	private void initPlayMode() {
		int playMode = PreUtils.getInt("play_mode", 0);
		// The icon's drawable level equals the stored int.
		musicLoopModelIcon.setImageLevel(playMode);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMusic(EventMusic music) {
		// Other event types are ignored.
		if (music.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
			updateListView();
		}
	}
}
