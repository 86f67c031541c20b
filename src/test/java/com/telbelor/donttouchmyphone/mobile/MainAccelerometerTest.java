/*
 * Drives the main screen, MainAccelerometer, through Robolectric and checks what it does through
 * shadows and the app's shared preferences. The static helpers at the top are shared with PinTest
 * and MyServiceTest: store and storePin write the "value" key of a named preferences file, stored
 * reads it back, launch starts the launcher activity and drains the main looper, and release sends
 * a tap as touch events. Each test seeds preferences before launching, because the screen reads
 * them during setup. It then inspects views, started or stopped services, the notification and
 * started activities.
 */
package com.telbelor.donttouchmyphone.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** The main screen's jobs: open, arm, disarm without a pin, tone, menus, keys and banners. */
@RunWith(RobolectricTestRunner.class)
public class MainAccelerometerTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes value as a String under the key "value". commit() writes synchronously, so an
     * activity launched next already sees it. For "OnhayKayOff", the string "true" goes with a
     * checked startKaroo toggle and "false" with an unchecked one.
     */
    static void store(String prefs, String value) {
        app().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("value", value).commit();
    }

    /**
     * The pin is kept as an int, not a String, under the same "value" key of "pincode".
     * PinTest.pin reads it back with 0 as the default.
     */
    static void storePin(int pin) {
        app().getSharedPreferences("pincode", Context.MODE_PRIVATE).edit().putInt("value", pin).commit();
    }

    /**
     * Gives null when the file has no "value" entry, which the tests use to show nothing was
     * saved, as after a cancelled tone pick.
     */
    static String stored(String prefs) {
        return app().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("value", null);
    }

    /** Starts the launcher activity as Android would, from the manifest's MAIN/LAUNCHER entry. */
    static MainAccelerometer launch() throws Exception {
        // Resolving through the package manager makes the test depend on the manifest still
        // marking MainAccelerometer as the launcher. If no launcher entry exists, the intent here
        // is null and the next line throws.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs whatever the activity posted to the main thread while starting, so views are in
        // their settled state before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainAccelerometer) activity;
    }

    /**
     * A down and then an up at the same point and time, sent through dispatchTouchEvent so a touch
     * listener on the view sees both halves of a tap.
     */
    static void release(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void opensWithSavedStateAndPinButton() throws Exception {
        // First launch with empty preferences: the toggle is unchecked and the pin button is
        // enabled and drawn from R.drawable.off.
        MainAccelerometer main = launch();
        Button pin = main.findViewById(R.id.pinkabutton);
        assertFalse(((ToggleButton) main.findViewById(R.id.startKaroo)).isChecked());
        assertTrue(pin.isEnabled());
        assertEquals(R.drawable.off, shadowOf(pin.getBackground()).getCreatedFromResId());

        // With "OnhayKayOff" at "true" and pin 1234 stored, a second launch shows the toggle
        // checked and the pin button disabled and drawn from R.drawable.on.
        store("OnhayKayOff", "true");
        storePin(1234);
        main = launch();
        pin = main.findViewById(R.id.pinkabutton);
        assertTrue(((ToggleButton) main.findViewById(R.id.startKaroo)).isChecked());
        assertFalse(pin.isEnabled());
        assertEquals(R.drawable.on, shadowOf(pin.getBackground()).getCreatedFromResId());
    }

    @Test
    public void armingCountsDownThenStartsService() throws Exception {
        MainAccelerometer main = launch();
        ToggleButton toggle = main.findViewById(R.id.startKaroo);
        TextView count = main.findViewById(R.id.textView);
        TextView state = main.findViewById(R.id.textView2);
        // Checking the toggle hides it and saves "true" at once, before the countdown has
        // finished.
        toggle.setChecked(true);
        assertEquals(View.GONE, toggle.getVisibility());
        assertEquals("true", stored("OnhayKayOff"));

        // Sleeps 100 ms and drains the main looper each round, until the status reads "App
        // Activated" or uptime passes 20000 ms beyond the start. If the status never matches, the
        // assert below reports the last text.
        long deadline = SystemClock.uptimeMillis() + 20000;
        while (!"App Activated".contentEquals(state.getText()) && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("App Activated", state.getText().toString());
        // When the countdown ends, the counter reads "0", the toggle is visible again and
        // MyService has been started.
        assertEquals("0", count.getText().toString());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Arming also posts notification id 0, and tapping it reopens MainAccelerometer.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Application running", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Don't touch my phone", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainAccelerometer.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void disarmingWithoutPinStopsService() throws Exception {
        // Armed, but "pincode" is empty. Unchecking therefore stops MyService right away, saves
        // "false" and opens no pin screen.
        store("OnhayKayOff", "true");
        MainAccelerometer main = launch();
        ((ToggleButton) main.findViewById(R.id.startKaroo)).setChecked(false);
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("App Deactivated", ((TextView) main.findViewById(R.id.textView2)).getText().toString());
        assertEquals("false", stored("OnhayKayOff"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ringtoneButtonSavesPickedTone() throws Exception {
        MainAccelerometer main = launch();
        // The tone picker is started for result with request code 5. Both results below are fed
        // back against that same intent.
        release(main.findViewById(R.id.ringtonekabutton));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(5, picker.requestCode);

        // A cancelled pick leaves "RingTone" absent. An OK pick stores the picked URI in its
        // string form.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(stored("RingTone"));

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertEquals(tone.toString(), stored("RingTone"));
    }

    @Test
    public void menuOpensPinChangeAndAbout() throws Exception {
        // All three screens inflate the same two items. R.id.menu_settings opens Resetkapane, and
        // R.id.menu_about sends ACTION_VIEW with an http or https URI, since both start with
        // "http".
        for (Activity screen : new Activity[] {launch(),
                Robolectric.setupActivity(pinkaclass.class), Robolectric.setupActivity(Resetkapane.class)}) {
            assertTrue(screen.onCreateOptionsMenu(new RoboMenu(screen)));
            shadowOf(screen).clickMenuItem(R.id.menu_settings);
            assertEquals(Resetkapane.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            shadowOf(screen).clickMenuItem(R.id.menu_about);
            Intent about = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, about.getAction());
            assertTrue(about.getData().getScheme().startsWith("http"));
        }
    }

    @Test
    public void volumeKeysAreSwallowed() throws Exception {
        MainAccelerometer main = launch();
        // A true return for volume up and for volume down means the activity consumes both keys.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    @Test
    public void everyScreenOpensWithItsBanner() throws Exception {
        // Each screen has its own banner id (ad, adb, adc and ada); only the view's type is
        // checked.
        assertTrue(launch().findViewById(R.id.ad) instanceof AdView);
        assertTrue(Robolectric.setupActivity(pinkaclass.class).findViewById(R.id.adb) instanceof AdView);
        assertTrue(Robolectric.setupActivity(Resetkapane.class).findViewById(R.id.adc) instanceof AdView);
        assertTrue(Robolectric.setupActivity(DisableActivity.class).findViewById(R.id.ada) instanceof AdView);
    }
}
