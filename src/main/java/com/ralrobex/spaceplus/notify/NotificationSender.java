/*
 * Builds and posts custom-layout notifications from a NotificationModel. Each one carries two
 * broadcast PendingIntents aimed at MyNotificationReceiver: a content intent with action
 * "action_notify", also bound to the layout's button, and a delete intent with "action_cancel",
 * both holding the id and any non-empty report extras. Colours come from JunkLongTimeConfig's
 * notice-bar settings, and the button image from the model's right-button text. send() is the
 * entry point; it returns true only when the notification was posted, since sendNotification turns
 * every failure into false.
 */
package com.ralrobex.spaceplus.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralsadex.framework.log.NLog;

/**
 * 发送通知
 */
public class NotificationSender {

  public static final String logTag = BaseNotifyPush.TAG;

  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile NotificationSender instance;

  public static NotificationSender getInstance() {
    if (instance == null) {
      synchronized (NotificationSender.class) {
        if (instance == null) {
          instance = new NotificationSender();
        }
      }
    }
    return instance;
  }

  /**
   * The model's own request code tells content intents apart; FLAG_UPDATE_CURRENT replaces the
   * extras of an existing matching intent.
   */
  private PendingIntent createContentIntent(Context context, NotificationModel model) {
    Intent wrapperIntent = new Intent(context, MyNotificationReceiver.class);
    wrapperIntent.putExtra("NotifyAction", "action_notify");
    wrapperIntent.putExtra("NotifyId", model.mNotifyId);
    // Null or empty report fields are left out, so the receiver reads them back as null.
    if (!TextUtils.isEmpty(model.mReportMsg)) {
      wrapperIntent.putExtra("reportTitle", model.mReportMsg.toString());
    }
    if (!TextUtils.isEmpty(model.mReportType)) {
      wrapperIntent.putExtra("reportType", model.mReportType);
    }
    if (!TextUtils.isEmpty(model.mReportValue)) {
      wrapperIntent.putExtra("reportValue", model.mReportValue);
    }
    return PendingIntent.getBroadcast(context, model.mPendingIntentRequestCode, wrapperIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private PendingIntent createCancelIntent(Context context, NotificationModel model) {
    Intent wrapperIntent = new Intent(context, MyNotificationReceiver.class);
    wrapperIntent.putExtra("NotifyAction", "action_cancel");
    wrapperIntent.putExtra("NotifyId", model.mNotifyId);
    if (!TextUtils.isEmpty(model.mReportMsg)) {
      wrapperIntent.putExtra("reportTitle", model.mReportMsg.toString());
    }
    if (!TextUtils.isEmpty(model.mReportType)) {
      wrapperIntent.putExtra("reportType", model.mReportType);
    }
    if (!TextUtils.isEmpty(model.mReportValue)) {
      wrapperIntent.putExtra("reportValue", model.mReportValue);
    }
    // Ids 11 to 18 map to request codes 0 to 7 so each id gets its own delete intent; any other id
    // shares code 0 with id 11, and FLAG_CANCEL_CURRENT drops the earlier intent with the same
    // code.
    int requestCode = 0;
    if (model.mNotifyId == 11) {
      requestCode = 0;
    } else if (model.mNotifyId == 12) {
      requestCode = 1;
    } else if (model.mNotifyId == 13) {
      requestCode = 2;
    } else if (model.mNotifyId == 14) {
      requestCode = 3;
    } else if (model.mNotifyId == 15) {
      requestCode = 4;
    } else if (model.mNotifyId == 16) {
      requestCode = 5;
    } else if (model.mNotifyId == 17) {
      requestCode = 6;
    } else if(model.mNotifyId==18){
      requestCode=7;
    }
    return PendingIntent.getBroadcast(context, requestCode, wrapperIntent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * Synchronized; a null model returns false without posting, and exceptions from the id 13 hook
   * do not change the true result.
   */
  public synchronized boolean send(NotificationModel model) {
    if (model == null) {
      return false;
    }
    if (sendNotification(model)) {
      try {
        if (model.mNotifyId == 13) {
          onSent(model);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }

  private void onSent(NotificationModel model) {
  }

  private synchronized boolean sendNotification(NotificationModel model) {
    if (DebugUtils.isDebug()) {
      NLog.d(logTag, "sendNotification model = %s", model);
    }
    try {
      Context context = SpaceApplication.getContext();
      PendingIntent contentIntent = createContentIntent(context, model);
      RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.nc_layout_notification_new);
        // Tapping the button or the notification body sends the same broadcast.
        contentView.setOnClickPendingIntent(R.id.notify_button_img, contentIntent);
      // An unparsable background colour only leaves the layout's own background, whereas the text
      // colour parse below is unguarded and a failure there returns false.
      try {
        contentView.setInt(R.id.notify_root_layout, "setBackgroundColor", Color.parseColor(JunkLongTimeConfig.getInstance().getBgColor()));
      } catch (Exception e) {
        e.printStackTrace();
      }
      contentView.setImageViewResource(R.id.notify_icon, R.mipmap.files_icon);
      contentView.setTextViewText(R.id.notify_title, model.mTitle);
      contentView.setTextColor(R.id.notify_title, Color.parseColor(JunkLongTimeConfig.getInstance().getTextColor()));

      contentView.setTextViewText(R.id.notify_message, model.mContent);

      // Only "clean" and "boost" swap the button image; any other text keeps the layout's default.
      if ("clean".equals(model.mRightButtonText)) {
        contentView.setImageViewResource(R.id.notify_button_img, R.drawable.cleaner_notify);
      } else if ("boost".equals(model.mRightButtonText)) {
        contentView.setImageViewResource(R.id.notify_button_img, R.drawable.boost_notify);
      }

      // send notification
      NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      PendingIntent cancelIntent = createCancelIntent(context, model);
      builder.setContent(contentView).setTicker(model.mTickerTitle).setContentIntent(contentIntent)
          .setDeleteIntent(cancelIntent).setSmallIcon(R.drawable.main_notify_small_icon);
      // Posting under mNotifyId makes a later model with the same id replace this notification,
      // and it is the id the receiver cancels.
      mNM.notify(model.mNotifyId, builder.build());
      return true;
    } catch (Exception e) {
      // Failures are logged only in debug builds; the caller sees only false.
      if (DebugUtils.isDebug()) {
        e.printStackTrace();
        NLog.printStackTrace(e);
      }
    }
    return false;
  }
}
