package com.lorvirix.beachcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.lorvirix.kartracing.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeachCarTest {

	/**
	 * setup() takes the activity through create, start and resume, so its start-up work, such as
	 * clearing reminders and connecting to the platform, has already run when a test begins.
	 */
	private ActivityController<BeachCar> controller = Robolectric.buildActivity(BeachCar.class).setup();
	private BeachCar game = controller.get();

	/**
	 * Runs the tasks queued on the main looper, such as messages sent to the handlers that
	 * Platform and Store build on it, so their effects are visible to the next assert.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins one tag's messages, one per line, so a run of calls can be matched in order with
	 * contains or endsWith, as in "start session\nend session\n".
	 */
	private static String logs(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private NotificationManager notifications() {
		return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Child 0 is the Unity player. The loading view and any ad or feature placeholders come after
	 * it, which is why the tests count or index children here.
	 */
	private ViewGroup content() {
		return game.findViewById(android.R.id.content);
	}

	@Test
	public void startShowsGameUnderLoadingAndClearsReminders() throws Exception {
		// Fires the first reminder so that a notification exists, then restarts the activity to
		// check that starting it cancels every alarm and removes that notification.
		game.setAlarm(30, 600, 0);
		alarms().get(0).operation.send();
		idle();
		assertEquals(1, shadowOf(notifications()).size());
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(BeachCar.class).setup();
		game = controller.get();
		assertTrue(content().getChildAt(0) instanceof UnityPlayer);
		// The loading view is the second child, so it is drawn over the player.
		assertEquals(content().getChildAt(1), game.findViewById(R.id.fake_loading));
		assertEquals(View.VISIBLE, game.findViewById(R.id.fake_loading).getVisibility());
		assertTrue(alarms().isEmpty());
		assertEquals(0, shadowOf(notifications()).size());

		controller.pause().stop().destroy();
		assertTrue(logs("Flurry").contains("start session\nend session\n"));
		assertTrue(logs("Platform").endsWith("start\nresume\npause\nstop\ndestroy\n"));
		assertTrue(logs("Unity").endsWith("resume\npause\nquit\n"));
		// Platform.onDestroy clears the activity it holds, which shows that destroy reached the
		// platform.
		assertNull(Platform.getActivity());
	}

	@Test
	public void hideLoadingFromAnotherThread() throws Exception {
		// hideLoading is called off the main thread. The idle lets any work it posts run before
		// the visibility is checked.
		Thread thread = new Thread(game::hideLoading);
		thread.start();
		thread.join();
		idle();
		assertEquals(View.GONE, game.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void setAlarmSchedulesRemindersAndClearAlarmCancelsThem() {
		long now = System.currentTimeMillis();
		game.setAlarm(30, 600, 0);
		long[] delays = new long[5];
		for (ScheduledAlarm alarm : alarms()) {
			// Each alarm's delay is stored under its PendingIntent request code, so the asserts do
			// not depend on the order of the alarms. The 1000 ms tolerance covers the time between
			// reading now and scheduling.
			delays[shadowOf(alarm.operation).getRequestCode()] = alarm.triggerAtTime - now;
		}
		assertEquals(3, alarms().size());
		// Code 2 fires after 3 days, or 3 × 86400000 = 259200000 ms. Code 1 fires after 30
		// minutes, or 1800000 ms. Code 3 fires after 600 minutes, or 36000000 ms.
		assertEquals(259200000, delays[2], 1000);
		assertEquals(1800000, delays[1], 1000);
		assertEquals(36000000, delays[3], 1000);

		game.clearAlarm();
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void firedReminderPostsNotificationThatOpensGame() throws Exception {
		game.setAlarm(30, -1, -1);
		// Firing the code-1 alarm twice must still leave a single notification, under id 1.
		for (int i = 0; i < 2; i++) {
			for (ScheduledAlarm alarm : alarms()) {
				if (shadowOf(alarm.operation).getRequestCode() == 1) {
					alarm.operation.send();
				}
			}
			idle();
		}
		assertEquals(1, shadowOf(notifications()).size());
		Notification notification = shadowOf(notifications()).getNotification(1);
		assertEquals("Your energy is full, don't waste it!", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(BeachCar.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void balancesStartAtDefaultsAndSurviveARestart() {
		// The defaults are 10 gems and 500 coins. The values that were set are read back by a new
		// activity.
		assertEquals(10, game.getGem());
		assertEquals(500, game.getCoin());
		game.setGem(77);
		game.setCoin(1234);
		controller.pause().stop().destroy();

		game = Robolectric.buildActivity(BeachCar.class).setup().get();
		assertEquals(77, game.getGem());
		assertEquals(1234, game.getCoin());
	}

	/**
	 * Sends purchase(index), idles so the store's handler can start the purchase request, and
	 * returns that request. It returns null when no request was started.
	 */
	private ShadowActivity.IntentForResult buy(int index) {
		game.purchase(index);
		idle();
		return shadowOf(game).getNextStartedActivityForResult();
	}

	@Test
	public void paidPurchaseAddsGemsAndTellsGame() {
		// Billing must be started before a purchase starts a request. Index 0 is the product
		// cargem01, and an OK result for the request's code raises the gems from 10 to 50.
		game.startBilling();
		ShadowActivity.IntentForResult request = buy(0);
		assertEquals("cargem01", request.intent.getStringExtra("sku"));
		game.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
		assertEquals(50, game.getGem());
		assertTrue(logs("Unity").contains("billManager OnPurchaseSuccess cargem01\n"));
		assertTrue(logs("Flurry").contains("PurchaseSuccess {good=cargem01}\n"));
	}

	@Test
	public void adFreePurchaseAddsCoinsAndStopsAds() {
		game.startBilling();
		// Index 7 raises the coins from 500 to 13500 and turns ads off. After that, the small ad,
		// the exit ad and the feature view add no view to the content.
		game.onActivityResult(buy(7).requestCode, Activity.RESULT_OK, null);
		assertEquals(13500, game.getCoin());
		int views = content().getChildCount();
		game.ShowFullScreenSmall();
		game.ShowFullScreenSmallExit();
		game.ShowFeatureView(0);
		idle();
		assertFalse(game.IsFullScreenSmallShowing());
		assertEquals(views, content().getChildCount());
	}

	@Test
	public void unpaidOrForeignResultsAndStoppedBillingPayNothing() {
		// Five cases pay nothing: billing not started, a cancelled result, a result under another
		// request code, the test flag set, and a late OK result after endBilling.
		assertNull(buy(0));
		game.startBilling();
		game.onActivityResult(buy(0).requestCode, Activity.RESULT_CANCELED, null);
		int code = buy(0).requestCode;
		game.onActivityResult(code + 1, Activity.RESULT_OK, null);
		game.test = true;
		assertNull(buy(0));
		game.test = false;
		game.endBilling();
		assertNull(buy(0));
		game.onActivityResult(code, Activity.RESULT_OK, null);
		assertEquals(10, game.getGem());
		assertFalse(game.dataHelper.isAdFree());
	}

	@Test
	public void analyticsEventsReachFlurry() {
		// flurryLog sends the event with a one-entry map of the key and value.
		game.flurryLog("Level", "car", "red");
		game.flurryLogEvent("Crash");
		assertTrue(logs("Flurry").endsWith("Level {car=red}\nCrash\n"));
	}

	@Test
	public void serverTimeMarksANewDayOnce() {
		assertTrue(game.IsConnectServer());
		assertTrue(game.IsANewDay());
		assertFalse(game.IsANewDay());
		assertEquals(-1, game.GetBonusDayCount(System.currentTimeMillis() / 1000));
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(BeachCar.class).setup();
		game = controller.get();
		assertTrue(game.IsConnectServer());
		// The mark persists across a restart. A negative server time passed to the registered
		// listener makes IsConnectServer false.
		assertFalse(game.IsANewDay());
		Resources.GetServerTimeListener listener =
				ReflectionHelpers.getStaticField(Platform.class, "serverTimeListener");
		listener.onServerTimeRecived(-5);
		assertFalse(game.IsConnectServer());
	}

	@Test
	public void smallFullScreenAdShowsAndBackOrClickClosesIt() {
		assertTrue(game.IsFullScreenSmallReady());
		game.ShowFullScreenSmall();
		idle();
		assertTrue(game.IsFullScreenSmallShowing());
		// While the small ad is showing, it does not count as ready.
		assertFalse(game.IsFullScreenSmallReady());
		game.HideFullScreenSmall();
		idle();
		assertFalse(game.IsFullScreenSmallShowing());

		game.ShowFullScreenSmallExit();
		idle();
		// With the exit ad showing, the back key closes the ad and tells Unity instead of
		// finishing the activity.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(game.IsFullScreenSmallShowing());
		assertFalse(game.isFinishing());
		assertTrue(logs("Unity").endsWith("UI AdClose click\n"));

		// The log is cleared so that endsWith sees only the message from the click.
		ShadowLog.clear();
		game.ShowFullScreenSmall();
		idle();
		// The ad placeholder is the last child. The click hides it at once, so no idle is needed.
		content().getChildAt(content().getChildCount() - 1).performClick();
		assertFalse(game.IsFullScreenSmallShowing());
		assertTrue(logs("Unity").endsWith("UI AdClose click\n"));
	}

	@Test
	public void backKeyWithoutAdFinishesGame() {
		// With no ad showing, the back key press and release finish the activity.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	@Test
	public void featureViewShowsAtThreePlacesAndHides() {
		int views = content().getChildCount();
		// Each row is {left margin, top margin, width} for positions 0 to 2, and the height is
		// always 80. Each show replaces the previous feature view, so the content only ever holds
		// one extra child.
		int[][] rects = { { 150, 400, 500 }, { 130, 400, 430 }, { 150, 0, 500 } };
		for (int pos = 0; pos < 3; pos++) {
			game.ShowFeatureView(pos);
			idle();
			assertEquals(views + 1, content().getChildCount());
			FrameLayout.LayoutParams params =
					(FrameLayout.LayoutParams) content().getChildAt(views).getLayoutParams();
			assertEquals(rects[pos][0], params.leftMargin);
			assertEquals(rects[pos][1], params.topMargin);
			assertEquals(rects[pos][2], params.width);
			assertEquals(80, params.height);
		}
		// The hide is queued before position 3, and position 3 adds nothing, so after the idle the
		// count is back to where it started.
		game.HideFeatureView();
		game.ShowFeatureView(3);
		idle();
		assertEquals(views, content().getChildCount());
	}

	@Test
	public void moreGamesReachesPlatform() {
		game.MoreGames();
		idle();
		assertTrue(logs("Platform").endsWith("more games\n"));
	}

	@Test
	public void rateOpensStoreListing() {
		game.Rate();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rating intent opens the store listing for the package com.lorvirix.kartracing.
		assertEquals("market://details?id=com.lorvirix.kartracing", intent.getDataString());
	}
}
