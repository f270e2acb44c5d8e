/*
 * Connects a Unity game to Google Cloud Messaging push notifications through static methods that
 * Unity calls with its current activity. Registration first checks Google Play services and stores
 * the activity as the shared context. It then registers on a background task and sends either the
 * registration id or the error message to the Unity object named by gameObjectName. A notification
 * payload arrives as the launching intent's "data" extra and is forwarded to Unity the same way.
 * SENDER_ID and gameObjectName must be set before registering, because the background task reads
 * them.
 */
package com.meldalix.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class MainActivity extends Activity {
	
	public static GoogleCloudMessaging gcm;
	public static Context context;
	
	// Project number from the Google console, used as the GCM sender id.
	public static String SENDER_ID;
	public static String gameObjectName;
	public static String regid;
 
	/**
	 * Request code given to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
   
	public static void checkForPushNotificationExtras(Activity currentActivity)
	{
		Log.v("MAGNUS", "Checking for extras...");
		Intent intent = currentActivity.getIntent();
        Bundle extras = intent.getExtras();
        
        // Any extras at all pass this check, so a launch carrying other extras still messages
        // Unity, with a null payload when "data" is absent.
        if(extras != null)
        {
        	Log.v("MAGNUS", "We have extras!");
        	Log.v("MAGNUS", "Extradata is: " + extras.getString("data"));
        	UnityPlayer.UnitySendMessage(gameObjectName, "GotNotificationData", extras.getString("data"));	
        }
	}
	
	private static void registerInBackground()
	{
	    new AsyncTask<Void, Void, String>()
	    {
	        @Override
	        protected String doInBackground(Void... params)
	        {
	            try
	            {
	                // Created lazily from context, which AskForPushNotifications assigns before
	                // starting this task.
	                if (gcm == null) {
	                    gcm = GoogleCloudMessaging.getInstance(context);
	                }
	                // register blocks on network I/O, so it runs off the main thread.
	                regid = gcm.register(SENDER_ID);
	                
	               UnityPlayer.UnitySendMessage(gameObjectName, "OnRegistered", regid);
	            }
	            
	            catch (IOException ex)
	            {
	            	UnityPlayer.UnitySendMessage(gameObjectName, "OnRegisteredFailed", ex.getMessage());
	            	
	            }
	            return "";
	        }
	
	        @Override
	        protected void onPostExecute(String msg)
	        {
	        	
	        }
	    }.execute(null, null, null);
	}
	
	public static void clearAllNotifications()
	{
		Log.v("MAGNUS", "clearAllNotifications");
		// Uses Unity's current activity, not the stored context.
		NotificationManager nMgr = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
	}

	
	public static void gcmRegistrar(Activity currentActivity)
	{
		AskForPushNotifications(currentActivity);
	}
	
	/**
	 * False whenever Play services is unavailable; a fixable problem shows a dialog, anything else
	 * only logs.
	 */
	private static boolean checkPlayServices(Activity currentActivity)
	{
		boolean result = true;
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(currentActivity);
	    if (resultCode != ConnectionResult.SUCCESS)
	    {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
	        {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, currentActivity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        }
	        else {
	            Log.i("MAGNUS", "This device is not supported.");
	        }
	        result = false;
	    }
	    
	    return result;
	}
	
	public static void AskForPushNotifications(Activity currentActivity)
	{
		context = currentActivity;
		if(checkPlayServices(currentActivity))
		{
			Log.i("MAGNUS", "Registering in background.");
			registerInBackground();
		}
	}

}
