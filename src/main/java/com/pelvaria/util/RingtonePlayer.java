package com.pelvaria.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays ringtone files on the alarm stream through the MediaPlayer it is given. The caller owns
 * that player and may set listeners on it.
 */
public class RingtonePlayer {
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;

	public RingtonePlayer(Context context, MediaPlayer mediaPlayer) {
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * The name part of a stored ringtone "name|path", e.g. "Beep|/a/Beep.ogg" gives "Beep".
	 */
	public static String getRingtoneName(String ringtone) {
		return ringtone.substring(0, ringtone.indexOf("|"));
	}

	/**
	 * The path part of a stored ringtone "name|path", everything after the first '|'.
	 */
	public static String getRingtonePath(String ringtone) {
		return ringtone.substring(ringtone.indexOf("|") + 1);
	}

	/**
	 * Whatever was playing stops first. A file that cannot be played is only logged.
	 */
	public void play(String path, boolean loop) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		mediaPlayer.stop();
	}

	public void release() {
		mediaPlayer.release();
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
	}
}
