package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Unity's player, which is not rebuilt here: a plain view in place of the game, and
 * the calls the activity makes, logged under the tag "Unity".
 */
public class UnityPlayer extends View {
	private static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d(TAG, gameObject + " " + method + " " + message);
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void quit() {
		Log.d(TAG, "quit");
	}
}
