/*
 * This class is one purchasable product that credits the player when the store reports a
 * successful purchase. Its constructor fixes whether the product grants ad-free, how many units it
 * gives, and whether those units are gems or coins.
 */
package com.lorvirix.beachcar;

import android.util.Log;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

public class DoodleGood extends Goods {
	private boolean adFree;
	private int num;
	private boolean isGem;
	private BeachCar game;

	public DoodleGood(BeachCar activity, String sku, boolean adFree, int num, boolean isGem) {
		super(sku);
		this.game = activity;
		this.adFree = adFree;
		this.num = num;
		this.isGem = isGem;
	}

	@Override
	public void onPurchaseSuccess(Purchase purchase) {
		Log.d("BeachCar", "success buy " + sku);
		if(adFree){
			game.dataHelper.setAdFree();
		}
		if(game.dataHelper.isAdFree()){
			Log.d("BeachCar", "ad free OK");
		}
		else{
			Log.d("BeachCar", "ad free NO!");
		}
		if(isGem){
			// The amount is added to the current balance, so 1000 gems plus "cargem03" becomes
			// 1240.
			game.dataHelper.setGem(game.dataHelper.getGem() + num);
		}
		else {
			game.dataHelper.setCoin(game.dataHelper.getCoin() + num);
		}
		// The engine's billManager object receives the SKU after the balance is saved.
		UnityPlayer.UnitySendMessage("billManager", "OnPurchaseSuccess",sku);
		game.flurryLog("PurchaseSuccess", "good", sku);
	}

	public String GetSkuName() {
		return sku;
	}
}
