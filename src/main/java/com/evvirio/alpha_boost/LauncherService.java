package com.evvirio.alpha_boost;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evvirio.alpha_boost.receivers.BatteryReceiver;
import com.evvirio.alpha_boost.receivers.MediaNotificationReceiver;
import com.evvirio.alpha_boost.receivers.PackageReceiver;
import com.evvirio.alpha_boost.receivers.SessionReceiver;

public class LauncherService extends Service {
    public static final Point INTERVAL_RANGE = new Point(90 * 60*1000, 120 * 60*1000); // alarm delay range in milliseconds, 90 to 120 minutes
    private static LauncherService instance = null;

    public NotificationManager notificationManager;
    BatteryReceiver batteryReceiver;
    PackageReceiver packageReceiver;
    SessionReceiver sessionReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notificationManager = (NotificationManager)  getSystemService(NOTIFICATION_SERVICE);

        // For battery charging state
        batteryReceiver = new BatteryReceiver(this);
        IntentFilter batteryfilter = new IntentFilter();
        batteryfilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryfilter);

        // For package installing and uninstalling
        packageReceiver = new PackageReceiver(this);
        IntentFilter packagefilter = new IntentFilter();
        packagefilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packagefilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packagefilter.addDataScheme("package");
        registerReceiver(packageReceiver, packagefilter);

        sessionReceiver = new SessionReceiver(this);
        IntentFilter sessionfilter = new IntentFilter();
        sessionfilter.addAction(Intent.ACTION_USER_PRESENT);
        sessionfilter.addAction(Intent.ACTION_SHUTDOWN);
        sessionfilter.addAction("alpha_clean_default_actions");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sessionReceiver, sessionfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionfilter);
        }

        scheduleAlarm(util.random.RandomInRange.randomBetween(INTERVAL_RANGE.x, INTERVAL_RANGE.y));
    }

    public NotificationCompat.Builder buildWidgetNotification() {

        RemoteViews bigNotificationView = new RemoteViews(getPackageName(), R.layout.widget_notification);

        String packageName = getPackageName();
        Intent launchIntent1 = getPackageManager().getLaunchIntentForPackage(packageName);
        launchIntent1.setAction("SELECT_NOTIFICATION");
        launchIntent1.putExtra("payload", "button1");
        PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 1, launchIntent1,
                PendingIntent.FLAG_IMMUTABLE);

        String packageName2 = getPackageName();
        Intent launchIntent2 = getPackageManager().getLaunchIntentForPackage(packageName2);
        launchIntent2.setAction("SELECT_NOTIFICATION");
        launchIntent2.putExtra("payload", "button2");
        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 2, launchIntent2,
                PendingIntent.FLAG_IMMUTABLE);

        String packageName3 = getPackageName();
        Intent launchIntent3 = getPackageManager().getLaunchIntentForPackage(packageName3);
        launchIntent3.setAction("SELECT_NOTIFICATION");
        launchIntent3.putExtra("payload", "button3");
        PendingIntent pendingIntent3 = PendingIntent.getActivity(this, 3, launchIntent3,
                PendingIntent.FLAG_IMMUTABLE);

        String packageName4 = getPackageName();
        Intent launchIntent4 = getPackageManager().getLaunchIntentForPackage(packageName4);
        launchIntent4.setAction("SELECT_NOTIFICATION");
        launchIntent4.putExtra("payload", "button4");
        PendingIntent pendingIntent4 = PendingIntent.getActivity(this, 4, launchIntent4,
                PendingIntent.FLAG_IMMUTABLE);

        String packageName5 = getPackageName();
        Intent launchIntent5 = getPackageManager().getLaunchIntentForPackage(packageName5);
        launchIntent5.setAction("SELECT_NOTIFICATION");
        launchIntent5.putExtra("payload", "button5");
        PendingIntent pendingIntent5 = PendingIntent.getActivity(this, 5, launchIntent5,
                PendingIntent.FLAG_IMMUTABLE);


        bigNotificationView.setOnClickPendingIntent(R.id.imageButton, pendingIntent1);
        bigNotificationView.setOnClickPendingIntent(R.id.imageButton2, pendingIntent2);
        bigNotificationView.setOnClickPendingIntent(R.id.imageButton3, pendingIntent3);
        bigNotificationView.setOnClickPendingIntent(R.id.imageButton4, pendingIntent4);
        bigNotificationView.setOnClickPendingIntent(R.id.imageButton5, pendingIntent5);

        bigNotificationView.setImageViewResource(R.id.imageButton, R.drawable.p_main);
        bigNotificationView.setImageViewResource(R.id.imageButton2, R.drawable.p_clean);
        bigNotificationView.setImageViewResource(R.id.imageButton3, R.drawable.p_boost);
        bigNotificationView.setImageViewResource(R.id.imageButton4, R.drawable.p_battery);
        bigNotificationView.setImageViewResource(R.id.imageButton5, R.drawable.p_cpu);

        bigNotificationView.setTextViewText(R.id.textView1,  this.getResources().getString(R.string.main));
        bigNotificationView.setTextViewText(R.id.textView2,  this.getResources().getString(R.string.cleanup));
        bigNotificationView.setTextViewText(R.id.textView3,   this.getResources().getString(R.string.speedup));
        BatteryManager bm = (BatteryManager)getSystemService(BATTERY_SERVICE);
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        bigNotificationView.setTextViewText(R.id.textView4,  batLevel + "%");
        bigNotificationView.setTextViewText(R.id.textView5,  this.getResources().getString(R.string.battery));

        bigNotificationView.setTextColor(R.id.textView2, Color.parseColor("#FF9000"));
        bigNotificationView.setTextColor(R.id.textView3, Color.parseColor("#278BE9"));
        bigNotificationView.setTextColor(R.id.textView4, Color.parseColor("#278BE9"));
        bigNotificationView.setTextColor(R.id.textView5, Color.parseColor("#278BE9"));

        bigNotificationView.setImageViewResource(R.id.divider1, R.drawable.divider);
        bigNotificationView.setImageViewResource(R.id.divider2, R.drawable.divider);
        bigNotificationView.setImageViewResource(R.id.divider3, R.drawable.divider);
        bigNotificationView.setImageViewResource(R.id.divider4, R.drawable.divider);



        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "custom_notification_channel_alpha");
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setSilent(false);
        mBuilder.setSmallIcon( R.drawable.app_icon);
        mBuilder.setCustomContentView(bigNotificationView);
        mBuilder.setCustomBigContentView(bigNotificationView);
        mBuilder.setOngoing(true);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(false);
        mBuilder.setSound(null);
        mBuilder.setVibrate(null);
        mBuilder.setDefaults(0);

        return mBuilder;
    }

    public void onPackageChanged(String action, Intent intent) {

        int apuid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        String packageName = null;
        if (apuid != -1) {
            packageName = getPackageManager().getNameForUid(apuid);
        }
        String applicationName = null;

        if (apuid != -1) {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                applicationName = packageManager.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || isMiui(this)) {
            int puid = 500;
            if (!action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                puid = 501;
            }

            Intent notificationIntent = new Intent(this, AppActionActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("flag", action);
            notificationIntent.putExtra("applicationName", applicationName);

            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    puid, notificationIntent, PendingIntent.FLAG_IMMUTABLE);


            int puid2 = 502;
            if (!action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                puid2 = 503;
            }

            String packageName2 = getPackageName();
            Intent launchIntent2 = getPackageManager().getLaunchIntentForPackage(packageName2);
            launchIntent2.setAction("SELECT_NOTIFICATION");
            launchIntent2.putExtra("payload", "button2");
            PendingIntent pendingIntent2 = PendingIntent.getActivity(this, puid2, launchIntent2,
                    PendingIntent.FLAG_IMMUTABLE);

            Drawable pushDrawable = this.getResources().getDrawable(R.drawable.home_main_push);
            IconUtils.prepare(pushDrawable);

            String title = "";
            String descr = "";
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                if (applicationName != null && !applicationName.equals("null")) {
                    title = applicationName + " " + this.getString(R.string.app_installed_title_notification_short);
                }
                else {
                    title = this.getString(R.string.app_installed_title_notification);
                }
                descr = this.getString(R.string.app_installed_description_notification);
            } else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                if (applicationName != null && !applicationName.equals("null")) {
                    title = this.getString(R.string.app_uninstalled_title_notification_short) + " " + applicationName;
                }
                else {
                    title = this.getString(R.string.app_uninstalled_title_notification);
                }
                descr = this.getString(R.string.app_uninstalled_description_notification);
            }

            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_charing_window_simple);
            notificationLayout.setTextViewText(R.id.boost_charging_tip, title);
            notificationLayout.setImageViewResource(R.id.reminder_image,R.drawable.p_main);
            notificationLayout.setTextViewText(R.id.charging_improver_improver, this.getResources().getString(R.string.cleanup));
            notificationLayout.setOnClickPendingIntent(R.id.charging_improver_improver, pendingIntent2);

            NotificationCompat.Builder  builder = new NotificationCompat.Builder(this, "custom_notification_channel_alpha_uninstall_app")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSilent(false)
                    .setSmallIcon(R.drawable.app_icon)
                    .setCustomContentView(notificationLayout)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent2)
                    .setFullScreenIntent(pendingIntent, true)
                    .setVibrate(null)
                    .setShowWhen(false)
                    .setDefaults(0);
            notificationManager.notify(3, builder.build());
        }
        else {
            Intent notificationIntent = new Intent(this, AppActionActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("flag", action);
            notificationIntent.putExtra("applicationName", applicationName);
            startActivity(notificationIntent);
        }
    }

    public void showBatteryNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || isMiui(this)) {
            Intent notificationIntent = new Intent(this, BatteryChargingActivity.class);
            notificationIntent.putExtra("need_change_height", true);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    400, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            String packageName2 = getPackageName();
            Intent launchIntent2 = getPackageManager().getLaunchIntentForPackage(packageName2);
            launchIntent2.setAction("SELECT_NOTIFICATION");
            launchIntent2.putExtra("payload", "button4");
            PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 401, launchIntent2,
                    PendingIntent.FLAG_IMMUTABLE);

            String title = this.getResources().getString(R.string.battery_notification_descr);
            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_charing_window_simple);
            notificationLayout.setTextViewText(R.id.boost_charging_tip, title);
            notificationLayout.setImageViewResource(R.id.reminder_image,R.drawable.n_battery);
            notificationLayout.setTextViewText(R.id.charging_improver_improver, this.getResources().getString(R.string.battery));
            notificationLayout.setOnClickPendingIntent(R.id.charging_improver_improver, pendingIntent2);

            NotificationCompat.Builder  builder = new NotificationCompat.Builder(this, "custom_notification_channel_alpha_battery")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSilent(false)
                    .setSmallIcon(R.drawable.app_icon)
                    .setCustomContentView(notificationLayout)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent2)
                    .setFullScreenIntent(pendingIntent, true)
                    .setVibrate(null)
                    .setDefaults(0);
            notificationManager.notify(2, builder.build());
        }
        else {
            Intent intent = new Intent(this, BatteryChargingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    public void showDefaultActionNotification(String actionName)
    {
        if (MainActivity.isActive)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || isMiui(this)) {

            String extraDescription = "{s1}";
            String mainText = this.getString(R.string.cleanup);
            Point intervals = DisplayInfo.TEMPERATURE_RANGE;
            String firstInputText = util.random.RandomInRange.randomBetween(intervals.x, intervals.y) + "°";
            int requestCode = 100;
            String payload = "";
            int tapRequestCode = 700;
            int buttonRequestCode =  600;
            int imageResource = R.drawable.p_main;

            switch(actionName)
            {
                case  "cleanup_time":
                    extraDescription = this.getString(R.string.cleanup_description);
                    mainText = this.getString(R.string.cleanup);
                    requestCode = 103;
                    payload = "button2";
                    tapRequestCode = 703;
                    buttonRequestCode = 603;
                    imageResource =  R.drawable.n_cleanup;
                    break;
                case  "speedup_time":
                    extraDescription =  this.getString(R.string.speedup_description);
                    mainText = this.getString(R.string.speedup);
                    requestCode = 101;
                    payload = "button3";
                    tapRequestCode = 701;
                    buttonRequestCode = 601;
                    imageResource =  R.drawable.n_boost;
                    break;
                case  "cpu_time":
                    extraDescription =  this.getString(R.string.cpu_description).replace("{s1}", firstInputText);
                    mainText = this.getString(R.string.battery);
                    requestCode = 102;
                    payload = "button5";
                    tapRequestCode = 702;
                    buttonRequestCode = 602;
                    imageResource =  R.drawable.n_cpu;
                    break;
            }

            Intent notificationIntent = new Intent(this, DefaultActionsActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("flag", actionName);
            notificationIntent.putExtra("temp", firstInputText);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    tapRequestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);


            String packageName2 = getPackageName();
            Intent launchIntent2 = getPackageManager().getLaunchIntentForPackage(packageName2);
            launchIntent2.setAction("SELECT_NOTIFICATION");
            launchIntent2.putExtra("payload", payload);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(this, buttonRequestCode, launchIntent2,
                    PendingIntent.FLAG_IMMUTABLE);

            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_charing_window_simple);
            notificationLayout.setTextViewText(R.id.boost_charging_tip, extraDescription);
            notificationLayout.setImageViewResource(R.id.reminder_image, imageResource);
            notificationLayout.setTextViewText(R.id.charging_improver_improver, mainText);
            notificationLayout.setOnClickPendingIntent(R.id.charging_improver_improver, pendingIntent2);

            NotificationCompat.Builder  builder = new NotificationCompat.Builder(this, "custom_notification_channel_alpha_default_activity")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSilent(false)
                    .setSmallIcon(R.drawable.app_icon)
                    .setCustomContentView(notificationLayout)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent2)
                    .setFullScreenIntent(pendingIntent, true)
                    .setVibrate(null)
                    .setShowWhen(false)
                    .setDefaults(0);

            notificationManager.notify(requestCode, builder.build());

        }
        else {
            Intent intent = new Intent(this, DefaultActionsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Point intervals = DisplayInfo.TEMPERATURE_RANGE;
            intent.putExtra("temp", util.random.RandomInRange.randomBetween(intervals.x, intervals.y) + "°");
            intent.putExtra("flag", actionName);
            startActivity(intent);
        }
    }

    public static boolean isMiui(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }

        boolean isMiui = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
        try {
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
                isMiui = true;
            }
        } catch (Exception e) {
            // the query failing counts as no MIUI permission editor
        }

        // check build id miui
        String buildId = Build.ID;
        if ("miui".equalsIgnoreCase(buildId))
            isMiui = true;

        // check brand xiaomi
        boolean isBrandXiaomi = "xiaomi".equalsIgnoreCase(Build.BRAND);
        if (isBrandXiaomi)
            isMiui = true;

        // check model name contains xiaomi
        String model = Build.MODEL;
        if (model != null) {
            model = model.toLowerCase();
            if (model.contains("xiaomi"))
                isMiui = true;
            if (model.contains("miui"))
                isMiui = true;
        }
        return isMiui;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    "custom_notification_channel_alpha",
                    "Alpha notification",
                    NotificationManager.IMPORTANCE_LOW
            );notificationManager.createNotificationChannel(channel);

            NotificationChannel channel2 = new NotificationChannel(
                    "custom_notification_channel_alpha_battery",
                    "Battery notification",
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel2);

            NotificationChannel channel3 = new NotificationChannel(
                    "custom_notification_channel_alpha_uninstall_app",
                    "App uninstall notification",
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel3);

            NotificationChannel channel4 = new NotificationChannel(
                    "custom_notification_channel_alpha_default_activity",
                    "Default activity notification",
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel4);
        }
        int NOTIFICATION_ID = 1;

        Notification notification = buildWidgetNotification().build();

        startForeground(NOTIFICATION_ID, notification);

        return START_STICKY;
    }


    /** The running service, or null when the system has not created it. */
    public static LauncherService getInstance() {
        return instance;
    }

    public void scheduleAlarm(long time)
    {
        Intent intent = new Intent(this, MediaNotificationReceiver.class);
        intent.putExtra(MediaNotificationReceiver.EXTRA_KEY, "");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 800, intent, PendingIntent.FLAG_MUTABLE);
        long futureInMillis = SystemClock.elapsedRealtime() +  time;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    public void refreshNotification()
    {
        NotificationCompat.Builder builder = buildWidgetNotification();
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.batteryReceiver);
        unregisterReceiver(this.packageReceiver);
        unregisterReceiver(this.sessionReceiver);
        instance = null;
    }
}
