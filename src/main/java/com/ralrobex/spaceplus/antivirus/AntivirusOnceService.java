/*
 * Relaunches the scan page from a notification. Only an intent whose "flag" extra is 1 acts: any
 * running AntivirusActivity is closed, then after a delay a fresh one is started with "from" set
 * to "notification", which the activity reads to choose its entry. The service stops itself once
 * the delayed step runs.
 */
package com.ralrobex.spaceplus.antivirus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 由通知栏消息回到病毒查杀
 */
public class AntivirusOnceService extends Service {

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int flag = intent.getIntExtra("flag", -1);
			if (flag == 1) {
				scheduleLaunch();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void scheduleLaunch() {
		//退出原有界面
		boolean alreadyOpen = ActivityStackManager.isActivityAlive(AntivirusActivity.class.getName());
		if (alreadyOpen) {
			ActivityStackManager.finishActivity(AntivirusActivity.class.getName());
		}
		// 800 ms gives a closing instance time to go; 100 ms is used when none was open.
		long delay = alreadyOpen ? 800 : 100;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 页面仍在运行则不启动，在这里停止
				if (ActivityStackManager.isActivityAlive(AntivirusActivity.class.getName())) {
					stopSelf();
				} else {
					Context context = getApplicationContext();
					Intent activityIntent = new Intent(context, AntivirusActivity.class);
					// Starting an activity from a service context needs NEW_TASK.
					activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activityIntent.putExtra("from", "notification");
					try {
						startActivity(activityIntent);
					} catch (Exception e) {
					}
					stopSelf();
				}
			}
		}, delay);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
