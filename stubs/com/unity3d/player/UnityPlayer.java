package com.unity3d.player;

/* A plain stand-in for Unity's player, which cannot run here: it holds the game's activity and
 * logs each message that the game object would receive, under the tag "Unity". */

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		// Unity calls methodName on the scene's object; this stub delivers nothing.
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
