/*
 * This base activity on top of the Unity player sets up the Platform game-center library, Flurry
 * analytics and a preferences store named "BeachCar". onCreate registers Platform listeners for
 * server time, full-screen ads and billing consumption, then requests server time. Its callback
 * sets the hasConnectServer and isANewDay flags, which the game polls through IsConnectServer and
 * IsANewDay. Lifecycle methods pass each stage to Platform and open and close the Flurry session.
 * Ad and more-games requests post numbered messages to Platform's handler and do nothing while
 * Platform.getActivity() is null, and the Show methods also return early for ad-free players.
 */
package com.lorvirix.beachcar;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

public class DoodleGame extends UnityPlayerActivityNew {
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	/**
	 * Each rectangle is left, top, right, bottom, so BOTTOM_MIDDLE is 500 wide and 80 tall,
	 * spanning y 400 to 480.
	 */
	private static final Rect FEATURE_VIEW_RECT_BOTTOM_MIDDLE = new Rect(150, 400, 650 , 480);
	private static final Rect FEATURE_VIEW_RECT_BOTTOM_LEFT = new Rect(130, 400, 560 , 480);
    private static final Rect FEATURE_VIEW_RECT_UP_MIDDLE = new Rect(150 , 0, 650, 80);

	/**
	 * This is null until onCreate runs, and BeachCar and DoodleGood read it for balances and the
	 * ad-free flag.
	 */
	public SharedPreferencesHelper dataHelper;

	/**
	 * When true, BeachCar.purchase logs without sending anything to billing.
	 */
	public  boolean test = false;
	// server time
	public  boolean testTime = false;
	/**
	 * Only the server-time callback sets this.
	 */
	public  boolean hasConnectServer = false;
	/**
	 * The server-time callback raises this flag and IsANewDay lowers it.
	 */
	public  boolean isANewDay = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("beachcar", "onCreate");
		super.onCreate(savedInstanceState);
		// This must run before any Show method, because each of them calls dataHelper.isAdFree().
		dataHelper = new SharedPreferencesHelper(this, "BeachCar");

        Platform.setFull_Admob_ID("YOUR_ADMOB_AD_UNIT_ID");

		/************ Gamecenter init and listeners ************/
		Platform.onCreate(this , true, true);
		/******************** Get server time ******************/
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
			@Override
			public void onServerTimeRecived(long servertime) {
				Log.e("ServerTime", "ServerTime: " + servertime);

				// Any negative time, -1 included, counts as failure and leaves isANewDay
				// untouched.
				if((servertime == -1) || (servertime < 0)){
					Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
					hasConnectServer = false;
				}else {
					hasConnectServer = true;
					// The stored time is the server time plus the local zone offset, and it is
					// kept globally for later bonus checks.
					DGlobalPrefences.serverTime = servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
					int ret = DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
					// When GetBonusDayCount reports zero or more, the day is recorded with
					// SetBonusDay and the game is flagged once to collect it.
					if(ret >= 0){
						DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
						isANewDay = true;
					}
				}
			}
		});
		// testTime is read only here, so changing it after onCreate has no effect.
		if(testTime){
			Platform.getTestServerTime();
		}else {
			Platform.getServerTime();
		}

		/********************** Full screen callbacks ************************/
		Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
			@Override
			public void onFullScreenTaskBegined() {
				Log.e("FullScreen", "task begin now");
			}
		});

		Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
			@Override
			public void onFullScreenResultRecived(String message, int retCode) {
				Log.e("FullScreen", "Result is: " + message);
			}
		});

		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			@Override
			public void onFullSCreenClosed() {
				Log.e("FullScreen", "FullScreen Closed!");
			}
		});

		Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
			@Override
			public void onFullScreenClicked(){
                // An ad click sends the same AdClose message to the engine as closing the ad with
                // Back in BeachCar.
                UnityPlayer.UnitySendMessage("UI", "AdClose", "click");
				Log.e("FullScreen", "FullScreen Clicked!");
			}
		});

		/*********** InApp Billing Consume Listener ***********/
		Platform.setInAppBillingStartConsumeListener(new Resources.InAppBillingStartConsumeListener() {
			@Override
			public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
				Log.e("InAppBillingStartConsume", "Starting Consume, but connect server first.");
				try {
					// Consumption starts only when all three arguments exist, and otherwise it is
					// just logged.
					if(mHelper != null && purchase != null && mConsumeFinishedListener != null){
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					}else {
						Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedListener);
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns -1 when the bonus-day count for the stored DGlobalPrefences.serverTime is negative,
	 * and otherwise returns GetBonusAlreadyGet().
	 */
	public int GetBonusDayCount(long serverTime){
		int ret = DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
		if(ret >= 0){
			return DGlobalPrefences.GetBonusAlreadyGet();
		}else {
			return -1;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting the session in onStart and ending it in onStop pairs each Flurry session with
		// one visible period.
		FlurryAgent.onStartSession(this, FLURRY_ID);
		/************* Resume services **********/
		Platform.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
	}
	
	public boolean IsConnectServer(){
		return hasConnectServer;
	}
	
	/**
	 * Reading clears the flag, so only the first call after a new day returns true.
	 */
	public boolean IsANewDay(){
		boolean ret = isANewDay;
		if(ret){
			isANewDay = false;
		}
		return  ret;
	}

	public void ShowFullScreenSmall(){
		if(dataHelper.isAdFree()){
			return;
		}
		if (Platform.getActivity() != null) {
			Message msg = Platform
					.getHandler(this)
					.obtainMessage(9, false);
					Platform.getHandler(this).sendMessage(msg);
		}
	}
	
	public void ShowFullScreenSmallExit(){
		if(dataHelper.isAdFree()){
			return;
		}
		if (Platform.getActivity() != null) {
			Message msg = Platform
					.getHandler(this)
					.obtainMessage(17, true);
					Platform.getHandler(this).sendMessage(msg);
		}
	}

	/**
	 * Hiding is not gated by ad-free, so an ad already open can still be closed after a purchase.
	 */
	public void HideFullScreenSmall(){
		if (Platform.getActivity() != null) {
			Platform.getHandler(this)
			.sendEmptyMessage(16);
		}
	}

	public  boolean IsFullScreenSmallShowing() {
		return Platform.isFullScreenSmallShowing();
	}
	
	public boolean IsFullScreenSmallReady(){
		return Platform.isFullScreenSmallIsReady();
	}

	/*************  Feature ADs ***************/
	public void ShowFeatureView(int pos){
		if(dataHelper.isAdFree()){
			return;
		}
		Log.e("feature", "feature view");
	    // Positions 0, 1 and 2 map to the enum, and any other value shows nothing.
	    switch (pos) {
		case 0:
			ShowFeatureView(FeatureViewPos.BOTTOM_MIDDLE);
			break;
		case 1:
			ShowFeatureView(FeatureViewPos.BOTTOM_LEFT);
			break;
		case 2:
			ShowFeatureView(FeatureViewPos.UP_MIDDLE);
			break;
		default:
			break;
		}
	}
	
	public enum FeatureViewPos{
		BOTTOM_MIDDLE,
		BOTTOM_LEFT,
		UP_MIDDLE
	}
	
	public void ShowFeatureView(FeatureViewPos pos){
		if(dataHelper.isAdFree()){
			return;
		}
		// BOTTOM_MIDDLE is the fallback, but a null pos throws a NullPointerException at the
		// switch.
		Rect featureViewRect = FEATURE_VIEW_RECT_BOTTOM_MIDDLE;
		switch (pos) {
		case BOTTOM_MIDDLE:
			featureViewRect = FEATURE_VIEW_RECT_BOTTOM_MIDDLE;
			break;
		case BOTTOM_LEFT:
			featureViewRect = FEATURE_VIEW_RECT_BOTTOM_LEFT;
			break;
		case UP_MIDDLE:
            featureViewRect = FEATURE_VIEW_RECT_UP_MIDDLE;
            break;
		default:
			break;
		}

		if (Platform.getActivity() != null) {
			Message msg = Message
					.obtain(Platform
							.getHandler(this),
							5, featureViewRect);
			Platform.getHandler(this).sendMessage(msg);
		}
	}

	public  void HideFeatureView(){
		if (Platform.getActivity() != null) {
			Platform.getHandler(this)
			.sendEmptyMessage(6);
		}
	}

    public void MoreGames(){
        if (Platform.getActivity() != null) {
            Platform.getHandler(this)
                    .sendEmptyMessage(2);
        }
    }

	public  void Rate(){
		// Link to Google Play
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		String url = "market://details?id="
				+ getPackageName();
		intent.setData(Uri.parse(url));
		try {
			// Any failure to launch, such as no app handling market: links, is ignored, and
			// nothing happens.
			startActivity(intent);
		} catch (Exception e) {
		}
	}
}
