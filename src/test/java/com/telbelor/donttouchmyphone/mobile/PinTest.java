/*
 * Walks the pin flows across pinkaclass, Resetkapane, DisableActivity and the main screen, reusing
 * MainAccelerometerTest's launch and preference helpers. pin reads the stored int, with 0 meaning
 * none. open starts a screen from the exact intent the previous screen fired, and type fills an
 * EditText. Each test seeds a pin if needed, types into fields, clicks a button, and checks the
 * stored pin, field errors, toasts, finishing, and which service was stopped or activity started.
 */
package com.telbelor.donttouchmyphone.mobile;

import static com.telbelor.donttouchmyphone.mobile.MainAccelerometerTest.app;
import static com.telbelor.donttouchmyphone.mobile.MainAccelerometerTest.launch;
import static com.telbelor.donttouchmyphone.mobile.MainAccelerometerTest.storePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pin: set the first one, disarm with it, change it, and DisableActivity. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Falls back to 0 when "pincode" holds no "value", so 0 in these asserts means nothing was
     * stored.
     */
    static int pin() {
        return app().getSharedPreferences("pincode", Context.MODE_PRIVATE).getInt("value", 0);
    }

    /**
     * Unlike Robolectric.setupActivity, which uses a default intent, this passes the captured
     * intent so the screen gets exactly what was sent to it.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstPinIsSavedFromPinButton() throws Exception {
        // With no pin stored, tapping the pin button opens pinkaclass, and pinnahehay is visible
        // there. In storedPinDisarms, where a pin exists, pinnahehay is GONE.
        MainAccelerometer main = launch();
        MainAccelerometerTest.release(main.findViewById(R.id.pinkabutton));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(pinkaclass.class.getName(), className(next));
        pinkaclass screen = open(pinkaclass.class, next);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pinnahehay).getVisibility());

        type(screen, R.id.pinkabox, "1234");
        screen.findViewById(R.id.storekarnaykabutton).performClick();
        // Drains posted work. The main screen, without being relaunched, then shows the pin button
        // disabled and drawn from R.drawable.on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1234, pin());
        assertEquals("Your Pin is saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Button pinButton = main.findViewById(R.id.pinkabutton);
        assertFalse(pinButton.isEnabled());
        assertEquals(R.drawable.on, shadowOf(pinButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyOrUnreadablePinIsRefused() {
        pinkaclass screen = Robolectric.setupActivity(pinkaclass.class);
        // Tries an empty entry and 12345678901, which exceeds the int maximum of 2147483647. Each
        // gets the field error, stores nothing (pin stays 0) and keeps the screen open.
        for (String entry : new String[] {"", "12345678901"}) {
            type(screen, R.id.pinkabox, entry);
            screen.findViewById(R.id.storekarnaykabutton).performClick();
            assertEquals("enter a valid pin code", ((EditText) screen.findViewById(R.id.pinkabox)).getError().toString());
            assertEquals(0, pin());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void storedPinDisarms() throws Exception {
        // With pin 1234 stored, unchecking the armed toggle does not stop MyService but opens
        // pinkaclass. Typing 1234 there stops the service, reopens MainAccelerometer and leaves
        // the pin unchanged.
        storePin(1234);
        MainAccelerometerTest.store("OnhayKayOff", "true");
        MainAccelerometer main = launch();
        ((ToggleButton) main.findViewById(R.id.startKaroo)).setChecked(false);
        assertNull(shadowOf(app()).getNextStoppedService());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(pinkaclass.class.getName(), className(next));

        pinkaclass screen = open(pinkaclass.class, next);
        assertEquals(View.GONE, screen.findViewById(R.id.pinnahehay).getVisibility());
        type(screen, R.id.pinkabox, "1234");
        screen.findViewById(R.id.storekarnaykabutton).performClick();
        assertEquals(MyService.class.getName(), className(shadowOf(app()).getNextStoppedService()));
        assertEquals(MainAccelerometer.class.getName(), className(shadowOf(screen).getNextStartedActivity()));
        assertEquals(1234, pin());
    }

    @Test
    public void pinIsChangedOnlyWithOldPin() {
        // A wrong old pin, 4321, shows the mismatch toast and keeps both 1234 and the screen. Only
        // the old field is retyped next, because the new field still holds 5678.
        storePin(1234);
        Resetkapane screen = Robolectric.setupActivity(Resetkapane.class);
        type(screen, R.id.poranaPincode, "4321");
        type(screen, R.id.nayapincode, "5678");
        screen.findViewById(R.id.newsubmission).performClick();
        assertEquals(1234, pin());
        assertEquals("The previous password does not matach..!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.poranaPincode, "1234");
        screen.findViewById(R.id.newsubmission).performClick();
        assertEquals(5678, pin());
        assertEquals("Pin Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOldAndLongOrNonDigitNewPinAreRefused() {
        storePin(1234);
        Resetkapane screen = Robolectric.setupActivity(Resetkapane.class);
        type(screen, R.id.nayapincode, "12345");
        screen.findViewById(R.id.newsubmission).performClick();
        assertEquals("enter a valid pin code", ((EditText) screen.findViewById(R.id.poranaPincode)).getError().toString());
        assertEquals("between 0 and 4", ((EditText) screen.findViewById(R.id.nayapincode)).getError().toString());
        assertEquals(1234, pin());
        assertNull(ShadowToast.getLatestToast());

        // A correct old pin with the non-digit new pin "ab" is still refused with the same
        // new-field error.
        type(screen, R.id.poranaPincode, "1234");
        type(screen, R.id.nayapincode, "ab");
        screen.findViewById(R.id.newsubmission).performClick();
        assertEquals("between 0 and 4", ((EditText) screen.findViewById(R.id.nayapincode)).getError().toString());
        assertEquals(1234, pin());
    }

    @Test
    public void disableActivityStopsServiceWithStoredPin() {
        storePin(1234);
        DisableActivity screen = Robolectric.setupActivity(DisableActivity.class);
        // The typed entry matches the stored 1234, so MyService is stopped and MainAccelerometer
        // opened.
        type(screen, R.id.pinkaboxdea, "1234");
        screen.findViewById(R.id.deactivekabutton).performClick();
        assertEquals(MyService.class.getName(), className(shadowOf(app()).getNextStoppedService()));
        assertEquals(MainAccelerometer.class.getName(), className(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void disableActivityRefusesWrongOrEmptyPin() {
        storePin(1234);
        DisableActivity screen = Robolectric.setupActivity(DisableActivity.class);
        for (String entry : new String[] {"4321", ""}) {
            // Clears the previous round's toast so each entry, wrong and empty, must produce
            // "Wrong pin code" on its own.
            ShadowToast.reset();
            type(screen, R.id.pinkaboxdea, entry);
            screen.findViewById(R.id.deactivekabutton).performClick();
            assertEquals("Wrong pin code", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app()).getNextStoppedService());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
