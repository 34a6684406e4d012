/*
 * Receives JPush broadcasts, parses the push payload's JSON extra into a PushType, and routes by
 * intent action. Registration and custom-message actions are ignored; a received notification goes
 * to handleReceivedNotification and an opened one to handleOpenNotification. Opening a
 * notification starts a detail activity chosen by the numeric push type, passing the payload's
 * extra id as an int "id" extra.
 */
package com.taldebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.entity.PushType;
import com.taldebex.utils.Environments;

/**
 * @功能:自己的广播接收者
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	Gson gson;

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("----------onReceive-------------------");

		Bundle bundle = intent.getExtras();
		String jsonData = bundle.getString("cn.jpush.android.EXTRA");
		System.out.println("---------jsonData----" + jsonData);

		// A new Gson is built on every broadcast; the payload is parsed before the action is
		// checked, so pushType stays null when the extra is empty.
		gson = new Gson();
		PushType pushType = null;
		if (!TextUtils.isEmpty(jsonData)) {
			pushType = gson.fromJson(jsonData, PushType.class);
		}

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			// 注册事件不做处理
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 自定义消息不做处理
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {// 接收通知
			handleReceivedNotification(context, pushType);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 打开通知
			System.out.println("----------------.0.0-----");
			handleOpenNotification(context, pushType);
		}
	}

	/**
	 * @功能:收到通知的处理事件
	 */
	private void handleReceivedNotification(Context context, PushType pushType) {
		// Returns early unless Environments.isTopActivity reports true for this context and a push
		// type is present.
		if (!Environments.isTopActivity(context) || pushType == null
				|| TextUtils.isEmpty(pushType.getPushType()))
			return;
		// Integer.parseInt throws NumberFormatException for a push type that is not a decimal
		// integer, and this receiver does not catch it.
		int type = Integer.parseInt(pushType.getPushType());
		switch (type) {
			default:
				break;
		}
	}

	/**
	 * @功能:打开通知处理事件
	 */
	private void handleOpenNotification(Context context, PushType pushType) {
		System.out.println("----------------.0.0--11---");
		if (pushType == null || TextUtils.isEmpty(pushType.getPushType()))
			return;
		System.out.println("----------------.0.0--22---");
		int type = Integer.parseInt(pushType.getPushType());
		switch (type) {
			case 101:
				System.out.println("----------------.0.0--33---");
				Intent intent = new Intent(context, NewHouseCustomWeiHuDetialActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// receiver's Context rather than from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", Integer.parseInt(pushType.getExtraId()));
				context.startActivity(intent);
				break;
			case 102:
				// An extra type of "1" opens the second-hand listing; any other value, including
				// an empty one, opens the rental listing.
				if(pushType.getExtraType().equals("1")){
					//二手房
					Intent intent1 = new Intent(context,ErshoufangListDetialActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("id", Integer.parseInt(pushType.getExtraId()));
					context.startActivity(intent1);
				}else{
					//租房
					Intent intent1 = new Intent(context,ZufangListDetialActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("id", Integer.parseInt(pushType.getExtraId()));
					context.startActivity(intent1);
				}
				break;
			default:
				break;
		}

	}
}
