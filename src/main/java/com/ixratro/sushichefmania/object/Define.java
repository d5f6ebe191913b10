package com.ixratro.sushichefmania.object;

import android.content.SharedPreferences;

import com.ixratro.sushichefmania.R;
import com.ixratro.sushichefmania.ccframework.Macros;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;

public class Define {

	public static final String KeyForHighScoreInLocal = "SushiChefManiaSettings";

	public static SharedPreferences mySharedPreferenceWrite;
	public static SharedPreferences mySharedPreferenceRead;

	// scales a layer from the 768x1024 design to the screen
	public static void setScale(CCNode node) {
		node.setScaleX(Macros.m_rScaleX);
		node.setScaleY(Macros.m_rScaleY);
	}

	public static void playSound() {
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.background, true);
	}

	public static void pauseSound() {
		SoundEngine.sharedEngine().pauseSound();
	}

	public static void resumeSound() {
		// during a phone call the music waits for the call to end
		if (!AppSettings.isCallEnable)
			SoundEngine.sharedEngine().resumeSound();
	}

	public static void stopSound() {
		SoundEngine.sharedEngine().realesAllSounds();
	}
}
