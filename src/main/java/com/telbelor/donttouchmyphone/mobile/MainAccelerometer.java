/*
 * Main screen of the alarm. A toggle arms or disarms MyService, one button opens pinkaclass and
 * another opens the system ringtone picker. The armed state is kept as the string "true" or
 * "false" under "value" in the "OnhayKayOff" preferences. onCheckedChanged writes it, and onCreate
 * and onStop read it back. Arming runs a Countdown task whose completion starts the service and
 * posts a notification. Disarming either stops the service directly or, when a pin is saved,
 * starts pinkaclass. A local broadcast sent from onResume makes the receiver set up in
 * registerPinReceiver refresh the pin button from the "pincode" preferences.
 */
package com.telbelor.donttouchmyphone.mobile;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainAccelerometer extends Activity implements AccelerometerListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Button ringtoneButton ;
    ToggleButton startButton;
    /**
     * Last picked ringtone URI as a string, or null when the picker returned none. The value
     * MyService actually uses is the copy saved in preferences.
     */
    private String chosenRingtone;
    TextView countdownText;
    TextView statusText;
    Button stopButton;
    MediaPlayer md;
    InterstitialAd mInterstitialAd;



    Button pinButton;
    Intent in ;
    BroadcastReceiver pinReceiver;


    /**
     * Pin last read by the receiver in registerPinReceiver; 0 means no pin is saved.
     */
    int storedPin;
    public int counter=0;
    int countervol = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
// Create the InterstitialAd and set the adUnitId.


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {

                }
            }
        });

        AdView mAdView = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        md= MediaPlayer.create(this, R.raw.bell);
         in = new Intent(this,MyService.class);
        countdownText= findViewById(R.id.textView);
        statusText= findViewById(R.id.textView2);
        ringtoneButton= findViewById(R.id.ringtonekabutton);
        startButton= findViewById(R.id.startKaroo);
        pinButton=findViewById(R.id.pinkabutton);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerPinReceiver();

        SharedPreferences s = getSharedPreferences("OnhayKayOff", MODE_PRIVATE);
        String savedState = s.getString("value", "false");
         // Any value other than "true" (ignoring case) parses to false, so a missing preference
         // leaves the toggle unchecked.
         onOFF = Boolean.parseBoolean(savedState);
         if (!onOFF)
         {
             startButton.setChecked(false);
             statusText.setVisibility(View.VISIBLE);
             startButton.setBackgroundResource(R.drawable.activate);
         }
        else
         {
             startButton.setChecked(true);
             startButton.setBackgroundResource(R.drawable.deactivate);

         }
        // Attached only after setChecked above, so restoring the saved state does not run
        // onCheckedChanged. Restoring therefore neither starts a countdown nor stops the service.
        startButton.setOnCheckedChangeListener(this);

        pinButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pressing swaps in the pressed drawable. Releasing restores it, opens pinkaclass
                // and shows the interstitial if one has loaded. Returning true for every action
                // keeps this view receiving the rest of the gesture.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP) {
                    pinButton.setBackground(getResources().getDrawable(R.drawable.off));
                    Intent in =new Intent(MainAccelerometer.this,pinkaclass.class);
                    startActivity(in);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    return true;
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
                {
                    pinButton.setBackground(getResources().getDrawable(R.drawable.off_hover));
                    return true;
                }
                return true;
            }
        });

        ringtoneButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP) {

                    ringtoneButton.setBackground(getResources().getDrawable(R.drawable.abs));
                    getNotifications();
                    return true;
                }

                else  if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
                {
                    ringtoneButton.setBackground(getResources().getDrawable(R.drawable.abs_hover));
                    return true;


                }
                // Actions other than press and release, such as moves in between, are not consumed
                // here.
                return false;

            }
        });

    }
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }


    @Override
    public void onShake(float force) {

        
                Toast.makeText(this, "wadazawa ", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Swallow volume key presses
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            // Only the key-down is consumed; the matching key-up still goes through normal
            // dispatch.
            return super.dispatchKeyEvent(event);
    // HOME and BACK have no body of their own and fall through to default, so they are dispatched
    // as usual.
    case KeyEvent.KEYCODE_HOME:
    case KeyEvent.KEYCODE_BACK:

        default:
            return super.dispatchKeyEvent(event);
    }
}




    @Override
    public void onResume() {
        super.onResume();
        // Makes the receiver from registerPinReceiver refresh the pin button each time the screen comes back.
        Intent in = new Intent("quch be");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);

        // A fresh interstitial is created and requested on every resume, replacing the one from
        // onCreate or from the previous resume.
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {



                }
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (R.id.menu_settings == item.getItemId()) {

            Intent abs = new Intent(MainAccelerometer.this, Resetkapane.class);
            startActivity(abs);

            // In both menu branches the ad is shown after the new activity is started, and only if
            // its load has finished.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (R.id.menu_about == item.getItemId()) {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://developer-site.example/"));

            startActivity(i);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }

        return super.onOptionsItemSelected(item);
    }





    /**
     * Opens the system ringtone picker with no current selection. Request code 5 is the value
     * onActivityResult checks for.
     */
    public void getNotifications() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        startActivityForResult(intent, 5);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 5) {
            // The picker returns the chosen tone's URI in EXTRA_RINGTONE_PICKED_URI; a null result
            // is handled below.
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if (uri != null) {
                chosenRingtone = uri.toString();
                // Saved under "value" in "RingTone", which MyService reads when it starts; "0"
                // there means no tone has been chosen.
                SharedPreferences obj = getSharedPreferences("RingTone", MODE_PRIVATE);
                SharedPreferences.Editor editor=obj.edit();
                editor.putString("value",chosenRingtone);
                editor.commit();


            } else {
                // A null result only clears the field. The saved preference keeps the previously
                // chosen tone.
                chosenRingtone = null;
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground stops sensor listening in the running service, unless the alarm is
        // armed (saved state "true").
        if (MyService.isListening() && !Boolean.parseBoolean(getSharedPreferences("OnhayKayOff", MODE_PRIVATE).getString("value", "false"))) {
           MyService.stopListening();


        }
        
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same base-context LocalBroadcastManager that the receiver was registered on.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(pinReceiver);
        Log.i("Sensor", "Service  distroy");

    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            default:
                break;
        }
    }


    public void registerPinReceiver(){

        // The receiver is stored in pinReceiver so onDestroy can unregister it. It reacts only to
        // the "quch be" action sent from onResume.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(pinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               try {
                   SharedPreferences s = getApplication().getSharedPreferences("pincode", MODE_PRIVATE);
                   storedPin = s.getInt("value", 0);


                   // A disabled view does not pass touches to its OnTouchListener. Once a pin is
                   // saved, the button therefore no longer opens pinkaclass.
                   if (storedPin == 0) {
                       pinButton.setEnabled(true);
                       pinButton.setBackgroundResource(R.drawable.off);
                   } else {
                       pinButton.setEnabled(false);
                       pinButton.setBackgroundResource(R.drawable.on);
                   }
               }catch(NullPointerException e){

                  //do nothing

        }

            }

            },new IntentFilter("quch be"));
        }



    public void showNotification(){

        Intent intent = new Intent(this, MainAccelerometer.class);
        // Using the current time as the request code gives each PendingIntent its own code; the
        // int cast keeps only the low 32 bits.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
// build notification
        Notification n  = new Notification.Builder(this)
                .setContentTitle("Application running")
                .setContentText("Don't touch my phone")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent)

                .setAutoCancel(true).build();


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Id 0 makes each call replace the earlier notification instead of adding another.
        // setAutoCancel removes the notification when it is tapped.
        notificationManager.notify(0, n);

    }




    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (startButton.isChecked()){

            // Counts from 10 down to 0 inclusive, which is 11 one-second steps. The service
            // therefore starts about 11 seconds after the toggle is checked.
            new Countdown().execute(10,0);
            // Hiding the toggle keeps it from being unchecked mid-count; onPostExecute shows it
            // again.
            startButton.setVisibility(View.GONE);

            // The armed state is saved at once, before the countdown ends, so onStop already sees
            // "true" during the count.
            SharedPreferences obj = getSharedPreferences("OnhayKayOff", MODE_PRIVATE);
            SharedPreferences.Editor editor=obj.edit();
            editor.putString("value","true");
            editor.commit();

        }
        else
        {
            // The pin is read fresh from preferences here rather than taken from the storedPin
            // field.
            int storedPin = getApplication().getSharedPreferences("pincode", MODE_PRIVATE).getInt("value", 0);
            // Without a pin, deactivation happens here and the saved state is set to off; with one,
            // the pin screen must be passed and sets it once the pin matches.
            if (storedPin==0){
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                startButton.setBackgroundResource(R.drawable.activate);
                statusText.setText("App Deactivated");

                SharedPreferences obj = getSharedPreferences("OnhayKayOff", MODE_PRIVATE);
                SharedPreferences.Editor editor=obj.edit();
                editor.putString("value","false");
                editor.commit();
            }
            else if (storedPin!=0){

                Intent i = new Intent(this,pinkaclass.class);
                startActivity(i);
            }

        }
        // Runs after either branch, so both arming and disarming show the interstitial whenever
        // one has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


    public void activedeactive() {
       // Chooses the toggle drawable from an int stored under "value" in "ac_de". A value of 0
       // gives the activate drawable; anything else gives the deactivate one.
       int counter1= getApplication().getSharedPreferences("ac_de", MODE_PRIVATE).getInt("value", 0);

        if (counter1==0) {
            startButton.setBackgroundResource(R.drawable.activate);

        }
        else {
            startButton.setBackgroundResource(R.drawable.deactivate);

        }

    }




    // Counts down from params[0] to params[1], one step per second, then starts the service
    class Countdown extends AsyncTask<Integer,Integer,Boolean>{

        @Override
       protected  Boolean doInBackground(Integer... params) {

            // Each step sleeps first and publishes afterwards. With 10 and 0, "10" appears after
            // one second and "0" after eleven.
            for (int i = params[0];i>=params[1];i--){

                try {
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed. The loop goes on and the task still
                    // returns true.
                    e.printStackTrace();
                }
                publishProgress(i);

            }

        // Always true, so onPostExecute always starts the service once the loop ends.
        return  true;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean){
                // Stopping first destroys any running MyService, releasing its sensor listener and
                // ringtones. The startService call then creates a new instance whose
                // onStartCommand reads the current preferences.
                stopService(in);
                stopService(in);
                stopService(in);
                stopService(in);
                startService(in);

                showNotification();

                countdownText.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE); startButton.setBackgroundResource(R.drawable.deactivate);
                statusText.setVisibility(View.VISIBLE);

                statusText.setText("App Activated");


            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);


            countdownText.setVisibility(View.VISIBLE);
            // Runs on the UI thread, so the text view can be set directly to the published number.
            countdownText.setText(String.valueOf(values[0]));



        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }
    /**
     * Armed state restored from preferences in onCreate.
     */
    boolean onOFF;
}
