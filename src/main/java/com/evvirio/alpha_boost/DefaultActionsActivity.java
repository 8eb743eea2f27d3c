/*
 * Shows one of three reminders, for CPU heat, speed-up or clean-up, chosen by the "flag" extra.
 * The switch sets the image, the description and the button label, and picks a button tag. The
 * click listener is attached after the switch so it receives that tag. The optional "temp" extra
 * supplies the figure shown in the CPU text.
 */
package com.evvirio.alpha_boost;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.RandomInRange;

public class DefaultActionsActivity extends Activity {


    private String flag;
    private String temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getStringExtra("flag");
        // May be null. Only the cpu_time case reads it, and it then fills the value in itself.
        temp = getIntent().getStringExtra("temp");

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_uninstall_reminder);

        // "button1" stays the tag when flag matches none of the three cases; the layout's own
        // image and text then remain.
        String button = "button1";


        RandomInRange.adjustLayout(this, false);

        findViewById(R.id.later_text_button).setOnClickListener(new ClickListeners.LaterClickListener(this));
        ImageView image = (ImageView) findViewById(R.id.img_uninstall_clean);
        Button button_text = (Button) findViewById(R.id.clear_now_button);
        TextView uninstallReminder = (TextView) findViewById(R.id.tv_uninstall_reminder);

        // A null flag makes this switch throw NullPointerException, so callers must always send
        // one.
        switch (flag) {
            case "cpu_time":
                button = "button5";
                String description = getString(R.string.cpu_description);
                // With no "temp" extra, a value is drawn from RandomInRange within
                // DisplayInfo.TEMPERATURE_RANGE and shown with a degree sign.
                if (temp == null) {
                    Point intervals = DisplayInfo.TEMPERATURE_RANGE;
                    temp = RandomInRange.randomInRange(intervals.x, intervals.y) + "\u00b0";
                }
                // Fills the {s1} placeholder: with temp "41°", "... {s1} ..." becomes "... 41°
                // ...".
                description = description.replace("{s1}", temp);
                uninstallReminder.setText(description);
                image.setImageResource(R.drawable.a_cpu_content);
                // The label is lowercased with the default locale.
                button_text.setText(getBaseContext().getString(R.string.optimize).toLowerCase());
                break;
            case "speedup_time":
                button = "button3";
                image.setImageResource(R.drawable.a_boost_content);
                uninstallReminder.setText(getBaseContext().getString(R.string.speedup_description));
                button_text.setText(getBaseContext().getString(R.string.speedup));
                break;
            case "cleanup_time":
                button = "button2";
                image.setImageResource(R.drawable.a_cleanup_content);
                uninstallReminder.setText(getBaseContext().getString(R.string.cleanup_description));
                button_text.setText(getBaseContext().getString(R.string.cleanup));
                break;
        }

        // Bound here rather than earlier so the listener gets the tag chosen in the switch.
        findViewById(R.id.clear_now_button).setOnClickListener(new ClickListeners.ButtonClickListener(this,button));


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
