/*
 * This class schedules and cancels the game's reminder notifications through AlarmManager. Each
 * reminder is a "GameAlarm" broadcast whose request code equals its id from 1 to 4. Setting an id
 * again therefore replaces its pending alarm, and clearAlarms can rebuild matching PendingIntents
 * to cancel all four.
 */
package com.lorvirix.beachcar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GameAlarm {
	Activity gameActivity = null;
	
	public GameAlarm(Activity a){
		gameActivity = a;
	}
	
	public void clearAlarms(){
		AlarmManager alarmManager = (AlarmManager) gameActivity.getSystemService(Context.ALARM_SERVICE);
		// Ids 1 to 4 cover every id that setAlarms uses. Extras are not compared when intents are
		// matched, so bare intents cancel the alarms.
		for(int i = 1; i<= 4; ++i){
			Intent intent = new Intent("GameAlarm");
			PendingIntent pi = PendingIntent.getBroadcast(gameActivity, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pi);
		}
		NotificationManager notificationManager = (NotificationManager) gameActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		
	}
	
	public void setAlarms(int fullLifeMin, int nextDayMin, int saleNearMin){

		// Id 2 always fires three days out, which is 259,200,000 ms and fits in an int.
		setAlarm("Come home! The island needs you!", 2, 1000*60*60*24*3);

		if (fullLifeMin > 0){
			// Minutes become milliseconds in int arithmetic, so values above 35,791 minutes
			// overflow. A value of zero or less schedules nothing and leaves any earlier alarm
			// with that id in place.
			setAlarm("Your energy is full, don't waste it!", 1, 1000*60*fullLifeMin);
		}

		if (nextDayMin > 0){
			setAlarm("Free Lottery!!!", 3, 1000*60*nextDayMin);
		}
		
		if (saleNearMin > 0){
			setAlarm("Special\u00a0promotion\u00a0is near the\u00a0end!", 4, 1000*60*saleNearMin);
		}
	}
	
	private void setAlarm(String message, int id, int delayMillis) {
		Log.d("AlarmSet", "AlarmSet!!!");
		AlarmManager alarmManager = (AlarmManager) gameActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("GameAlarm");  
		intent.putExtra("message", message);
		intent.putExtra("id", id);
		PendingIntent pi = PendingIntent.getBroadcast(gameActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);          
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
		alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+delayMillis, pi);
	}

}
