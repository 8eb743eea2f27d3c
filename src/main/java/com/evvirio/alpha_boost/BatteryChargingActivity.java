/*
 * Shows a battery check that fills a progress bar from 0 to 100 over five seconds, then switches
 * to a result view offering optimization. onCreate reads an optional height flag for
 * RandomInRange.adjustLayout and binds the views. It then starts a ValueAnimator: the update
 * listener drives the bar and the end listener swaps the visible buttons, image and text.
 * onDestroy removes the listeners before it cancels the animator.
 */
package com.evvirio.alpha_boost;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.alpha_boost.viewtools.CustomProgressBar;

import app.util.RandomInRange;

public class BatteryChargingActivity extends Activity
{
    public CustomProgressBar progressBar;
    public View optimizationButton;
    public View laterButton;
    private View optimizationSettingButton;
    private View laterTextButton;
    public ImageView chargingImage;
    public TextView chargingText;
    /**
     * Stays false when the intent carries no "need_change_height" extra.
     */
    private boolean needChangeHeight = false;
    private ValueAnimator valueAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getIntent().hasExtra("need_change_height")) {
            needChangeHeight = this.getIntent().getBooleanExtra("need_change_height", false);
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_charging_improver);



        RandomInRange.adjustLayout(this, needChangeHeight);

        optimizationSettingButton = findViewById(R.id.charging_improver_setting);
        optimizationSettingButton.setOnClickListener(new ClickListeners.ButtonClickListener(this, "button5"));
        laterTextButton = findViewById(R.id.later_text_button);
        laterTextButton.setOnClickListener(new ClickListeners.LaterClickListener(this));
        progressBar = (CustomProgressBar)findViewById(R.id.charging_improver_progressbar);
        // Starting at 0 matches the animator's first value, so the bar does not jump when the
        // animation begins.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        optimizationButton = findViewById(R.id.optimization_button);
        // The optimization button stays hidden during the check. onAnimationEnd shows it and swaps
        // laterButton for laterTextButton; both later views share the same listener type.
        optimizationButton.setVisibility(View.GONE);
        optimizationButton.setOnClickListener(new ClickListeners.ButtonClickListener(this, "button4"));
        laterButton = findViewById(R.id.later_button);
        laterButton.setOnClickListener(new ClickListeners.LaterClickListener(this));
                chargingImage = (ImageView)findViewById(R.id.charging_improver_image);
        chargingImage.setImageResource(R.drawable.battery_check_content);
        chargingImage.setVisibility(View.VISIBLE);

        chargingText = (TextView)findViewById(R.id.charging_improver_text);
        chargingText.setText(R.string.battery_description_1);
        // Five seconds for 0 to 100 with the default accelerate-decelerate interpolator: at 2500
        // ms the bar reads 50, and it moves slowest near both ends.
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(5000L);
        valueAnimator.addUpdateListener(new ProgressUpdateListener());
        valueAnimator.addListener(new ChargingAnimatorListener());
        valueAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // cancel() on a running animator still reports onAnimationEnd. Listeners are removed first
        // so the result views of a destroyed activity are not touched.
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();

        super.onDestroy();

    }

    private class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // For an ofInt animator the animated value is an Integer, so its text is parsed back:
            // Integer 42 gives "42" and then 42.
            progressBar.setProgress(Integer.parseInt(valueAnimator.getAnimatedValue().toString()));
        }
    }

    private class ChargingAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        /**
         * Runs once, when the five-second run finishes. After onDestroy it never runs, because the
         * listeners are gone by then.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            progressBar.setVisibility(View.GONE);
            optimizationButton.setVisibility(View.VISIBLE);
            laterButton.setVisibility(View.GONE);
            laterTextButton.setVisibility(View.VISIBLE);
            chargingImage.setImageResource(R.drawable.battery_content);
            chargingText.setText(R.string.battery_description_2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }


}
