package com.evvirio.alpha_boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {
    private Application app;
    private NLService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(NLService.class);
    }

    private StatusBarNotification post(String packageName) {
        // Any id would do; 7 only has to stay fixed within a test.
        shadowOf(service).addActiveNotification(packageName, 7, new Notification());
        StatusBarNotification[] active = service.getActiveNotifications();
        // The notification just added is the last of the active ones.
        StatusBarNotification sbn = active[active.length - 1];
        // The callback is called directly, because adding an active notification in the shadow
        // does not call it.
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private void command(String command, boolean disable) {
        Intent intent = new Intent("com.evvirio.alpha_boost.nl_send").setPackage(app.getPackageName())
                .putExtra("command", command).putExtra("disable_notifications", disable);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events broadcast on nl_get since the last call. */
    private List<String> events() {
        // Collects only the "notification_event" extras of nl_get broadcasts, in the order they
        // were sent.
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.evvirio.alpha_boost.nl_get".equals(intent.getAction())) {
                events.add(intent.getStringExtra("notification_event"));
            }
        }
        // Cleared so each call returns only the events sent since the previous one.
        shadowOf(app).clearBroadcastIntents();
        return events;
    }

    @Test
    public void postedAndRemovedNotificationsAreBroadcastWithTheirPackage() {
        StatusBarNotification sbn = post("org.example.mail");
        service.onNotificationRemoved(sbn);
        // One event for the post and one for the removal, both carrying the package name.
        assertEquals(Arrays.asList("org.example.mail", "org.example.mail"), events());
    }

    @Test
    public void commandsListRemoveAndDisableNotifications() {
        post("org.example.mail");
        // Drops the event of the post above, so only the list output remains.
        events();
        command("list", false);
        // The list is sent in this order: the "=====" line, one "index package" line per
        // notification starting at 1, then the title line last.
        assertEquals(Arrays.asList("=====================", "1 org.example.mail\n", "===== Notification List ===="), events());

        command("rm_notifications", false);
        assertEquals(0, service.getActiveNotifications().length);

        // Once notifications are disabled, this app's own notifications stay and those of other
        // packages are removed as they are posted.
        command("disable_notifications", true);
        post(app.getPackageName());
        assertEquals(1, service.getActiveNotifications().length);
        post("org.example.mail");
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void belowApi33CommandsFromSendersWithoutTheAppsPermissionAreIgnored() throws Exception {
        // The service is built again after this so it starts at API 32. SDK_INT is then set back
        // to 35 so later tests do not see the change.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            service = Robolectric.setupService(NLService.class);
            post("org.example.mail");
            PackageInfo other = new PackageInfo();
            other.packageName = "org.example.other";
            shadowOf(app.getPackageManager()).installPackage(other);
            // A broadcast from another package, which lacks the app's permission, must leave the
            // notification alone.
            app.createPackageContext("org.example.other", 0).sendBroadcast(
                    new Intent("com.evvirio.alpha_boost.nl_send").putExtra("command", "rm_notifications"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, service.getActiveNotifications().length);

            command("rm_notifications", false);
            assertEquals(0, service.getActiveNotifications().length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
