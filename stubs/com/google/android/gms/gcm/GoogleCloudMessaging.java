package com.google.android.gms.gcm;

/* A small stand-in for GCM's client and server, which are not served: a sender id must be a Google
 * project number, and the registration id is made from the app's package name and the sender ids. */

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context)
	{
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context)
	{
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException
	{
		for (String senderId : senderIds)
		{
			if (senderId == null || !senderId.matches("[0-9]+"))
			{
				throw new IOException("INVALID_SENDER");
			}
		}
		String key = context.getPackageName() + ":" + String.join(",", senderIds);
		// Real GCM gets the id from Google's servers; this stub derives a repeatable UUID locally.
		return UUID.nameUUIDFromBytes(key.getBytes()).toString();
	}
}
