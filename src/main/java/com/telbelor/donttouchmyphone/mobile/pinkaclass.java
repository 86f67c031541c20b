/*
 * Gates the app behind a pin. onCreate reads the stored pin from the "pincode" preferences, shows
 * or hides the no-pin text, and sets PinState's count. On submit, validate checks the text, and
 * the text is then parsed to an int. That leads to one of three results: a match with the stored
 * pin stops MyService, writes "false" to the "OnhayKayOff" preferences, sets count to 1,
 * broadcasts and opens MainAccelerometer; with no pin stored, the entry is saved as the new pin;
 * otherwise a wrong-pin toast is shown. The settings menu opens Resetkapane to change the pin, and
 * ads load as on that screen.
 */
package com.telbelor.donttouchmyphone.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class pinkaclass extends Activity implements View.OnClickListener{
    TextView noPinText, thay;
    int counter = 0;
    RelativeLayout layout;
    EditText pin;
    Button btn;
    /**
     * Read only in onCreate and not refreshed in onResume, so a pin changed in Resetkapane is not
     * seen until this activity is created again.
     */
    int storedPin;
    MainAccelerometer ma;
    /**
     * Built in onCreate for MyService and used by stopService in onClick; the local i declared in
     * onClick is a different variable.
     */
    Intent i;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinkaclass);
        layout = findViewById(R.id.linerkacolor);
        btn = findViewById(R.id.storekarnaykabutton);
        noPinText = findViewById(R.id.pinnahehay);
        pin = findViewById(R.id.pinkabox);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        AdRequest interstitialRequest= new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(interstitialRequest);

        mInterstitialAd.setAdListener(new AdListener(){


            @Override
            public void onAdLoaded() {
                if(mInterstitialAd.isLoaded()){
                }
            }
        });


        AdView mAdView = findViewById(R.id.adb);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Same file and key that Resetkapane writes; the default 0 stands for no pin saved.
        SharedPreferences pls = getApplication().getSharedPreferences("pincode", MODE_PRIVATE);
        storedPin = pls.getInt("value", 0);
        i = new Intent(pinkaclass.this, MyService.class);

        ma = new MainAccelerometer();


        // With no stored pin, the "no pin" text is shown and PinState's count is set to 0.
        // Otherwise the text is hidden and count is 1.
        if (storedPin == 0) {
            noPinText.setVisibility(View.VISIBLE);
            // PinState is one shared instance, so this count is visible to other code that reads
            // it, not just this screen.
            PinState.getInstance().count = 0;
        } else if (storedPin != 0) {

            noPinText.setVisibility(View.GONE);
            PinState.getInstance().count=1;

        }
                btn.setOnClickListener(this);
        }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(R.id.menu_settings==item.getItemId()) {
            // Settings leads to Resetkapane, where the old pin must be entered before it can be
            // replaced.
            Intent abs = new Intent(pinkaclass.this, Resetkapane.class);
            startActivity(abs);
        }
        else if(R.id.menu_about==item.getItemId()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://apps.example/privacy-policy/"));
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A fresh interstitial replaces the one built in onCreate, so the ad shown on submit is
        // the most recently requested.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        AdRequest interstitialRequest= new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(interstitialRequest);

        mInterstitialAd.setAdListener(new AdListener(){


            @Override
            public void onAdLoaded() {
                if(mInterstitialAd.isLoaded()){
                }
            }
        });
    }


        @Override
        public void onClick (View view){
            switch (view.getId()) {
                case R.id.storekarnaykabutton:
                        // Unlike the new-pin check in Resetkapane, validate here sets no length
                        // limit. A long entry such as "9999999999" passes validate, but it
                        // overflows an int, so the parse below rejects it.
                        if(validate()) {
                            if (pin.getText().equals("")) {
                                Toast.makeText(ma, "Enter Valid Pin", Toast.LENGTH_SHORT).show();
                            } else {
                                String entered = String.valueOf(pin.getText());
                                // Integer.valueOf drops leading zeros, so "0042" compares equal to
                                // a stored 42. An entry that is not an int, such as "1-2", is refused.
                                int enteredPin;
                                try {
                                    enteredPin = Integer.valueOf(entered);
                                } catch (NumberFormatException e) {
                                    pin.setError("enter a valid pin code");
                                    return;
                                }
                                // This is checked before storedPin == 0. So with no pin stored,
                                // entering 0 takes this branch and nothing is saved.
                                if (storedPin == enteredPin) {
                                    // Uses the field i, the MyService intent built in onCreate.
                                    stopService(i);
                                    // The flag is stored as the string "false", not a boolean;
                                    // commit writes it before the service state is broadcast.
                                    getSharedPreferences("OnhayKayOff", MODE_PRIVATE).edit().putString("value", "false").commit();
                                    PinState.getInstance().count = 1;
                                    Intent in = new Intent("quch be");

                                    LocalBroadcastManager.getInstance(this).sendBroadcast(in);
                                    // This local i shadows the field and targets
                                    // MainAccelerometer, not MyService.
                                    Intent i = new Intent(pinkaclass.this, MainAccelerometer.class);

                                    startActivity(i);

                                } else if (storedPin == 0) {
                                    // Example: with storedPin 0, entering "1234" saves 1234. The
                                    // field storedPin stays 0, but finish follows, so this
                                    // instance never compares against it again.
                                    SharedPreferences obj = getSharedPreferences("pincode", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = obj.edit();
                                    editor.putInt("value", enteredPin);

                                    editor.commit();

                                    Intent in = new Intent("quch be");

                                    LocalBroadcastManager.getInstance(this).sendBroadcast(in);
                                    Toast.makeText(this, "Your Pin is saved", Toast.LENGTH_SHORT).show();

                                    finish();

                                } else {
                                    // The entered pin differs from a non-zero stored pin, so
                                    // nothing is saved and the screen stays open.
                                    Toast.makeText(this, "Entered pin wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The interstitial is shown after every submit that passes validate and
                            // reads as an int, whatever branch ran above.
                            if (mInterstitialAd.isLoaded()) {
                               mInterstitialAd.show();
                            }
                        }

                        else
                            onLoginFailed();

            }

        }
        /**
         * Re-enables the submit button after a failed validation.
         */
        public void onLoginFailed() {
            btn.setEnabled(true);
        }
        /**
         * Checks only that the entry is non-empty and matches Android's phone-number pattern;
         * whether it fits an int is left to the parse in onClick.
         */
        public boolean validate(){
            boolean valid = true;

            String entered = pin.getText().toString();


            if (entered.isEmpty() || !Patterns.PHONE.matcher(entered).matches()) {
                pin.setError("enter a valid pin code");
                valid = false;
            } else {
                pin.setError(null);
            }

            return valid;
    }
}
