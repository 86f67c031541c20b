/*
 * Background alarm service. onStartCommand registers a shared static sensor listener on the first
 * accelerometer. It also loads two ringtones: the one saved in the "RingTone" preferences and a
 * bundled default. Each reading is compared with the previous one, and a change in the sum of the
 * three axes above threshold calls onShake on the static listener. The service points that
 * listener at its own accelerometerListener, which raises the ring stream to full and plays the
 * chosen tone, or the default when the saved value is "0". Because running, sensorManager and the
 * listener are static, activities can call isListening and stopListening without a bound instance.
 */
package com.telbelor.donttouchmyphone.mobile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;

public class MyService extends Service {
    public String uri;



    Timer timer;
    MediaPlayer md;

    AudioManager audioManager;
    public String Title;
    Ringtone chosenRing,defaultRing ;

    String chosenTone;
    int c;

    Timer mTimer;




    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The timer and both ringtones are created here and released in onDestroy, which relies on
        // this method having run first.
        timer = new Timer();
        final Handler handler = new Handler();

        // Re-applies the current static values. Because of the cast, a fractional threshold such
        // as 6.5 would be stored as 6.
        configure((int) threshold, interval);
        Uri url = Uri.parse("android.resource://"+this.getPackageName()+"/"+R.raw.amaryling);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            // "0" is the fallback when no tone has been picked; onShake uses it to choose the
            // default ringtone.
            chosenTone = getApplication().getSharedPreferences("RingTone", MODE_PRIVATE).getString("value", "0");
            Uri myUri = Uri.parse(chosenTone);
            chosenRing = RingtoneManager.getRingtone(getApplicationContext(), myUri);
            defaultRing = RingtoneManager.getRingtone(getApplicationContext(), url);



            // With no accelerometer nothing is registered, and running keeps its previous value.
            if (sensors.size() > 0) {
            sensor = sensors.get(0);
            // running records whether registration succeeded.
            running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            // Points the static listener at this instance's callbacks, so shakes play this
            // service's ringtones.
            listener = accelerometerListener;
        }


        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Check if the activity has a running listener
     * @return true if the activity has a running listener
     */
    public static boolean isListening() {
        return running;
    }

    public static void configure(int newThreshold, int newInterval) {
        threshold = newThreshold;
        interval = newInterval;
    }


    /**
     * Unregisters listeners
     */
    public static void stopListening() {
        // Cleared before unregistering, so isListening reports false even if unregistering throws;
        // any such exception is swallowed.
        running = false;
        try {
            if (sensorManager != null && sensorEventListener != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
        } catch (Exception e) {}
    }

    /**
     * Returns true if at least one Accelerometer sensor is available
     * @return true if a Accelerometer sensor is available
     */
    public static boolean isSupported(Context context) {
        // The stored context is the one the sensor listener uses for its toast.
        aContext = context;
        // The result is cached after the first call, so later calls return it without examining
        // their context.
        if (supported == null) {
            if (aContext != null) {
                sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);

                // Get all sensors in device

                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

                supported = sensors.size() > 0;
            } else {
                supported = Boolean.FALSE;
            }
        }
        return supported;
    }


    private static Context aContext = null;

    /** Average force in m/s2 required to register as shake. **/
    private static float threshold = 6;

    /** Minimum time between two shake events, compared against sensor event timestamps **/
    private static int interval = 200;

    /** Indicates whether the accelerometer service is running **/
    private static boolean running = false;

    /** If the service is supported **/
    private static Boolean supported;

    /** Holds the AccelerometerListener **/
    private static AccelerometerListener listener;

    /** Sensor und SensorManager for accesing the acceleromoter **/
    private static SensorManager sensorManager;
    private static Sensor sensor;

    /**
     * The listener that listen to events from the accelerometer listener.
     */
    private static SensorEventListener sensorEventListener =
            new SensorEventListener() {

                // These fields belong to one static listener. The last reading and shake time
                // therefore carry over across service restarts within the same process.
                private long now = 0;
                private long timeDiff = 0;
                private long lastUpdate = 0;
                private long lastShake = 0;

                private float x = 0;
                private float y = 0;
                private float z = 0;
                private float lastX = 0;
                private float lastY = 0;
                private float lastZ = 0;
                private float force = 0;

                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    // ignore
                }

                public void onSensorChanged(SensorEvent event) {


                    // use the event timestamp as reference
                    // so the manager precision won't depends
                    // on the AccelerometerListener implementation
                    // processing time
                    now = event.timestamp;

                    x = event.values[0];
                    y = event.values[1];
                    z = event.values[2];

                    // if not interesting in shake events
                    // just remove the whole if then else bloc
                    if (lastUpdate == 0) {
                        lastUpdate = now;
                        lastShake = now;
                        lastX = x;
                        lastY = y;
                        lastZ = z;
                        Log.d("koye nahe", "No Motion detected");
                    } else {
                        timeDiff = now - lastUpdate;

                        // A reading whose timestamp is not after the previous one is skipped
                        // without moving the baseline.
                        if (timeDiff > 0) {

                            // Example: previous (0, 0, 9.8) and current (4, 3, 9.8) give |16.8 -
                            // 9.8| = 7, above the default threshold of 6. Opposite changes on two
                            // axes cancel out, so a current (3, -3, 9.8) gives 0.
                            force = Math.abs(x + y + z - lastX - lastY - lastZ);


                            if (Float.compare(force, threshold) > 0) {

                                if (now - lastShake >= interval) {
                                    // trigger change event
                                    listener.onShake(force);

                                } else {
                                    Toast.makeText(aContext, "no Motion detected", Toast.LENGTH_SHORT).show();
                                    Log.d("koye nahe", "No Motion detected");

                                }
                                // lastShake moves on every reading above threshold, including one
                                // inside the interval. Another trigger therefore needs a gap of at
                                // least interval since the last strong reading.
                                lastShake = now;
                            }
                            lastX = x;
                            lastY = y;
                            lastZ = z;
                            lastUpdate = now;
                        } else {
                            Log.d("koye nahe", "No Motion detected");
                        }
                    }
                    // Called for every reading, including the first one and skipped ones.
                    listener.onAccelerationChanged(x, y, z);
                }

            };
    AccelerometerListener accelerometerListener = new AccelerometerListener() {

        @Override
        public void onAccelerationChanged(float x, float y, float z) {


        }

        @Override
        public void onShake(float force) {
                  AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sets the ring stream to its maximum volume before any tone plays.
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 15);
            // The isPlaying checks keep repeated shakes from restarting a tone that is already
            // sounding.
            if  ("0".equals(chosenTone)) {
                if (!defaultRing.isPlaying())
                    defaultRing.play();
             } else {
                if (!chosenRing.isPlaying())
                chosenRing.play();
                  }

         }
    };
    @Override
    public void onDestroy() {
        // Both ringtones stop before the sensor listener is released and the timer is cancelled.
        chosenRing.stop();
        defaultRing.stop();

        stopListening();
        timer.cancel();


        super.onDestroy();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is used only through start and
        // stop.
        return null;
    }
}
