package com.evvirio.alpha_boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * The launcher activity: starts LauncherService and receives the "SELECT_NOTIFICATION" intents
 * of the notification and reminder buttons. While it is resumed no reminder is shown.
 */
public class MainActivity extends Activity {

    /**
     * Static, so it is shared by all instances. It is true only between onResume and onPause.
     */
    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent serviceIntent = new Intent(this, LauncherService.class);
        // From API 26 a background app may not call startService, so startForegroundService is
        // used. The service must then call startForeground soon or it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }
}
