/*
 * Plays one raw resource per startPlaying call, each call creating its own MediaPlayer with this
 * object as the completion listener. Each player is released when its own playback ends.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * Plays one raw resource once and releases the player when playback completes.
 */
public class RingtonePlayer implements OnCompletionListener {
	private int rawId;
	private Activity activity;

	public RingtonePlayer(int rawId, Activity activity) {
		this.rawId = rawId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, rawId);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the finished player is released, so other players started by this object keep
		// playing.
		mp.release();
	}

}
