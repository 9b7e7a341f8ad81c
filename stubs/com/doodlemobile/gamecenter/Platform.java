package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.doodlemobile.gamecenter.fullscreen.Resources;

/**
 * Stand-in for the game-center SDK's platform, which no registry serves; its ad network and game
 * server are not rebuilt. Ads are plain placeholder views over the activity, the server time is
 * this machine's clock, and each action is logged under the tag "Platform".
 */
public class Platform {
	private static final String TAG = "Platform";

	private static Activity activity;
	private static Handler handler;
	private static View fullScreenSmall;
	private static View featureView;

	private static Resources.GetServerTimeListener serverTimeListener;
	private static Resources.FullScreenTaskBeginListener fullScreenTaskBeginListener;
	private static Resources.GetFullScreenResultListener fullScreenResultListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;
	private static Resources.FullScreenClickListener fullScreenClickListener;
	private static Resources.InAppBillingStartConsumeListener inAppBillingStartConsumeListener;

	public static void setFull_Admob_ID(String id) {
		Log.d(TAG, "full-screen ad unit " + id);
	}

	/** The two flags play no part in the stand-in. */
	public static void onCreate(Activity a, boolean first, boolean second) {
		activity = a;
		fullScreenSmall = null;
		featureView = null;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Log.d(TAG, "more games");
					break;
				case 5:
					showFeatureView((Rect) msg.obj);
					break;
				case 6:
					Log.d(TAG, "hide feature view");
					remove(featureView);
					break;
				case 9:
				case 17:
					showFullScreenSmall(msg.obj);
					break;
				case 16:
					hideFullScreenSmall();
					break;
				}
			}
		};
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Activity a) {
		return handler;
	}

	public static void onStart() {
		Log.d(TAG, "start");
	}

	public static void onPause() {
		Log.d(TAG, "pause");
	}

	public static void onResume() {
		Log.d(TAG, "resume");
	}

	public static void onStop() {
		Log.d(TAG, "stop");
	}

	public static void onDestroy() {
		Log.d(TAG, "destroy");
		activity = null;
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener l) {
		serverTimeListener = l;
	}

	public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener l) {
		fullScreenTaskBeginListener = l;
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener l) {
		fullScreenResultListener = l;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener l) {
		fullScreenCloseListener = l;
	}

	public static void setFullScreenClickListener(Resources.FullScreenClickListener l) {
		fullScreenClickListener = l;
	}

	public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener l) {
		inAppBillingStartConsumeListener = l;
	}

	/** The billing stand-in hands a paid purchase to this listener. */
	public static Resources.InAppBillingStartConsumeListener getInAppBillingStartConsumeListener() {
		return inAppBillingStartConsumeListener;
	}

	public static void getServerTime() {
		serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
	}

	public static void getTestServerTime() {
		getServerTime();
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmall != null && fullScreenSmall.getParent() != null;
	}

	public static boolean isFullScreenSmallIsReady() {
		return activity != null && !isFullScreenSmallShowing();
	}

	private static void showFullScreenSmall(Object exit) {
		if (isFullScreenSmallShowing()) {
			return;
		}
		Log.d(TAG, "show full screen small, exit " + exit);
		fullScreenTaskBeginListener.onFullScreenTaskBegined();
		fullScreenSmall = placeholder("Ad", 0xFF4A148C);
		fullScreenSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "full screen small clicked");
				hideFullScreenSmall();
				fullScreenClickListener.onFullScreenClicked();
			}
		});
		activity.addContentView(fullScreenSmall, new FrameLayout.LayoutParams(-1, -1));
		fullScreenResultListener.onFullScreenResultRecived("shown", 0);
	}

	private static void hideFullScreenSmall() {
		if (isFullScreenSmallShowing()) {
			Log.d(TAG, "hide full screen small");
			remove(fullScreenSmall);
			fullScreenCloseListener.onFullSCreenClosed();
		}
	}

	private static void showFeatureView(Rect rect) {
		Log.d(TAG, "show feature view at " + rect);
		remove(featureView);
		featureView = placeholder("Feature", 0xFFB71C1C);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		activity.addContentView(featureView, params);
	}

	private static View placeholder(String text, int color) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(color);
		return view;
	}

	private static void remove(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
