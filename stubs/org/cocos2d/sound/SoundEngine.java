// Stand-in for cocos2d-android's SoundEngine: no audio device; keeps which sound plays and whether it is paused.
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
	private static SoundEngine shared;

	private Integer playing;
	private boolean paused;

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public void playSound(Context context, int resId, boolean loop) {
		// The loop flag is ignored here.
		playing = resId;
		paused = false;
	}

	public void pauseSound() {
		paused = playing != null;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		playing = null;
		paused = false;
	}

	/** The resource id of the sound playing, or null. */
	public Integer getPlayingSound() {
		return playing;
	}

	public boolean isPaused() {
		return paused;
	}
}
