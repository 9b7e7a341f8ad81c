package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

/**
 * Stand-in for the billing SDK's product, which no registry serves.
 */
public abstract class Goods {
	protected String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public abstract void onPurchaseSuccess(Purchase purchase);
}
