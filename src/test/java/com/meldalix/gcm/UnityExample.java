/*
 * Runs the whole flow once, as the game would. It asks for push notifications, then drains
 * background work and the main looper so the registration result gets sent. Next it reads the
 * launch intent's notification data and clears notifications.
 */
package com.meldalix.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/* Plays the Unity game's part: run with mvn -B test -Dtest=UnityExample */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void game()
	{
		// Every log, including each stubbed Unity message, is printed to standard output to read.
		ShadowLog.stream = System.out;
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowGooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;

		MainActivity.SENDER_ID = "123456789012";
		MainActivity.gameObjectName = "PushNotifications";
		Intent opened = new Intent().putExtra("data", "{\"message\":\"Your team won!\"}");
		// The activity is set before any call because clearAllNotifications takes no activity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, opened).setup().get();

		MainActivity.AskForPushNotifications(UnityPlayer.currentActivity);
		// Background work runs before the looper so the registration result is delivered before
		// the extras are checked.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.checkForPushNotificationExtras(UnityPlayer.currentActivity);
		MainActivity.clearAllNotifications();
	}
}
