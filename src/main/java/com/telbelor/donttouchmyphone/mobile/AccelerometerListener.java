package com.telbelor.donttouchmyphone.mobile;

/**
 * Receives raw readings and shake events that MyService derives from accelerometer samples.
 */
public interface AccelerometerListener {

    /**
     * Gets called every sensor changed.
     * @param x acceleration
     * @param y acceleration
     * @param z acceleration
     */
    public void onAccelerationChanged(float x, float y, float z);

    /**
     * When device is shaken this callback will be executed.
     */
    public void onShake(float force);

}
