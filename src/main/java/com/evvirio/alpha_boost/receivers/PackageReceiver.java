package com.evvirio.alpha_boost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvirio.alpha_boost.LauncherService;

/** Hands package installs and removals to the service. */
public class PackageReceiver extends BroadcastReceiver {
    private final LauncherService service;

    public PackageReceiver(LauncherService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Installs and removals both come here. The action is passed so the service can tell them
        // apart.
        service.onPackageChanged(intent.getAction(), intent);
    }
}
