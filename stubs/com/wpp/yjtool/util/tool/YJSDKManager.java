// Stand-in for the game's ad SDK: no ad network behind it. init() makes it ready; an ad asked
// for before that fails, and once ready each ad runs its callbacks at once. Each call logs one
// line under the tag "YJSDK".
package com.wpp.yjtool.util.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wpp.yjtool.util.ad.interfac.AdAllCallBackListener;
import com.wpp.yjtool.util.tool.interfac.Callback;
import com.wpp.yjtool.util.tool.interfac.ExitGameInterface;

public class YJSDKManager {
	private static final YJSDKManager INSTANCE = new YJSDKManager();
	private Context context;

	public static YJSDKManager getInstance() {
		return INSTANCE;
	}

	private static void log(String call) {
		Log.i("YJSDK", call);
	}

	public void init(Context context) {
		this.context = context;
		log("init");
	}

	public int getGGType() {
		return context != null ? 1 : 0;
	}

	public boolean hasMoreGame() {
		return context != null;
	}

	public void runUiThead(Callback callback) {
		new Handler(Looper.getMainLooper()).post(callback::doCallBack);
	}

	private boolean show(String ad, AdAllCallBackListener listener) {
		if (context == null) {
			listener.onAdFailed("SDK not initialised");
			return false;
		}
		log(ad);
		listener.onAdReady();
		listener.onAdShow();
		return true;
	}

	public void showInertAd(AdAllCallBackListener listener) {
		if (show("showInertAd", listener)) listener.onAdClose();
	}

	public void showVideoAd(AdAllCallBackListener listener) {
		if (show("showVideoAd", listener)) {
			listener.onVideoPlayComplete();
			listener.onAdClose();
		}
	}

	public void showBannerAd(AdAllCallBackListener listener) {
		show("showBannerAd", listener);
	}

	public void exitGame(ExitGameInterface exitGame) {
		Activity activity = (Activity) context;
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("确定", (dialog, which) -> { exitGame.exit(); activity.finish(); })
				.setNegativeButton("取消", (dialog, which) -> exitGame.cancel())
				.show();
	}

	public void moreGame() { log("moreGame"); }

	public void onStart() { log("onStart"); }

	public void onResume() { log("onResume"); }

	public void onPause() { log("onPause"); }

	public void onStop() { log("onStop"); }

	// The activity given to init() is gone: the SDK lets it go and is no longer ready.
	public void onDestroy() {
		context = null;
		log("onDestroy");
	}

	public void onNewIntentInvoked(Intent intent) { log("onNewIntentInvoked " + intent); }
}
