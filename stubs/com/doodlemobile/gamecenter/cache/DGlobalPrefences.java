package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.Platform;

import java.util.TimeZone;

/**
 * Stand-in for the game-center SDK's daily-bonus record: the last marked day and the run of
 * marked days up to it, kept in the platform activity's preferences. A day is seconds / 86400.
 */
public class DGlobalPrefences {
	private static final String LAST_DAY = "bonusLastDay";
	private static final String RUN = "bonusRun";

	public static long serverTime;

	public static int GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/** -1 when t's day is marked, else the run that ends the day before t's (0 after a gap). */
	public static int GetBonusDayCount(long t) {
		SharedPreferences prefs = prefs();
		long day = t / 86400;
		long last = prefs.getLong(LAST_DAY, Long.MIN_VALUE);
		int run = prefs.getInt(RUN, 0);
		if (day <= last && day > last - run) {
			return -1;
		}
		return day == last + 1 ? run : 0;
	}

	public static void SetBonusDay(long t) {
		SharedPreferences prefs = prefs();
		long day = t / 86400;
		int run = day == prefs.getLong(LAST_DAY, Long.MIN_VALUE) + 1 ? prefs.getInt(RUN, 0) + 1 : 1;
		prefs.edit().putLong(LAST_DAY, day).putInt(RUN, run).commit();
	}

	public static int GetBonusAlreadyGet() {
		return prefs().getInt(RUN, 0);
	}

	private static SharedPreferences prefs() {
		return Platform.getActivity().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}
}
