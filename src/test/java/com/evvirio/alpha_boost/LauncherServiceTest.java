package com.evvirio.alpha_boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    private Application app;
    private NotificationManager notificationManager;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Reset because the flag is static. A true left over from another test would stop the
        // reminders.
        MainActivity.isActive = false;
        // The persistent notification must then show "42%".
        setBatteryLevel(42);
    }

    private void setBatteryLevel(int level) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    private void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // Broadcasts are delivered on the main looper, so receivers run only once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fireAlarm() {
        // Fires whatever alarm is next. The service must already have scheduled one.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View inflate(RemoteViews views) {
        // Inflates the remote layout into real views, so texts can be read and clicks performed.
        return views.apply(app, new FrameLayout(app));
    }

    /** Clicks a view of an inflated notification layout; returns the activity its pending intent started. */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        // Null if the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpensApp(Intent intent, String payload) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SELECT_NOTIFICATION", intent.getAction());
        assertEquals(payload, intent.getStringExtra("payload"));
    }

    private Intent fullScreenIntent(Notification notification) {
        // The intent wrapped in the notification's full-screen PendingIntent, that is, the screen
        // it would open.
        return shadowOf(notification.fullScreenIntent).getSavedIntent();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startedServicePostsPersistentNotificationWithFiveButtons() {
        // Only startCommand posts the persistent notification. Tests that stop at create() find no
        // id 1.
        Robolectric.buildService(LauncherService.class).create().startCommand(0, 1);

        assertEquals(4, notificationManager.getNotificationChannels().size());
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View root = inflate(notification.bigContentView);
        assertEquals("42%", text(root, R.id.textView4));
        // The buttons in order must send payloads "button1" to "button5".
        int[] buttons = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5};
        for (int i = 0; i < buttons.length; i++) {
            assertOpensApp(click(root, buttons[i]), "button" + (i + 1));
        }
        // Starting the service already schedules the first reminder alarm.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void powerConnectedShowsBatteryReminder() {
        // create() alone registers the receivers; no startCommand is needed.
        Robolectric.buildService(LauncherService.class).create();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        Notification notification = shadowOf(notificationManager).getNotification(2);
        assertEquals("custom_notification_channel_alpha_battery", notification.getChannelId());
        Intent screen = fullScreenIntent(notification);
        assertEquals(BatteryChargingActivity.class.getName(), screen.getComponent().getClassName());
        // The battery screen is asked to take the full screen height.
        assertTrue(screen.getBooleanExtra("need_change_height", false));
        assertOpensApp(click(inflate(notification.contentView), R.id.charging_improver_improver), "button4");
    }

    @Test
    public void batteryChangeRefreshesPersistentNotification() {
        Robolectric.buildService(LauncherService.class).create();
        // Set after create and before the broadcast, so 77% can only come from the refresh.
        setBatteryLevel(77);
        send(new Intent(Intent.ACTION_BATTERY_CHANGED));

        View root = inflate(shadowOf(notificationManager).getNotification(1).bigContentView);
        assertEquals("77%", text(root, R.id.textView4));
    }

    @Test
    public void packageInstallAndRemovalShowAppActionReminder() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // The broadcast identifies the app by EXTRA_UID, so this uid is mapped to the package name
        // below.
        info.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setNameForUid(10123, info.packageName);
        Robolectric.buildService(LauncherService.class).create();

        // Both actions reuse id 3, so each pass checks the notification the last broadcast
        // replaced.
        for (String action : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            Intent broadcast = new Intent(action, Uri.parse("package:org.example.notes"));
            broadcast.putExtra(Intent.EXTRA_UID, 10123);
            send(broadcast);

            Intent screen = fullScreenIntent(shadowOf(notificationManager).getNotification(3));
            assertEquals(AppActionActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals(action, screen.getStringExtra("flag"));
            assertEquals("Notes", screen.getStringExtra("applicationName"));
        }
    }

    @Test
    public void reminderAlarmShowsOneReminderAndSchedulesTheNext() {
        ServiceController<LauncherService> controller = Robolectric.buildService(LauncherService.class).create();
        fireAlarm();

        Notification reminder = null;
        // The reminder can be any of ids 101 to 103, depending on the action drawn.
        for (int id = 101; id <= 103; id++) {
            if (shadowOf(notificationManager).getNotification(id) != null) {
                reminder = shadowOf(notificationManager).getNotification(id);
            }
        }
        // Exactly one notification: a single reminder, and no persistent notification, since
        // startCommand was never called.
        assertEquals(1, shadowOf(notificationManager).size());
        Intent screen = fullScreenIntent(reminder);
        assertEquals(DefaultActionsActivity.class.getName(), screen.getComponent().getClassName());
        assertNotNull(screen.getStringExtra("flag"));
        // The temperature extra is a number followed by a degree sign.
        assertTrue(screen.getStringExtra("temp").endsWith("°"));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // No reminder while the app is in front.
        for (int id = 101; id <= 103; id++) {
            notificationManager.cancel(id);
        }
        // With the app in front, the alarm must post nothing.
        MainActivity.isActive = true;
        fireAlarm();
        assertEquals(0, shadowOf(notificationManager).size());

        // An alarm that fires after the service has stopped shows nothing and does not crash.
        MainActivity.isActive = false;
        // After destroy, the remaining alarm must neither post a notification nor throw.
        controller.destroy();
        fireAlarm();
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void cleanDefaultActionsRemovesReminders() {
        LauncherService service = Robolectric.buildService(LauncherService.class).create().get();
        // "speedup_time" must post to id 101.
        service.showDefaultActionNotification("speedup_time");
        assertNotNull(shadowOf(notificationManager).getNotification(101));

        // Sent only to this app's own package.
        send(new Intent("alpha_clean_default_actions").setPackage(app.getPackageName()));
        assertNull(shadowOf(notificationManager).getNotification(101));
    }
}
