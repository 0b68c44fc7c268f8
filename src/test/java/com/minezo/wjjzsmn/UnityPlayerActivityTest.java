/*
 * Robolectric tests that launch UnityPlayerActivity from the launcher intent and check, through
 * log lines, what reaches the game player under tag "Unity" and the ad SDK under tag "YJSDK". Each
 * test starts from a resumed activity with cleared logs and reset static state, and is destroyed
 * afterwards. Main-looper time is advanced explicitly, because the SDK only becomes ready about 2
 * s after launch and several calls are posted rather than run at once.
 */
package com.minezo.wjjzsmn;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.wpp.yjtool.util.tool.YJSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * Toast text expected when a rewarded video fails, because the SDK is not ready yet.
	 */
	private static final String NO_REWARD = "未成功完整看完视频广告无法领取奖励";
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
		activity = controller.get();
		// These fields are static, so a value left by an earlier test would carry over; each test
		// starts from zero.
		UnityPlayerActivity.ggtp = 0;
		UnityPlayerActivity.skinID = 0;
		// Drops the lines logged during launch, so assertions see only what the test itself
		// caused.
		ShadowLog.clear();
	}

	@After
	public void close() {
		// Destroying also clears the SDK singleton's context, leaving it not ready for the next
		// test; the check skips tests that already destroyed the activity.
		if (!activity.isDestroyed()) controller.destroy();
	}

	/**
	 * Runs main-looper tasks due within the given time; idleFor(0) runs only those already due.
	 */
	private static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void launchStartsTheAppThePlayerAndTheSdk() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		// The SDK reports 1 only once init has stored a context, so 0 here and 1 after 2 s shows
		// init is deferred.
		assertEquals(0, YJSDKManager.getInstance().getGGType());
		idleFor(2);
		assertEquals(1, YJSDKManager.getInstance().getGGType());
	}

	@Test
	public void getGGTypeSendsTheAdAndMoreGameTypes() {
		idleFor(2);
		activity.getGGType();
		// 1 and true are what the singleton reports once init has run.
		assertEquals(List.of("AdsManager.setGGType(1)", "AdsManager.setMoreType(true)"), logs("Unity"));
	}

	@Test
	public void showVideoRewardsEachGgtpAndFailsBeforeTheSdkIsReady() {
		UnityPlayerActivity.ggtp = 3;
		activity.showVideo();
		idleFor(0);
		// Before init the SDK fails the video at once, and the failure is sent to the game as
		// setToast(ggtp), here 3.
		assertEquals(List.of("AdsManager.setToast(3)"), logs("Unity"));
		assertEquals(0, UnityPlayerActivity.ggtp);

		idleFor(2);
		// Indexed by ggtp - 1; for example ggtp 4 and 5 both expect Canvas.UnLockClickHandler().
		String[] rewards = {"AdsManager.addCoinsHandler()", "Canvas.addCoinsUnLimitedHandler()",
				"signPanel.doubleSignClickHandler()", "Canvas.UnLockClickHandler()", "Canvas.UnLockClickHandler()",
				"AdsManager.addTimeHandler()", "Managers.doubleManeyHandler()"};
		for (int ggtp = 1; ggtp <= 7; ggtp++) {
			ShadowLog.clear();
			UnityPlayerActivity.ggtp = ggtp;
			activity.showVideo();
			idleFor(0);
			assertEquals(List.of(rewards[ggtp - 1], "AdsManager.setToast(0)"), logs("Unity"));
			assertEquals(0, UnityPlayerActivity.ggtp);
		}
	}

	@Test
	public void showadOfSkinGivesTheSkinForAPlayedVideoAndToastsOtherwise() {
		activity.showadOfSkin();
		idleFor(0);
		assertEquals(NO_REWARD, ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), logs("Unity"));

		idleFor(2);
		UnityPlayerActivity.skinID = 5;
		activity.showadOfSkin();
		idleFor(0);
		assertEquals(List.of("shopPanel.haveSkinByGGHandler(5)"), logs("Unity"));
		// Counts the earlier failure toast too, so the success path also shows exactly one toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void showadAndShowBanner1ShowTheirAdsOnTheMainThread() {
		idleFor(2);
		activity.showad();
		activity.showBanner1();
		// Both calls are posted to the main looper, so nothing is logged until it runs.
		assertFalse(logs("YJSDK").contains("showInertAd"));
		idleFor(0);
		assertTrue(logs("YJSDK").containsAll(List.of("showInertAd", "showBannerAd")));
	}

	@Test
	public void moreGameReachesTheSdk() {
		// Needs neither init nor idling: the SDK logs this call directly.
		activity.moreGame();
		assertTrue(logs("YJSDK").contains("moreGame"));
	}

	@Test
	public void exitGameCancelsOrFinishes() {
		// The exit dialog is built on the context given to init, so the SDK must be ready first.
		idleFor(2);
		activity.exitGame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.exitGame();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fakes the process list so the activity sees the given importance while paused. Thread.sleep
	 * lets wall-clock time pass, which looper idling does not.
	 */
	private void away(long millis, int importance) throws InterruptedException {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = activity.getPackageName();
		process.importance = importance;
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
		controller.pause();
		Thread.sleep(millis);
		controller.resume();
		idleFor(0);
	}

	@Test
	public void returningAfterMoreThanTenSecondsInTheBackgroundShowsAnInterstitial() throws InterruptedException {
		idleFor(2);
		// 11.5 s cached passes the 10 s threshold; the next two trips fail it, one too short and
		// one still in the foreground.
		away(11_500, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		assertTrue(logs("YJSDK").contains("showInertAd"));
		ShadowLog.clear();
		away(6_000, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		away(11_500, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		assertFalse(logs("YJSDK").contains("showInertAd"));
		away(0, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// After destroy, 1.5 s more must not leave any background checks counted.
		controller.pause().stop().destroy();
		Thread.sleep(1_500);
		assertEquals(0, activity.backgroundCheckCount);
	}

	@Test
	public void lifecycleReachesTheSdkAndThePlayer() {
		controller.pause().stop().restart().resume();
		Intent intent = new Intent("again");
		controller.newIntent(intent);
		assertSame(intent, activity.getIntent());
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		controller.configurationChange(new Configuration());
		controller.windowFocusChanged(false);
		controller.destroy();
		// No onStart appears before onPause because launch logs were cleared. Restart is expected
		// to appear as onResume, followed by the onStart and onResume of the real start and
		// resume.
		assertEquals(List.of("onPause", "onStop", "onResume", "onStart", "onResume",
				"onNewIntentInvoked Intent { act=again }", "onDestroy"), logs("YJSDK"));
		List<String> unity = logs("Unity");
		// Only one of the two trim levels is expected to produce lowMemory, and restart plus
		// resume produce a single resume.
		assertEquals(List.of("pause", "resume", "lowMemory"), unity.subList(0, 3));
		assertTrue(unity.get(3).startsWith("configurationChanged"));
		assertEquals(List.of("windowFocusChanged false", "quit"), unity.subList(4, 6));
	}

	@Test
	public void inputReachesThePlayer() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// A multiple-character key event must still report handled.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0);
		scroll.setSource(InputDevice.SOURCE_JOYSTICK);
		activity.dispatchGenericMotionEvent(scroll);
		// Five events in all: key down, key up, the multiple-character key, the touch and the
		// joystick scroll.
		assertEquals(5, logs("Unity").stream().filter(msg -> msg.startsWith("injectEvent")).count());
	}
}
