/*
 * Lists the .amr recordings in a Recorder folder on external storage, records new takes from the
 * microphone into that folder, and offers a context menu to audition, adopt as default alarm
 * ringtone, rename, delete one or delete all. startRecording opens a temp file and a
 * MediaRecorder, and stopRecording ends the take, drops it if it lasted one second or less, and
 * rebuilds the list via refreshRecordList, which reloads maps from loadRecordList. Each list entry
 * is a map with the keys FileName, path, isSelect and isImage, and this class edits those values
 * in place and then notifies the adapter. initViews must run before the list is loaded, since it
 * sets sdCardMounted and recordDir. Playback uses a single MediaPlayer wrapped by RingtonePlayer,
 * released in onDestroy.
 */
package com.norbelia.ttclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvaria.adapter.RingtoneAdapter;
import com.pelvaria.util.AppPrefs;
import com.pelvaria.util.RingtonePlayer;
import com.norbelia.uzfuq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordRingtoneActivity extends Activity {

	/**
	 * Read from the "mode" intent extra (default 0) and passed unchanged to every RingtoneAdapter
	 * built here.
	 */
	private int mode;

	private ListView recordListView = null;
	MediaPlayer mediaPlayer;
	private MediaRecorder recorder;

	private LinearLayout topLayout;
	private LinearLayout recordAreaLayout;
	File recordToDelete;
	/**
	 * Non-null from the moment startRecording creates the file until stopRecording or the failure
	 * path clears it; stopRecording uses it as its "a take is running" test.
	 */
	private File tempRecordFile;
	/**
	 * Ends with "/" so full paths are built by appending a file name; stays null when no card was
	 * mounted at creation.
	 */
	String recordDirPath;
	File recordDir;
	/** 保存录音的listView的集合 */
	List recordList = null;
	/** 指定文件保存的唯一前缀 */
	private String filePrefix = "Re12_";
	boolean recording = false;
	/** 是否插入sdCard */
	boolean sdCardMounted;
	/** listView的适配器 */
	RingtoneAdapter recordAdapter = null;
	/** 记录选中的条目位置 */
	int selectedPosition = -1;
	ImageView recordImageView;
	ImageView recordButton;
	/** 开始录音时的当前时间 */
	private long recordStartTime;
	/**
	 * 此次录音持续的时间{@link #stopRecording()}的 <br/>
	 * {@link #recordDuration} = System.currentTimeMillis() - recordStartTime
	 */
	private long recordDuration;

	/**
	 * Builds a fresh adapter rather than notifying the old one, and resets selectedPosition
	 * because positions in the reloaded list need not match the old ones.
	 */
	void refreshRecordList() {
		recordList = loadRecordList();
		recordAdapter = new RingtoneAdapter(this, recordList, mode);
		recordListView.setAdapter(recordAdapter);
		selectedPosition = -1;
	}

	/**
	 * Only acts while a take that startRecording began is running.
	 */
	public void stopRecording() {
		if (tempRecordFile != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
			// 判断是否为有效录音
			recordDuration = System.currentTimeMillis() - recordStartTime;
			// Example: a take stopped after 800 ms gives 800 <= 1000, so its file is deleted; one
			// of 1500 ms is kept. The list is refreshed in both cases, so it shows the new file or
			// the removal.
			if (recordDuration <= 1000 && tempRecordFile.exists()) {
				tempRecordFile.delete();
				Toast.makeText(this, "录音时间过短，请重新录制", Toast.LENGTH_LONG)
						.show();
			}
			refreshRecordList();
			// Cleared last so a second call, e.g. from onDestroy after a manual stop, finds no
			// take and does nothing.
			tempRecordFile = null;
		}
	}

	public void startRecording() {
		try {
			// When the directory is missing, it is created and the method calls itself again to
			// start recording in it. When it can't be created, createTempFile below fails.
			if (!sdCardMounted) {
				Toast.makeText(this, "请插入sdCard", 6000).show();
			} else if (!recordDir.exists() && recordDir.mkdirs()) {
				startRecording();
			} else {
				// Taken before the file and recorder are set up, so the measured duration includes
				// that setup time.
				recordStartTime = System.currentTimeMillis();
				// createTempFile builds a unique name from the prefix, generated characters and
				// ".amr", which is the extension loadRecordList accepts.
				tempRecordFile = File.createTempFile(filePrefix, ".amr",
						recordDir);
				// MediaRecorder needs this order: source, output format, encoder and output file,
				// then prepare, then start; calling them out of order throws, which lands in the
				// catch below.
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 录音源是麦克风
				recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); // 输出格式
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); // 音频编码格式
				recorder.setOutputFile(tempRecordFile.getAbsolutePath()); // 将录制的文件存放在dir目录中

				recorder.prepare(); // 准备就绪

				recorder.start(); // 开始录音
				// The new file only joins the list when stopRecording refreshes it; this call just
				// redraws the current entries.
				recordAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is being recorded: the recorder and its file go, so the next tap's stop
			// finds no take.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (tempRecordFile != null) {
				tempRecordFile.delete();
				tempRecordFile = null;
			}
			Toast.makeText(this, "录音失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Also replaces the recordList field as a side effect. The extension is everything from the
	 * first dot, compared case-insensitively: "take.AMR" is accepted, "a.b.amr" gives ".b.amr" and
	 * is skipped, and names with no dot are skipped. With no card, or a missing folder (listFiles
	 * returns null), the result is an empty list.
	 */
	public List loadRecordList() {
		String fileName = null;
		recordList = new ArrayList();
		Map<String, Object> map;
		if (sdCardMounted) {
			File[] files = recordDir.listFiles();
			if (files != null) {
				for (File temp : files) {
					if (temp.getName().indexOf(".") >= 0) {
						fileName = temp.getName().substring(
								temp.getName().indexOf("."));
					} else {
						continue;
					}
					if (!fileName.toLowerCase().equals(".amr")) {
						continue;
					}
					map = new HashMap<String, Object>();
					map.put("FileName", temp.getName());
					map.put("path", recordDirPath + temp.getName());
					map.put("isSelect", false);
					// isImage holds the row's icon id: yyf when idle, and the audition code swaps
					// it for localstop while that row plays.
					map.put("isImage", R.drawable.yyf);
					recordList.add(map);
				}
			}
		}
		return recordList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_ringtone);
		mode = getIntent().getIntExtra("mode", 0);
		// Must come before refreshRecordList, because loadRecordList reads sdCardMounted and
		// recordDir, which initViews sets.
		initViews();
		// TabHostActivity launches this screen with flags set to 222; then only the list shows,
		// with the top bar and the recording area hidden.
		if (getIntent().getFlags() == 222) {
			topLayout.setVisibility(View.GONE);
			recordAreaLayout.setVisibility(View.GONE);
		}

		refreshRecordList();
		// This one player is shared by RingtonePlayer and the completion listener set during
		// auditions.
		mediaPlayer = new MediaPlayer();

		audioPlayer = new RingtonePlayer(this, mediaPlayer);

		// 点击事件
		recordListView
				.setOnItemClickListener(new RecordRingtoneItemClickListener(
						this));
		recordImageView.setOnClickListener(new RecordToggleListener(this));
		registerForContextMenu(recordListView);
	}

	void initViews() {
		recordListView = (ListView) findViewById(R.id.RecordRingtoneList);
		recordImageView = (ImageView) findViewById(R.id.recordImage);
		recordButton = (ImageView) findViewById(R.id.record);
		// Checked once here; a card inserted or removed later is not seen until the activity is
		// recreated.
		sdCardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardMounted) {
			recordDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Recorder/";// 录音文件的保存目录
			recordDir = new File(recordDirPath); // 新建一个目录对象
		} else {
			Toast.makeText(this, "请插入SDCard哦！", Toast.LENGTH_SHORT).show();
		}
		topLayout = (LinearLayout) findViewById(R.id.in1);
		recordAreaLayout = (LinearLayout) findViewById(R.id.record_area);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.record_menu, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		// info.position is the index of the long-pressed row in recordList.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.auditionRecord: // 试听
			try {
				// Toggle rule: the same row as the last audition stops if playing, otherwise plays
				// again; any other row starts playing. Example: selectedPosition 2 playing,
				// long-press row 2 stops it; long-press row 4 plays row 4 and moves the selection
				// to 4.
				if (selectedPosition == info.position) {
					if (audioPlayer.isPlaying()) {
						((Map) recordList.get(info.position)).put("isImage",
								R.drawable.yyf);
						audioPlayer.stop();
					} else {
						((Map) recordList.get(info.position)).put("isImage",
								R.drawable.localstop);
						audioPlayer.play(
								recordDirPath
										+ ((Map) recordList.get(info.position))
												.get("FileName").toString(),
								false);
					}
				} else {
					((Map) recordList.get(info.position)).put("isImage",
							R.drawable.localstop);
					audioPlayer.play(
							recordDirPath
									+ ((Map) recordList.get(info.position))
											.get("FileName").toString(), false);
				}
				// -1 means nothing was selected yet, so there is no earlier row to clear.
				if (selectedPosition != -1) {
					((Map) recordList.get(selectedPosition)).put("isSelect",
							false);
				}
				((Map) recordList.get(info.position)).put("isSelect", true);
				selectedPosition = info.position;
				// 设置当音乐文件音乐结束 改变与之对应的ImageView
				mediaPlayer
						.setOnCompletionListener(new RecordRingtoneMenuCompletionListener(
								this, info));
				recordAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.employRecord: // 采用
			// Stores both the full path and the file name as the default alarm ringtone in
			// AppPrefs.
			String selectedRingtone = ((Map) recordList.get(info.position))
					.get("path").toString();
			String selectedRingtoneName = ((Map) recordList.get(info.position))
					.get("FileName").toString();
			AppPrefs.getInstance().setDefaultRingtone(selectedRingtone, selectedRingtoneName);
			Toast.makeText(this, "设置'" + selectedRingtoneName + "'为默认闹钟铃声", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.rename: // 重命名
			// getParent() is the activity hosting this one as a tab, and the dialog and EditText
			// are built on that context.
			AlertDialog.Builder rename = new AlertDialog.Builder(getParent());
			rename.setTitle("请输入");
			rename.setIcon(android.R.drawable.ic_dialog_info);
			EditText editText = new EditText(getParent());
			// Prefills the name without its extension: "take.amr" becomes "take". Every listed
			// name contains a dot, so lastIndexOf never returns -1 here.
			editText.setText(((Map) recordList.get(info.position)).get(
					"FileName").toString().substring(
					0,
					((Map) recordList.get(info.position)).get("FileName")
							.toString().lastIndexOf(".")));
			rename.setView(editText);
			rename.setPositiveButton("确定", new RenameConfirmListener(this,
					info, editText));
			rename.setNegativeButton("取消", null);
			rename.create().show();
			break;
		case R.id.deleteRecord: // 删除
			// The path is rebuilt from recordDirPath and FileName; the list is refreshed only when
			// the file existed.
			recordToDelete = new File(recordDirPath
					+ ((Map) recordList.get(info.position)).get("FileName"));
			if (recordToDelete.exists()) {
				recordToDelete.delete();
				refreshRecordList();
			}
			break;
		case R.id.deleteAll: // 全部删除
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定删除全部录音吗？");
			builder.setPositiveButton("确定", new DeleteAllConfirmListener(this));
			builder.setNegativeButton("取消", new DeleteAllCancelListener(this));
			builder.show();
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onStop() {
		if (recordToDelete != null && !recording && recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		super.onStop();
	}

	RingtonePlayer audioPlayer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A take still running when the screen goes is ended and kept, as a tap on stop does.
		stopRecording();
		// Runs after stopRecording; the player cannot be used after release.
		mediaPlayer.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback and resets every row's icon to idle, so the list does not show a stale
		// playing state when the screen returns. The size check only skips a needless notify on an
		// empty list.
		mediaPlayer.stop();
		if (recordList.size() != 0) {
			for (int i = 0; i < recordList.size(); i++) {
				((Map) recordList.get(i)).put("isImage", R.drawable.yyf);
			}
			recordAdapter.notifyDataSetChanged();
		}

	}

}
