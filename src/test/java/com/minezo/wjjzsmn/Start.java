package com.minezo.wjjzsmn;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does: the launcher intent, the activity through to resumed, then 2 s. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
