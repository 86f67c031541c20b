/*
 * Screen that asks for the saved pin and, when the entry matches, turns the alarm off by stopping
 * MyService and recording the off state in the "OnhayKayOff" preferences. The pin is read once in
 * onCreate from the "pincode" preferences, and onClick compares each entry against that copy.
 * Interstitial ads are loaded when the screen is created and are shown, or requested again, on
 * each button press.
 */
package com.telbelor.donttouchmyphone.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DisableActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Pin copied from preferences when the screen is created; it is 0 when no pin has been saved.
     * A pin changed while this screen is open is not seen until the screen is recreated.
     */
    int storedPin;
    EditText ed;
    Button btn;
    Intent i;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable);
        btn= findViewById(R.id.deactivekabutton);
        ed= findViewById(R.id.pinkaboxdea);
        i = new Intent(this,MyService.class);
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        AdView mAdView = findViewById(R.id.ada);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        SharedPreferences s = getApplication().getSharedPreferences("pincode", MODE_PRIVATE);

        storedPin = s.getInt("value",0);
        btn.setOnClickListener(this);


    }




    @Override
    public void onClick(View view) {
        displayInterstitial();
        // An empty or non-numeric entry counts as a wrong pin
        boolean matches;
        try {
            // Integer.valueOf ignores leading zeros, so with a stored pin of 1234 the entry
            // "01234" also matches. With no pin saved, storedPin is 0 and the entry "0" matches.
            matches = storedPin== Integer.valueOf(String.valueOf(ed.getText()));
        } catch (NumberFormatException e) {
            matches = false;
        }
        if (matches) {
            // A match stops the alarm service, saves the off state and returns to the main screen.
            stopService(i);
            // The main screen restores its toggle by parsing this string with
            // Boolean.parseBoolean, so "false" leaves it unchecked.
            getSharedPreferences("OnhayKayOff", MODE_PRIVATE).edit().putString("value", "false").commit();
            Intent im= new Intent(this, MainAccelerometer.class);
            startActivity(im);

        } else
        {
            Toast.makeText(this, "Wrong pin code", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Shows the ad only if a load has finished. Otherwise it starts a new load, so a later press
     * may show it.
     */
    private void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }


}
