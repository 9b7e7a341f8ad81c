/*
 * Turns a reminder broadcast into a status-bar notification whose text comes from the intent's
 * "message" extra and whose id comes from its "id" extra, so a later reminder with the same id
 * replaces the earlier notice. Tapping the notification opens BeachCar, and the notification then
 * removes itself.
 */
package com.lorvirix.beachcar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvirix.kartracing.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AlarmReceiver", "AlarmReceiver!!!");
		String message = intent.getStringExtra("message");
		// A missing "id" extra falls back to 0 and still produces a notification under that id.
		int id = intent.getIntExtra("id", 0);
		Notification mNotification;

		Intent nIntent = new Intent(context, BeachCar.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notice reuses one PendingIntent,
		// which is harmless because the launch intent carries no extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				nIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 获取NotificationManager实例
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		mNotification = new Notification(R.drawable.kartracing, "Kart Racer",
				System.currentTimeMillis());
		// 设置Notification的标题
		mNotification.setLatestEventInfo(context,"Kart Racer", message,pendingIntent);
		// 设置Notification的模式为声音
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// 设置Notification的模式为单击后自动取消
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 调用系统NotificationManager发出Notification的通知
		nm.notify(id, mNotification);
	}

}
