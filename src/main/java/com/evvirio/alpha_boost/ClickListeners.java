package com.evvirio.alpha_boost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The buttons of the reminder screens.
 */
public class ClickListeners {

    /** Opens the app with a payload, as the notification buttons do, and closes the screen. */
    public static class ButtonClickListener implements View.OnClickListener {
        private final Activity activity;
        private final String payload;

        /**
         * The payload is sent unchanged as the "payload" extra. The tests expect "button1" to
         * "button5".
         */
        public ButtonClickListener(Activity activity, String payload) {
            this.activity = activity;
            this.payload = payload;
        }

        @Override
        public void onClick(View view) {
            // The launch intent resolves to MainActivity, which handles the "SELECT_NOTIFICATION"
            // action set below.
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            launchIntent.setAction("SELECT_NOTIFICATION");
            launchIntent.putExtra("payload", payload);
            activity.startActivity(launchIntent);
            // The screen finishes after starting the app, so it does not stay behind it in the
            // back stack.
            activity.finish();
        }
    }

    /** Closes the screen. */
    public static class LaterClickListener implements View.OnClickListener {
        private final Activity activity;

        public LaterClickListener(Activity activity) {
            this.activity = activity;
        }

        /**
         * Closing the screen is all "later" does; nothing is started.
         */
        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }
}
