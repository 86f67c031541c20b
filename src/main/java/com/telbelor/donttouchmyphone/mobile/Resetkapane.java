/*
 * Lets the user replace the saved numeric pin. onCreate reads the pin stored under "value" in the
 * "pincode" preferences into storedPin. onClick first parses the old-pin box, then runs validate
 * on both boxes. Only when both pass and the old pin equals storedPin is the new pin committed to
 * the same key, a local broadcast sent and the screen closed. An interstitial ad is loaded in
 * onCreate, reloaded in onResume and shown after each submit that passes validate; a banner ad is
 * loaded once.
 */
package com.telbelor.donttouchmyphone.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Resetkapane extends Activity implements View.OnClickListener{
            Button submitButton;
            EditText oldPinBox, newPinBox;
            Button pinButton;
            /**
             * Kept as a field so that a failed parse in onClick leaves the earlier parsed value in
             * place.
             */
            int oldPin;
    /**
     * Read once in onCreate; 0 is the getInt default, so it also means no pin was saved.
     */
    int storedPin;
    InterstitialAd mInterstitialAd;
    @Override
            protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.activity_resetkapane);
                    oldPinBox = findViewById(R.id.poranaPincode);
                    newPinBox =findViewById(R.id.nayapincode);
                    submitButton =  findViewById(R.id.newsubmission);
                    submitButton.setOnClickListener(this);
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
        AdView mAdView = findViewById(R.id.adc);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Same preferences file and key that onClick writes, so storedPin is the pin as it stood
        // when this screen opened.
        SharedPreferences pls = getApplication().getSharedPreferences("pincode",MODE_PRIVATE);
        storedPin = pls.getInt("value",0);

        pinButton = findViewById(R.id.pinkabutton);

            }
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.menu, menu);

       return true;
   }

    @Override
   public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item starts another instance of this same activity.
        if(R.id.menu_settings==item.getItemId()) {
            Intent abs = new Intent(Resetkapane.this, Resetkapane.class);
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
        // onResume always follows onCreate, so a second interstitial request replaces the first,
        // and onClick shows whichever was built last.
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


    public boolean validate() {
        boolean valid = true;

        String oldPinText = oldPinBox.getText().toString();
        String newPinText = newPinBox.getText().toString();

        // The old pin must be non-empty and match Android's phone-number pattern; it is turned
        // into an int separately, in onClick.
        if (oldPinText.isEmpty() || !Patterns.PHONE.matcher(oldPinText).matches()) {
            oldPinBox.setError("enter a valid pin code");
            valid = false;
        } else {
            oldPinBox.setError(null);
        }

        // A new pin longer than 4 characters, such as "12345", or with a non-digit is rejected.
        if (newPinText.isEmpty() || newPinText.length() < 0 || newPinText.length() > 4 || !TextUtils.isDigitsOnly(newPinText)) {
            newPinBox.setError("between 0 and 4");
            valid = false;
        } else {
            newPinBox.setError(null);
        }

        // Both checks always run, so one call sets or clears the error on both boxes.
        return valid;
    }
    public void onLoginFailed() {
        submitButton.setEnabled(true);
    }
    @Override
            public void onClick(View view) {
        // If the old pin text is not an integer, oldPin keeps its previous value, which is 0
        // before any successful parse.
        try {
            String oldPinText = String.valueOf(oldPinBox.getText());
            // Parsed before the switch so the comparison below sees this entry's value. For
            // example, "1234" gives oldPin 1234, which matches a storedPin of 1234.
            oldPin = Integer.valueOf(oldPinText);
        } catch (Exception e) {

        }


     switch(view.getId()){
         case R.id.newsubmission:
             if(validate()) {
                 if(storedPin == oldPin){

                     SharedPreferences obj = getSharedPreferences("pincode", MODE_PRIVATE);
                     SharedPreferences.Editor editor = obj.edit();
                     String newPinText= String.valueOf(newPinBox.getText());

                     // validate has limited the text to 1 to 4 digits, so it always fits an int;
                     // "0007" is stored as 7. commit writes synchronously before the broadcast
                     // goes out.
                     editor.putInt("value", Integer.valueOf(newPinText));
                     editor.commit();
                     Toast.makeText(this, "Pin Changed", Toast.LENGTH_SHORT).show();
                     // Sent only after the commit, so receivers in this app that re-read the
                     // preferences see the new pin.
                     Intent in = new Intent("quch be");

                    LocalBroadcastManager.getInstance(this).sendBroadcast(in);
                     // Only a match closes the screen; on a mismatch the user stays and can retry.
                     finish();

                 }
                 else
                     Toast.makeText(this, "The previous password does not matach..!", Toast.LENGTH_SHORT).show();
                 // Runs after either branch once validate passed, including after finish has been
                 // called.
                 if (mInterstitialAd.isLoaded()) {
                       mInterstitialAd.show();
                      }
             }
             else
                 onLoginFailed();
             break;
     }
            }
        }
