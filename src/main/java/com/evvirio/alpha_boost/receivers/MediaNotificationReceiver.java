package com.evvirio.alpha_boost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvirio.alpha_boost.LauncherService;

import util.random.RandomInRange;

/**
 * The reminder alarm: shows one reminder chosen at random and schedules the next alarm.
 */
public class MediaNotificationReceiver extends BroadcastReceiver {
    /**
     * Public key shared with other classes; it is not read in this file.
     */
    public static final String EXTRA_KEY = "com.evvirio.alpha_boost.media_notification";
    private static final String[] ACTIONS = {"cleanup_time", "speedup_time", "cpu_time"};

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when no service instance is running, for example after it has been destroyed.
        LauncherService service = LauncherService.getInstance();
        if (service == null)
            return; // the service schedules a new alarm when it starts again
        // The bounds are inclusive, so 0 to length - 1 picks each of the three actions.
        service.showDefaultActionNotification(ACTIONS[RandomInRange.randomBetween(0, ACTIONS.length - 1)]);
        // Each alarm schedules the next one, so this call keeps the chain going. Its delay is
        // drawn from INTERVAL_RANGE.x to INTERVAL_RANGE.y, both included.
        service.scheduleAlarm(RandomInRange.randomBetween(LauncherService.INTERVAL_RANGE.x, LauncherService.INTERVAL_RANGE.y));
    }
}
