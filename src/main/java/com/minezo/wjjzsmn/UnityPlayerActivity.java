/*
 * Hosts a full-screen Unity player and forwards lifecycle, focus, configuration and input events
 * to it. The same lifecycle events also go to the YJSDKManager singleton, which is initialised two
 * seconds after creation. The public ad methods run their SDK call through runUiThead and report
 * outcomes back with UnitySendMessage. The static ggtp decides which reward message a completed
 * video sends. Between onPause and onResume a background thread counts the checks that found the
 * process neither foreground nor visible; on resume that count can trigger an interstitial.
 */
package com.minezo.wjjzsmn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.wpp.yjtool.util.ad.interfac.AdAllCallBackListener;
import com.wpp.yjtool.util.tool.YJSDKManager;
import com.wpp.yjtool.util.tool.interfac.Callback;
import com.wpp.yjtool.util.tool.interfac.ExitGameInterface;

import java.util.List;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Created in onCreate; every lifecycle and input override dereferences it, so they all depend
	 * on onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Sent as the string argument of haveSkinByGGHandler when a skin video completes.
	 */
	public static int skinID=0;
	/**
	 * Reward selector for showVideo: values 1 to 7 each pick one Unity message, and every outcome
	 * (reward, close, failure) that reads it resets it to 0.
	 */
	public static int ggtp=0;
	/**
	 * Written on the main thread in onPause, onResume and onDestroy and read by the polling
	 * thread, hence volatile.
	 */
	volatile boolean isRunning;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		// The Handler is built on the main thread, so the SDK init runs there 2000 ms after
		// onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				YJSDKManager.getInstance().init(mUnityPlayer.getContext());
			}
		}, 2000);

	}

	public void moreGame(){
		YJSDKManager.getInstance().moreGame();
	}

	public void getGGType(){
		Log.i("getGGType", "getGGType: "+YJSDKManager.getInstance().getGGType());
		// Both values reach AdsManager as strings, e.g. a type of 1 arrives as "1".
		UnityPlayer.UnitySendMessage("AdsManager","setGGType",""+YJSDKManager.getInstance().getGGType());
		UnityPlayer.UnitySendMessage("AdsManager","setMoreType",""+YJSDKManager.getInstance().hasMoreGame());
	}

	public void showad() {
		Log.i("ggggggg","广告--------------------"+ggtp);

		YJSDKManager.getInstance().runUiThead(new Callback() {
			@Override
			public void doCallBack() {

				// Every listener callback is empty, so nothing is reported back to Unity for
				// interstitials.
				YJSDKManager.getInstance().showInertAd(new AdAllCallBackListener(){
					@Override
					public void onAdClick() {
						//添加代码，点击广告
					}

					@Override
					public void onAdShow() {
						//添加代码，曝光广告
					}

					@Override
					public void onAdClose() {
						//添加代码，广告退出
					}

					@Override
					public void onAdReady() {
						//添加代码，广告准备完成
					}

					@Override
					public void onAdFailed(String arg0) {
						// 添加代码,广告加载失败

					}

					@Override
					public void onVideoPlayComplete() {
						// 添加代码,激励广告获得奖励
					}
				});


			}
		}) ;

	}

	public void showVideo() {
		YJSDKManager.getInstance().runUiThead(new Callback() {
			@Override
			public void doCallBack() {
				YJSDKManager.getInstance().showVideoAd(new AdAllCallBackListener() {
					@Override
					public void onAdClick() {
						// 添加代码,点击广告
					}

					@Override
					public void onAdShow() {
						// 添加代码,曝光广告
					}

					// Reports the current ggtp through setToast, then clears it; if completion
					// already rewarded and reset ggtp, this sends "0".
					@Override
					public void onAdClose() {
						// 添加代码,广告退出
						Log.i("------", "onAdClose--------------"+ggtp);
						UnityPlayer.UnitySendMessage("AdsManager","setToast",""+ggtp);
						ggtp=0;
					}

					@Override
					public void onAdReady() {
						// 添加代码,广告准备完成
					}

					@Override
					public void onAdFailed(String arg0) {
						// 添加代码,广告加载失败
						UnityPlayer.UnitySendMessage("AdsManager","setToast",""+ggtp);
						ggtp=0;
					}

					@Override
					public void onVideoPlayComplete() {
						// 添加代码,激励广告获得奖励
						if(ggtp==1){
							UnityPlayer.UnitySendMessage("AdsManager","addCoinsHandler","");
							ggtp=0;
						}
						if(ggtp==2){
							UnityPlayer.UnitySendMessage("Canvas","addCoinsUnLimitedHandler","");
							ggtp=0;
						}
						if(ggtp==3){
							Log.i("------", "onAdClick--------------"+3);
							UnityPlayer.UnitySendMessage("signPanel","doubleSignClickHandler","");
							ggtp=0;
						}
						if(ggtp==4){
							Log.i("------", "onAdClick--------------"+4);
							// Values 4 and 5 both send UnLockClickHandler to Canvas.
							UnityPlayer.UnitySendMessage("Canvas","UnLockClickHandler","");
							ggtp=0;
						}
						if(ggtp==5){
							Log.i("------", "onAdClick--------------"+4);
							UnityPlayer.UnitySendMessage("Canvas","UnLockClickHandler","");
							ggtp=0;
						}
						if(ggtp==6){
							Log.i("------", "onAdClick--------------"+4);
							UnityPlayer.UnitySendMessage("AdsManager","addTimeHandler","");
							ggtp=0;
						}
						if(ggtp==7){
							Log.i("------", "onAdClick--------------"+4);
							UnityPlayer.UnitySendMessage("Managers","doubleManeyHandler","");
							ggtp=0;
						}
					}
				});


			}
		}) ;
	}

	public void showBanner1() {
		Log.i("------", "ShowBanner--------------");
		YJSDKManager.getInstance().runUiThead(new Callback() {
			@Override
			public void doCallBack() {
				YJSDKManager.getInstance().showBannerAd(new AdAllCallBackListener(){
					@Override
					public void onAdClick() {
						//添加代码，点击广告
					}

					@Override
					public void onAdShow() {
						//添加代码，曝光广告
					}

					@Override
					public void onAdClose() {
						//添加代码，广告退出
					}

					@Override
					public void onAdReady() {
						//添加代码，广告准备完成
					}

					@Override
					public void onAdFailed(String arg0) {
						// 添加代码,广告加载失败
					}

					@Override
					public void onVideoPlayComplete() {
						// 添加代码,激励广告获得奖励
					}
				});
			}
		}) ;

	}

	public void showadOfSkin() {
		YJSDKManager.getInstance().runUiThead(new Callback() {
			@Override
			public void doCallBack() {
				YJSDKManager.getInstance().showVideoAd(new AdAllCallBackListener() {
					@Override
					public void onAdClick() {
						// 添加代码,点击广告
					}
					@Override
					public void onAdShow() {
						// 添加代码,曝光广告
					}
					// Close and failure only show a toast; the reward message is sent solely on
					// completion, and ggtp is neither read nor cleared here.
					@Override
					public void onAdClose() {
						// 添加代码,广告退出
						Toast.makeText(UnityPlayerActivity.this.getApplicationContext(),"未成功完整看完视频广告无法领取奖励", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onAdReady() {
						// 添加代码,广告准备完成
					}
					@Override
					public void onAdFailed(String arg0) {
						// 添加代码,广告加载失败
						Toast.makeText(UnityPlayerActivity.this.getApplicationContext(),"未成功完整看完视频广告无法领取奖励", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onVideoPlayComplete() {
						// 添加代码,激励广告获得奖励
						UnityPlayer.UnitySendMessage("shopPanel","haveSkinByGGHandler",""+skinID);
					}
				});
			}
		}) ;

	}



	public void exitGame(){
		// Both dialog callbacks are empty, so this class takes no action of its own on either
		// choice.
		YJSDKManager.getInstance().exitGame(new ExitGameInterface(){
			//退出窗口点击"确定"按钮的回调方法
			public void exit() {
				//执行后游戏自退出
			}
			//退出窗口点击"取消"按钮的回调方法
			public void cancel() {
				//执行后返回游戏
			}
		});
	}

	/**
	 * Number of checks since the last onPause that found the process in the background; read by
	 * onResume.
	 */
	int backgroundCheckCount;
	/**
	 * Time of the last process check in milliseconds; onPause resets it so the first check waits a
	 * full second.
	 */
	long lastCheckTime;
	/**
	 * Round id; each new check thread takes the next value, and older threads stop once it no
	 * longer matches theirs.
	 */
	volatile int checkRound;


	// While paused, checks once a second whether this app's process is no longer foreground or visible and counts those checks
	// (a later call ends the loop of an earlier one)
	public void startBackgroundCheck(final Context context){
		// Incrementing the round before starting ends any loop from an earlier pause, so two
		// threads never add to the same count.
		final int round = ++checkRound;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop spins without sleeping and queries the system only when at least 1000
				// ms have passed since lastCheckTime.
				while(isRunning && round == checkRound){
					if (System.currentTimeMillis() - lastCheckTime >= 1 * 1000) {
						lastCheckTime = System.currentTimeMillis();
						ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
						// Only the entry whose process name equals the package name is examined;
						// the loop breaks after that first match.
						for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
							if (appProcessInfo.processName.equals(context.getPackageName())) {
								// Any importance other than foreground or visible counts, so
								// twelve background checks leave the count at 12.
								if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE){
									System.out.println("qt--"+backgroundCheckCount);
									backgroundCheckCount++;
								}
								break;
							}
						}
					}
				}
			}
		}).start();
	}


	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		// Clearing isRunning stops the polling loop if the activity is destroyed while paused.
		isRunning=false;
		super.onDestroy();
		YJSDKManager.getInstance().onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		YJSDKManager.getInstance().onNewIntentInvoked(intent);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume also calls the SDK's onResume, so returning from a stopped state invokes it
		// twice.
		YJSDKManager.getInstance().onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		YJSDKManager.getInstance().onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		YJSDKManager.getInstance().onPause();
		// isRunning must be true before the thread starts, or its loop exits at once; resetting
		// lastCheckTime delays the first check by one second, and backgroundCheckCount restarts from zero on
		// every pause.
		isRunning=true;
		lastCheckTime=System.currentTimeMillis();
	    backgroundCheckCount=0;
		this.startBackgroundCheck(this.getApplicationContext());
	}
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		// Clearing isRunning ends the polling loop started in onPause, freezing backgroundCheckCount for the
		// check below.
		isRunning=false;
		YJSDKManager.getInstance().onResume();
		// Example: with an ad type of 1 and the app about ten seconds in the background, the count
		// reaches 10 and an interstitial is shown; at 9 nothing happens.
		if(YJSDKManager.getInstance().getGGType()>=1){
			if(backgroundCheckCount>=10){
				showad();
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		YJSDKManager.getInstance().onStop();
	}
	@Override public void onTrimMemory (int level)
	{
		super.onTrimMemory(level);
		// Only the critical trim level is passed on; milder levels are handled by the base class
		// alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent (KeyEvent event)
	{
		// Only ACTION_MULTIPLE events are injected here; other key events take the normal dispatch
		// path into onKeyDown and onKeyUp, which inject them too.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	/*API12*/ public boolean onGenericMotionEvent (MotionEvent event)
	{
		// Generic motion events are passed to Unity, and its result is used as the handled flag.
		return mUnityPlayer.injectEvent(event);
	}
}
