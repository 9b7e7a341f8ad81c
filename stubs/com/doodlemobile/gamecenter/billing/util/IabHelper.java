package com.doodlemobile.gamecenter.billing.util;

/**
 * Stand-in for the billing SDK's helper, which no registry serves: consuming finishes at once,
 * and a disposed helper refuses.
 */
public class IabHelper {
	private boolean disposed;

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed");
		}
		listener.onConsumeFinished(purchase);
	}

	public void dispose() {
		disposed = true;
	}
}
