package com.evvirio.alpha_boost;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLService extends NotificationListenerService {

    private String TAG = this.getClass().getSimpleName();
    private NLService.CommandReceiver commandReceiver;
    private boolean disableNotifications = false;

    @Override
    public void onCreate() {
        super.onCreate();
        this.commandReceiver = new NLService.CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvirio.alpha_boost.nl_send");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commandReceiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void onNotificationPosted(StatusBarNotification sbn) {

        // event description is built but not used
        new StringBuilder("ID :").append(sbn.getId()).append(" t ")
                .append(sbn.getNotification().tickerText).append(" t ")
                .append(sbn.getPackageName()).toString();

        String notificationPackageName = sbn.getPackageName();
        String currentPackageName = getApplicationContext().getPackageName();

        if (this.disableNotifications && !notificationPackageName.equals(currentPackageName))
            cancelAllNotifications();

        Intent intent = new Intent("com.evvirio.alpha_boost.nl_get");
        intent.setPackage(currentPackageName);
        intent.putExtra("notification_event", sbn.getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // event description is built but not used
        new StringBuilder("ID :").append(sbn.getId()).append("t")
                .append(sbn.getNotification().tickerText).append("t")
                .append(sbn.getPackageName()).toString();
        Intent intent = new Intent("com.evvirio.alpha_boost.nl_get");
        intent.setPackage(getApplicationContext().getPackageName());
        intent.putExtra("notification_event", sbn.getPackageName());
        sendBroadcast(intent);
    }

    class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String command = intent.getStringExtra("command");

            if ("rm_notifications".equals(command)) {
                NLService.this.cancelAllNotifications();
            }
            else if ("disable_notifications".equals(intent.getStringExtra("command"))) {
                NLService.this.disableNotifications = intent.getBooleanExtra("disable_notifications", false);
            }
            else if ("list".equals(intent.getStringExtra("command"))) {
                Intent i1 = new Intent("com.evvirio.alpha_boost.nl_get");
                i1.setPackage(getPackageName());
                i1.putExtra("notification_event", "=====================");
                sendBroadcast(i1);
                int i = 1;
                for (StatusBarNotification sbn : NLService.this.getActiveNotifications()) {
                    Intent i2 = new Intent("com.evvirio.alpha_boost.nl_get");
                    i2.setPackage(getPackageName());
                    i2.putExtra("notification_event", i + " " + sbn.getPackageName() + "\n");
                    sendBroadcast(i2);
                    i++;
                }
                Intent i3 = new Intent("com.evvirio.alpha_boost.nl_get");
                i3.setPackage(getPackageName());
                i3.putExtra("notification_event", "===== Notification List ====");
                sendBroadcast(i3);
            }
        }
    }
}
