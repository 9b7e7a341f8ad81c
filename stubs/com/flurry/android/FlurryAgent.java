package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry's analytics agent, whose servers can't be reached here: sessions and events
 * are logged under the tag "Flurry".
 */
public class FlurryAgent {
	private static final String TAG = "Flurry";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "start session");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session");
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, eventId + " " + parameters);
	}
}
