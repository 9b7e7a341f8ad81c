/*
 * The game's main activity adds the in-app store, a loading overlay, reminder alarms and the gem
 * and coin accessors that the game engine calls on top of DoodleGame. purchase(index) posts the
 * goods index to the store's billing handler, and the matching DoodleGood credits the player when
 * the store reports success. The overlay is added in onCreate and removed only after hideLoading
 * posts to MyHandler, which runs the view change on the UI thread. startBilling and endBilling
 * hand the activity to the store and release it, and billing results come back through
 * onActivityResult.
 */
package com.lorvirix.beachcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.lorvirix.kartracing.R;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class BeachCar extends DoodleGame {

	private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	// billing
	private final Goods[] goodsArray = new Goods[] {
			new DoodleGood(this, "cargem01", false, 40, true),
			new DoodleGood(this, "cargem02", true, 104, true),
			new DoodleGood(this, "cargem03", true, 240, true),
			new DoodleGood(this, "cargem04", true, 520, true),
			new DoodleGood(this, "cargem05", true, 1360, true),
			new DoodleGood(this, "cargem06", true, 2800, true),
			new DoodleGood(this, "carcoin01", false, 5000, false),
			new DoodleGood(this, "carcoin02", true, 13000, false),
			new DoodleGood(this, "carcoin03", true, 30000, false),
			new DoodleGood(this, "carcoin04", true, 65000, false),
			new DoodleGood(this, "carcoin05", true, 170000, false),
			new DoodleGood(this, "carcoin06", true, 350000, false) };
	/**
	 * Field initializers run in declaration order, so the Store must stay below goodsArray or it
	 * would receive null. A goods index selects a product: for example, 1 ("cargem02") grants 104
	 * gems plus ad-free, and 6 ("carcoin01") grants 5000 coins only.
	 */
	private final Store store = new Store(base64EncodedPublicKey, goodsArray);
	/**
	 * The handler is taken once at construction and receives the goods index as the message code.
	 */
	public final Handler billHandler = store.getBillingHandler();

	/**
	 * Only HANDLER_HideLoading is handled, and other message codes are ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_HideLoading:
				_hideLoading();
				break;
			}
		}
	}
	
	/**
	 * The handler is created while the activity is constructed, so it is bound to the UI thread's
	 * looper.
	 */
	private MyHandler myHandler = new MyHandler();
	private final int HANDLER_HideLoading = 0;
	public void hideLoading()
	{
		// Posting a message instead of touching views directly lets hideLoading be called from a
		// thread other than the UI thread.
		myHandler.sendEmptyMessage(HANDLER_HideLoading);
	}

	/**
	 * This stays null until onCreate runs, which is why clearAlarm and setAlarm check it first.
	 */
	GameAlarm gameAlarm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
		gameAlarm = new GameAlarm(this);
		// Each launch cancels pending reminders and clears shown notifications, and new reminders
		// exist only after setAlarm is called again.
		clearAlarm();
	}
	
	public void clearAlarm(){
		Log.d("Alarm : ", "clearAlarm ");
		if (gameAlarm != null){
			gameAlarm.clearAlarms();
		}
	}
	
	public void setAlarm(int fullLifeMin, int nextDayMin, int saleNearMin){
		if (gameAlarm != null){
			// fullLifeMin is logged in minutes and the other two are logged in hours, so 90 prints
			// as 1.5.
			Log.d("Alarm : ", "setAlarm :" + fullLifeMin + " , " + nextDayMin/60.0 + ", " + saleNearMin/60.0);
			gameAlarm.setAlarms(fullLifeMin, nextDayMin, saleNearMin);
		}
	}
	
	/**
	 * The inflated layout is laid full-screen over the existing content and covers it until
	 * _hideLoading hides its fake_loading view.
	 */
	private void showLoading() {
		// 初始化布局元素
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View mainLayout = this.getLayoutInflater().inflate(R.layout.activity_main,null);
		this.addContentView(mainLayout, layoutParams);
	}

	private void _hideLoading() {
		// 隐藏遮盖层，去掉后将无法进入游戏
		Log.d("car ", "hideLoading");
		RelativeLayout loadingLayout = this.findViewById(R.id.fake_loading);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store gets the result first, and only results it does not claim reach the default
		// handling.
		if (!store.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the small full-screen ad is showing, Back closes the ad instead of leaving, and
		// the engine's "UI" object receives the same AdClose message that an ad click sends.
		if (keyCode == KeyEvent.KEYCODE_BACK && IsFullScreenSmallShowing()) {
			Log.d("BeachCar", "back key");
			HideFullScreenSmall();
			UnityPlayer.UnitySendMessage("UI", "AdClose", "click");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void purchase(int index) {
		// An index outside 0 to 11 throws here, before anything reaches billing.
		Log.d("BeachCar", "Buy " + goodsArray[index].getSku());
		// When test is true the purchase is only logged.
		if (!test) {
			billHandler.sendEmptyMessage(index);
		}
	}

	// game event
	public void startBilling() {
		Log.d("BeachCar", "start billing");
		store.onCreate(this);
	}

	public void endBilling() {
		Log.d("BeachCar", "end billing");
		store.onDestroy();
	}

	public int getGem() {
		Log.d("BeachCar", "get gem!");
		// Balances are read through dataHelper, which stores them negated.
		return dataHelper.getGem();
	}

	public void setGem(int gem) {
		// This replaces the stored balance rather than adding to it.
		dataHelper.setGem(gem);
	}

	public int getCoin() {
		Log.d("BeachCar", "get coin!");
		return dataHelper.getCoin();
	}

	public void setCoin(int coin) {
		dataHelper.setCoin(coin);
	}

	public void flurryLog(String info, String paraName, String paraValue) {
		Log.d("BeachCar", info + paraName + paraValue);
		Map<String, String> map = new HashMap<String, String>();
		// The event carries exactly one parameter pair.
		map.put(paraName, paraValue);
		FlurryAgent.logEvent(info, map);
	}

	public void flurryLogEvent(String info) {
		Log.d("BeachCar", info);
		FlurryAgent.logEvent(info);
	}

	public void test() {
		Log.d("BeachCar", "start test !!!!!!!!!!!!!!!!!!!");
	}
}
