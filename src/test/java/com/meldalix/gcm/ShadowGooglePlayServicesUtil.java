/*
 * Robolectric shadow of GooglePlayServicesUtil: the static availability field decides the result
 * every caller sees, and every error code gets the same plain dialog.
 */
package com.meldalix.gcm;

/* Stands in for the device's Google Play services app, which no device here has: the real
 * isGooglePlayServicesAvailable finds no Google-signed package under Robolectric, and the real
 * getErrorDialog needs resources that the AARs' classes lack. A test or the example says whether
 * this device has Play services; the dialog is a plain one on the activity. */

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {

	/**
	 * It starts as SERVICE_MISSING and is shared by every test, so a test or the example must set
	 * SUCCESS itself before registration can go ahead.
	 */
	public static int availability = ConnectionResult.SERVICE_MISSING;

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context)
	{
		return availability;
	}

	@Implementation
	protected static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		// errorCode and requestCode are ignored, and the dialog is returned unshown.
		return new Dialog(activity);
	}
}
