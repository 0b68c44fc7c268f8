// Stand-in for the Unity engine's player view: no engine runs here. Each call the activity
// makes logs one line under the tag "Unity", so that a run shows what the game receives.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}

	public void quit() { Log.i(TAG, "quit"); }

	public void pause() { Log.i(TAG, "pause"); }

	public void resume() { Log.i(TAG, "resume"); }

	public void lowMemory() { Log.i(TAG, "lowMemory"); }

	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
