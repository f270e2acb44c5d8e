/*
 * Robolectric tests of MainActivity's static push entry points. Each test sets Play services
 * availability, the sender id and the game object name, calls an entry point, then drains the
 * paused background executor and the main looper. It then reads what the UnityPlayer stub logged
 * under the tag "Unity". Because regid, SENDER_ID and gameObjectName are static and shared by all
 * tests, setUp resets them before each one.
 */
package com.meldalix.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * AsyncTask work from the code under test waits here until messagesToGame calls runAll, so
	 * nothing reaches the game before that.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private Activity activity;

	@Before
	public void setUp()
	{
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowGooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
		MainActivity.SENDER_ID = "123456789012";
		MainActivity.gameObjectName = "Push";
		// regid is static, so without this a previous test's id would carry over.
		MainActivity.regid = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private List<String> messagesToGame()
	{
		// Background work runs first, because what it posts to the main thread only runs once the
		// looper is idled after it.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowLog keeps every log of the test, so a later call also returns earlier messages;
		// that is why the refusal below is at index 1.
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void registrationSendsTheIdOrTheRefusal()
	{
		MainActivity.gcmRegistrar(activity);
		List<String> messages = messagesToGame();
		assertEquals(1, messages.size());
		assertTrue(MainActivity.regid.length() > 0);
		assertEquals("Push.OnRegistered(" + MainActivity.regid + ")", messages.get(0));

		// The GoogleCloudMessaging stub rejects a null sender id with INVALID_SENDER, and the game
		// is expected to get that as OnRegisteredFailed.
		MainActivity.SENDER_ID = null;
		MainActivity.AskForPushNotifications(activity);
		assertEquals("Push.OnRegisteredFailed(INVALID_SENDER)", messagesToGame().get(1));
	}

	@Test
	public void withoutPlayServicesNothingIsRegistered()
	{
		// The test expects a shown dialog for SERVICE_MISSING, but only a log line under the tag
		// "MAGNUS" for INTERNAL_ERROR.
		ShadowGooglePlayServicesUtil.availability = ConnectionResult.SERVICE_MISSING;
		MainActivity.AskForPushNotifications(activity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// This drops the first dialog, so the null check below sees only what the second call
		// shows.
		ShadowDialog.reset();
		ShadowGooglePlayServicesUtil.availability = ConnectionResult.INTERNAL_ERROR;
		MainActivity.AskForPushNotifications(activity);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("This device is not supported.", ShadowLog.getLogsForTag("MAGNUS").get(0).msg);

		assertTrue(messagesToGame().isEmpty());
		assertNull(MainActivity.regid);
	}

	@Test
	public void notificationDataGoesToTheGameOnlyWhenThereAreExtras()
	{
		// The setUp activity's intent has no extras, so nothing is expected to be sent.
		MainActivity.checkForPushNotificationExtras(activity);
		assertTrue(messagesToGame().isEmpty());

		Intent intent = new Intent().putExtra("data", "{\"reward\":5}");
		MainActivity.checkForPushNotificationExtras(Robolectric.buildActivity(Activity.class, intent).setup().get());
		assertEquals(List.of("Push.GotNotificationData({\"reward\":5})"), messagesToGame());
	}

	@Test
	public void clearAllNotificationsCancelsThoseTheAppPosted()
	{
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, new Notification());
		manager.notify(2, new Notification());
		// clearAllNotifications takes no activity and is expected to use this one, so it must be
		// set first.
		UnityPlayer.currentActivity = activity;
		MainActivity.clearAllNotifications();
		assertEquals(0, shadowOf(manager).size());
	}
}
