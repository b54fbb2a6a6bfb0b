/*
 * Shows the reminder that AndroidLauncher.setNotification schedules through AlarmManager. The
 * alarm broadcast carries a title, a text and a type, and the type picks the icon used for both
 * the small and large notification image.
 */
package com.briladex.mypet6.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.briladex.mypet6.R;

public class AlarmReceiver extends BroadcastReceiver {
	protected static final int NOTIF_ID = 532412;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String title = bundle.getString("title");
		String text = bundle.getString("text");
		int type = bundle.getInt("type");
		// Any type other than 2 or 3 falls back to notif_hung, so type 1, 0 or 7 all show that
		// icon.
		int id = R.drawable.notif_hung;
		if (type == 2)
			id = R.drawable.notif_fun;
		else if (type == 3)
			id = R.drawable.notif_sleep;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(context)
		        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class), 0))
		        .setContentTitle(title)
		        .setContentText(text)
		        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), id))
		        .setLights(Color.YELLOW, 500, 500)
		        .setSmallIcon(id)
		        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		        .setAutoCancel(true);
		// The fixed NOTIF_ID makes each alarm replace the previous notification instead of
		// stacking, and lets cancelNotification remove it by the same id.
		notificationManager.notify(NOTIF_ID, mBuilder.build());
	}
}
