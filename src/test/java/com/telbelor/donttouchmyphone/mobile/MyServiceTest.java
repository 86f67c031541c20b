/*
 * Exercises MyService's shake alarm by feeding accelerometer readings through the shadow
 * SensorManager. setUp gives every MediaPlayer a 2000 ms track so either ring can play. start
 * registers the sensor, creates and starts the service, and sends a resting reading. read sends
 * one z value and drains the main looper. Tests check which of the service's two players,
 * defaultRing or chosenRing, is playing and whether the static listener is registered, and each
 * test destroys its service at the end.
 */
package com.telbelor.donttouchmyphone.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The alarm: MyService rings on a shake. Its sensor listener is static, so readings keep rising timestamps. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * Starts at 1_000_000_000 ns and is never reset. Each read adds 100_000_000 ns (0.1 s), so
     * readings across the whole run are 0.1 s apart.
     */
    private static long time = 1_000_000_000L;
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // Every media source gets a 2000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        sensors = (SensorManager) MainAccelerometerTest.app().getSystemService(Context.SENSOR_SERVICE);
        // A fresh sensor for each test. start adds it to the manager, while
        // withoutAccelerometerNothingListens never does.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    }

    /** Sends a reading of z alone, the phone lying flat at 9.8. */
    private void read(float z) {
        time += 100_000_000L;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, z}).setTimestamp(time).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServiceController<MyService> start() {
        // The sensor is added before the service is created and started. The resting reading of
        // 9.8 then precedes every test reading.
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        read(9.8f);
        return service;
    }

    @Test
    public void shakeRingsBundledToneAtFullVolumeUntilStopped() {
        ServiceController<MyService> service = start();
        MyService alarm = service.get();
        AudioManager audio = (AudioManager) alarm.getSystemService(Context.AUDIO_SERVICE);
        // Ring volume is set to 0 first, so the later assert proves the alarm raised it to the
        // stream maximum.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        assertTrue(MyService.isListening());
        // A reading of 15 after rest does not ring, while one of 22 does, so whatever the service
        // compares against lies between them.
        read(15f);
        assertFalse(alarm.defaultRing.isPlaying());

        read(22f);
        assertTrue(alarm.defaultRing.isPlaying());
        assertFalse(alarm.chosenRing.isPlaying());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        // Returns to rest before destroy. Destroying stops the ring and unregisters the listener.
        read(9.8f);

        service.destroy();
        assertFalse(alarm.defaultRing.isPlaying());
        assertFalse(MyService.isListening());
    }

    @Test
    public void shakeRingsChosenTone() {
        // With a "RingTone" saved, the shake plays chosenRing and leaves defaultRing silent.
        MainAccelerometerTest.store("RingTone", "content://media/internal/audio/media/7");
        ServiceController<MyService> service = start();
        read(22f);
        assertTrue(service.get().chosenRing.isPlaying());
        assertFalse(service.get().defaultRing.isPlaying());
        read(9.8f);
        service.destroy();
    }

    @Test
    public void leavingMainScreenStopsListeningOnlyWhenDisarmed() {
        ServiceController<MyService> service = start();
        // Stopping a freshly set-up MainAccelerometer while "OnhayKayOff" is "true" leaves the
        // listener working, so a shake still rings. With "false", the same stop unregisters it.
        MainAccelerometerTest.store("OnhayKayOff", "true");
        Robolectric.buildActivity(MainAccelerometer.class).setup().stop();
        read(22f);
        assertTrue(service.get().defaultRing.isPlaying());
        read(9.8f);

        MainAccelerometerTest.store("OnhayKayOff", "false");
        Robolectric.buildActivity(MainAccelerometer.class).setup().stop();
        assertFalse(MyService.isListening());
        service.destroy();
    }

    @Test
    public void withoutAccelerometerNothingListens() {
        // No accelerometer was added, so the service starts but isListening stays false.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertFalse(MyService.isListening());
        service.destroy();
    }
}
