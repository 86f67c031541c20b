package com.telbelor.donttouchmyphone.mobile;

public class AjaPutar {

    private static AjaPutar instance = null;

    /**
     * Created lazily on first call; the null check is not synchronized.
     */
    public static AjaPutar getInstance(){
        if (instance == null){
            instance = new AjaPutar();
        }
        return instance;

    }

    private AjaPutar() {
    }

    public int count;
}
