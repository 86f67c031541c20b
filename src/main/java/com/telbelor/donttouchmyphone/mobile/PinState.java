/*
 * Lazily creates one shared instance on the first getInstance call; every caller then shares its
 * single public count field.
 */
package com.telbelor.donttouchmyphone.mobile;

public class PinState {

    private static PinState instance = null;

    public static PinState getInstance(){
        if (instance == null){
            instance = new PinState();
        }
        return instance;

    }

    private PinState() {
    }

    public int count;
}
