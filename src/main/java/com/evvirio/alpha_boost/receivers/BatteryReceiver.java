package com.evvirio.alpha_boost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvirio.alpha_boost.LauncherService;

/**
 * Shows the battery reminder when power is connected, and refreshes the persistent
 * notification's battery level when it changes or power is disconnected.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * The receiver takes a service instance, so it is registered in code. ACTION_BATTERY_CHANGED
     * is delivered only to receivers registered that way.
     */
    private final LauncherService service;

    public BatteryReceiver(LauncherService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            service.showBatteryNotification();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action) || Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            service.refreshNotification();
        }
    }
}
