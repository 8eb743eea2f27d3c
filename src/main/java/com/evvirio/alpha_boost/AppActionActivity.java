/*
 * Shows a reminder screen after a package is installed or removed, driven by the "flag" and
 * "applicationName" extras of the launching intent. onCreate builds the message from those two
 * extras. It binds the clear-now button to a ButtonClickListener tagged "button2" and the later
 * text to a LaterClickListener.
 */
package com.evvirio.alpha_boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.util.RandomInRange;

public class AppActionActivity  extends Activity {


    private String flag;
    private String applicationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flag must be present, because a switch on a null String throws NullPointerException.
        flag = getIntent().getStringExtra("flag");
        applicationName = getIntent().getStringExtra("applicationName");
        // requestWindowFeature has to run before setContentView, which is why the layout is set
        // only after it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_uninstall_reminder);



        RandomInRange.adjustLayout(this, false);

        findViewById(R.id.clear_now_button).setOnClickListener(new ClickListeners.ButtonClickListener(this,"button2"));
        findViewById(R.id.later_text_button).setOnClickListener(new ClickListeners.LaterClickListener(this));
        TextView tvAppInstallUninstall = (TextView)findViewById(R.id.tv_uninstall_reminder);

        // Only the added and removed actions set the text; any other flag leaves the layout's own
        // text.
        switch (flag) {

            case Intent.ACTION_PACKAGE_ADDED:
                // The literal text "null" is handled like a missing extra, so both fall back to
                // the generic title.
                if (applicationName != null && !applicationName.equals("null")) {
                    // The name comes before the short title: for "Foo" the text is "Foo " + the
                    // short installed title, then a line break and the description.
                    tvAppInstallUninstall.setText(applicationName + " " + getBaseContext().getString(R.string.app_installed_title_notification_short) + "\n" + getBaseContext().getString(R.string.app_installed_description_notification));

                } else {
                    tvAppInstallUninstall.setText(getBaseContext().getString(R.string.app_installed_title_notification) + "\n" + getBaseContext().getString(R.string.app_installed_description_notification));

                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (applicationName != null && !applicationName.equals("null")) {
                    // For removal the short title comes first and the name follows, the reverse of
                    // the install case.
                    tvAppInstallUninstall.setText(getBaseContext().getString(R.string.app_uninstalled_title_notification_short) + " " + applicationName + "\n" + getBaseContext().getString(R.string.app_uninstalled_description_notification));
                } else {
                    tvAppInstallUninstall.setText(getBaseContext().getString(R.string.app_uninstalled_title_notification) + "\n" + getBaseContext().getString(R.string.app_uninstalled_description_notification));
                }

                break;
        }



    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }






}
