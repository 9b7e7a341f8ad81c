package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

/**
 * Stand-in for the billing SDK's store, which no registry serves; the billing service is not
 * rebuilt. A purchase is a request to an app that is not here, so nothing is paid unless a
 * result of RESULT_OK comes back for the store's request code.
 */
public class Store {
	private static final String TAG = "Store";
	private static final int REQUEST_PURCHASE = 10001;

	private final Goods[] goods;
	private Activity activity;
	private IabHelper helper;
	private Goods pending;

	public Store(String publicKey, Goods[] goods) {
		this.goods = goods;
	}

	/** A message's what is an index into the goods. */
	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				buy(goods[msg.what]);
			}
		};
	}

	public void onCreate(Activity a) {
		activity = a;
		helper = new IabHelper();
	}

	public void onDestroy() {
		if (helper != null) {
			helper.dispose();
		}
		helper = null;
		activity = null;
	}

	private void buy(Goods g) {
		if (helper == null) {
			Log.d(TAG, "billing not started, " + g.getSku() + " not bought");
			return;
		}
		pending = g;
		try {
			activity.startActivityForResult(new Intent("com.doodlemobile.gamecenter.billing.PURCHASE")
					.putExtra("sku", g.getSku()), REQUEST_PURCHASE);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "no billing app, " + g.getSku() + " not paid");
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PURCHASE) {
			return false;
		}
		final Goods g = pending;
		pending = null;
		if (resultCode == Activity.RESULT_OK && g != null) {
			Platform.getInAppBillingStartConsumeListener().onInAppBillingStartConsume(helper,
					new Purchase(g.getSku()), new IabHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase purchase) {
							g.onPurchaseSuccess(purchase);
						}
					});
		} else {
			Log.d(TAG, "not paid, result " + resultCode);
		}
		return true;
	}
}
