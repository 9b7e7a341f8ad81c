/*
 * This class wraps one private SharedPreferences file for string, int and flag values, committing
 * each write synchronously. Gem and coin balances are stored as their negatives under fixed keys.
 * A fresh install therefore reads 10 gems and 500 coins from the -10 and -500 defaults.
 */
package com.lorvirix.beachcar;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	Context mContext;
	SharedPreferences mSp;
	SharedPreferences.Editor mEditor;

	/**
	 * Renaming any of these keys makes existing saved values unreachable.
	 */
	private static final String ADFree = "77686F73796F75726461646479";
	private static final String GEM = "6669727374626C6F6F64";
	private static final String Coin = "696465676F";

	public SharedPreferencesHelper(Context c, String name) {
		mContext = c;
		mSp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		mEditor = mSp.edit();
	}

	public void putValue(String key, String value) {
		// A fresh editor is taken for each write, and setAdFree reuses the most recent one.
		mEditor = mSp.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public String getValue(String key, String defaultValue) {
		return mSp.getString(key, defaultValue);
	}

	public void putInt(String key, int value) {
		mEditor = mSp.edit();
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return mSp.getInt(key, defaultValue);
	}

	public boolean isAdFree(){
		return mSp.getBoolean(ADFree, false);
	}

	public void setAdFree(){
		mEditor.putBoolean(ADFree, true);
		mEditor.commit();
	}

	// values are stored negated
	public int getGem(){
		// A stored -1240 reads as 1240, and an absent entry reads as 10.
		return -mSp.getInt(GEM, -10);
	}

	public void setGem(int gem){
		putInt(GEM, -gem);
	}

	public int getCoin(){
		// An absent entry reads as 500 coins.
		return -mSp.getInt(Coin, -500);
	}

	public void setCoin(int coin){
		putInt(Coin, -coin);
	}

}
