package com.evvirio.alpha_boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReminderScreensTest {

    /**
     * Extras come in key, value pairs. An odd count runs past the end of the array.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        // The resource id the shown drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks a button that must open the app with the payload and close the screen. */
    private static void assertOpensApp(Activity activity, int id, String payload) {
        // A fresh activity is needed for each call, since the click finishes it.
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SELECT_NOTIFICATION", started.getAction());
        assertEquals(payload, started.getStringExtra("payload"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appActionScreenNamesTheInstalledOrRemovedApp() {
        Activity installed = start(AppActionActivity.class, "flag", Intent.ACTION_PACKAGE_ADDED, "applicationName", "Notes");
        assertEquals("Notes was installed\nClean the junk files its installation left.",
                text(installed, R.id.tv_uninstall_reminder));
        Activity removed = start(AppActionActivity.class, "flag", Intent.ACTION_PACKAGE_REMOVED, "applicationName", "Notes");
        assertEquals("Removed Notes\nClean the leftover files of the removed app.", text(removed, R.id.tv_uninstall_reminder));
        // The literal string "null" as the name must produce the generic text.
        Activity unnamed = start(AppActionActivity.class, "flag", Intent.ACTION_PACKAGE_REMOVED, "applicationName", "null");
        assertEquals("An app was removed\nClean the leftover files of the removed app.", text(unnamed, R.id.tv_uninstall_reminder));

        assertOpensApp(installed, R.id.clear_now_button, "button2");
        removed.findViewById(R.id.later_text_button).performClick();
        assertTrue(removed.isFinishing());
    }

    @Test
    public void batteryScreenOffersOptimisationAfterFiveSecondCheck() {
        // Frames run only as the clock is moved, so the check can be seen midway.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryChargingActivity.class)
                .putExtra("need_change_height", true);
        BatteryChargingActivity activity = Robolectric.buildActivity(BatteryChargingActivity.class, intent).setup().get();
        // need_change_height is true, so the window height equals the screen height stored in
        // DisplayInfo.size.
        assertEquals(DisplayInfo.size.y, activity.getWindow().getAttributes().height);
        // The optimisation button stays hidden while the check runs.
        assertEquals(View.GONE, activity.optimizationButton.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At 2.6 s the five-second check must be partway, with progress strictly between 0 and
        // 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        int midway = activity.progressBar.getProgress();
        assertTrue(midway > 0 && midway < 100);

        // At 5.6 s the check is done: the bar is hidden and the result is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(R.drawable.battery_content, image(activity, R.id.charging_improver_image));
        assertEquals(activity.getString(R.string.battery_description_2), text(activity, R.id.charging_improver_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.later_text_button).getVisibility());
        assertOpensApp(activity, R.id.optimization_button, "button4");

        // A new screen, because the first one finished when its button was clicked.
        Activity other = Robolectric.buildActivity(BatteryChargingActivity.class, intent).setup().get();
        assertOpensApp(other, R.id.charging_improver_setting, "button5");
    }

    @Test
    public void defaultActionsScreenShowsTheReminderOfItsFlag() {
        // Each row: flag, expected text, button label, payload. The "55°" extra is shown as given.
        String[][] cases = {
                {"cleanup_time", "Junk files are filling your storage. Clean them up now.", "Cleanup", "button2"},
                {"speedup_time", "Too many apps run in the background. Speed up your phone.", "Speedup", "button3"},
                {"cpu_time", "Your CPU is at 55°. Cool it down now.", "optimize", "button5"}};
        // Drawables in the same order as the rows above.
        int[] images = {R.drawable.a_cleanup_content, R.drawable.a_boost_content, R.drawable.a_cpu_content};
        for (int i = 0; i < cases.length; i++) {
            Activity activity = start(DefaultActionsActivity.class, "flag", cases[i][0], "temp", "55°");
            assertEquals(cases[i][1], text(activity, R.id.tv_uninstall_reminder));
            assertEquals(images[i], image(activity, R.id.img_uninstall_clean));
            assertEquals(cases[i][2], text(activity, R.id.clear_now_button));
            assertOpensApp(activity, R.id.clear_now_button, cases[i][3]);
        }
    }

    @Test
    public void cpuReminderWithoutTemperatureDrawsOneFromTheTemperatureRange() {
        // With no "temp" extra, the temperature is drawn from TEMPERATURE_RANGE.
        Activity activity = start(DefaultActionsActivity.class, "flag", "cpu_time");
        String shown = text(activity, R.id.tv_uninstall_reminder).replaceAll("Your CPU is at (\\d+)°\\. Cool it down now\\.", "$1");
        int temperature = Integer.parseInt(shown);
        // Both ends are included, so 40 and 60 must pass.
        assertTrue(temperature >= DisplayInfo.TEMPERATURE_RANGE.x && temperature <= DisplayInfo.TEMPERATURE_RANGE.y);
    }
}
