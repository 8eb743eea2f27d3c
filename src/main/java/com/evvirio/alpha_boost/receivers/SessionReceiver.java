package com.evvirio.alpha_boost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvirio.alpha_boost.LauncherService;

/**
 * Refreshes the persistent notification when the user unlocks the device, and removes the
 * reminder notifications (ids 100 to 103) on shutdown or when the app asks for it.
 */
public class SessionReceiver extends BroadcastReceiver {
    private final LauncherService service;

    public SessionReceiver(LauncherService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            service.refreshNotification();
        } else if (Intent.ACTION_SHUTDOWN.equals(action) || "alpha_clean_default_actions".equals(action)) {
            // Ids 100 to 103 inclusive, four in all. The persistent notification, id 1, is left
            // alone.
            for (int id = 100; id <= 103; id++) {
                service.notificationManager.cancel(id);
            }
        }
    }
}
