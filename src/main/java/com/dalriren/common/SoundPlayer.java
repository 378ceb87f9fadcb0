package com.dalriren.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.elnelia.riddle.quiz.ar1.activities.GameApplication;

/**
 * Plays one raw sound on the given audio stream type. A sound that does not loop is released by
 * the app's release listener once it completes.
 */
public class SoundPlayer {

	public static final int DEFAULT_TYPE = AudioManager.STREAM_MUSIC;
	public static final int EFFECT_TYPE = AudioManager.STREAM_SYSTEM;

	private final Context mContext;
	private final boolean looping;
	private final int type;
	private final int rawId;

	public SoundPlayer(Context context, boolean looping, int type, int rawId) {
		mContext = context;
		this.looping = looping;
		this.type = type;
		this.rawId = rawId;
	}

	public void play() {
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		MediaPlayer player = MediaPlayer.create(mContext, rawId,
				new AudioAttributes.Builder().setLegacyStreamType(type).build(),
				audioManager.generateAudioSessionId());
		// create returns null when the sound cannot be prepared.
		if (player == null) {
			return;
		}
		player.setLooping(looping);
		player.setOnCompletionListener(GameApplication.releaseOnCompletion);
		player.start();
	}
}
